// Stand-in for the Bukkit API: the base of a plug-in that the stand-in server loads.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private final Server server = Bukkit.getServer();
    private final String name = (String) server.description.get("name");
    private FileConfiguration config;

    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public Server getServer() { return server; }
    /**
     * A plain logger named after the plug-in here; Bukkit gives a PluginLogger that prefixes each
     * message.
     */
    public Logger getLogger() { return Logger.getLogger(name); }

    /** plugins/NAME/config.yml where it exists, else the config.yml in the plug-in's jar. */
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File("plugins/" + name + "/config.yml");
            try (InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
