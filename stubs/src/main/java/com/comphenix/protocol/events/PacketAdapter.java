// Stand-in for ProtocolLib's PacketAdapter: a listener bound to a plug-in, a side and packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    protected final Plugin plugin;
    private final Set<PacketType> types;
    private final boolean serverSide;
    private final boolean clientSide;

    public PacketAdapter(AdapterParameteters params) {
        this.plugin = params.plugin;
        this.types = Collections.unmodifiableSet(new LinkedHashSet<>(params.types));
        this.serverSide = params.serverSide;
        this.clientSide = params.clientSide;
    }

    public static AdapterParameteters params() {
        return new AdapterParameteters();
    }

    /** Called for each outgoing packet of a listened type; does nothing unless overridden. */
    public void onPacketSending(PacketEvent event) {
    }

    public Set<PacketType> getTypes() {
        return types;
    }

    public boolean isServerSide() {
        return serverSide;
    }

    /** Builder for the constructor's arguments (spelled as callers spell it). */
    public static class AdapterParameteters {
        private Plugin plugin;
        private final Set<PacketType> types = new LinkedHashSet<>();
        private boolean serverSide;
        private boolean clientSide;

        public AdapterParameteters plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AdapterParameteters serverSide() {
            this.serverSide = true;
            return this;
        }

        public AdapterParameteters types(PacketType... types) {
            this.types.addAll(Arrays.asList(types));
            return this;
        }
    }
}
