/*
 * A Bukkit plugin for a one-heart survival game: players are held at 2 health, and their lives and
 * points are read and written through SQLGetter on a database connected by MySQL. On enable it
 * connects, and only if connected it creates the table and registers the event handlers. Deaths,
 * commands, shop clicks and advancements change lives or points through SQLGetter calls. After
 * each change onBoard rebuilds that player's sidebar from fresh database reads, so the database is
 * the only store of these values.
 */
package com.lanvotix.hp;

import com.lanvotix.hp.mysql.sql.MySQL;
import com.lanvotix.hp.mysql.sql.SQLGetter;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Acts as both the plugin and the single listener for every event handled below.
 */
public class Main extends JavaPlugin implements Listener {


    /**
     * Connection holder; opened in onEnable and closed in onDisable.
     */
    public MySQL SQL;
    /**
     * Every life, point, price and name read or write in this class goes through this object.
     */
    public SQLGetter data;
    public Commands chd;


    public void onEnable() {

        SQL = new MySQL();
        data = new SQLGetter(this);
        chd = new Commands(this);
        File hp = new File("./plugins/1hp");
        if(!(hp.exists())) {
            hp.mkdir();
        }
        Bukkit.getLogger().info("Start");
        // A failed connect is only logged; the isConnected check below decides whether the plugin
        // goes on.
        try {
            SQL.connect();
        } catch (ClassNotFoundException | SQLException e) {
            Bukkit.getLogger().info("Database is not connected");
        }
        // Without a connection no table is made and no listener is registered, so joins, deaths
        // and shop clicks are ignored. onCommand is not gated by this check and still calls data.
        if(SQL.isConnected()) {
            Bukkit.getLogger().info("Database is connected");
            data.createTable();
            getServer().getPluginManager().registerEvents(this, this);
        }
    }

    public void onDisable() {

        Bukkit.getLogger().info("STop");
        // Called even when onEnable never connected.
        SQL.disconnect();
    }

