/*
 * Gates non-arrow thrown projectiles and bow shots on the equip held in the player's hand, acting
 * only while the weapon limitation flag is off. A thrown projectile whose hand item is an equip is
 * cancelled, checked, and relaunched as a new projectile of the same class and velocity.
 * relaunchingPlayers marks the player so the launch event raised by that relaunch passes through
 * once. A bow shot with a sub-type weapon equip in hand is cancelled, the inventory is resent next
 * tick, and on passing checks the hand item is replaced by its bound form.
 */
package com.weltalin.pxrpg.impl;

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

import java.util.Set;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;

public class ProjectileEquipListener extends EquipBindTypeResolver implements Listener {
    /**
     * UUID strings of players whose next launch event is the plugin's own relaunch; added just
     * before launchProjectile and removed when that event arrives.
     */
    private final Set<String> relaunchingPlayers = EmptyLists.newEmptyHashSet();

    private int getHandSlot(Player player) {
        return getHandSlot(PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player));
    }

    /**
     * Overloads taking a Bukkit Player convert it to an AdapterPlayer and delegate here.
     */
    private int getHandSlot(AdapterPlayer player) {
        return player.getPlayerInventory().getHandSlot();
    }

    private AdapterItemStack getHandItem(Player player) {
        return getHandItem(PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player));
    }

    private AdapterItemStack getHandItem(AdapterPlayer player) {
        return player.getPlayerInventory().getItem(player.getPlayerInventory().getHandSlot());
    }

    private EquipContainer getEquipContainer(Player player) {
        return getEquipContainer(PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player));
    }

    /**
     * Returns null when the player has not finished loading or has no data; callers treat null as
     * "do nothing".
     */
    private EquipContainer getEquipContainer(AdapterPlayer player) {
        if (player.isLoadOver()) {
            PlayerData playerData = player.getPlayerData();
            if (playerData != null) {
                final PlayerEquip equip = playerData.getEquip();
                return equip.getEquipContainer("crafting", "crafting");
            }
        }
        return null;
    }

    /**
     * 重新发射射弹
     *
     * @param event 事件
     */
    private void relaunchProjectile(ProjectileLaunchEvent event) {
        final Projectile entity = event.getEntity();
        final ProjectileSource shooter = entity.getShooter();
        // The cast relies on onProjectileLaunch having already checked that the shooter is a
        // Player.
        final Player player = (Player) shooter;
        final String uuidString = player.getUniqueId().toString();
        // Second pass: the flag is consumed and this relaunched projectile is allowed through
        // uncancelled.
        if (relaunchingPlayers.contains(uuidString)) {
            relaunchingPlayers.remove(uuidString);
            return;
        }
        final AdapterItemStack hand = getHandItem(player);
        if (!hand.isEquip()) {
            return;
        }
        // Cancelled as soon as the hand holds an equip; every later early return leaves it
        // cancelled, so no projectile flies.
        event.setCancelled(true);
        final EquipInter equip = hand.getEquip();
        final EquipType equipType = equip.getEquipType();
        if (!equipType.isEquipTypeSub()) {
            return;
        }
        final EquipTypeSub sub = (EquipTypeSub) equipType;
        final AdapterPlayer adapterPlayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player);
        if (!sub.isWeapon()) {
            adapterPlayer.sendMessage("手上的装备不是武器,抛出去有点可惜哦");
            return;
        }
        final ItemStack itemStack = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitItemStack(hand);
        // The hand material must be in the configured projectile list; the debug line names the
        // config node to extend.
        if (!PxRpg.getInstance().getBukkitPxRpgAPI().isProjectiler(itemStack.getType())) {
            adapterPlayer.sendMessage("抛物类型无法识别");
            PxRpg.getInstance().getPxRpgAPI().getLogger().debug("玩家 [{0}] 在抛物时,未找到手上物品的抛物类型 [{1}] ,请于Config.yml内 base.weapon.projectile-types 节点内添加", "config", adapterPlayer.getName(), itemStack.getType().name());
            return;
        }
        final EquipContainer container = getEquipContainer(player);
        if (container == null) {
            return;
        }
        if (!container.canEquip(adapterPlayer, getHandSlot(player), equip)) {
            return;
        }
        // The flag is set before launching, since launching raises a new ProjectileLaunchEvent
        // that reaches this listener again.
        relaunchingPlayers.add(player.getUniqueId().toString());
        player.launchProjectile(entity.getClass(), entity.getVelocity());
    }

    /**
     * Arrows are skipped here; bow use is checked in onEntityShootBow.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if (api.isEnableWeaponLimitation()) {
            return;
        }
        final Projectile entity = event.getEntity();
        final ProjectileSource shooter = entity.getShooter();
        final EntityType type = entity.getType();
        if (!(shooter instanceof Player)) {
            return;
        }
        final Player player = (Player) shooter;
        if (entity instanceof Arrow) {
            return;
        }
        relaunchProjectile(event);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onEntityShootBow(EntityShootBowEvent event) {
        final LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player)) {
            return;
        }
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if (api.isEnableWeaponLimitation()) {
            return;
        }
        final Player player = (Player) entity;
        final AdapterItemStack hand = getHandItem(player);
        if (!hand.isEquip()) {
            return;
        }
        final EquipInter equip = hand.getEquip();
        final EquipType equipType = equip.getEquipType();
        if (!equipType.isEquipTypeSub()) {
            return;
        }
        final EquipTypeSub sub = (EquipTypeSub) equipType;
        final AdapterPlayer adapterPlayer = api.toPxRpgPlayer(player);
        // A sub-type equip that is not a weapon cannot shoot, so the shot is cancelled.
        if (!sub.isWeapon()) {
            adapterPlayer.sendMessage("手上的装备不是武器,无法射箭");
            event.setCancelled(true);
            return;
        }
        // The shot is cancelled, and updateInventory runs one tick later to resend the player's
        // inventory to the client.
        event.setCancelled(true);
        new BukkitRunnable() {
            @Override
            public void run() {
                player.updateInventory();
            }
        }.runTask(PxRpg.getInstance());
        final ItemStack itemStack = api.toBukkitItemStack(hand);
        if (!api.isShooter(itemStack.getType())) {
            adapterPlayer.sendMessage("手上射箭物品无法识别");
            PxRpg.getInstance().getPxRpgAPI().getLogger().debug("玩家 [{0}] 在射箭时,未找到手上物品的射箭类型 [{1}] ,请于Config.yml内 base.weapon.shoot-types 节点内添加", "config", adapterPlayer.getName(), itemStack.getType().name());
            return;
        }
        final EquipContainer container = getEquipContainer(player);
        if (container == null) {
            return;
        }
        // If the container refuses the hand equip, the method returns with the shot still
        // cancelled.
        if (!container.canEquip(adapterPlayer, getHandSlot(player), equip)) {
            return;
        }
        // The bound stack is written back to the hand slot only when it differs, by equals, from
        // the current hand item.
        final AdapterItemStack adapterItemStack = applyConfiguredBindType(equip, hand);
        if (!hand.equals(adapterItemStack)) {
            adapterPlayer.getPlayerInventory().setItem(getHandSlot(player), adapterItemStack);
        }
    }
}
