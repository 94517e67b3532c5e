/*
 * Reads and changes one player's numbers in table hp through the connection that the plugin's
 * MySQL holds. Every statement goes through update or get, which bind their values by position and
 * print any SQLException instead of throwing it. The public getters and adders only pick a column
 * and a sign and hand the rest to get, number and add. The connection must be open and createTable
 * must have run before any other call.
 */
package com.lanvotix.hp.mysql.sql;

import com.lanvotix.hp.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * The player rows of table hp: NAME, UUID, LIFE, POINT and CO, the price of a life. A failed
 * statement prints its stack trace, and a getter then gives 0.
 */
public class SQLGetter {

    private final Main plugin;

    public SQLGetter(Main plugin) {
        this.plugin = plugin;
    }

    public void createTable() {
        update("CREATE TABLE IF NOT EXISTS hp (NAME VARCHAR(100), UUID VARCHAR(100), LIFE INT, POINT INT, CO INT, PRIMARY KEY (UUID))");
    }

    /** A player who has a row already keeps it. */
    public void createPlayer(Player player) {
        // A new row starts at 3 lives, 0 points and a price of 15.
        update("INSERT IGNORE INTO hp (NAME, UUID, LIFE, POINT, CO) VALUES (?, ?, 3, 0, 15)", player.getName(), player.getUniqueId().toString());
    }

    public int getLIFE(UUID uuid) {
        return number(get(uuid, "LIFE"));
    }

    public int getPOINT(UUID uuid) {
        return number(get(uuid, "POINT"));
    }

    public int getCO(UUID uuid) {
        return number(get(uuid, "CO"));
    }

    public String getNick(UUID uuid) {
        // Gives null, not 0, when the row is missing or the query fails.
        return (String) get(uuid, "NAME");
    }

    public void addLIFE(UUID uuid, int amount) {
        add(uuid, "LIFE", amount);
    }

    public void mLIFE(UUID uuid, int amount) {
        add(uuid, "LIFE", -amount);
    }

    public void addPOINT(UUID uuid, int amount) {
        add(uuid, "POINT", amount);
    }

    /**
     * Subtracts by adding the negated amount, so no lower limit is kept: a player at 0 points who
     * loses 20 holds -20.
     */
    public void mPOINT(UUID uuid, int amount) {
        add(uuid, "POINT", -amount);
    }

    public void addCO(UUID uuid, int amount) {
        add(uuid, "CO", amount);
    }

    private void add(UUID uuid, String column, int amount) {
        // The column name is joined into the SQL text, so only the fixed names passed by the
        // methods above may reach it; the amount and the UUID are bound.
        update("UPDATE hp SET " + column + " = " + column + " + ? WHERE UUID = ?", amount, uuid.toString());
    }

    private Object get(UUID uuid, String column) {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT " + column + " FROM hp WHERE UUID = ?")) {
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getObject(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private int number(Object value) {
        // A UUID with no row also gives 0 here.
        return value == null ? 0 : ((Number) value).intValue();
    }

    private void update(String sql, Object... values) {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
