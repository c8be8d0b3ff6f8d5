/*
 * Tests the equipment features end to end on an in-process test server. The server root is
 * prepared with one VexView panel file, and the server starts once for the whole class. Each test
 * then joins a new player, gives equipment through the plug-in's command, and simulates inventory
 * clicks or fires Bukkit events directly. Results are checked on the Bukkit side (slot contents,
 * cursor, dropped entities) and on the plug-in's side (equip containers, suit counts, bind type).
 * The static fields are shared by all tests, so start must run before any test and stop after all
 * of them.
 */
package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.*;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.ArrayList;
import java.util.List;

import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgItemSpawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EquipTest {

    static TestServer ts;
    static PxRpgAPI api;
    static BukkitPxRpgAPI bukkit;

    @BeforeAll
    static void start() throws Exception {
        // A new temporary root means each run starts with an empty data folder.
        java.io.File root = java.nio.file.Files.createTempDirectory("pxrpg").toFile();
        // The panel file is written before the server starts, so the plug-in finds the vexview
        // container E面板 when it loads; the last test opens it by that id.
        java.io.File vex = new java.io.File(root, "plugins/PxRpg/container/vexview/E面板.yml");
        vex.getParentFile().mkdirs();
        // The file defines a single slot '0' at x 10, y 10.
        java.nio.file.Files.writeString(vex.toPath(), "slots:\n  '0':\n    x: 10\n    y: 10\n");
        // VexView is passed as an extra plug-in that loads with the server.
        ts = TestServer.start(root, new lk.vexview.VexView());
        api = ts.api();
        bukkit = ts.plugin.getBukkitPxRpgAPI();
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    /** Player names are new each run, so no data saved by an earlier run is loaded. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000, 36);

    /** A player who has joined and loaded, allowed to get equipment. */
    private static CraftPlayer join(String name) {
        CraftPlayer p = ts.join(name + RUN);
        // Without this permission the equip get command refuses, and get then fails the test.
        p.addPermission("pxrpg.equip.get", true);
        return p;
    }

    /** An op player who has joined and loaded. */
    private static CraftPlayer op(String name) {
        CraftPlayer p = join(name);
        p.setOp(true);
        return p;
    }

    /** Gets an equipment through the plug-in's command and returns the inventory slot it landed in. */
    private static int get(CraftPlayer p, String args) {
        // The first token of args is the equipment id; every other token goes to the command
        // unchanged.
        p.performCommand("pxrpg equip get " + args);
        String id = args.split(" ")[0];
        // Only slots 0–35 (hotbar and main storage) are searched. The first slot whose equipment
        // id matches is returned, so an older copy with the same id in an earlier slot wins over
        // the new one.
        for (int i = 0; i < 36; i++) {
            if (bukkit.isPxRpgEquip(p.getInventory().getItem(i)) && bukkit.toPxRpgItemStack(p.getInventory().getItem(i)).getEquip().getId().equals(id)) {
                return i;
            }
        }
        // The message carries the chat messages the player received, so a refusal from the command
        // shows in the failure.
        throw new AssertionError("no " + id + " given: " + p.getMessages());
    }

    /** The raw slot of a player-inventory slot in the player's own (CRAFTING) view. */
    private static int raw(int slot) {
        // In the CRAFTING view, raw 0–4 are crafting, 5–8 armour, 9–35 storage, 36–44 hotbar and
        // 45 the off-hand. So 3 → 39, 40 → 45, 36 → 8, 39 → 5, and 20 stays 20.
        return slot < 9 ? slot + 36 : slot == 40 ? 45 : slot >= 36 ? 8 - (slot - 36) : slot;
    }

    private static EquipContainer armour(CraftPlayer p) {
        // The plug-in's container of type crafting, id crafting, indexes the player-inventory
        // equip slots by inventory slot number, so isEquip(40) asks about the off-hand.
        return adapter(p).getPlayerData().getEquip().getEquipContainer("crafting", "crafting");
    }

    private static AdapterPlayer adapter(CraftPlayer p) {
        return bukkit.toPxRpgPlayer(p);
    }

    private static String equipId(ItemStack item) {
        // Returns null for any item that isPxRpgEquip rejects, so assertions on empty or plain
        // slots compare against null.
        return bukkit.isPxRpgEquip(item) ? bukkit.toPxRpgItemStack(item).getEquip().getId() : null;
    }

    @Test
    void offHandIsEquippedByRightClickAndUnequippedBackIntoTheInventory() {
        CraftPlayer p = op("E_offhand");
        int slot = get(p, "示例_副手武器 1");
        // A right-click on the item in storage moves it into off-hand slot 40 and leaves its old
        // slot empty.
        p.click(raw(slot), ClickType.RIGHT);
        assertEquals("示例_副手武器", equipId(p.getInventory().getItem(40)));
        assertNull(p.getInventory().getItem(slot));
        assertTrue(armour(p).isEquip(40));

        // Unequipping leaves a model item in slot 40 instead of air, and the equipment goes back
        // to the slot it came from.
        p.click(raw(40), ClickType.RIGHT);
        assertFalse(armour(p).isEquip(40));
        assertTrue(bukkit.toPxRpgItemStack(p.getInventory().getItem(40)).isModelItem());
        assertEquals("示例_副手武器", equipId(p.getInventory().getItem(slot)));

        // shift-clicks equip and unequip it the same way
        p.click(raw(slot), ClickType.SHIFT_LEFT);
        assertTrue(armour(p).isEquip(40));
        p.click(raw(40), ClickType.SHIFT_LEFT);
        assertFalse(armour(p).isEquip(40));
        assertEquals("示例_副手武器", equipId(p.getInventory().getItem(slot)));
    }

    @Test
    void offHandSlotSwapsWithTheCursorAndBlocksQNumberKeysAndHandSwap() {
        CraftPlayer p = op("E_cursor");
        int slot = get(p, "示例_副手武器 1");
        // The first left-click lifts the item onto the cursor; the second, on slot 40, equips it
        // and empties the cursor.
        p.click(raw(slot), ClickType.LEFT);
        assertEquals("示例_副手武器", equipId(p.getItemOnCursor()));
        p.click(raw(40), ClickType.LEFT);
        assertTrue(armour(p).isEquip(40));
        assertTrue(p.getItemOnCursor().getType().name().equals("AIR"));

        // Both the drop and number-key clicks on the equipped slot must be refused, which the next
        // assertion checks by finding the item still in slot 40.
        p.click(raw(40), ClickType.DROP);
        p.click(raw(40), ClickType.NUMBER_KEY, 2);
        assertEquals("示例_副手武器", equipId(p.getInventory().getItem(40)));
        // The hand swap is fired directly with the off-hand and main-hand items, and the plug-in's
        // listener must cancel it.
        PlayerSwapHandItemsEvent swap = new PlayerSwapHandItemsEvent(p, p.getInventory().getItem(40), p.getInventory().getItemInMainHand());
        Bukkit.getPluginManager().callEvent(swap);
        assertTrue(swap.isCancelled());

        // left-click with an empty cursor takes it off
        p.click(raw(40), ClickType.LEFT);
        assertFalse(armour(p).isEquip(40));
        assertEquals("示例_副手武器", equipId(p.getItemOnCursor()));
    }

    @Test
    void offHandSlotRefusesAnotherEquipType() {
        CraftPlayer p = op("E_wrong");
        int helmet = get(p, "示例_头盔 1");
        // The helmet is held on the cursor and clicked onto the off-hand slot. The refusal shows
        // up as a chat message, and the helmet stays on the cursor.
        p.click(raw(helmet), ClickType.LEFT);
        p.click(raw(40), ClickType.LEFT);
        assertTrue(p.getMessages().stream().anyMatch(m -> m.contains("该装备不是副手")), p.getMessages().toString());
        assertEquals("示例_头盔", equipId(p.getItemOnCursor()));
        assertFalse(armour(p).isEquip(40));
    }

    private static String bind(ItemStack item) {
        return bukkit.toPxRpgItemStack(item).getPxRpgItem().getBindType().getType();
    }

    @Test
    void equipRequirementsRefuseAnUnmetLevelUnlessIgnoredAndBindOnEquip() {
        // join instead of op, so the player starts without the ignore-demand permission.
        CraftPlayer p = join("E_demand");
        // The test expects the requirement set by the 50 here to be unmet for a fresh player, so
        // the right-click below leaves the item where it was.
        int high = get(p, "示例_副手武器 50");
        p.click(raw(high), ClickType.RIGHT);
        assertFalse(armour(p).isEquip(40));
        assertEquals("示例_副手武器", equipId(p.getInventory().getItem(high)));

        // With pxrpg.equip.ignoredemand the same click equips it. It is then unequipped and the
        // permission removed, so the later steps run without it.
        p.addPermission("pxrpg.equip.ignoredemand", true);
        p.click(raw(high), ClickType.RIGHT);
        assertTrue(armour(p).isEquip(40));
        p.click(raw(40), ClickType.RIGHT);
        p.removePermission("pxrpg.equip.ignoredemand");

        // Clearing the old copy makes get return the new item's slot, since both share one id.
        p.getInventory().clear(high);
        int onEquip = get(p, "示例_副手武器 0 equip");
        // A third token of equip gives the bind type equip, which must turn into 已绑定 once the item
        // is worn.
        assertEquals("equip", bind(p.getInventory().getItem(onEquip)));
        p.click(raw(onEquip), ClickType.RIGHT);
        assertEquals("已绑定", bind(p.getInventory().getItem(40)));
    }

    @Test
    void managersCreateRenderedItemsAndFireTheSpawnEvent() {
        CraftPlayer p = op("E_create");
        AdapterPlayer author = adapter(p);
        List<ItemInter> spawned = new ArrayList<>();
        // The listener records each spawn event and stays registered for the rest of the class.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PxRpgItemSpawnEvent e) {
                spawned.add(e.getItemInter());
            }
        }, ts.plugin);
        // These parameters feed the helmet's template; the name and lore assertions below check
        // that level 7, the quality and the bind value appear.
        ParameterResolver params = new ParameterResolver();
        params.putParameter("level", "7");
        params.putParameter("quality", "稀有");
        params.putParameter("bind", "已绑定");
        ItemInter equip = api.getEquipManager().createItem(api.getEquipManager().getRegister("示例_头盔"), author, new TextReplacerPlayer(author), params);
        ItemInter item = api.getItemManager().createItem(api.getItemManager().getRegister("示例_强化石"), author, new TextReplacerPlayer(author), new ParameterResolver());
        ItemInter gem = api.getGemManager().createItem(api.getGemManager().getRegister("示例_宝石1"), author, new TextReplacerPlayer(author), new ParameterResolver());
        // One spawn event per createItem call, in call order, each carrying the same ItemInter
        // that was returned.
        assertEquals(List.of(equip, item, gem), spawned);

        // toBukkitItem gives the base stack, and renderItem fills in material, name and lore from
        // the ItemInter.
        ItemStack helmet = bukkit.renderItem(bukkit.toBukkitItem(equip), equip);
        assertEquals(Material.DIAMOND_HELMET, helmet.getType());
        assertEquals(0, helmet.getDurability());
        assertTrue(helmet.getItemMeta().getDisplayName().startsWith("§b稀有示例_头盔"), helmet.getItemMeta().getDisplayName());
        assertTrue(helmet.getItemMeta().getLore().contains("§f穿戴等级: 7"), helmet.getItemMeta().getLore().toString());
        assertTrue(helmet.getItemMeta().getLore().contains("§f绑定类型: §c已绑定"), helmet.getItemMeta().getLore().toString());
        assertEquals("示例_强化石", bukkit.toPxRpgItemStack(bukkit.renderItem(bukkit.toBukkitItem(item), item)).getPxRpgItem().getId());
        assertTrue(bukkit.isPxRpgGem(bukkit.renderItem(bukkit.toBukkitItem(gem), gem)));
    }

    @Test
    void boundItemsCannotBeDroppedUsedOnAnItemFrameOrPutIntoAChest() {
        CraftPlayer p = op("E_bound");
        int bound = get(p, "示例_头盔 1 已绑定");
        int free = get(p, "示例_盔甲 1");
        // A ctrl-drop of the bound helmet must leave it in place, while the unbound armour is
        // dropped and its slot becomes empty.
        p.click(raw(bound), ClickType.CONTROL_DROP);
        assertEquals("示例_头盔", equipId(p.getInventory().getItem(bound)));
        p.click(raw(free), ClickType.CONTROL_DROP);
        assertNull(p.getInventory().getItem(free));

        // setHeldItemSlot accepts only hotbar slots 0–8, so this step expects get to have placed
        // the bound helmet in the hotbar.
        p.getInventory().setHeldItemSlot(bound);
        Entity frame = p.getWorld().spawnEntity(p.getLocation(), EntityType.ITEM_FRAME);
        PlayerInteractEntityEvent interact = new PlayerInteractEntityEvent(p, frame);
        Bukkit.getPluginManager().callEvent(interact);
        assertTrue(interact.isCancelled());

        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        p.openInventory(chest);
        // With a 9-slot chest open, raw 9–35 are storage and raw 36–44 the hotbar, so hotbar slot
        // i is raw 36 + i. The helmet is picked up and clicked into chest slot 0, then
        // shift-clicked; both must leave the chest empty.
        p.click(9 + 27 + bound, ClickType.LEFT);
        p.click(0, ClickType.LEFT);
        assertNull(chest.getItem(0));
        p.click(9 + 27 + bound, ClickType.SHIFT_LEFT);
        assertNull(chest.getItem(0));
        p.closeInventory();
    }

    @Test
    void boundItemsAreKeptThroughDeathAndReturnedOnRespawnAndKeepPermissionKeepsAll() {
        CraftPlayer p = join("E_death");
        get(p, "示例_头盔 1 已绑定");
        get(p, "示例_盔甲 1");
        // 1000 damage kills the player outright, so the death drops happen here.
        p.damage(1000);
        assertTrue(p.isDead());
        // Dropped item entities are counted by equipment id: the bound helmet must not drop, and
        // the free armour must drop exactly once.
        long droppedHelmets = p.getWorld().getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item)
                .map(e -> equipId(((org.bukkit.entity.Item) e).getItemStack())).filter("示例_头盔"::equals).count();
        long droppedArmour = p.getWorld().getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item)
                .map(e -> equipId(((org.bukkit.entity.Item) e).getItemStack())).filter("示例_盔甲"::equals).count();
        assertEquals(0, droppedHelmets);
        assertEquals(1, droppedArmour);
        // After respawn the bound helmet is back somewhere in the player's inventory.
        p.respawn();
        assertTrue(java.util.Arrays.stream(p.getInventory().getContents()).anyMatch(i -> "示例_头盔".equals(equipId(i))));

        CraftPlayer keeper = join("E_keeper");
        // With pxrpg.death.keep, the armour stays in its own slot through death.
        keeper.addPermission("pxrpg.death.keep", true);
        int kept = get(keeper, "示例_盔甲 1");
        keeper.damage(1000);
        assertEquals("示例_盔甲", equipId(keeper.getInventory().getItem(kept)));

        // with the vanilla drops kept, each item still drops once
        p.getWorld().getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item).forEach(org.bukkit.entity.Entity::remove);
        // With base.native-drop.item set to false for this death, the armour must still appear
        // exactly once. The setting is switched back right after the death.
        api.getConfigManager().getMainConfig().set("base.native-drop.item", false);
        CraftPlayer vanilla = join("E_vanilla");
        get(vanilla, "示例_盔甲 1");
        vanilla.damage(1000);
        api.getConfigManager().getMainConfig().set("base.native-drop.item", true);
        assertEquals(1, p.getWorld().getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item)
                .map(e -> equipId(((org.bukkit.entity.Item) e).getItemStack())).filter("示例_盔甲"::equals).count());
    }

    @Test
    void inventoryContainerOpensByCommandAndEquipsIntoTheTypesSlot() {
        CraftPlayer p = op("E_box");
        int helmet = get(p, "示例_头盔 1");
        int chest = get(p, "示例_盔甲 1");
        p.performCommand("pxrpg equip open inventory 装备栏");
        Inventory box = p.getOpenInventory().getTopInventory();
        // The 装备栏 container opens as a 54-slot top inventory.
        assertEquals(54, box.getSize());
        EquipContainer container = adapter(p).getPlayerData().getEquip().getEquipContainer("inventory", "装备栏");

        // Below a 54-slot top, storage 9–35 are raw 54–80 and hotbar 0–8 are raw 81–89. So a
        // helmet in slot 0 is raw 81, and slot 12 is raw 57.
        p.click(54 + (helmet < 9 ? helmet + 27 : helmet - 9), ClickType.RIGHT);
        // A right-click sends the helmet into its type's slot, 4.
        assertEquals("示例_头盔", equipId(box.getItem(4)));
        assertTrue(container.isEquip(4));
        // left-click puts the cursor into a slot: the chest piece goes only into its own slot 13
        p.click(54 + (chest < 9 ? chest + 27 : chest - 9), ClickType.LEFT);
        p.click(5, ClickType.LEFT);
        assertFalse(container.isEquip(5));
        p.click(13, ClickType.LEFT);
        assertEquals("示例_盔甲", equipId(box.getItem(13)));
        assertTrue(container.isEquip(13));
        // right-click takes it off into the inventory
        p.click(4, ClickType.RIGHT);
        assertFalse(container.isEquip(4));
        assertTrue(java.util.Arrays.stream(p.getInventory().getStorageContents()).anyMatch(i -> "示例_头盔".equals(equipId(i))));
        p.closeInventory();

        // another player may look into it, but not equip into it from their own inventory
        CraftPlayer other = op("E_other");
        int otherHelmet = get(other, "示例_头盔 1");
        // The other player is shown p's container, so a right-click from their own inventory must
        // not equip into p's slot 4.
        container.open(adapter(other));
        other.click(54 + (otherHelmet < 9 ? otherHelmet + 27 : otherHelmet - 9), ClickType.RIGHT);
        assertFalse(container.isEquip(4));
        other.closeInventory();

        // An unknown container id is refused with an error message naming the container type.
        p.performCommand("pxrpg equip open inventory 没有");
        assertTrue(p.getMessages().stream().anyMatch(m -> m.contains("容器类型 [inventory] 下的容器ID错误")), p.getMessages().toString());
    }

    @Test
    void suitAttributesFollowTheNumberOfPiecesWorn() {
        CraftPlayer p = op("E_suit");
        int helmet = get(p, "示例_头盔 1");
        int chest = get(p, "示例_盔甲 1");
        p.performCommand("pxrpg equip open inventory 装备栏");
        // The suit object is read once; the assertions expect it to reflect each later equip.
        com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit suit = adapter(p).getPlayerData().getPlayerSuit();

        p.click(54 + (helmet < 9 ? helmet + 27 : helmet - 9), ClickType.RIGHT);
        // With one piece of 示例_套装 worn, its 攻击 total is 0; with both pieces it is 100, while 防御
        // stays 0.
        assertEquals(1, suit.getSuitAmount("示例_套装"));
        assertEquals(0, suit.getAttributeTotal("攻击", false, true, 0));

        p.click(54 + (chest < 9 ? chest + 27 : chest - 9), ClickType.RIGHT);
        assertEquals(2, suit.getSuitAmount("示例_套装"));
        assertEquals(100, suit.getAttributeTotal("攻击", false, true, 0));
        assertEquals(0, suit.getAttributeTotal("防御", false, true, 0));
        p.closeInventory();
    }

    @Test
    void weaponSlotHoldsTheModelAndFreeWeaponModeStoresTheHeldWeapon() {
        CraftPlayer p = op("E_weapon");
        // Weapon limitation is on by default, and the main-hand slot then holds a model item.
        assertTrue(bukkit.isEnableWeaponLimitation());
        assertTrue(bukkit.toPxRpgItemStack(p.getInventory().getItem(bukkit.getMainHandSlot())).isModelItem());
        int sword = get(p, "示例_武器 1");
        // The try/finally turns weapon limitation back on for the other tests, even if an
        // assertion fails.
        bukkit.setEnableWeaponLimitation(false);
        try {
            // A held-slot change from 0 to the sword's slot stores the sword in the crafting
            // container under that slot number; moving on to slot 8 removes it.
            Bukkit.getPluginManager().callEvent(new org.bukkit.event.player.PlayerItemHeldEvent(p, 0, sword));
            assertEquals("示例_武器", armour(p).getEquip(sword).getId());
            Bukkit.getPluginManager().callEvent(new org.bukkit.event.player.PlayerItemHeldEvent(p, sword, 8));
            assertNull(armour(p).getEquip(sword));
        } finally {
            bukkit.setEnableWeaponLimitation(true);
        }
    }

    @Test
    void vexViewContainerOpensByCommandShowingTheInventoryAndItsSlots() {
        CraftPlayer p = op("E_vex");
        int helmet = get(p, "示例_头盔 1");
        p.performCommand("pxrpg equip open vexview E面板");
        lk.vexview.gui.VexGui gui = lk.vexview.api.VexViewAPI.getPlayerCurrentGui(p).getVexGui();
        // The panel's slots are looked up by inventory slot number, so the helmet's slot shows the
        // helmet. A slot with id 36 must also exist.
        assertEquals("示例_头盔", equipId(gui.getSlotById(helmet).getItem()));
        assertNotNull(gui.getSlotById(36));
    }
}
