/*
 * Looks up a Bukkit Material by name regardless of case by upper-casing it first.
 */
package com.weltalin.pxrpg.impl;

import org.bukkit.Material;

public class MaterialLookup {
    public static Material lookupMaterial(String type) {
        return Material.getMaterial(type.toUpperCase());
    }
}
