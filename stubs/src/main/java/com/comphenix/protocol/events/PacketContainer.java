// Stand-in for ProtocolLib's PacketContainer: a packet type plus the raw packet object, with field accessors.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PacketContainer {
    private final PacketType type;
    private final Object handle;

    /** Wraps an existing packet object, e.g. a PacketPlayOutEntityStatus. */
    public PacketContainer(PacketType type, Object handle) {
        this.type = type;
        this.handle = handle;
    }

    /**
     * A packet of the type with a new handle: the server's packet class of that name in
     * net.minecraft.server.v1_12_R1 when it exists and has a no-argument constructor, otherwise a
     * {@link SimplePacket}.
     */
    public PacketContainer(PacketType type) {
        this(type, newHandle(type));
    }

    private static Object newHandle(PacketType type) {
        try {
            Class<?> c = Class.forName("net.minecraft.server.v1_12_R1." + type.getNmsClassName());
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return new SimplePacket();
        }
    }

    public PacketType getType() {
        return type;
    }

    /** The raw packet object. */
    public Object getHandle() {
        return handle;
    }

    /** The particle fields: those whose type name contains "Particle" or whose name is "particle". */
    public StructureModifier<Object> getParticles() {
        return modifier(f -> f.getType().getSimpleName().contains("Particle") || f.getName().equalsIgnoreCase("particle"));
    }

    private <T> StructureModifier<T> modifier(Predicate<Field> which) {
        List<Field> fields = new ArrayList<>();
        if (handle != null) {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = handle.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && which.test(f)) {
                        fields.add(f);
                    }
                }
            }
        }
        return new StructureModifier<>(handle, fields);
    }

    /** Fallback packet object for types the server stand-in has no class for. */
    public static class SimplePacket {
        public Object particle;
        public byte status;
    }
}
