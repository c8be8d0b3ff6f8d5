// Stand-in for ProtocolLib's packet types: the two server-sent play packets the plug-in listens to.
package com.comphenix.protocol;

public final class PacketType {
    private final String name;
    private final boolean server;
    private final String nmsClassName;

    private PacketType(String name, boolean server, String nmsClassName) {
        this.name = name;
        this.server = server;
        this.nmsClassName = nmsClassName;
    }

    public String name() {
        return name;
    }

    /** Simple name of the server's packet class, e.g. "PacketPlayOutEntityStatus". */
    public String getNmsClassName() {
        return nmsClassName;
    }

    /** The known types. */
    public static PacketType[] values() {
        return new PacketType[] { Play.Server.ENTITY_STATUS, Play.Server.WORLD_PARTICLES };
    }

    /** The type whose server packet class has that simple name, or null. */
    public static PacketType fromPacketClass(Class<?> packetClass) {
        for (PacketType t : values()) {
            if (t.nmsClassName.equals(packetClass.getSimpleName())) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {
        private Play() {
        }

        public static final class Server {
            private Server() {
            }

            public static final PacketType ENTITY_STATUS = new PacketType("ENTITY_STATUS", true, "PacketPlayOutEntityStatus");
            public static final PacketType WORLD_PARTICLES = new PacketType("WORLD_PARTICLES", true, "PacketPlayOutWorldParticles");
        }
    }
}
