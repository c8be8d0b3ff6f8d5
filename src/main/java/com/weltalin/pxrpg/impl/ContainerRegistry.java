/*
 * Sets up the armor equipment container and the plugin's event listeners in one static call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class ContainerRegistry {
    public static void registerContainers() {
        //register armor container
        EquipContainerTypeManager manager = PxRpg.getInstance().getPxRpgAPI().getEquipContainerTypeManager();
        EquipContainerManager armorContainerManager = new ArmorContainerManager();
        // The armor manager is registered with the type manager under its own type, owned by the
        // adapter plugin.
        Register.RegisterData<EquipContainerManager> resisterData = Register.createRegisterData(
                armorContainerManager.getType(), PxRpg.getInstance().getAdapterPlugin(), armorContainerManager
        );
        manager.register(resisterData);

        // Created with no config, so setConfig receives null.
        EquipContainerCreator armorCreator = new ArmorContainerCreator(
                armorContainerManager, null
        );
        Register.RegisterData<EquipContainerCreator> resisterData2 = Register.createRegisterData(
                armorCreator.getType(), PxRpg.getInstance().getAdapterPlugin(), armorCreator
        );
        // The creator goes into the same manager instance the type manager now holds, so it is
        // reachable through that registration; three event listeners are then registered with the
        // plugin instance.
        armorContainerManager.register(resisterData2);

        //register listener
        Bukkit.getPluginManager().registerEvents(new EquipInventoryListener(), PxRpg.getInstance());
        Bukkit.getPluginManager().registerEvents(new WeaponLimitListener(), PxRpg.getInstance());
        Bukkit.getPluginManager().registerEvents(new ProjectileEquipListener(), PxRpg.getInstance());
    }
}
