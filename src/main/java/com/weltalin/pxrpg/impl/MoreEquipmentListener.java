/*
 * Rebuilds a player's "mep" summary from items in MoreEquipment GUI slots. This happens when the
 * player's data finishes loading and when a MoreEquipment GUI closes. Each time, the old summary
 * is removed and a fresh one is filled from every GUI slot. It is stored back before the player
 * data is updated.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;

import java.util.Map;

import me.wuxie.moreequipmentplugin.api.MepApi;
import me.wuxie.moreequipmentplugin.event.CloseGuiEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MoreEquipmentListener implements Listener {

    /**
     * The player data lookup has no null check, so it is only called once the player's data
     * exists, as after the load-over event.
     */
    private void applyEquipment(Player player) {
        Map<String, Map<Integer, ItemStack>> playerAllGuiItemData = MepApi.getPlayerAllGuiEquipmentItemData(player.getUniqueId());
        BukkitPxRpgAPI bukkitPxRpgAPI = PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer adapterPlayer = bukkitPxRpgAPI.toPxRpgPlayer(player);
        PlayerDataManager playerDataManager = PxRpg.getInstance().getPxRpgAPI().getPlayerDataManager();
        PlayerData playerData = playerDataManager.getPlayerData(adapterPlayer);
        // The old summary is dropped first, so items taken out of the GUIs since the last run no
        // longer count.
        if (playerData.hasSummary("mep")) {
            playerData.removeSummary("mep");
        }
        MoreEquipmentSummary summary = new MoreEquipmentSummary();
        for (Map.Entry<String, Map<Integer, ItemStack>> gui : playerAllGuiItemData.entrySet()) {
            for (Map.Entry<Integer, ItemStack> items : gui.getValue().entrySet()) {
                AdapterItemStack itemStack = bukkitPxRpgAPI.toPxRpgItemStack(items.getValue());
                if (itemStack.isEquip()) {
                    // Entries are keyed by GUI name and slot, e.g. slot 3 of GUI "bag" becomes
                    // "bag-3". Items that aren't equipment are left out.
                    summary.putEntry(gui.getKey()+"-"+items.getKey(),itemStack.getEquip());
                }
            }
        }
        playerData.putSummary("mep", summary);
        // Called after putSummary so the update sees the new summary.
        playerData.updateData();
    }

    @EventHandler
    public void onPlayerLoadOver(PxRpgPlayerLoadOverEvent e) {
        applyEquipment(PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(e.getPlayer()));
    }

    @EventHandler
    public void onCloseGui(CloseGuiEvent e) {
        applyEquipment(e.getPlayer());
    }
}
