/*
 * Mirrors items stored in Germ GUI slots into the player's data as an EquipSummary kept under the
 * germ summary key, so their attributes count toward the player's totals. Only slot identities in
 * the germ config's identity-list are tracked. A full resync of listed slots runs when a player's
 * data finishes loading, and for every online player on a Germ source reload. A slot save updates
 * just that slot. Each path ends with updateData so player data is refreshed after the summary
 * changes.
 */
package com.weltalin.pxrpg.impl;

import com.germ.germplugin.api.GermSlotAPI;
import com.germ.germplugin.api.event.GermSrcReloadEvent;
import com.germ.germplugin.api.event.gui.GermGuiSlotSavedEvent;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class GermListener implements Listener {
    private void syncGermSlots(Player player) {
        Config germ = PxRpg.getInstance().getPxRpgAPI().getConfigManager().get("germ");
        List<String> stringList = germ.getStringList("identity-list");
        BukkitPxRpgAPI bukkitPxRpgAPI = PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer adapterPlayer = bukkitPxRpgAPI.toPxRpgPlayer(player);
        PlayerDataManager playerDataManager = PxRpg.getInstance().getPxRpgAPI().getPlayerDataManager();
        PlayerData playerData = playerDataManager.getPlayerData(adapterPlayer);
        // A missing summary, or one of another type, is replaced with an empty EquipSummary, so
        // the cast below cannot fail.
        if (!playerData.hasSummary("germ") || !(playerData.getSummary("germ") instanceof EquipSummary)) {
            playerData.putSummary("germ", new EquipSummary());
        }
        EquipSummary germGroup = ((EquipSummary) playerData.getSummary("germ"));
        // Empty slots, air, non-equip items and equips that resolve to null all remove the
        // identity, so equipment from a cleared slot does not linger.
        for (String id : stringList) {
            ItemStack itemStackFormDatabase = GermSlotAPI.getItemStackFormDatabase(player, id);
            if (itemStackFormDatabase == null || itemStackFormDatabase.getType().equals(Material.AIR)) {
                germGroup.removeEquip(id);
                continue;
            }
            AdapterItemStack adapterItemStack = bukkitPxRpgAPI.toPxRpgItemStack(itemStackFormDatabase);
            if (adapterItemStack.isEquip()) {
                EquipInter equip = adapterItemStack.getEquip();
                if (equip == null) {
                    germGroup.removeEquip(id);
                    continue;
                }
                germGroup.putEquip(id, equip);
            } else {
                germGroup.removeEquip(id);
            }
        }
        // Called once after all identities are processed rather than per slot.
        playerData.updateData();
    }

    @EventHandler
    public void onPlayerLoadOver(PxRpgPlayerLoadOverEvent e) {
        // Converts the plugin's player back to a Bukkit player because the Germ database lookup
        // takes a Bukkit player.
        this.syncGermSlots(PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(e.getPlayer()));
    }

    @EventHandler
    public void onSrcReload(GermSrcReloadEvent e) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            this.syncGermSlots(p);
        }
    }

    @EventHandler
    public void onSlotSaved(GermGuiSlotSavedEvent e) {
        Player player = e.getPlayer();
        Config germ = PxRpg.getInstance().getPxRpgAPI().getConfigManager().get("germ");
        List<String> stringList = germ.getStringList("identity-list");
        BukkitPxRpgAPI bukkitPxRpgAPI = PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer adapterPlayer = bukkitPxRpgAPI.toPxRpgPlayer(player);
        PlayerDataManager playerDataManager = PxRpg.getInstance().getPxRpgAPI().getPlayerDataManager();
        PlayerData playerData = playerDataManager.getPlayerData(adapterPlayer);
        String id = e.getSlotIdentity();
        // Saves for identities not in identity-list are ignored and leave player data untouched.
        if (stringList.contains(id)) {
            if (!playerData.hasSummary("germ") || !(playerData.getSummary("germ") instanceof EquipSummary)) {
                playerData.putSummary("germ", new EquipSummary());
            }
            // The saved stack comes from the event rather than the database, unlike the full
            // resync.
            ItemStack itemStackFormDatabase = e.getItemStack();
            EquipSummary germGroup = ((EquipSummary) playerData.getSummary("germ"));
            if (itemStackFormDatabase == null || itemStackFormDatabase.getType().equals(Material.AIR)) {
                germGroup.removeEquip(id);
            } else {
                AdapterItemStack adapterItemStack = bukkitPxRpgAPI.toPxRpgItemStack(itemStackFormDatabase);
                if (adapterItemStack.isEquip()) {
                    EquipInter equip = adapterItemStack.getEquip();
                    germGroup.putEquip(id, equip);
                } else {
                    germGroup.removeEquip(id);
                }
            }
            playerData.updateData();
        }
    }
}
