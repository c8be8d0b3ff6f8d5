// Stand-in for the helper library com.weltalin.tools: one MariaDB connection (JDBC), reopened when it has gone bad.
package com.weltalin.tools.sql.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Built from the plug-in's storage.mysql settings. Users of the connection synchronise on this
 * object, so statements from different threads do not interleave.
 */
public class SQL {
    private final String url;
    private final String user;
    private final String password;
    private Connection connection;

    static {
        try {
            Class.forName("org.mariadb.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            System.err.println("[tools] MariaDB JDBC driver missing");
        }
    }

    /** Connects to jdbc:mariadb://host:port/database. */
    public SQL(String host, int port, String database, String user, String password) {
        this.url = "jdbc:mariadb://" + host + ":" + port + "/" + database;
        this.user = user;
        this.password = password;
    }

    /** The open connection, (re)connecting when needed. */
    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || !connection.isValid(2)) {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                    // already broken
                }
            }
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }

    /** An identifier in backticks (a backtick inside is doubled). */
    public static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }
}
