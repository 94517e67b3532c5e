// Stand-in for the Bukkit API: the command handed to onCommand; the plug-in reads its label alone.
package org.bukkit.command;

/**
 * This class is empty here, while Bukkit's Command carries a name, usage and permission.
 */
public class Command {}
