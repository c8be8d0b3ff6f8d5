/*
 * Drives the gem removal window through inventory events and acts only on inventories whose holder
 * is an EquipOutGemHolder. Closing the window returns its items, but only when the player closing
 * it is its owner. Clicks by anyone else are cancelled, and in the top inventory the owner may
 * only move items in the equipment slot and the removal-item slot. A double click on a gem output
 * slot runs one removal attempt, driven by the removal item's "out-gem" function keyed by gem
 * level. After each owner click the output slots are refreshed.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OutGemListener implements Listener {
    /**
     * Gives access to the platform API, the plugin and the relation manager.
     */
    private final MainControlAdapter mainAdapter;

    public OutGemListener(MainControlAdapter mainAdapter) {
        this.mainAdapter = mainAdapter;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        // Non-player closers are ignored, since the owner check below needs a Player.
        if (!(e.getPlayer() instanceof Player)) {
            return;
        }
        Player player = (Player) e.getPlayer();
        Inventory inv = e.getInventory();
        if (inv == null) {
            return;
        }
        InventoryHolder holder = inv.getHolder();
        if (!(holder instanceof EquipOutGemHolder)) {
            return;
        }
        EquipOutGemHolder holderEquipOutGem = (EquipOutGemHolder) holder;
        Player holderPlayer = mainAdapter.getBukkitApi().toBukkitPlayer(holderEquipOutGem.getPlayer());
        // Items are returned only when the owner closes the window; a close by anyone else leaves
        // its contents alone.
        if (holderPlayer.equals(player)) {
            holderEquipOutGem.getWindow().returnItems();
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }
        InventoryView iv = e.getView();
        int clickSlot = e.getRawSlot();
        Inventory topInventory = iv.getTopInventory();
        // -999 is a click outside the inventory window
        if (clickSlot == -999) {
            return;
        }
        InventoryHolder holder = topInventory.getHolder();
        if (!(holder instanceof EquipOutGemHolder)) {
            return;
        }
        EquipOutGemHolder holderEquipOutGem = (EquipOutGemHolder) holder;
        Player holderPlayer = mainAdapter.getBukkitApi().toBukkitPlayer(holderEquipOutGem.getPlayer());
        Player clickPlayer = (Player) e.getWhoClicked();
        AdapterPlayer ap = mainAdapter.getBukkitApi().toPxRpgPlayer(clickPlayer);
        // Other players viewing the window can take no action in it, in either inventory.
        if (!clickPlayer.equals(holderPlayer)) {
            e.setCancelled(true);
            return;
        }
        GemRemoveWindow gemRemoveWindow = holderEquipOutGem.getWindow();
        // Raw slots below the top inventory's size belong to the window. Higher slots are in the
        // player's own inventory and stay free to use.
        if (clickSlot < holderEquipOutGem.getInventory().getSize()) {
            // Only the equipment and removal-item slots accept changes. Clicks on gem and output
            // slots are cancelled so their display items cannot be taken, while the double-click
            // handling below still runs.
            if (clickSlot != gemRemoveWindow.getEquipSlot() && clickSlot != gemRemoveWindow.getItemSlot()) {
                e.setCancelled(true);
            }
        }
        if (e.getClick() == ClickType.DOUBLE_CLICK) {
            if (gemRemoveWindow.isGemSlot(clickSlot))
                if (gemRemoveWindow.isOutputSlot(clickSlot)) {
                    // Maps the clicked output slot to the position of the gem on the equipment.
                    int index = gemRemoveWindow.getGemIndex(clickSlot);
                    BukkitPxRpgAPI api = mainAdapter.getBukkitApi();
                    ItemStack equip = topInventory.getItem(gemRemoveWindow.getEquipSlot());
                    ItemStack outGem = topInventory.getItem(gemRemoveWindow.getItemSlot());
                    // A missing or unparsable equipment or removal item, or an item without
                    // "out-gem", ends the attempt silently with no message.
                    if (mainAdapter.getBukkitApi().isAirOrNull(equip)) {
                        return;
                    }
                    if (mainAdapter.getBukkitApi().isAirOrNull(outGem)) {
                        return;
                    }
                    EquipInter equipInter = api.toPxRpgEquip(equip);
                    ItemInter outGemInter = api.toPxRpgItem(outGem);
                    if (equipInter == null) {
                        return;
                    }
                    if (outGemInter == null) {
                        return;
                    }
                    if (!outGemInter.hasFunction("out-gem")) {
                        return;
                    }
                    MetaCompound mc = outGemInter.getFunction("out-gem");
                    GemInter gi = equipInter.getGem(index);
                    AdapterPlayer player = api.toPxRpgPlayer(clickPlayer);
                    // The compound is chosen by the gem's level as text, so a level 2 gem needs a
                    // "2" entry under "out-gem".
                    String levelStr=Integer.toString(gi.getLevel());
                    if (!mc.isMetaCompound(levelStr)) {
                        player.sendMessage("The item cannot remove the gem");
                        return;
                    }
                    MetaCompound levelMc = mc.getMetaCompound(levelStr);
                    // disapper defaults to false, so without a "disappear" entry a failed removal
                    // keeps the gem on the equipment. can defaults to false, so a missing "can"
                    // refuses the attempt.
                    boolean success = true, disapper = false, can = false;
                    // The expressions may use equipment, player and gem values, all joined into
                    // one replacer.
                    TextReplacer wieb = new TextReplacerItem(equipInter);
                    wieb.append(new TextReplacerPlayer(ap));
                    wieb.append(new TextReplacerItem(gi));
                    if (levelMc.isString("can")) {
                        String probablityStr = levelMc.getString("can");
                        can = wieb.textCalculatedIsTrue(probablityStr);
                    }
                    if (!can) {
                        player.sendMessage("This item is not suitable for this equipment");
                        return;
                    }
                    if (!levelMc.isString("success")) {
                        player.sendMessage("The prop data is wrong, please contact the administrator, prop code :[{0}], error code :[{1}]"
                                , outGemInter.getId(), levelStr + "." + "success");
                        // Also writes a debug line with the config file path and the full key that
                        // is missing.
                        mainAdapter.getApi().getLogger().debug("Error in removing gem item data, please check :[{0}] -> [{1}]", "config", outGemInter.getConfig().getConfig().getFile().getPath(), "function.out-gem." + levelStr + "." + "success");
                        return;
                    }
                    if (levelMc.isString("success")) {
                        // The success roll uses the same replacer as "can", so it may depend on
                        // the gem's values as well.
                        String probablityStr = levelMc.getString("success");
                        success = wieb.textCalculatedIsTrue(probablityStr);
                    }
                    if (levelMc.isString("disappear")) {
                        String probablityStr = levelMc.getString("disappear");
                        disapper = wieb.textCalculatedIsTrue(probablityStr);
                    }
                    // the gem leaves the equipment when it is taken out or destroyed
                    if (success || disapper) {
                        equipInter.removeGem(index);
                    }
                    // The equipment is rebuilt and written back on every attempt, so when the gem
                    // stays, an unchanged stack replaces the old one.
                    ItemStack newEquip = api.toBukkitItem(equipInter);
                    newEquip=api.renderItem(newEquip,equipInter);
                    topInventory.setItem(gemRemoveWindow.getEquipSlot(), newEquip);
                    // One removal item is used whatever the outcome, so a stack of 4 becomes 3 and
                    // a single item clears the slot.
                    if (outGem.getAmount() > 1) {
                        outGem.setAmount(outGem.getAmount() - 1);
                    } else {
                        topInventory.setItem(gemRemoveWindow.getItemSlot(), new ItemStack(Material.AIR));
                    }
                    RelationManager relationManager = mainAdapter.getApi().getRelationManager();
                    // The gem stack is built from the gem read before removal, so it is still
                    // available to give and to log after removeGem.
                    ItemStack gem = api.toBukkitItem(gi);
                    gem=api.renderItem(gem,gi);
                    String status;
                    // On success the player receives the gem. A failure with disappear loses the
                    // gem, and a plain failure keeps it on the equipment. Each outcome has its own
                    // status label for the log.
                    if (success) {
                        player.giveItem(api.toPxRpgItemStack(gem));
                        player.sendMessage("The gem was successfully removed");
                        status="取出成功";
                    } else {
                        if (disapper) {
                            status="取出失败,宝石破坏";
                            player.sendMessage("Unfortunately, the gem was damaged during removal because it was too fragile");
                        } else {
                            status="取出失败";
                            player.sendMessage("Unfortunately, Failed to take out the gem");
                        }
                    }
                    if (relationManager.isEnableAPI(RelationType.LOG)) {
                        LogAPI log=(LogAPI) relationManager.getAPI(RelationType.LOG);
                        AdapterItemStack gemItem=api.toPxRpgItemStack(gem.clone());
                        AdapterItemStack newItem=api.toPxRpgItemStack(newEquip.clone());
                        // equip and outGem are the stacks read at the start, so the log gets the
                        // state before the attempt, with the removal item counted as one.
                        AdapterItemStack oldEquip=api.toPxRpgItemStack(equip.clone());
                        AdapterItemStack outItem=api.toPxRpgItemStack(outGem.clone());
                        outItem.setAmount(1);
                        log.outGem(player,oldEquip,outItem,gemItem,newItem,success,status);
                    }
                }
        }
        // Output slots are refreshed in a main-thread scheduler task on the next tick, not inside
        // this handler, after every owner click that got this far.
        new BukkitRunnable() {
            @Override
            public void run() {
                gemRemoveWindow.refreshOutputs();
            }
        }.runTask(mainAdapter.getBukkitApi().toBukkitPlugin(mainAdapter.getPlugin()));

    }
}
