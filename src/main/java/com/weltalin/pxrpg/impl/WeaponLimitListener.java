/*
 * Keeps a player's crafting equip container in step with the weapon in the selected hotbar slot,
 * using the hotbar slot number as the container slot. The load, pickup, hotbar change, inventory
 * close and pre-damage handlers each read the held item. Most of them clear that slot when it
 * holds air or a non-equip item, and otherwise register a weapon-type sub equip there if canEquip
 * allows it. Each registration adds the player's UUID string to weaponHolderUuids. The post-damage
 * handler removes that entry and swaps the held item for applyConfiguredBindType's result.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class WeaponLimitListener extends EquipBindTypeResolver implements Listener {

    /**
     * Registers the weapon already in hand once the player's data finishes loading, so stats apply
     * without the player first switching slots.
     */
    @EventHandler
    public void onPlayerLoadOver(PxRpgPlayerLoadOverEvent e){
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        AdapterPlayer aplayer = e.getPlayer();
        PlayerData playerData = aplayer.getPlayerData();
        PlayerEquip playerEquip = playerData.getEquip();
        Player player = api.toBukkitPlayer(aplayer);
        // The Bukkit held slot index is used directly as the container slot for both the lookup
        // and the registration.
        int slot = player.getInventory().getHeldItemSlot();
        AdapterItemStack item = aplayer.getPlayerInventory().getItem(slot);
        EquipContainer equipContainer = playerEquip.getEquipContainer("crafting","crafting");
        if(equipContainer==null){
            return;
        }
        // A non-equip item in hand clears any equip left in that slot, so no earlier registration
        // keeps contributing.
        if(!item.isEquip()){
            equipContainer.removeEquip(slot);
            return;
        }
        EquipInter weaponEquipInter = item.getEquip();
        if(weaponEquipInter==null){
            return;
        }
        EquipType type = weaponEquipInter.getEquipType();
        // Only sub types flagged as weapons are handled; any other equip type in hand leaves the
        // slot as it was.
        if(!type.isEquipTypeSub()){
            return;
        }
        EquipTypeSub typeSub = (EquipTypeSub)type;
        if(!typeSub.isWeapon()){
            return;
        }
        // If canEquip refuses, nothing is changed here, whereas the inventory-close handler clears
        // the slot in the same case.
        if(equipContainer.canEquip(aplayer,slot,weaponEquipInter)){
            equipContainer.setEquip(slot,weaponEquipInter);
            weaponHolderUuids.add(aplayer.getUUID().toString());
        }
    }

    /**
     * The Player overloads convert to the adapter player and delegate, so the hand slot, held item
     * and container always come from the adapter view.
     */
    private int getHandSlot(Player player){
        AdapterPlayer aplayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player);
        return getHandSlot(aplayer);
    }

    private int getHandSlot(AdapterPlayer aplayer){
        return aplayer.getPlayerInventory().getHandSlot();
    }

    private AdapterItemStack getHeldItem(Player player){
        AdapterPlayer aplayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player);
        return getHeldItem(aplayer);
    }

    private AdapterItemStack getHeldItem(AdapterPlayer aplayer){
        return aplayer.getPlayerInventory().getItem(aplayer.getPlayerInventory().getHandSlot());
    }

    private EquipContainer getEquipContainer(Player player){
        AdapterPlayer aplayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player);
        return getEquipContainer(aplayer);
    }

    /**
     * Returns null until the player's data has finished loading, or when there is no player data;
     * both callers treat null as nothing to do.
     */
    private EquipContainer getEquipContainer(AdapterPlayer aplayer){
        if (!aplayer.isLoadOver()){
            return null;
        }
        PlayerData playerData = aplayer.getPlayerData();
        if (playerData==null){
            return null;
        }
        PlayerEquip playerEquip = playerData.getEquip();
        return playerEquip.getEquipContainer("crafting","crafting");
    }

    /**
     * MONITOR with ignoreCancelled reacts only to pickups that went through, and the event itself
     * is never modified.
     */
    @EventHandler(ignoreCancelled = true,priority = EventPriority.MONITOR)
    public void onEntityPickupItem(EntityPickupItemEvent e){
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        if(!(e.getEntity() instanceof Player)){
            return;
        }
        Player player  = (Player) e.getEntity();
        AdapterItemStack hand = getHeldItem(player);
        // A pickup while something is already held is skipped, because only an empty hand can
        // receive the picked-up item as the new held item.
        if (!hand.isAir()){
            return;
        }
        ItemStack pickupItem =e.getItem().getItemStack();
        AdapterItemStack pickupItemStack = api.toPxRpgItemStack(pickupItem);
        if (!pickupItemStack.isEquip()){
            return;
        }
        // Captured now so the scheduled task uses the same adapter player for canEquip and for the
        // UUID.
        AdapterPlayer adapterPlayer = api.toPxRpgPlayer(player);
        // the picked-up item only lands in the hand after the event, so check on the next tick
        new BukkitRunnable(){
            @Override
            public void run() {
                // The hand is re-read after the tick; if the item went into another slot the hand
                // is still air and nothing is registered.
                AdapterItemStack hand = getHeldItem(player);
                if (hand.isAir()){
                    return;
                }
                if (!hand.isEquip()){
                    return;
                }
                EquipContainer equipContainer = getEquipContainer(player);
                if(equipContainer==null){
                    return;
                }
                int handSlot = getHandSlot(player);
                if(!hand.isEquip()){
                    equipContainer.removeEquip(handSlot);
                    return;
                }
                EquipInter weaponEquipInter = hand.getEquip();
                if(weaponEquipInter==null){
                    return;
                }
                EquipType type = weaponEquipInter.getEquipType();
                if(!type.isEquipTypeSub()){
                    return;
                }
                EquipTypeSub typeSub = (EquipTypeSub)type;
                if(!typeSub.isWeapon()){
                    return;
                }
                // The same registration rule as the other handlers: set the slot and record the
                // UUID only when canEquip allows it.
                if(equipContainer.canEquip(adapterPlayer,handSlot,weaponEquipInter)){
                    equipContainer.setEquip(handSlot,weaponEquipInter);
                    weaponHolderUuids.add(adapterPlayer.getUUID().toString());
                }
            }
        }.runTask(PxRpg.getInstance());
    }

    /**
     * Clears the held slot in the container when the hand reads as air or a non-equip item; a held
     * equip keeps its registration.
     */
    @EventHandler(ignoreCancelled = true,priority = EventPriority.MONITOR)
    public void onPlayerDropItem(PlayerDropItemEvent e){
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        AdapterItemStack hand = getHeldItem(e.getPlayer());
        if (!hand.isAir() && hand.isEquip()){
            return;
        }
        EquipContainer equipContainer = getEquipContainer(e.getPlayer());
        if(equipContainer==null){
            return;
        }
        equipContainer.removeEquip(getHandSlot(e.getPlayer()));
    }

    /**
     * Consumes the UUID recorded at registration, so the bind step runs at most once per
     * registration, on the first damage the player deals afterwards.
     */
    @EventHandler(ignoreCancelled = true,priority = EventPriority.MONITOR)
    public void onEntityDamagePost(PxRpgEntityDamageEvent.Post e){
        AdapterEntity entity = e.getRealDamager();
        if (!(entity instanceof AdapterPlayer)){
            return;
        }
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        AdapterPlayer player = (AdapterPlayer)entity;
        if (!weaponHolderUuids.contains(player.getUUID().toString())){
            return;
        }
        // The entry is removed before the hand is checked, so a non-equip in hand still uses up
        // the pending bind.
        weaponHolderUuids.remove(player.getUUID().toString());
        AdapterItemStack hand = getHeldItem(player);
        if (!hand.isEquip()){
            return;
        }
        EquipInter equip = hand.getEquip();
        AdapterItemStack result = applyConfiguredBindType(equip,hand);
        // A result equal to the held item means binding changed nothing, so the inventory is
        // written and the player told only when it did.
        if (!result.equals(hand)){
            player.getPlayerInventory().setItem(player.getPlayerInventory().getHandSlot(),result);
            player.sendMessage("手上物品因使用而被绑定了");
        }
    }

    /**
     * Runs even for cancelled events and may cancel the damage itself: an attack made while
     * holding a weapon the player cannot equip is cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDamagePre(PxRpgEntityDamageEvent.Pre e){
        AdapterEntity entity = e.getRealDamager();
        if (!(entity instanceof AdapterPlayer)){
            return;
        }
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        AdapterPlayer adaptPlayer = (AdapterPlayer)entity;
        Player player = api.toBukkitPlayer(adaptPlayer);
        int slot = player.getInventory().getHeldItemSlot();
        ItemStack item = player.getInventory().getItem(slot);
        PlayerData playerData = adaptPlayer.getPlayerData();
        if(playerData==null){
            return;
        }
        PlayerEquip playerEquip = playerData.getEquip();
        if(playerEquip==null){
            return;
        }
        EquipContainer equipContainer = playerEquip.getEquipContainer("crafting","crafting");
        if(equipContainer==null){
            return;
        }
        // An air or non-equip hand clears the slot without cancelling the attack.
        AdapterItemStack adaptItem = api.toPxRpgItemStack(item);
        if(adaptItem.isAir()||!adaptItem.isEquip()){
            //手上空气提前卸下
            equipContainer.removeEquip(slot);
            return;
        }
        // A slot that is already registered returns here without re-running canEquip, so the UUID
        // is added only on the hit that registers the weapon.
        EquipInter handEquip = equipContainer.getEquip(slot);
        if(handEquip!=null){
            return;
        }
        EquipInter weaponEquipInter = adaptItem.getEquip();
        EquipType type = weaponEquipInter.getEquipType();
        if(!type.isEquipTypeSub()){
            return;
        }
        EquipTypeSub typeSub = (EquipTypeSub)type;
        if(!typeSub.isWeapon()){
            return;
        }
        if(equipContainer.canEquip(adaptPlayer,slot,weaponEquipInter)){
            equipContainer.setEquip(slot,weaponEquipInter);
            weaponHolderUuids.add(adaptPlayer.getUUID().toString());
        }else{
            // Cancelling blocks the attack itself, not just the weapon's stat contribution.
            e.setCancelled(true);
        }
    }

    /**
     * UUID strings of players whose held weapon was just registered and has not yet gone through
     * the bind step in onEntityDamagePost.
     */
    private Set<String> weaponHolderUuids = EmptyLists.newEmptyHashSet();

    /**
     * InventoryType.CRAFTING is the player's own inventory view, so closing it re-evaluates the
     * held slot after the player may have moved items around.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){
        if(!InventoryType.CRAFTING.equals(e.getInventory().getType())){
            return;
        }
        if(!(e.getPlayer() instanceof Player)){
            return;
        }
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if(api.isEnableWeaponLimitation()){
            return;
        }
        Player player = (Player) e.getPlayer();
        AdapterPlayer adapterPlayer = api.toPxRpgPlayer(player);
        int slot = player.getInventory().getHeldItemSlot();
        AdapterItemStack item = adapterPlayer.getPlayerInventory().getItem(slot);
        PlayerData playerData = adapterPlayer.getPlayerData();
        if (playerData==null){
            return;
        }
        PlayerEquip playerEquip = playerData.getEquip();
        EquipContainer equipContainer = playerEquip.getEquipContainer("crafting","crafting");
        if(equipContainer==null){
            return;
        }
        if(item.isAir()||!item.isEquip()){
            //手上空气提前卸下
            equipContainer.removeEquip(slot);
            return;
        }
        EquipInter weaponEquipInter = item.getEquip();
        EquipType type = weaponEquipInter.getEquipType();
        if(!type.isEquipTypeSub()){
            return;
        }
        EquipTypeSub typeSub = (EquipTypeSub)type;
        if(!typeSub.isWeapon()){
            return;
        }
        // Here a refused weapon is removed from the container, so a weapon moved into hand through
        // the inventory cannot keep an earlier registration.
        if(equipContainer.canEquip(adapterPlayer,slot,weaponEquipInter)){
            equipContainer.setEquip(slot,weaponEquipInter);
            weaponHolderUuids.add(adapterPlayer.getUUID().toString());
        }else{
            equipContainer.removeEquip(slot);
        }
    }

    /**
     * Once past the guards, the previous slot's registration is always dropped first, then the
     * newly selected item is registered if it is an allowed weapon; for example, moving from slot
     * 0 to 3 clears slot 0 and may set slot 3.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerItemHeld(PlayerItemHeldEvent e){
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer adapterPlayer = api.toPxRpgPlayer(e.getPlayer());
        if(api.isEnableWeaponLimitation()){
            return;
        }
        if(!adapterPlayer.isLoadOver()){
            return;
        }
        PlayerData playerData = adapterPlayer.getPlayerData();
        if(playerData==null){
            return;
        }
        PlayerEquip playerEquip = playerData.getEquip();
        EquipContainer equipContainer = playerEquip.getEquipContainer("crafting","crafting");
        if(equipContainer==null){
            return;
        }
        equipContainer.removeEquip(e.getPreviousSlot());
        ItemStack nhand = e.getPlayer().getInventory().getItem(e.getNewSlot());
        AdapterItemStack adaptItem = api.toPxRpgItemStack(nhand);
        if(!adaptItem.isEquip()){
            return;
        }
        EquipInter weaponEquipInter = adaptItem.getEquip();
        EquipType type = weaponEquipInter.getEquipType();
        if(!type.isEquipTypeSub()){
            return;
        }
        EquipTypeSub typeSub = (EquipTypeSub)type;
        if(!typeSub.isWeapon()){
            return;
        }
        // The new slot from the event is used for both the check and the set, because the
        // inventory's selected slot may not have changed yet while the event fires.
        if(equipContainer.canEquip(adapterPlayer,e.getNewSlot(),weaponEquipInter)){
            equipContainer.setEquip(e.getNewSlot(),weaponEquipInter);
            weaponHolderUuids.add(adapterPlayer.getUUID().toString());
        }
    }
}
