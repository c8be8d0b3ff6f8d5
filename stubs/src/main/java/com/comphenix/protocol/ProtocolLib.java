// Stand-in for the ProtocolLib plug-in: creating one gives ProtocolLibrary a fresh, empty protocol manager.
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {
    public ProtocolLib() {
        ProtocolLibrary.reset();
    }
}
