// Stand-in for the helper library com.weltalin.tools: runs one SQL statement.
package com.weltalin.tools.sql.api;

import java.sql.SQLException;
import java.sql.Statement;

public final class SQLUtil {
    private SQLUtil() {
    }

    /** Runs the statement as given (no parameters); a failure is printed, not thrown. */
    public static void updata(SQL sql, String statement) {
        synchronized (sql) {
            try (Statement st = sql.getConnection().createStatement()) {
                st.execute(statement);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
