package com.lanvotix.hp;

/**
 * Made and kept by Main as chd. It holds the plugin; Main answers the commands itself.
 */
public class Commands {

    /**
     * Main keeps this object; no method here reads the plugin field.
     */
    private final Main plugin;

    public Commands(Main plugin) {
        this.plugin = plugin;
    }
}
