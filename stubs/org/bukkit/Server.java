// Stand-in for a Bukkit server, not the real one: it loads the plug-in that plugin.yml names and
// carries out console lines (see README.md), handing events and commands to the plug-in.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final PrintStream out;
    private final CommandSender console;
    public final Map<String, Object> description;
    public final JavaPlugin plugin;

    public Server(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        console = new CommandSender() {
            public void sendMessage(String text) { out.println("[console] " + text.replaceAll("\u00a7.", "")); }
            public boolean hasPermission(String permission) { return true; }
        };
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            public void publish(LogRecord record) { out.println("[" + record.getLevel() + "] " + record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        new File("plugins").mkdir();
        description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            server.handle(line == null ? "stop" : line);
        } while (line != null && !line.trim().equals("stop"));
    }

    /**
     * Gives the server itself in this stub, unlike Bukkit, where getPluginManager returns a
     * separate PluginManager.
     */
    public Server getPluginManager() { return this; }
    /**
     * The plugin argument is ignored here, while Bukkit ties each registered listener to its
     * plug-in.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /** Carries out one console line; what the plug-in throws is printed and the server goes on. */
    public void handle(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (w[0].equals("stop")) {
                plugin.onDisable();
            } else if (w[0].startsWith("/")) {
                command(console, w);
            } else if (w[1].startsWith("/")) {
                command(players.get(w[0].toLowerCase()), Arrays.copyOfRange(w, 1, w.length));
            } else if (w[0].equals("join")) {
                Player player = new Player(w[1], out);
                players.put(w[1].toLowerCase(), player);
                fire(new PlayerJoinEvent(player));
            } else {
                Player player = players.get(w[1].toLowerCase());
                switch (w[0]) {
                    case "op" -> player.op = true;
                    case "die" -> { player.dead = true; fire(new PlayerDeathEvent(player)); player.dead = false; }
                    case "click" -> { if (player.open != null) fire(new InventoryClickEvent(player, Integer.parseInt(w[2]))); }
                    case "leftclick" -> fire(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
                    case "rightclick" -> fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
                    case "advancement" -> fire(new PlayerAdvancementDoneEvent(player));
                    default -> out.println("Unknown line: " + line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private void fire(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only handlers whose parameter is exactly the event's class run here, in
                // getMethods order, with no priorities or cancelled-event checks as Bukkit has.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) method.invoke(listener, event);
            }
        }
    }

    private void command(CommandSender sender, String[] w) {
        String label = w[0].substring(1);
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        Object name = commands.keySet().stream().filter(key -> label.equalsIgnoreCase(String.valueOf(key))).findFirst().orElse(null);
        if (name == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(w, 1, w.length))) sender.sendMessage(String.valueOf(((Map<?, ?>) commands.get(name)).get("usage")));
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }
}
