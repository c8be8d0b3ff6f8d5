/*
 * Creates the player data table, named from the prefix plus "pxrpg_data", when the table does not
 * exist yet, then adds the online and backpack columns for tables made without them. getDatabase
 * wraps the table for other code and returns null if the lookup throws SQLException.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;
import com.weltalin.tools.sql.model.DB;

import java.sql.SQLException;

/**
 * 玩家的持久化数据表
 *
 */
public class PlayerDataTable implements DatabaseProvider {
	/**
	 * 表名称后缀(技术的表前缀)
	 */
	public static final String DATA_TABLE_NAME = "pxrpg_data";

	private final String tablePrefix;

	/**
	 * 当前表名称,(技术的表前缀+后缀)
	 */
	private String getTableName() {
		// A prefix of "mc_" gives the name "mc_pxrpg_data".
		return tablePrefix + DATA_TABLE_NAME;
	}

	private final SQL sql;

	public PlayerDataTable(SQL sql, String tablePrefix) {
		this.sql = sql;
		this.tablePrefix = tablePrefix;
		// uuid is unique, so each player has at most one row, and online has its own index.
		String sqlMainStr = "CREATE TABLE IF NOT EXISTS `" + getTableName() + "` ( `id` int(11) NOT NULL "
				+ "AUTO_INCREMENT, `uuid` varchar(40) NOT NULL DEFAULT '', `name` varchar(40) NOT NULL DEFAULT '', "
				+ "`online` varchar(40) NOT NULL DEFAULT '', `equip` longtext, `data` longtext, `backpack` longtext, "
				+ "PRIMARY KEY (`id`), UNIQUE KEY `uuid` (`uuid`), KEY `online` (`online`)) "
				+ "ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		SQLUtil.updata(sql, sqlMainStr);

		// 为已存在的表补充字段
		try {
			DB loc = getDatabase();
			// A null result from a failed lookup skips the column step; SQL errors are printed and
			// construction still completes.
			if (loc != null) {
				loc.createColumn("online", "varchar(40) NOT NULL DEFAULT ''");
				loc.createColumn("backpack", "longtext");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本表的数据库管理操作对象
	 */
	@Override
	public DB getDatabase() {
		try {
			// A failed lookup is printed and returns null, so callers must check for null.
			return DB.teable(sql, getTableName());
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

	}

}
