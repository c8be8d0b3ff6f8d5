/*
 * Holds the settings of one equipment container type (type id, owning manager, display title, slot
 * count and loaded config) and leaves building the container itself to subclasses through
 * createAttributeContainer. Title and size stay null and 0 until their setters run, so the loader
 * sets them before any container is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.player.PlayerData;

public abstract class AbstractEquipContainerCreator implements EquipContainerCreator {

    private static MainControlAdapter adapter;

    /**
     * Shared by all creators; only the first call that passes a non-null adapter takes effect, and
     * later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter) {
        if (adapter == null) adapter = mainControlAdapter;
    }

    private Config config;
    private String title;
    private final String type;
    private int size;
    private final EquipContainerManager manager;

    public AbstractEquipContainerCreator(EquipContainerManager manager, String type) {
        this.type = type;
        this.manager = manager;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Reports the display title, so it is null until setTitle has run.
     */
    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public EquipContainerManager getManager() {
        return manager;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public abstract EquipContainer createAttributeContainer(PlayerData player);

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public boolean hasConfig() {
        return getConfig() != null;
    }

}
