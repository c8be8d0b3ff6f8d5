// Stand-in for the helper library com.weltalin.tools: one table row; set values, then insert() a new row or save() changes by primary key.
package com.weltalin.tools.sql.model;

import com.weltalin.tools.sql.api.SQL;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Model {
    private final SQL sql;
    private final String table;
    private final Map<String, String> row;
    private final Map<String, String> changes = new LinkedHashMap<>();

    Model(SQL sql, String table, Map<String, String> row) {
        this.sql = sql;
        this.table = table;
        this.row = row;
    }

    static Map<String, String> row(ResultSet rs) throws SQLException {
        Map<String, String> row = new LinkedHashMap<>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            row.put(md.getColumnLabel(i), rs.getString(i));
        }
        return row;
    }

    public Model set(String column, String value) {
        row.put(column, value);
        changes.put(column, value);
        return this;
    }

    /** The column's value as text; "" for NULL or an unknown column. */
    public String getString(String column) {
        String v = row.get(column);
        return v == null ? "" : v;
    }

    /** Inserts the set values as a new row and returns that row as stored, or null if it cannot be read back. */
    public Model insert() throws SQLException {
        List<String> columns = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        for (String c : changes.keySet()) {
            columns.add(SQL.quote(c));
            marks.add("?");
        }
        String q = "INSERT INTO " + SQL.quote(table) + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", marks) + ")";
        synchronized (sql) {
            Connection c = sql.getConnection();
            String keyValue = null;
            try (PreparedStatement st = c.prepareStatement(q, Statement.RETURN_GENERATED_KEYS)) {
                DB.bind(st, 1, changes.values());
                st.executeUpdate();
                try (ResultSet keys = st.getGeneratedKeys()) {
                    if (keys.next()) {
                        keyValue = keys.getString(1);
                    }
                }
            }
            String key = primaryKey(c);
            if (key == null) {
                return null;
            }
            if (keyValue == null || changes.containsKey(key)) {
                keyValue = changes.get(key);
            }
            try (PreparedStatement st = c.prepareStatement("SELECT * FROM " + SQL.quote(table) + " WHERE "
                    + SQL.quote(key) + " = ?")) {
                st.setString(1, keyValue);
                try (ResultSet rs = st.executeQuery()) {
                    return rs.next() ? new Model(sql, table, row(rs)) : null;
                }
            }
        }
    }

    /** Writes the values set since loading to this row (found by primary key); true when the row was there. */
    public boolean save() {
        if (changes.isEmpty()) {
            return true;
        }
        synchronized (sql) {
            try {
                Connection c = sql.getConnection();
                String key = primaryKey(c);
                if (key == null || row.get(key) == null) {
                    return false;
                }
                List<String> assignments = new ArrayList<>();
                for (String column : changes.keySet()) {
                    assignments.add(SQL.quote(column) + " = ?");
                }
                try (PreparedStatement st = c.prepareStatement("UPDATE " + SQL.quote(table) + " SET "
                        + String.join(", ", assignments) + " WHERE " + SQL.quote(key) + " = ?")) {
                    int next = DB.bind(st, 1, changes.values());
                    st.setString(next, row.get(key));
                    boolean found = st.executeUpdate() > 0;
                    if (found) {
                        changes.clear();
                    }
                    return found;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /** The table's (first) primary-key column, or null. */
    private String primaryKey(Connection c) throws SQLException {
        DatabaseMetaData md = c.getMetaData();
        try (ResultSet rs = md.getPrimaryKeys(c.getCatalog(), null, table)) {
            return rs.next() ? rs.getString("COLUMN_NAME") : null;
        }
    }
}
