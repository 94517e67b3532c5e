// Stand-in for the Bukkit API: a player clicked a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
    private final Player player;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, int slot) { this.player = player; this.slot = slot; }
    public Inventory getInventory() { return player.open; }
    public Player getWhoClicked() { return player; }
    public int getRawSlot() { return slot; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
