/*
 * Wraps a Bukkit Player as the plugin's AdapterPlayer and keeps one adapter per player UUID in a
 * static cache. Chat, permission, op and command calls go to a CommandSenderAdapter built around
 * the same Player. Config, player data, relation APIs and the Bukkit API are all reached through
 * the static main control, so initMainControl must run before getOrCreate or any method that uses
 * it. Player data is read only once the data manager reports loading finished; until then the
 * dependent methods return 0 or false, or do nothing. Equipment display methods copy a slot's
 * first equipped item model into the Bukkit inventory, but only when the matching option is on.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlayerInventory;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.compatible.EconomyAPI;
import com.weltalin.pxrpg.api.compatible.PointAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.send.api.SendAPI;
import com.sucy.skill.api.util.ItemSerializer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BukkitAdapterPlayer extends BukkitLivingEntity implements AdapterPlayer, Listener {

    /**
     * Shared by all instances and keyed by player UUID, so repeated lookups return the same
     * adapter as long as getOrCreate finds it still bound to the same Player object.
     */
    public static final Map<UUID, AdapterPlayer> adapterCache = EmptyLists.newConcurrentHashMap();
    private final Player player;
    /**
     * Only stored and returned here; nothing in this class writes it apart from the setter.
     */
    private long lastDamageTime;
    /**
     * Static and null until initMainControl runs; almost every game-data method dereferences it.
     */
    private static MainControlAdapter mainControl4;

    private final AdapterCommandSender commandSender;

    /**
     * On a cache hit, the cached adapter's Player is fetched through the Bukkit API and compared
     * by reference. A different Player object with the same UUID replaces the entry with a new
     * adapter.
     */
    public static AdapterPlayer getOrCreate(Player bukkitPlayer) {
        if (!adapterCache.containsKey(bukkitPlayer.getUniqueId())) {
            adapterCache.put(bukkitPlayer.getUniqueId(),new BukkitAdapterPlayer(bukkitPlayer));
        }else{
            AdapterPlayer adapterPlayer = adapterCache.get(bukkitPlayer.getUniqueId());
            // Needs mainControl4 already set; a second lookup before initMainControl would fail
            // here.
            Player boundPlayer = mainControl4.getBukkitApi().toBukkitPlayer(adapterPlayer);
            // replace the cached adapter when it no longer wraps this exact Player instance
            if(boundPlayer == null || boundPlayer != bukkitPlayer){
                adapterCache.put(bukkitPlayer.getUniqueId(),new BukkitAdapterPlayer(bukkitPlayer));
            }
        }
        // Reads the map again, so the caller gets whichever adapter the branch above left for this
        // UUID.
        return adapterCache.get(bukkitPlayer.getUniqueId());
    }


    /**
     * The first non-null value wins; later calls are ignored, so the main control cannot be
     * swapped once set.
     */
    public static void initMainControl(MainControlAdapter mainControl) {
        if (mainControl4 == null) mainControl4 = mainControl;
    }


    @Override
    public long getLastDamageTime() {
        return lastDamageTime;
    }

    @Override
    public void setLastDamageTime(long lastDamageTime) {
        this.lastDamageTime = lastDamageTime;
    }

    /**
     * Private, so instances come only from getOrCreate. The command sender wraps the same Player,
     * which keeps permission and message calls consistent with this adapter.
     */
    private BukkitAdapterPlayer(Player player) {
        super(player);
        commandSender = new CommandSenderAdapter(player);
        this.player = player;
    }

    @Override
    public void setHealthScale(double v) {
        player.setHealthScale(v);
    }


    @Override
    public String getName() {
        return player.getName();
    }


    @Override
    public void sendMessage(String msg, Object... args) {
        commandSender.sendMessage(msg, args);
    }

    @Override
    public boolean hasPermission(String perm) {
        return commandSender.hasPermission(perm);
    }

    @Override
    public boolean isOp() {
        return commandSender.isOp();
    }

    @Override
    public void kickPlayer(String msg, Object... args) {
        // The text is expanded with the arguments by the API util before kicking; the result is
        // not passed through colorize.
        String message = formatMessage(msg, args);
        player.kickPlayer(message);
    }

    /**
     * Turns '&' color codes into Minecraft formatting codes, e.g. "&aHi" becomes green "Hi".
     */
    protected String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    protected String formatMessage(String msg, Object... args) {
        return mainControl4.getApi().getUtil().analysisString(msg, args);
    }

    @Override
    public void closeContainer() {
        player.closeInventory();
    }

    @Override
    public void openEquipContainer(EquipContainer equipContainer) {
        equipContainer.open(this);
    }


    /**
     * Depends only on the UUID, matching equals, so two adapters wrapping different Player objects
     * with one UUID hash and compare as equal even though getOrCreate treats them as different.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((player == null) ? 0 : player.getUniqueId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BukkitAdapterPlayer other = (BukkitAdapterPlayer) obj;
        // Two adapters with no Player count as equal; one null and one set do not.
        if (player == null) return other.player == null;
        return player.getUniqueId().equals(other.player.getUniqueId());
    }


    @Override
    public void sendNotPermissionMsg() {
        commandSender.sendNotPermissionMsg();
    }


    /**
     * Asks the data manager directly, without the load check in getPlayerData, and gives 0 when no
     * data exists.
     */
    @Override
    public int getMainClassLevel() {
        PlayerData playerData = mainControl4.getApi()
                .getPlayerDataManager()
                .getPlayerData(this);
        return playerData == null ? 0 : playerData.getLevel();
    }

    @Override
    public int getLevel() {
        // If "base.player.sync-level" is false (it defaults to true), the level comes from the
        // main class data instead of the vanilla XP level.
        if (!mainControl4.getApi().getConfigManager().getMainConfig().getBoolean("base.player.sync-level", true)) {
            return getMainClassLevel();
        }
        return player.getLevel();
    }

    @Override
    public void setLevel(int level) {
        // With level sync off, vanilla level writes are dropped entirely.
        if (!mainControl4.getApi().getConfigManager().getMainConfig().getBoolean("base.player.sync-level", true)) {
            return;
        }
        player.setLevel(level);
    }

    @Override
    public void updateOriginalHUD() {
        // Does nothing while data is still loading.
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        pd.updateDisplay();
    }

    @Override
    public void updateDisplayOffHandWeapon() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableCompatibleOffHand()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstOffHand();
        player.getInventory().setItemInOffHand(api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateDisplayHat() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableCompatibleHat()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstHat();
        player.getInventory().setHelmet(api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateDisplayChest() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableCompatibleChest()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstChest();
        player.getInventory().setChestplate(api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateDisplayLeg() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableCompatibleLeg()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstLeg();
        player.getInventory().setLeggings(api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateDisplayBoots() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableCompatibleBoot()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstBoot();
        player.getInventory().setBoots(api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateDisplayWeapon() {
        BukkitPxRpgAPI api = mainControl4.getBukkitApi();
        if (!api.isEnableWeaponLimitation()) return;
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        PlayerEquip playerEquip = pd.getEquip();
        AdapterItemStack firstWeapon = playerEquip.getFirstWeapon();
        player.getInventory().setItem(api.getMainHandSlot(), api.toBukkitItemStack(firstWeapon.spawnModelItem()));
    }

    @Override
    public void updateSuit() {
        PlayerDataManager playerDataManager = mainControl4.getApi().getPlayerDataManager();
        // Refreshes the suit only after loading has finished and data exists; otherwise it is a
        // silent no-op.
        if (playerDataManager.isLoadOver(this)) {
            PlayerData pd = playerDataManager.getPlayerData(this);
            if (pd == null) {
                return;
            }
            pd.getPlayerSuit().refresh();
        }
    }

    @Override
    public boolean canHurt() {
        if (!mainControl4.getBukkitApi().isEnableWeaponLimitation()) return true;
        if (isWeaponSlot()) {
            return true;
        }
        return mainControl4.getBukkitApi().canHurt();
    }

    @Override
    public boolean canShoot() {
        if (!mainControl4.getBukkitApi().isEnableWeaponLimitation()) return true;
        if (isWeaponSlot()) {
            return true;
        }
        if (mainControl4.getBukkitApi().canShoot()) {
            return true;
        }
        ItemStack hand = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
        // An empty held slot can never shoot.
        if (hand == null) {
            return false;
        } else {
            return mainControl4.getBukkitApi().isShooter(hand.getType());
        }
    }

    @Override
    public boolean isWeaponSlot() {
        return player.getInventory().getHeldItemSlot() == mainControl4.getBukkitApi().getMainHandSlot() && mainControl4.getBukkitApi().isEnableWeaponLimitation();
    }

    @Override
    public boolean canProjectile() {
        if (!mainControl4.getBukkitApi().isEnableWeaponLimitation()) return true;
        if (isWeaponSlot()) {
            return true;
        }
        if (mainControl4.getBukkitApi().canProjectile()) {
            return true;
        }
        ItemStack hand = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
        if (hand == null) {
            return false;
        } else {
            return mainControl4.getBukkitApi().isProjectiler(hand.getType());
        }
    }

    @Override
    public void giveItem(AdapterItemStack... items) {
        for (AdapterItemStack adapterItem : items) {
            ItemStack item = mainControl4.getBukkitApi().toBukkitItemStack(adapterItem);
            mainControl4.getBukkitApi().giveItems(this, item);
        }
    }

    @Override
    public void giveItem(Collection<AdapterItemStack> items) {
        for (AdapterItemStack adapterItem : items) {
            ItemStack item = mainControl4.getBukkitApi().toBukkitItemStack(adapterItem);
            mainControl4.getBukkitApi().giveItems(this, item);
        }
    }

    @Override
    public void setWalkSpeed(float speed) {
        if (speed < -1.0F) {
            speed = -1.0F;
        }
        if (speed > 1.0F) {
            speed = 1.0F;
        }
        // A final copy is needed because the anonymous runnable can only capture an effectively
        // final variable.
        float finalSpeed = speed;
        // Applied on the next server tick through the scheduler, so the speed does not change
        // immediately after this call returns.
        new BukkitRunnable() {
            @Override
            public void run() {
                player.setWalkSpeed(finalSpeed);
            }
        }.runTask(mainControl4.getBukkitApi().toBukkitPlugin(mainControl4.getPlugin()));
    }

    @Override
    public void setExp(float exp) {
        if (!mainControl4.getApi().getConfigManager().getMainConfig().getBoolean("base.player.sync-exp", true)) {
            return;
        }
        if (exp < 0.001) {
            exp = (float) 0.001;
        }
        if (exp > 0.99) {
            exp = (float) 0.99;
        }
        player.setExp(exp);
    }

    @Override
    public void openWindow(AdapterWindow window) {
        // A null window is ignored rather than opened.
        if (window != null) {
            window.open(this);
        }
    }

    @Override
    public void setHealthScaled(boolean b) {
        player.setHealthScaled(b);
    }

    @Override
    public void setOp(boolean op) {
        commandSender.setOp(op);
    }

    @Override
    public void performCommand(String cmd) {
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(this);
        commandSender.performCommand(textReplacerPlayer.replace(cmd));
    }

    @Override
    public void performOpCommand(String cmd) {
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(this);
        commandSender.performOpCommand(textReplacerPlayer.replace(cmd));
    }

    @Override
    public int getPoint() {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.POINT)) {
            PointAPI api = (PointAPI) rm.getAPI(RelationType.POINT);
            return (int) api.getBalance(this);
        }
        return 0;
    }

    @Override
    public boolean hasPoint(double v) {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.POINT)) {
            PointAPI api = (PointAPI) rm.getAPI(RelationType.POINT);
            return api.hasBalance(this, v);
        }
        return false;
    }

    @Override
    public boolean makePoint(double v) {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.POINT)) {
            PointAPI api = (PointAPI) rm.getAPI(RelationType.POINT);
            return api.makeBalance(this, v);
        }
        return false;
    }

    @Override
    public double getBalance() {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.ECONOMY)) {
            EconomyAPI api = (EconomyAPI) rm.getAPI(RelationType.ECONOMY);
            return api.getBalance(this);
        }
        return 0;
    }

    @Override
    public boolean hasBalance(double v) {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.ECONOMY)) {
            EconomyAPI api = (EconomyAPI) rm.getAPI(RelationType.ECONOMY);
            return api.hasBalance(this, v);
        }
        return false;
    }

    @Override
    public boolean makeBalance(double v) {
        RelationManager rm = mainControl4.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.ECONOMY)) {
            EconomyAPI api = (EconomyAPI) rm.getAPI(RelationType.ECONOMY);
            return api.makeBalance(this, v);
        }
        return false;
    }

    @Override
    public boolean isOnline() {
        return player.isOnline();
    }

    @Override
    public void setMana(double v) {
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        pd.setMana(v);
    }

    @Override
    public double getMana() {
        PlayerData pd = getPlayerData();
        if (pd == null) return 0;
        return pd.getMana();
    }


    @Override
    public AdapterPlayerInventory getPlayerInventory() {
        // Builds a new wrapper on every call around the live Bukkit inventory.
        return new BukkitPlayerInventory(player.getInventory());
    }

    @Override
    public boolean isFightState() {
        PlayerData pd = getPlayerData();
        if (pd == null) return false;
        return pd.isFightState();
    }

    @Override
    public void joinFightState() {
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        pd.joinFight();
    }

    @Override
    public void setMaxMana(double v) {
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        pd.setMaxMana(v);
    }

    @Override
    public double getMaxMana() {
        PlayerData pd = getPlayerData();
        if (pd == null) return 0;
        return pd.getMaxMana();
    }

    @Override
    public void sendDataNotLoadedMessage() {
        sendMessage("Your data is loading, please wait a moment");
    }

    @Override
    public String toString() {
        return "BukkitAdapterPlayer [player=" + player.getName() + "]";
    }

    @Override
    public void sendOldMessage(String msg, Object... format) {
        commandSender.sendOldMessage(msg, format);
    }

    @Override
    public void updateData() {
        PlayerData pd = getPlayerData();
        if (pd == null) return;
        pd.updateData();
    }

    @Override
    public boolean isSneaking() {
        return player.isSneaking();
    }

    @Override
    public void sendTellraw(ChatComponent cc) {
        if (cc == null) {
            return;
        }
        SendAPI.sendTellraw(player, cc);
    }

    @Override
    public PlayerData getPlayerData() {
        return isLoadOver() ? mainControl4.getApi().getPlayerDataManager().getPlayerData(this) : null;
    }

    @Override
    public boolean isLoadOver() {
        return mainControl4.getApi().getPlayerDataManager().isLoadOver(this);
    }

    @Override
    public void sendLoadingMsg() {
        sendMessage("你的数据正在载入中");
    }

    @Override
    public void readBackPackString(String s) {
        if (s.trim().length() > 0 && PxRpg.getInstance().getConfigManager2().getMainConfig().getBoolean("base.synchronous-backpack", false)) {
            ItemStack[] itemStacks = ItemSerializer.fromBase64(s);
            player.getInventory().setContents(itemStacks);
        }
    }

    @Override
    public String getBackPackString() {
        if (PxRpg.getInstance().getConfigManager2().getMainConfig().getBoolean("base.synchronous-backpack", false)) {
            ItemStack[] contents = player.getInventory().getContents();
            return ItemSerializer.toBase64(contents);
        }
        return "";
    }

}
