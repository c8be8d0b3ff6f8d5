/*
 * Creator registered for one VexView equipment container type, holding the config read from that
 * type's file. Each createAttributeContainer call builds a new VexEquipContainer, and with it a
 * new GUI, for the given player's data.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.player.PlayerData;

public class VexEquipContainerCreator implements EquipContainerCreator {
    private static MainControlAdapter adapter;
    private final EquipContainerManager manager;
    private Config config;
    private final String type;

    /**
     * Only the first call stores an adapter; later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter iMainControlAdapter) {
        if (adapter == null) {
            adapter = iMainControlAdapter;
        }
    }

    public VexEquipContainerCreator(EquipContainerManager manager, Config config, String type) {
        this.type = type;
        this.setConfig(config);
        this.manager = manager;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Read from the config on each call, so a later setConfig changes the name returned.
     */
    @Override
    public String getName() {
        return getConfig().getString("name", "");
    }


    @Override
    public EquipContainerManager getManager() {
        return this.manager;
    }

    @Override
    public EquipContainer createAttributeContainer(PlayerData player) {
        // No instance is cached; calling this twice for one player gives two independent
        // containers.
        VexEquipContainer gui = new VexEquipContainer(this, player);
        return gui;
    }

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
        return config != null;
    }
}
