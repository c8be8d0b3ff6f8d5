// Stand-in for ProtocolLib's entry point: hands out the one in-memory protocol manager.
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static volatile ProtocolManager manager = new ProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return manager;
    }

    /** Replaces the manager with an empty one (no listeners, no packets sent). */
    public static void reset() {
        manager = new ProtocolManager();
    }
}
