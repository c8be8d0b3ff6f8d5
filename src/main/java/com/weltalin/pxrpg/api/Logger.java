/*
 * Plugin logging interface with warn, info and error messages, keyed debug output, and a message
 * cache controlled by start, clear and close calls; callers such as FileLoader pass {0}-style
 * placeholders filled from the args.
 */
package com.weltalin.pxrpg.api;

import com.weltalin.pxrpg.api.adapter.AdapterPlugin;

public interface Logger {
    String configKey = "config";

    String develKey = "devel";

    String fightInfoKey = "fight-info";
    String fightTimeKey = "fight-time";
    String fightWarnKey = "fight-warn";
    String fightLogKey = "fight-log";
    String replaceKey = "replace";
    String formulaValueKey = "formula-value";
    String formulaTextKey = "formula-text";
    String fightFormulaKey = "fight-formula";

    String spoilsInfoKey = "spoils-info";
    String decomposeInfoKey = "decompose-info";
    String mobInfoKey = "mob-info";

    String oldKey = "old";


    void warn(String str, Object... args);

    void info(String str, Object... args);

    void error(String str, Object... args);

    void setPlugin(AdapterPlugin plugin);

    AdapterPlugin getPlugin();

    void debug(String key, String info, Object... args);

    void startCache();

    void clearCache();

    void closeCache();


}
