/*
 * Supplies the DB handle used for SQL access.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.sql.model.DB;

public interface DatabaseProvider {
    DB getDatabase();
}
