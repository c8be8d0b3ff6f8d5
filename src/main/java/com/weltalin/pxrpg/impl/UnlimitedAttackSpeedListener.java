/*
 * Watches outgoing entity status packets and, for a living entity whose status byte is 2, sets its
 * no-damage ticks to a configured value. The static block resolves server internals once by
 * reflection: the packet's entity id and status fields, CraftWorld's handle, the world's entity
 * lookup by id and the entity's Bukkit view. onPacketSending uses them in that order to get from a
 * packet to a Bukkit entity.
 */
package com.weltalin.pxrpg.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.tools.PxTools;
import com.weltalin.tools.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class UnlimitedAttackSpeedListener extends PacketAdapter {
    /**
     * Handle of the last packet seen, shared across every send through this listener instance.
     */
    private Object lastPacket = null;
    private final MainControlAdapter mainControl;
    private static Class<?> craftWorldClass;
    private static Method getHandleMethod, getEntityMethod, getBukkitEntityMethod;
    private static Field entityIdField, statusField;

    public UnlimitedAttackSpeedListener(PxRpg plugin, MainControlAdapter mainControl) {
        super(params()
                .plugin(plugin)
                .serverSide()
                .types(PacketType.Play.Server.ENTITY_STATUS)
        );
        this.mainControl = mainControl;
    }

    static {
        try {
            Reflection r = PxTools.getReflection();
            Class<?> cPacketPlayOutEntityStatus = r.getNMSClass("PacketPlayOutEntityStatus");
            // Fields a and b are read as the entity id (int) and the status (byte) in
            // onPacketSending.
            entityIdField = r.getField(cPacketPlayOutEntityStatus, "a");
            statusField = r.getField(cPacketPlayOutEntityStatus, "b");
            craftWorldClass = r.getOBCClass("CraftWorld");
            Class<?> cWorldServer = r.getNMSClass("WorldServer");
            getHandleMethod = r.getMethod(craftWorldClass, "getHandle");
            getEntityMethod = r.getMethod(cWorldServer, "getEntity", int.class);

            Class<?> cEntity = r.getNMSClass("Entity");
            getBukkitEntityMethod = r.getMethod(cEntity, "getBukkitEntity");

            // Made accessible so the fields can be read from packet instances later.
            r.setFieldAccessible(entityIdField);
            r.setFieldAccessible(statusField);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        Config mainConfig = mainControl.getApi().getConfigManager().getMainConfig();
        // The feature is on unless the config sets it to false, and the config is read again for
        // every packet.
        if (!mainConfig.getBoolean("base.unlimited-attack-speed.enable", true)) return;
        PacketContainer container = event.getPacket();
        Object packet = container.getHandle();
        // the same packet instance is handled only once
        if (lastPacket == packet) return;
        // Only the immediately preceding handle is remembered, so a packet that comes back after a
        // different one is processed again.
        lastPacket = packet;
        try {
            // The entity id is resolved in the receiving player's world; if the lookup returns
            // null, nothing changes.
            Object cWorld = craftWorldClass.cast(event.getPlayer().getWorld());
            Object nmsWorld = getHandleMethod.invoke(cWorld);
            int entityID = (int) entityIdField.get(packet);
            Object nmsEntity = getEntityMethod.invoke(nmsWorld, entityID);
            if (nmsEntity != null) {
                Entity entity = (Entity) getBukkitEntityMethod.invoke(nmsEntity);
                byte status = (byte) statusField.get(packet);
                if (entity instanceof LivingEntity) {
                    // def-tick defaults to 20; any other status value leaves the entity unchanged.
                    if (status == 2) {
                        ((LivingEntity) entity).setNoDamageTicks(mainConfig.getInt("base.unlimited-attack-speed.def-tick", 20));
                    }
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
