// Stand-in for the Bukkit API: the game modes that the plug-in sets.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
