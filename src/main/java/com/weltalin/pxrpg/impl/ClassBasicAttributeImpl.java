/*
 * Groups a class's basic attributes by id and builds them from a config section whose child keys
 * are attribute ids. Totals are delegated to the stored attribute, and an unknown id yields 0
 * instead of failing. initAdapter passes the same adapter on to BasicAttributeImpl, once.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.BasicAttribute;
import com.weltalin.pxrpg.api.player.ClassBasicAttribute;

import java.util.Map;

public class ClassBasicAttributeImpl implements ClassBasicAttribute {
    private static MainControlAdapter controlAdapter;

    /**
     * The guard checks only this class's adapter, so BasicAttributeImpl gets its adapter on the
     * first call made here.
     */
    public static void initAdapter(MainControlAdapter mainControlAdapter) {
        if (controlAdapter == null) {
            BasicAttributeImpl.initAdapter(mainControlAdapter);
            ClassBasicAttributeImpl.controlAdapter = mainControlAdapter;
        }
    }

    /**
     * Keyed by attribute id, so setAttribute replaces any earlier entry that has the same id.
     */
    private final Map<String, BasicAttribute> attributes = EmptyLists.newHashMap();

    @Override
    public boolean hasAttribute(String id) {
        return attributes.containsKey(id);
    }

    @Override
    public void setAttribute(BasicAttribute ba) {
        attributes.put(ba.getId(), ba);
    }

    /**
     * The id parameter is not used. Each child key of config becomes both the map key and the
     * attribute's own id.
     */
    public static ClassBasicAttribute fromConfig(String id, Config config) {
        ClassBasicAttributeImpl cba = new ClassBasicAttributeImpl();
        for (String key : config.getKeys(false)) {
            Config loc = config.getConfig(key);
            BasicAttribute ba = BasicAttributeImpl.fromConfig(key, loc);
            cba.attributes.put(key, ba);
        }
        return cba;
    }

    @Override
    public BasicAttribute getAttribute(String id) {
        return attributes.get(id);
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin,int level) {
        if (attributes.containsKey(id)){
            return attributes.get(id).getAttributeTotal(id, percentage, isMin, level);
        }else {
            return 0;
        }

    }
}
