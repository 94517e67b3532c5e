// Stand-in for the Bukkit API: the static entry to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
    public static Player getPlayer(String name) { return server.players.get(name.toLowerCase()); }
    /**
     * The holder is ignored in this stub, unlike Bukkit, where it becomes the inventory's holder.
     */
    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
    public static ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }
}
