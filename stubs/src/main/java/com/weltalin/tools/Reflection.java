// Stand-in for the helper library com.weltalin.tools: reflection over the server's versioned classes.
package com.weltalin.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Missing classes or members give null (with a line on stderr) rather than an exception, so a
 * caller's static initialiser does not fail outright.
 */
public class Reflection {

    /** Last segment of the server class's package, e.g. "v1_12_R1". */
    public String getVersion() {
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public Class<?> getNMSClass(String name) {
        return forName("net.minecraft.server." + getVersion() + "." + name);
    }

    public Class<?> getOBCClass(String name) {
        return forName("org.bukkit.craftbukkit." + getVersion() + "." + name);
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.err.println("[tools] class not found: " + name);
            return null;
        }
    }

    /** Declared field of the class or of a superclass, made accessible. */
    public Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        System.err.println("[tools] field not found: " + clazz + "." + name);
        return null;
    }

    /** Declared method of the class or of a superclass, made accessible. */
    public Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        System.err.println("[tools] method not found: " + clazz + "." + name);
        return null;
    }

    public void setFieldAccessible(Field field) {
        if (field != null) {
            field.setAccessible(true);
        }
    }
}
