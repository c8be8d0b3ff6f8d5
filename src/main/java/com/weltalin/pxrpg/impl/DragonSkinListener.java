/*
 * Mirrors the equips found among DragonAPI's armourers items into a DragonEquipSummary stored
 * under the "dragon" key of the player's data. That summary's getAttributeTotal adds up the
 * contribution of each stored equip. The player-load-finished event and the skin update event both
 * trigger the same full rebuild, which ends with a call to updateData.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;

import eos.moe.armourers.api.DragonAPI;
import eos.moe.armourers.api.PlayerSkinUpdateEvent;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class DragonSkinListener implements Listener {

    private void refreshDragonEquips(Player player){
        Config config = PxRpg.getInstance().getPxRpgAPI().getConfigManager().get("dragon");
        if (!config.getBoolean("enable",true)){
            return;
        }
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer adaptPlayer = api.toPxRpgPlayer(player);

        PlayerDataManager playerDataManager = PxRpg.getInstance().getPxRpgAPI().getPlayerDataManager();
        PlayerData playerData = playerDataManager.getPlayerData(adaptPlayer);
        if (playerData==null){
            return;
        }
        // Any other object under "dragon", or no object at all, is replaced with a fresh summary,
        // so the cast below cannot fail.
        if (!playerData.hasSummary("dragon")||!(playerData.getSummary("dragon") instanceof DragonEquipSummary)){
            playerData.putSummary("dragon",new DragonEquipSummary());
        }
        DragonEquipSummary germGroup = (DragonEquipSummary) playerData.getSummary("dragon");

        List<ItemStack> items = DragonAPI.getArmourersItems(player);
        // The summary is cleared before refilling so that skins no longer worn drop out of the
        // totals; keys restart at dragon-0 on each refresh.
        germGroup.clear();
        int i = 0;
        for (ItemStack itemStack : items) {
            if (itemStack == null||itemStack.getType().equals(Material.AIR)){
                continue;
            }
            AdapterItemStack adaptItem = api.toPxRpgItemStack(itemStack);
            if (!adaptItem.isEquip()){
                continue;
            }
            EquipInter e = adaptItem.getEquip();
            // i advances only for accepted equips, so the items [null, equip sword, non-equip
            // cape, equip ring] produce the keys dragon-0 (sword) and dragon-1 (ring).
            germGroup.put("dragon-"+i++, e);
        }
        playerData.updateData();
    }

    @EventHandler
    public void onPlayerLoadOver(PxRpgPlayerLoadOverEvent e){
        refreshDragonEquips(PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(e.getPlayer()));
    }

    @EventHandler
    public void onSkinUpdate(PlayerSkinUpdateEvent e){
        refreshDragonEquips(e.getPlayer());
    }
}