    @EventHandler
    public void onjoinPlayer(PlayerJoinEvent e) {
        String join = getConfig().getString("message.join");

        Player p = e.getPlayer();

        // The row is created before onBoard so that the sidebar's reads find this player.
        data.createPlayer(p);

        // Health 2 is one heart. It is set while the maximum is still at least 2; the scale of 2
        // makes the bar show exactly one heart.
        p.setHealth(2);
        p.setHealthScale(2);
        p.setMaxHealth(2);
        p.sendMessage(ChatColor.AQUA + join);
        onBoard(p);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if (e.getEntity().isDead()) {
            Player p = e.getEntity();
            // mLIFE is called with 1, then the count is read back from the database, not computed
            // here. A count driven below zero by delLife still meets c <= 0.
            data.mLIFE(p.getUniqueId(), 1);
            int c = data.getLIFE(p.getUniqueId());
            p.sendMessage(ChatColor.DARK_RED + "You lost your life, left  " + ChatColor.DARK_AQUA + c);
            if (c <= 0) {
                // At zero or fewer lives the player stays in the game only as a spectator.
                p.setGameMode(GameMode.SPECTATOR);
                for (Player pa : Bukkit.getOnlinePlayers()) {
                    pa.sendTitle(ChatColor.DARK_AQUA + p.getName(), ChatColor.DARK_RED + "Died forever ");
                }
            } else {
                p.setGameMode(GameMode.SURVIVAL);
                // Surviving a death also calls mPOINT with 20.
                data.mPOINT(p.getUniqueId(), 20);
                for(Player pa : Bukkit.getOnlinePlayers()) {
                    pa.sendTitle(ChatColor.DARK_AQUA + p.getName(), ChatColor.DARK_RED + "Lost my life ");


                }

            }
            // Runs in both branches so the sidebar shows the new life count.
            onBoard(p);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Each command below is matched on the label typed, ignoring case; at most one branch
        // applies.
        if(label.equalsIgnoreCase("buylife")) {
            if(sender instanceof Player) {
                Player p = (Player) sender;
                UUID uuid = p.getUniqueId();
                // This price is read once and only labels the pane; the click handler reads it
                // again.
                int co = data.getCO(uuid);

                // Each player's shop is kept under their UUID, so the click handler recognises the
                // one that player opened last.
                Inventory shop = Bukkit.createInventory(null, 27, "Buy Life");
                // Opening the shop again replaces the player's earlier inventory in the map, so
                // only the newest one reacts to clicks.
                shops.put(uuid, shop);

                ItemStack item = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.GREEN + "Buy Life, costs " + ChatColor.DARK_GRAY + co);
                item.setItemMeta(meta);

                // Slot 13 is the one the click handler checks.
                shop.setItem(13, item);

                p.openInventory(shop);
            } else {
                Bukkit.getLogger().info("Hey Console");
            }
        }
        if(label.equalsIgnoreCase("giveLife")) {
            if (sender instanceof Player) {
                if (sender.hasPermission("givelife.use")) {

                    // Fewer than two arguments return false, so Bukkit shows the usage.
                    if(args.length < 2) {
                        return false;
                    }
                    String Sarg1 = args[0];
                    String Sarg2 = args[1];

                    Player p = Bukkit.getPlayer(Sarg1);
                    // An amount that does not parse returns false, so nothing changes.
                    int li = 0;
                    try
                    {
                        li = Integer.parseInt(Sarg2);
                        System.out.println(li);
                    }
                    catch(NumberFormatException ex)
                    {
                        System.err.println("Неправильный формат строки!");
                        return false;
                    }
                    // The amount is checked before this, so "/giveLife Name abc" returns false
                    // even for an offline player. An offline target gets a message and returns
                    // true.
                    if(p == null) {
                        sender.sendMessage(ChatColor.DARK_RED + "Player " + Sarg1 + " is not online");
                        return true;
                    }
                    UUID uuid = p.getUniqueId();

                    sender.sendMessage(ChatColor.DARK_AQUA + "Give " + ChatColor.GREEN + Sarg2 + ChatColor.DARK_GRAY + " Life ");
                    // The parsed value is passed as is, so zero or a negative number also reaches
                    // addLIFE.
                    data.addLIFE(uuid, li);
                    onBoard(p);
                    return true;

                } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                }
            } else {
                getLogger().info("Hey Console");
            }
        }
        if(label.equalsIgnoreCase("delLife")) {
            if(sender instanceof Player) {
                if(sender.hasPermission("dellife.use")){
                    if(args.length < 2) {
                        return false;
                    }
                    String Sarg1 = args[0];
                    String Sarg2 = args[1];


                    Player p = Bukkit.getPlayer(Sarg1);
                    int li = 0;
                    try
                    {
                        li = Integer.parseInt(Sarg2);
                        System.out.println(li);
                    }
                    catch(NumberFormatException ex)
                    {
                        System.err.println("Неправильный формат строки!");
                        return false;
                    }
                    if(p == null) {
                        sender.sendMessage(ChatColor.DARK_RED + "Player " + Sarg1 + " is not online");
                        return true;
                    }
                    UUID uuid = p.getUniqueId();

                    sender.sendMessage(ChatColor.DARK_AQUA + "Remove " + ChatColor.GREEN + Sarg2 + ChatColor.DARK_GRAY + " Life ");
                    // Lives brought to zero here change no game mode; only onDeath moves a player
                    // to spectator.
                    data.mLIFE(uuid, li);
                    onBoard(p);
                    return true;
    } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                }
            } else {
                getLogger().info("Hey Console");
            }
        }
        // A player receives the list in chat and the console receives it in the log. Each online
        // player costs three database reads.
        if(label.equalsIgnoreCase("info")) {
            if(sender instanceof Player) {
                Player p = (Player) sender;
                // The list covers online players only, read from the database by UUID.
                for(Player pa :Bukkit.getOnlinePlayers()) {
                    UUID uuid = pa.getUniqueId();
                    int life = data.getLIFE(uuid);
                    int point = data.getPOINT(uuid);
                    String nick = data.getNick(uuid);
                    p.sendMessage(ChatColor.GREEN + nick + ChatColor.AQUA + " Name; " + ChatColor.GREEN + life + ChatColor.AQUA + " Life; " + ChatColor.GREEN + point + ChatColor.AQUA + " Point");
                }
                return true;
            } else {
                for(Player pa :Bukkit.getOnlinePlayers()) {
                    UUID uuid = pa.getUniqueId();
                    int life = data.getLIFE(uuid);
                    int point = data.getPOINT(uuid);
                    String nick = data.getNick(uuid);
                    getLogger().info(nick + " Name; " + life + " Life; " + point + " Point");
                }
                return true;
            }
        }
        if(label.equalsIgnoreCase("bc")) {
            // Without a text the command returns false, so Bukkit shows the usage.
            if(args.length == 0) {
                return false;
            }
            // Only the first word is shown: "/bc hello world" displays "hello".
            String mess = args[0];
            if(sender instanceof Player) {
                if(sender.hasPermission("delpoint.use")) {
                    for(Player pa :Bukkit.getOnlinePlayers()) {
                        // A player's text is the title line, while console text goes into the
                        // subtitle under an empty title.
                        pa.sendTitle(mess, "");
                    }
                    return true;
                } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                    return true;
                }
            } else {
                for(Player pa :Bukkit.getOnlinePlayers()) {
                    pa.sendTitle("", mess);
                }
                return true;
            }
        }
        if(label.equalsIgnoreCase("delpoint")) {
            if(sender instanceof Player) {
                if(sender.hasPermission("delpoint.use")){
                    if(args.length < 2) {
                        return false;
                    }
                    String Sarg1 = args[0];
                    String Sarg2 = args[1];


                    Player p = Bukkit.getPlayer(Sarg1);
                    // Same parsing rule as the life commands: bad input changes nothing.
                    int poin = 0;
                    try
                    {
                        // For example "/delpoint Name 5" parses 5 and passes it to mPOINT.
                        poin = Integer.parseInt(Sarg2);
                        System.out.println(poin);
                    }
                    catch(NumberFormatException ex)
                    {
                        System.err.println("Неправильный формат строки!");
                        return false;
                    }
                    if(p == null) {
                        sender.sendMessage(ChatColor.DARK_RED + "Player " + Sarg1 + " is not online");
                        return true;
                    }
                    UUID uuid = p.getUniqueId();

                    sender.sendMessage(ChatColor.DARK_AQUA + "Remove " + ChatColor.GREEN + Sarg2 + ChatColor.DARK_GRAY + " Point ");
                    data.mPOINT(uuid, poin);
                    onBoard(p);
                    return true;
                } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                }
            } else {
                getLogger().info("Hey Console");
            }
        }
        if(label.equalsIgnoreCase("addpoint")) {
            if(sender instanceof Player) {
                if(sender.hasPermission("addlife.use")){
                    if(args.length < 2) {
                        return false;
                    }
                    String Sarg1 = args[0];
                    String Sarg2 = args[1];


                    Player p = Bukkit.getPlayer(Sarg1);
                    int point = 0;
                    try
                    {
                        point = Integer.parseInt(Sarg2);
                        System.out.println(point);
                    }
                    catch(NumberFormatException ex)
                    {
                        System.err.println("Неправильный формат строки!");
                        return false;
                    }
                    if(p == null) {
                        sender.sendMessage(ChatColor.DARK_RED + "Player " + Sarg1 + " is not online");
                        return true;
                    }
                    UUID uuid = p.getUniqueId();

                    sender.sendMessage(ChatColor.DARK_AQUA + "Give " + ChatColor.GREEN + Sarg2 + ChatColor.DARK_GRAY + " Point ");
                    // As in the other commands, the raw parsed amount is passed to addPOINT
                    // without a range check.
                    data.addPOINT(uuid, point);
                    onBoard(p);
                    return true;
                } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                }
            } else {
                getLogger().info("Hey Console");
            }
        }
        // Every other case ends with true, so Bukkit shows no usage message.
        return true;
    }

    /**
     * These fields are shared by all players and overwritten on each onBoard call, so they only
     * ever refer to the board built last.
     */
    private Scoreboard health;
    private Objective obj;

    /**
     * Builds a new scoreboard on every call and gives it to the player. Each player therefore has
     * a separate board, and nothing is kept from the previous one.
     */
    public void onBoard(Player p) {
        ScoreboardManager sbm = Bukkit.getScoreboardManager();
        health = sbm.getNewScoreboard();
        // The objective is named after the player; "dummy" means only this code sets its scores.
        obj = health.registerNewObjective(p.getName(), "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        UUID uuid = p.getUniqueId();
        int li = data.getLIFE(uuid);
        int poi = data.getPOINT(uuid);

        // The values are part of the entry text, not the score, so a changed value is a new entry.
        // Building a new board each time keeps old lines from remaining beside the new ones.
        Score s1 = obj.getScore(ChatColor.AQUA + "Life: " + ChatColor.GREEN + li);
        // Scores 2 and 1 only order the lines: higher sorts first, so Life sits above Point.
        s1.setScore(2);
        Score s2 = obj.getScore(ChatColor.AQUA + "Point: " + ChatColor.GREEN + poi);
        s2.setScore(1);


        p.setScoreboard(health);
    }

    private Scoreboard hp;
    private Objective obj1;

    /**
     * Holds each player's latest /buylife inventory, keyed by UUID, for the equality check in inv.
     */
    private final Map<UUID, Inventory> shops = new HashMap<>();

    @EventHandler
    public void inv(InventoryClickEvent e) {
        Inventory i = e.getInventory();
        Player p = (Player) e.getWhoClicked();

        // The match is against the shop this player opened last. Every click in it is cancelled so
        // the pane cannot be taken out.
        if(i.equals(shops.get(p.getUniqueId()))) {
            e.setCancelled(true);
            // Raw slot 13 is the centre of the shop's 27-slot, 3-by-9 grid, where /buylife puts the
            // pane; slot 13 of the player's own inventory below has another raw slot.
            if(e.getRawSlot() == 13) {
                UUID uuid = p.getUniqueId();

                // Price and points are read again at click time, so a change since the shop opened
                // is honoured.
                int co = data.getCO(uuid);
                int poi = data.getPOINT(uuid);


                // With price 30 and 18 points, n = 12 is reported and nothing is charged.
                if(poi < co) {
                    int n = co - poi;
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "You don't have enough points, you need more " + ChatColor.GREEN + n);
                } else {

                    // co still holds the price read before addCO is called with 15, so the charge
                    // is that old price. With price 30 and 45 points, mPOINT receives 30 and
                    // addLIFE receives 1.
                    data.addCO(uuid, 15);
                    data.mPOINT(uuid, co);
                    data.addLIFE(uuid, 1);
                    p.sendMessage(ChatColor.DARK_GRAY + "Buying " + ChatColor.GREEN + co);
                }
                // The shop closes after either outcome; reopening it with /buylife builds a new
                // pane with the current price.
                p.closeInventory();
                onBoard(p);

            }
        }
    }


    @EventHandler
    public void onInteract(PlayerInteractEvent e) {

        Player p = e.getPlayer();

        // Left-clicking air is a manual way to refresh the sidebar.
        if(e.getAction().equals(Action.LEFT_CLICK_AIR)) {
            onBoard(p);
        }
    }

    @EventHandler
    public void ach(PlayerAdvancementDoneEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();

        // Each completed advancement calls addPOINT with 1 and refreshes the board.
        data.addPOINT(uuid, 1);
        onBoard(p);

    }

}
