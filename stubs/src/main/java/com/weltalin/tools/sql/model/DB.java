// Stand-in for the helper library com.weltalin.tools: one table, with conditions (where) and column values (set) to find, update or add rows.
package com.weltalin.tools.sql.model;

import com.weltalin.tools.sql.api.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * where and set return a new DB, so a table handle can be reused. Values always go as statement
 * parameters; table and column names are quoted with backticks.
 */
public class DB {
    private static final Set<String> OPERATORS = Set.of("=", "<>", "!=", "<", "<=", ">", ">=", "LIKE", "NOT LIKE");

    private final SQL sql;
    private final String table;
    private final List<String> conditions;
    private final List<String> conditionValues;
    private final Map<String, String> values;

    private DB(SQL sql, String table, List<String> conditions, List<String> conditionValues, Map<String, String> values) {
        this.sql = sql;
        this.table = table;
        this.conditions = conditions;
        this.conditionValues = conditionValues;
        this.values = values;
    }

    /** Opens the table; throws when the database cannot be reached. */
    public static DB teable(SQL sql, String table) throws SQLException {
        synchronized (sql) {
            sql.getConnection();
        }
        return new DB(sql, table, List.of(), List.of(), Map.of());
    }

    /** Adds "column op value" (op: = <> != < <= > >= LIKE, NOT LIKE); conditions are joined with AND. */
    public DB where(String column, String operator, String value) {
        String op = operator.trim().toUpperCase();
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator: " + operator);
        }
        List<String> c = new ArrayList<>(conditions);
        c.add(SQL.quote(column) + " " + op + " ?");
        List<String> v = new ArrayList<>(conditionValues);
        v.add(value);
        return new DB(sql, table, c, v, values);
    }

    /** A column value for save(). */
    public DB set(String column, String value) {
        Map<String, String> v = new LinkedHashMap<>(values);
        v.put(column, value);
        return new DB(sql, table, conditions, conditionValues, v);
    }

    private String whereClause() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    /** The first row matching the conditions, or null (also when the query fails; the error is printed). */
    public Model find() {
        String q = "SELECT * FROM " + SQL.quote(table) + whereClause() + " LIMIT 1";
        synchronized (sql) {
            try (PreparedStatement st = sql.getConnection().prepareStatement(q)) {
                bind(st, 1, conditionValues);
                try (ResultSet rs = st.executeQuery()) {
                    return rs.next() ? new Model(sql, table, Model.row(rs)) : null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /** Updates every row matching the conditions with the set values; true when a row matched. */
    public boolean save() {
        if (values.isEmpty()) {
            return false;
        }
        List<String> assignments = new ArrayList<>();
        for (String column : values.keySet()) {
            assignments.add(SQL.quote(column) + " = ?");
        }
        String q = "UPDATE " + SQL.quote(table) + " SET " + String.join(", ", assignments) + whereClause();
        synchronized (sql) {
            try (PreparedStatement st = sql.getConnection().prepareStatement(q)) {
                int next = bind(st, 1, values.values());
                bind(st, next, conditionValues);
                return st.executeUpdate() > 0;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /** An empty row of this table, to fill with set(..) and insert(). */
    public Model newModel() {
        return new Model(sql, table, new LinkedHashMap<>());
    }

    /** Adds the column with the given SQL definition (e.g. "longtext") unless it already exists. */
    public void createColumn(String column, String definition) throws SQLException {
        synchronized (sql) {
            Connection c = sql.getConnection();
            try (PreparedStatement st = c.prepareStatement("SELECT COUNT(*) FROM information_schema.COLUMNS"
                    + " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = ?")) {
                st.setString(1, table);
                st.setString(2, column);
                try (ResultSet rs = st.executeQuery()) {
                    if (rs.next() && rs.getInt(1) > 0) {
                        return;
                    }
                }
            }
            try (PreparedStatement st = c.prepareStatement("ALTER TABLE " + SQL.quote(table) + " ADD COLUMN "
                    + SQL.quote(column) + " " + definition)) {
                st.executeUpdate();
            }
        }
    }

    static int bind(PreparedStatement st, int index, Iterable<String> values) throws SQLException {
        for (String v : values) {
            st.setString(index++, v);
        }
        return index;
    }
}
