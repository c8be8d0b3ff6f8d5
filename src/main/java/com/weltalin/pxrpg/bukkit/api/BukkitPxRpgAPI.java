package com.weltalin.pxrpg.bukkit.api;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlayerInventory;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.adapter.AdapterWorld;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface BukkitPxRpgAPI {
    /**
     * @param name the player name
     * @return the adapter player
     */
    AdapterPlayer getPlayerFormName(String name);

    /**
     * Equipment, item and gem each get an is-method returning boolean and a to-method returning
     * the typed interface, all taking a plain Bukkit ItemStack.
     */
    boolean isPxRpgEquip(ItemStack itemStack);

    /**
     * The overloads grow from material alone up to the full set of name, lore, amount, durability,
     * unbreakable flag and custom model data; every one returns the adapter type, not a Bukkit
     * ItemStack.
     */
    AdapterItemStack buildAdapterItemStack(Material material);

    AdapterItemStack buildAdapterItemStack(Material material, String name);

    AdapterItemStack buildAdapterItemStack(Material material, String name, List<String> lore);

    AdapterItemStack buildAdapterItemStack(Material material, int amount);

    AdapterItemStack buildAdapterItemStack(Material material, String name, List<String> lore, int amount, int durability, boolean unbreakable, int customModelData);


    EquipInter toPxRpgEquip(ItemStack itemStack);

    boolean isPxRpgItem(ItemStack itemStack);

    ItemInter toPxRpgItem(ItemStack itemStack);

    boolean isPxRpgGem(ItemStack itemStack);

    GemInter toPxRpgGem(ItemStack itemStack);

    ItemStack renderItem(ItemStack itemStack, ItemInter itemInter);

    boolean isMob(UUID uuid);

    /**
     * Overloads toPxRpgItem by parameter type: an org.bukkit.entity.Item is a dropped item entity,
     * so this returns an AdapterItem, while the ItemStack version returns an ItemInter.
     */
    AdapterItem toPxRpgItem(Item item);

    Item toBukkitItem(AdapterItem adapterItem);

    AdapterMob toPxRpgMob(Entity mob);

    AdapterPlayerInventory toPxRpgPlayerInventory(PlayerInventory inventory);

    PlayerInventory toBukkitPlayerInventory(AdapterPlayerInventory adapterInventory);

    Entity toBukkitMob(AdapterMob adapterMob);

    AdapterEntity toPxRpgEntity(Entity entity);

    AdapterPlayer toPxRpgPlayer(Player player);

    Player toBukkitPlayer(AdapterPlayer adapterPlayer);

    AdapterLivingEntity toPxRpgLivingEntity(LivingEntity livingEntity);

    LivingEntity toBukkitLivingEntity(AdapterLivingEntity adapterLivingEntity);

    Entity toBukkitEntity(AdapterEntity adapterEntity);

    AdapterPlugin toPxRpgPlugin(Plugin plugin);

    Plugin toBukkitPlugin(AdapterPlugin adapterPlugin);

    /**
     * Shares its name with toBukkitItem(AdapterItem), but it takes an ItemInter and returns an
     * ItemStack rather than an Item entity.
     */
    ItemStack toBukkitItem(ItemInter itemInter);

    /**
     * Both overloads mix levels: they take Bukkit ItemStacks but an adapter-level player.
     */
    void giveItems(AdapterPlayer player, ItemStack... items);
    void giveItems(AdapterPlayer player, Collection<ItemStack> items);

    AdapterItemStack toPxRpgItemStack(ItemStack itemStack);

    Location toBukkitLocation(AdapterLocation location);

    AdapterLocation toPxRpgLocation(Location location);

    World toBukkitWorld(AdapterWorld adapterWorld);

    AdapterWorld toPxRpgWorld(World world);

    ItemStack toBukkitItemStack(AdapterItemStack adapterItemStack);

    int getMainHandSlot();

    /**
     *
     * @return 是否限制武器使用
     */
    boolean isEnableWeaponLimitation();

    /**
     * @return 是否开启装备头盔
     */
    boolean isEnableCompatibleHat();
    /**
     * @return 是否开启装备护甲
     */
    boolean isEnableCompatibleChest();
    /**
     * @return 是否开启装备护腿
     */
    boolean isEnableCompatibleLeg();
    /**
     * @return 是否开启装备鞋子
     */
    boolean isEnableCompatibleBoot();
    /**
     * @return 是否开启副手武器
     */
    boolean isEnableCompatibleOffHand();

    /**
     * Setter for the weapon-limitation toggle that isEnableWeaponLimitation returns.
     */
    void setEnableWeaponLimitation(boolean enable);
    /**
     * @param enable 是否开启装备头盔
     */
    void setEnableCompatibleHat(boolean enable);
    /**
     * @param enable 是否开启护甲
     */
    void setEnableCompatibleChest(boolean enable);
    /**
     * @param enable 是否开启护腿
     */
    void setEnableCompatibleLeg(boolean enable);
    /**
     * @param enable 是否开启鞋子
     */
    void setEnableCompatibleBoot(boolean enable);

    /**
     * canHurt, canShoot and canProjectile are three separate no-argument toggles, each with its
     * own setter below.
     */
    boolean canHurt();

    /**
     * 生物是否可以发射投掷物
     */
    boolean canShoot();

    void setCanHurt(boolean canHurt);

    boolean canProjectile();

    void setCanProjectile(boolean canProjectile);

    void setCanShoot(boolean canShoot);

    /**
     * 生物默认的武器
     */
    ItemStack getDefaultWeapon();

    /**
     * 生物默认的副手武器，如果需要开启副手武器
     */
    ItemStack getDefaultOffHandWeapon();

    /**
     * @param defaultWeapon the monster default weapon
     */
    void setDefaultWeapon(ItemStack defaultWeapon);

    /**
     * @param defaultOffHandWeapon the monster off hand item
     */
    void setDefaultOffHandWeapon(ItemStack defaultOffHandWeapon);

    BindType getBindType(ItemStack itemStack);

    boolean isAirOrNull(ItemStack itemStack);

    AdapterCommandSender getConsoleSender();

    boolean isNotAirOrNull(ItemStack itemStack);

    /**
     * These are per-Material checks, distinct from the argument-less canShoot and canProjectile
     * toggles.
     */
    boolean isShooter(Material material);

    boolean isProjectiler(Material material);

    /**
     * Damage causes convert in both directions between Bukkit's DamageCause enum and the adapter
     * type.
     */
    AdapterDamageCause toPxRpgDamageCause(EntityDamageEvent.DamageCause damageCause);
    EntityDamageEvent.DamageCause toBukkitDamageCause(AdapterDamageCause adapterDamageCause);

    /**
     * The default armour pieces sit beside the default weapons above, and each has its own setter.
     */
    ItemStack getDefaultHat();

    ItemStack getDefaultChest();

    ItemStack getDefaultLeg();

    ItemStack getDefaultBoot();

    void setDefaultHat(ItemStack defaultHat);

    void setDefaultChest(ItemStack defaultChest);

    void setDefaultLeg(ItemStack defaultLeg);

    void setDefaultBoot(ItemStack defaultBoot);

    /**
     * Returns an AdapterItemStack, unlike the Bukkit-typed item getters around it.
     */
    AdapterItemStack getEmpty();

}
