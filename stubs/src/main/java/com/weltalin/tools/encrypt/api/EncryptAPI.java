// Stand-in for the helper library com.weltalin.tools: the licence check. It never passes.
package com.weltalin.tools.encrypt.api;

import org.bukkit.plugin.Plugin;

public final class EncryptAPI {
    private EncryptAPI() {
    }

    public static boolean pxp1_0_0(Plugin plugin, String version) {
        return false;
    }
}
