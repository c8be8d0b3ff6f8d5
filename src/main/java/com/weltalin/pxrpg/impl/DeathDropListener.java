/*
 * On death, rebuilds the drop list from the player's inventory so that items whose bind type
 * config sets death-drop to false are held back instead of dropped, then hands them back on
 * respawn. The held items sit in a static map keyed by player UUID and shared by every instance:
 * onPlayerDeath fills it through addDeathDrop, and onPlayerRespawn gives the stored list and then
 * removes the entry. A true keepInventory game rule, game modes other than survival or adventure,
 * and the pxrpg.death.keep permission each bypass the filtering.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class DeathDropListener implements Listener {
    private static final Map<UUID, List<ItemStack>> deathDrops = EmptyLists.newHashMap();
    private final MainControlAdapter adapter;

    public DeathDropListener(MainControlAdapter mainControl) {
        this.adapter = mainControl;
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        AdapterPlayer player = api.toPxRpgPlayer(p);
        player.updateMinecraftEquipDisplay();
        // getDeathDrops returns an empty list for a player with nothing held, and the entry is
        // removed only after the items are given, so they are handed back once.
        api.giveItems(player, getDeathDrops(p));
        clearDeathDrops(p);
    }

    private static void clearDeathDrops(final Player p) {
        deathDrops.remove(p.getUniqueId());
    }

    private static List<ItemStack> getDeathDrops(final Player p) {
        if (!deathDrops.containsKey(p.getUniqueId())) {
            return EmptyLists.newArrayList();
        }
        return deathDrops.get(p.getUniqueId());
    }

    private static void addDeathDrop(final Player p, final ItemStack item) {
        if (!deathDrops.containsKey(p.getUniqueId())) {
            deathDrops.put(p.getUniqueId(), EmptyLists.newArrayList());
        }
        deathDrops.get(p.getUniqueId()).add(item);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent e) {
        if (e.getEntity().getWorld().getGameRuleValue("keepInventory").equalsIgnoreCase("true")) return;
        // Players in those game modes keep everything; for them the early return comes from the
        // getKeepInventory check below.
        if (e.getEntity().getGameMode() != GameMode.SURVIVAL && e.getEntity().getGameMode() != GameMode.ADVENTURE) {
            e.setKeepInventory(true);
            e.setKeepLevel(true);
        }
        if (e.getEntity().hasPermission("pxrpg.death.keep")) {
            e.setKeepInventory(true);
            e.setKeepLevel(true);
            return;
        }

        if (e.getKeepInventory()) return;

        PlayerInventory pi = e.getEntity().getInventory();

        BukkitPxRpgAPI api = adapter.getBukkitApi();
        Player p = e.getEntity();

        ItemStack[] olsDrops = pi.getContents();
        // Vanilla drops are cleared and rebuilt from the inventory contents, so held-back items
        // don't also fall to the ground.
        e.getDrops().clear();
        // getContents indices follow Bukkit's layout: 0 is the first hotbar slot, 36 to 39 are
        // boots, leggings, chestplate and helmet, and 40 is the off hand.
        for (int i = 0; i < olsDrops.length; i++) {
            ItemStack itemStack = olsDrops[i];
            if (adapter.getBukkitApi().isAirOrNull(itemStack)) continue;
            // slots taken over by enabled compatibility features are skipped
            if (!api.isEnableWeaponLimitation() || i != 0)
                if (!api.isEnableCompatibleOffHand() || i != 40)
                    if (!api.isEnableCompatibleHat() || i != 39)
                        if (!api.isEnableCompatibleChest() || i != 38)
                            if (!api.isEnableCompatibleLeg() || i != 37)
                                if (!api.isEnableCompatibleBoot() || i != 36) {
                                    // With compatible off hand enabled, index 40 never reaches
                                    // here, so that item is neither dropped nor held back.
                                    AdapterItemStack item = api.toPxRpgItemStack(itemStack);
                                    if (item.isPxRpgItem()) {
                                        BindType bt = item.getPxRpgItem().getBindType();
                                        if (bt.hasConfig()) {
                                            Config config = bt.getConfig();
                                            // death-drop defaults to true, so a config without the
                                            // key drops the item normally; non-plugin items and
                                            // bind types without a config also drop.
                                            if (!config.getBoolean("death-drop", true)) {
                                                addDeathDrop(p, itemStack);
                                                continue;
                                            }
                                        }
                                    }
                                    e.getDrops().add(itemStack);
                                }
        }
    }
}
