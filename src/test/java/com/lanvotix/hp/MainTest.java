/*
 * Runs the plug-in end to end: each test builds a new Server on a captured print stream, which
 * loads and enables Main, then feeds it console lines and checks the printed text and the rows of
 * table hp. start and stop delete every row, so the tests need Main's database to be reachable and
 * each begins with no players stored. run clears the captured output first, so its result holds
 * only what its own lines printed.
 */
package com.lanvotix.hp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.*;

/** What the plug-in does, through the stand-in server as its console drives it, each from an empty table. */
class MainTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;
    private Main main;

    @BeforeEach
    void start() throws Exception {
        // Building the server enables the plug-in at once, so the connect message is already in
        // printed when a test starts.
        server = new Server(new PrintStream(printed, true));
        main = (Main) server.plugin;
        empty();
    }

    @AfterEach
    void stop() throws Exception {
        // Skipped when a test has already stopped the server and so closed the connection.
        if (main.SQL.isConnected()) empty();
        server.handle("stop");
    }

    private void empty() throws Exception {
        main.SQL.getConnection().createStatement().execute("DELETE FROM hp");
    }

    private String run(String... lines) {
        printed.reset();
        for (String line : lines) server.handle(line);
        return printed.toString();
    }

    private int life(String name) {
        return main.data.getLIFE(Bukkit.getPlayer(name).getUniqueId());
    }

    private int points(String name) {
        return main.data.getPOINT(Bukkit.getPlayer(name).getUniqueId());
    }

    @Test
    void enableConnectsAndStopDisconnects() {
        assertTrue(printed.toString().contains("Database is connected"));
        assertTrue(new File("plugins/1hp").isDirectory());
        server.handle("stop");
        assertFalse(main.SQL.isConnected());
    }

    @Test
    void joinGivesOneHeartAndRejoinKeepsTheRow() {
        // A second join of the same name keeps the row: the advancement point survives and the
        // lives stay at 3.
        assertEquals("[Alice] health 2.0 of 2.0, shown as 2.0\n[Alice] Welcome! You have one heart.\n[Alice] sidebar Alice: Life: 3, Point: 0\n", run("join Alice"));
        run("advancement Alice", "join Alice");
        assertEquals(3, life("Alice"));
        assertEquals(1, points("Alice"));
    }

    @Test
    void deathCostsALifeAndPointsAndTheLastOneForever() {
        String out = run("join Alice", "join Bob", "die Bob");
        // Each of the first deaths takes one life and 20 points: Bob goes from 3 lives and 0
        // points to 2 and -20.
        assertTrue(out.contains("[Bob] You lost your life, left  2\n[Bob] game mode SURVIVAL\n[Alice] title: Bob | Lost my life"), out);
        assertTrue(out.endsWith("[Bob] sidebar Bob: Life: 2, Point: -20\n"), out);
        out = run("die Bob", "die Bob");
        // Two more deaths bring Bob to 0 lives and spectator mode, yet his points only fall from
        // -20 to -40 over those two deaths.
        assertTrue(out.contains("left  0\n[Bob] game mode SPECTATOR\n[Alice] title: Bob | Died forever \n[Bob] title: Bob | Died forever \n"), out);
        assertEquals(-40, points("Bob"));
    }

    @Test
    void buylifeOpensTheShop() {
        run("join Alice");
        assertEquals("[Alice] opens Buy Life, 13: Buy Life, costs 15\n", run("Alice /buylife"));
        // From the console the command opens nothing and the reply names the console.
        assertTrue(run("/buylife").contains("Hey Console"));
    }

    @Test
    void shopSellsALifeForEnoughPoints() {
        // Alice has 0 points against a price of 15, so the click is refused and her lives stay at
        // 3.
        assertTrue(run("join Alice", "join Bob", "Alice /buylife", "Bob /buylife", "click Alice 13").contains("you need more 15\n[Alice] closes the inventory"));
        assertEquals(3, life("Alice"));
        String out = run("op Alice", "Alice /addpoint Alice 20", "Alice /buylife", "click Alice 13");
        // With 20 points Alice pays 15, keeps 5 and reaches 4 lives, and her price then doubles
        // from 15 to 30.
        assertTrue(out.endsWith("[Alice] Buying 15\n[Alice] closes the inventory\n[Alice] sidebar Alice: Life: 4, Point: 5\n"), out);
        assertEquals(30, main.data.getCO(Bukkit.getPlayer("Alice").getUniqueId()));
    }

    @Test
    void adminCommandsChangeTheTarget() {
        String out = run("join Alice", "join Bob", "op Alice", "Alice /giveLife Bob 2", "Alice /delLife Bob 1", "Alice /addpoint Bob 7", "Alice /delpoint Bob 2");
        assertTrue(out.contains("[Alice] Give 2 Life"), out);
        // Each command rebuilds Bob's sidebar: lives 3 + 2 = 5, then 5 - 1 = 4, then points 0 + 7
        // = 7, then 7 - 2 = 5.
        for (String board : new String[] {"5, Point: 0", "4, Point: 0", "4, Point: 7", "4, Point: 5"}) {
            assertTrue(out.contains("[Bob] sidebar Bob: Life: " + board), out);
        }
    }

    @Test
    void adminCommandsRefuseWithoutPermissionAndIgnoreABadAmount() {
        assertTrue(run("join Alice", "join Bob", "Bob /giveLife Bob 1").contains("[Bob] You don't have permission"));
        run("op Alice", "Alice /giveLife Bob x", "Alice /addpoint Bob x");
        assertEquals(3, life("Bob"));
        assertEquals(0, points("Bob"));
        // An offline target gets a message, and a missing amount makes onCommand return false, so
        // the usage line from plugin.yml is printed.
        assertEquals("[Alice] Player Carol is not online\n[Alice] /delLife <player> <amount>\n", run("Alice /giveLife Carol 1", "Alice /delLife Bob"));
    }

    @Test
    void infoListsOnlinePlayers() {
        run("join Alice", "join Bob", "die Bob");
        // Players are listed in join order, as the server keeps them in a LinkedHashMap; console
        // replies come through the logger at INFO.
        assertEquals("[INFO] Alice Name; 3 Life; 0 Point\n[INFO] Bob Name; 2 Life; -20 Point\n", run("/info"));
        assertTrue(run("Alice /info").startsWith("[Alice] Alice Name; 3 Life; 0 Point\n"));
    }

    @Test
    void bcShowsATitleToAll() {
        run("join Alice", "join Bob", "op Alice");
        // From a player the text becomes the title, from the console the subtitle, and with no
        // text the usage is printed.
        assertEquals("[Alice] title: Hi | \n[Bob] title: Hi | \n", run("Alice /bc Hi"));
        assertEquals("[Alice] title:  | Hello\n[Bob] title:  | Hello\n", run("/bc Hello"));
        assertEquals("[console] /bc <text>\n", run("/bc"));
    }

    @Test
    void leftClickRebuildsTheSidebar() {
        run("join Alice");
        assertEquals("[Alice] sidebar Alice: Life: 3, Point: 0\n", run("leftclick Alice"));
        assertEquals("", run("rightclick Alice"));
    }

    @Test
    void advancementGivesAPoint() {
        run("join Alice");
        assertEquals("[Alice] sidebar Alice: Life: 3, Point: 1\n", run("advancement Alice"));
    }
}
