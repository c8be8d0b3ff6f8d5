/*
 * Wraps a MythicMobs ActiveMob as a plugin mob. The superclass gets the mob's Bukkit living
 * entity, while the id and level come from the wrapped mob. The level getter is found once by
 * reflection when the class loads and is invoked on each call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;

import io.lumine.xikage.mythicmobs.mobs.ActiveMob;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.LivingEntity;

public class ActiveMobAdapter extends BukkitMob implements AdapterMob {

    private final ActiveMob mob;
    private static Method levelMethod;

    static {
        // Picks the first public method named getLevel, ignoring case, in the order getMethods
        // returns them.
        for (Method method : ActiveMob.class.getMethods()) {
            if (method.getName().equalsIgnoreCase("getLevel")) {
                levelMethod = method;
                break;
            }
        }
    }

    public ActiveMobAdapter(ActiveMob mob) {
        super((LivingEntity)mob.getEntity().getBukkitEntity());
        this.mob = mob;
    }

    public ActiveMob getMob() {
        return mob;
    }

    @Override
    public int getLevel() {
        try {
            Object invoke = levelMethod.invoke(mob);
            // Parsing the returned value's text accepts either an integer or a decimal level; the
            // cast truncates, so 3.7 becomes 3.
            double v = Double.parseDouble(invoke.toString());
            return (int) v;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getId() {
        return mob.getType().getInternalName();
    }

}
