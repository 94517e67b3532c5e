// Stand-in for the Bukkit API: a player completed an advancement.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent {
    private final Player player;

    public PlayerAdvancementDoneEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
}
