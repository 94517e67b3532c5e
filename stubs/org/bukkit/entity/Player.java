// Stand-in for the Bukkit API: an online player, who prints what they would see.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private double health, scale;
    public boolean op, dead;
    public Inventory open;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isDead() { return dead; }
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String text) { out.println("[" + name + "] " + text.replaceAll("\u00a7.", "")); }
    public void sendTitle(String title, String subtitle) { sendMessage("title: " + title + " | " + subtitle); }
    public void setGameMode(GameMode mode) { sendMessage("game mode " + mode); }
    /**
     * No range check in this stub; Bukkit throws for health below zero or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public void setHealthScale(double scale) { this.scale = scale; }
    /**
     * Only prints health, maximum and scale here; Bukkit sets the maximum health.
     */
    public void setMaxHealth(double max) { sendMessage("health " + health + " of " + max + ", shown as " + scale); }
    public void openInventory(Inventory inventory) { open = inventory; sendMessage("opens " + inventory); }
    public void closeInventory() { open = null; sendMessage("closes the inventory"); }
    public void setScoreboard(Scoreboard board) { sendMessage("sidebar " + board); }
}
