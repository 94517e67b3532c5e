// Stand-in for the Bukkit API: a chest-like inventory; it prints as its title and filled slots.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) { this.title = title; items = new ItemStack[size]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    @Override public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int i = 0; i < items.length; i++) if (items[i] != null) text.append(", ").append(i).append(": ").append(items[i]);
        return text.toString();
    }
}
