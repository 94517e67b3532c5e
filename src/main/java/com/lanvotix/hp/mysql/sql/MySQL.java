/*
 * Opens, hands out and closes one JDBC connection to a MySQL server whose address, database and
 * login are fixed in the fields below. The field connection is the only state: connect does
 * nothing while it is set, disconnect clears it, and getConnection gives null before connect or
 * after disconnect.
 */
package com.lanvotix.hp.mysql.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The database connection. The settings below point at the local MariaDB or MySQL server.
 */
public class MySQL {

    private String host = "localhost";
    private String port = "3306";
    private String database = "test";
    private String username = "root";
    private String password = "";

    private Connection connection;

    public boolean isConnected() {
        return connection != null;
    }

    public void connect() throws ClassNotFoundException, SQLException {
        if (!isConnected()) {
            Class.forName("com.mysql.cj.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?useSSL=false", username, password);
        }
    }

    public void disconnect() {
        if (isConnected()) {
            try {
                connection.close();
                // Cleared only after close succeeds, so a failed close leaves isConnected true.
                connection = null;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
