/*
 * Bukkit listener that enforces the limits an item's bind type config sets. Interacting with
 * listed entity types, dropping an item, and moving an item into the top inventory of an open view
 * by click or drag are each cancelled when the bind config forbids them. Model items also cannot
 * be dropped outside creative or spectator mode. Container checks pass through
 * canPutStackIntoContainer, canPutItemIntoContainer, canPutIntoContainer and
 * matchesContainerTitle. An item is allowed when it is air or null, is not a plugin item, has no
 * bind config, or has the feature disabled; otherwise it is allowed only if the view title
 * contains one of the permitted texts. Every handler ignores events that are already cancelled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemBindListener implements Listener {
    private final MainControlAdapter controlAdapter;

    public ItemBindListener(MainControlAdapter iMainControlAdapter) {
        this.controlAdapter = iMainControlAdapter;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
        BukkitPxRpgAPI api = controlAdapter.getBukkitApi();
        Entity rightClicked = e.getRightClicked();
        EntityType type = rightClicked.getType();
        Config mainConfig = controlAdapter.getApi().getConfigManager().getMainConfig();
        // Only entity types whose enum name appears in "bind-type.interact-list" are checked;
        // clicks on any other entity return at once.
        if (!mainConfig.getStringList("bind-type.interact-list").contains(type.toString())) {
            return;
        }
        // Only the item in the held hotbar slot is examined, not the off hand.
        int heldItemSlot = e.getPlayer().getInventory().getHeldItemSlot();
        ItemStack item =e.getPlayer().getInventory().getItem(heldItemSlot);
        if (item==null || item.getType().equals(Material.AIR)){
            return;
        }
        AdapterItemStack adapterItemStack = api.toPxRpgItemStack(item);
        if (!adapterItemStack.isPxRpgItem()){
            return;
        }
        ItemInter itemInter = adapterItemStack.getPxRpgItem();
        BindType bt = itemInter.getBindType();
        if (bt.hasConfig()){
            Config config = bt.getConfig();
            // "interact" defaults to true, so a bind config without that key allows interaction.
            if (!config.getBoolean("interact",true)){
                AdapterPlayer p = api.toPxRpgPlayer(e.getPlayer());
                p.sendMessage("物品已经绑定,无法进行交互");
                e.setCancelled(true);
                return;
            }
        }
        // Keep the main-hand item out of item frames when weapon limitation is on
        if (api.isEnableWeaponLimitation()){
            // Reached only for plugin items whose bind config did not cancel. The held slot is
            // compared with the API's main-hand slot, and clicks on item frames are then cancelled
            // for that slot.
            if (e.getPlayer().getInventory().getHeldItemSlot()==api.getMainHandSlot()&&rightClicked.getType().equals(EntityType.ITEM_FRAME)){
                e.setCancelled(true);
            }
        }
    }
    /**
     * Armor stands are equipped through the positional interaction, which has its own handler list,
     * so the same check is applied here.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e) {
        // PlayerInteractAtEntityEvent is a subclass of PlayerInteractEntityEvent, so it can be
        // handed straight to the general handler.
        if (e.getRightClicked().getType() == EntityType.ARMOR_STAND)
            onPlayerInteractEntity(e);
    }
    @EventHandler(ignoreCancelled = true)
    public void onModelItemDrop(PlayerDropItemEvent e){
        // Creative and spectator players are exempt from the model-item rule only; the bound-item
        // drop handler has no such exemption.
        if (e.getPlayer().getGameMode()==GameMode.CREATIVE||e.getPlayer().getGameMode()==GameMode.SPECTATOR){
            return;
        }
        BukkitPxRpgAPI api = controlAdapter.getBukkitApi();
        AdapterItemStack adapterItemStack = api.toPxRpgItemStack(e.getItemDrop().getItemStack());
        // This check does not require the stack to be a plugin item, unlike the bind checks.
        if (adapterItemStack.isModelItem()){
            AdapterPlayer ap = api.toPxRpgPlayer(e.getPlayer());
            ap.sendMessage("模型物品无法丢弃");
            e.setCancelled(true);
        }
    }
    /**
     * LOWEST priority makes this handler run before handlers at higher priorities, so a cancelled
     * drop is settled early.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onBoundItemDrop(PlayerDropItemEvent e){
        Item drop = e.getItemDrop();
        ItemStack itemStack = drop.getItemStack();
        BukkitPxRpgAPI bukkitPxRpgAPI = controlAdapter.getBukkitApi();
        AdapterItemStack ais = bukkitPxRpgAPI.toPxRpgItemStack(itemStack);
        if (!ais.isPxRpgItem()){
            return;
        }
        ItemInter ii = ais.getPxRpgItem();
        // Equipment that has not been appraised is exempt from the bind drop rule, while items
        // that are not equipment are always checked.
        if (ii instanceof EquipInter){
            EquipInter ei = (EquipInter) ii;
            if (!ei.isAppraisal()){
                return;
            }
        }
        BindType bt = ii.getBindType();
        if (bt.hasConfig()){
            Config config = bt.getConfig();
            // "drop" defaults to true, so only an explicit false blocks dropping.
            if (!config.getBoolean("drop",true)){
                AdapterPlayer p = bukkitPxRpgAPI.toPxRpgPlayer(e.getPlayer());
                p.sendMessage("The item is bound and cannot be discarded");
                e.setCancelled(true);
            }
        }
    }
    @EventHandler(ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent e){
        HumanEntity whoClicked = e.getWhoClicked();
        if (!(whoClicked instanceof Player)){
            return;
        }
        BukkitPxRpgAPI api = this.controlAdapter.getBukkitApi();
        AdapterPlayer p = api.toPxRpgPlayer((Player) whoClicked);
        // The keys are raw slots, and a raw slot below the top inventory's size lies in the
        // container. For a 27-slot chest, raw slot 30 is the player's inventory and is skipped.
        Map<Integer, ItemStack> newItems = e.getNewItems();
        Inventory topInventory = e.getView().getTopInventory();
        String title = e.getView().getTitle();
        for (Map.Entry<Integer, ItemStack> ent : newItems.entrySet()) {
            if (ent.getKey() < topInventory.getSize()) {//顶栏
                if (!this.canPutStackIntoContainer(ent.getValue(), title)) {
                    e.setCancelled(true);
                    p.sendMessage("This item is bound and cannot be put into this container");
                    // One forbidden slot cancels the whole drag, not just that slot.
                    return;
                }
            }
        }
    }
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onInventoryClick(InventoryClickEvent e){
        HumanEntity whoClicked = e.getWhoClicked();
        if (!(whoClicked instanceof Player)){
            return;
        }
        BukkitPxRpgAPI api = this.controlAdapter.getBukkitApi();
        AdapterPlayer p = api.toPxRpgPlayer((Player) whoClicked);
        ClickType click = e.getClick();
        Inventory topInventory = e.getView().getTopInventory();
        String title = e.getView().getTitle();
        // Click types not listed here leave the event untouched.
        switch (click) {
            case LEFT:
            case RIGHT: {
                // Plain clicks in the player's own inventory are ignored; in the container, the
                // cursor stack is the one that would be placed.
                if (e.getRawSlot() >= e.getView().getTopInventory().getSize()) {//底下
                    return;
                } else {//顶栏
                    if (!this.canPutStackIntoContainer(e.getCursor(), title)) {
                        e.setCancelled(true);
                        p.sendMessage("This item is bound and cannot be put into this container");
                    }

                }
                break;
            }
            case SHIFT_LEFT:
            case SHIFT_RIGHT: {
                // A shift-click from the bottom moves the clicked stack into the container, so
                // that stack is checked. A shift-click from the top moves items out and needs no
                // check.
                if (e.getRawSlot() >= topInventory.getSize()) {//底下
                    ItemStack currentItem = e.getCurrentItem();
                    if (!this.canPutStackIntoContainer(currentItem, title)) {
                        e.setCancelled(true);
                        p.sendMessage("This item is bound and cannot be put into this container");
                    }

                }
                break;
            }
            case NUMBER_KEY: {
                Inventory bottomInventory = e.getView().getBottomInventory();
                // The hotbar button index is looked up in the bottom inventory. That stack is
                // swapped into the clicked slot, so the click is cancelled only when that slot is
                // in the container.
                ItemStack item = bottomInventory.getItem(e.getHotbarButton());
                if (!this.canPutStackIntoContainer(item, title)) {
                    if (e.getRawSlot() < topInventory.getSize()) {
                        e.setCancelled(true);
                        p.sendMessage("This item is bound and cannot be put into this container");
                    }

                }
                break;
            }
        }
    }

    private boolean matchesContainerTitle(List<String> canPuts, String title) {
        for (String str : canPuts) {
            // Matching is a case-sensitive substring test: a can-put entry "Bank" admits the title
            // "Bank Vault", and an empty list admits nothing.
            if (title.contains(str)) {
                return true;
            }
        }
        return false;
    }

    private boolean canPutIntoContainer(BindType bindType, String title) {
        if (!bindType.hasConfig()) {
            return true;
        }
        Config config = bindType.getConfig();
        // The container limit is off unless a bind type's config turns it on explicitly.
        if (!config.getBoolean("prevent-put-inventory.enable", false)) {
            return true;
        }
        List<String> stringList = config.getStringList("prevent-put-inventory.can-put");
        // No matching entry, including an empty or missing list, means the item is kept out.
        if (!this.matchesContainerTitle(stringList, title)) {
            return false;
        }
        return true;
    }
    private boolean canPutItemIntoContainer(ItemInter ii, String title) {
        BindType bindType = ii.getBindType();
        return this.canPutIntoContainer(bindType, title);
    }
    private boolean canPutStackIntoContainer(ItemStack item, String title){
        // An empty hand or empty slot never blocks a move.
        if (this.controlAdapter.getBukkitApi().isAirOrNull(item)){
            return true;
        }
        AdapterItemStack adapterItemStack = this.controlAdapter.getBukkitApi().toPxRpgItemStack(item);
        // Stacks that are not plugin items have no bind type and are always allowed.
        if (!adapterItemStack.isPxRpgItem()){
            return true;
        }
        ItemInter pxRpgItem = adapterItemStack.getPxRpgItem();
        return this.canPutItemIntoContainer(pxRpgItem, title);
    }
}
