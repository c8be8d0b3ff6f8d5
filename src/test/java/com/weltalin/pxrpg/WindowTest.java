package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.window.WindowFactory;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.impl.BuffWindow;
import com.weltalin.pxrpg.impl.EquipAppraisalWindow;
import com.weltalin.pxrpg.impl.EquipContainerHolder;
import com.weltalin.pxrpg.impl.EquipOpenWindow;
import com.weltalin.pxrpg.impl.EquipOutGemHolder;
import com.weltalin.pxrpg.impl.EquipResetWindow;
import com.weltalin.pxrpg.impl.EquipStrengthWindow;
import com.weltalin.pxrpg.impl.ItemDecomposeWindow;
import com.weltalin.pxrpg.impl.ItemPropertyWindow;
import com.weltalin.pxrpg.impl.SellWindow;
import com.weltalin.pxrpg.impl.SetGemWindow;
import com.weltalin.pxrpg.impl.StrengthenEquipWindow;
import com.weltalin.pxrpg.impl.UnBindWindow;
import com.weltalin.tools.book.BookBase;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.window.Window;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The GUI windows, driven through their commands and a player's clicks. */
class WindowTest {

    /** A new player each run: the player's data stays in the database between runs. */
    private static final String NAME = "W" + Long.toString(System.currentTimeMillis() % 1_000_000, 36);

    /** Another plug-in, for its window factory. */
    public static class WOtherPlugin extends JavaPlugin {
    }

    static TestServer ts;
    static CraftPlayer p;
    static BukkitPxRpgAPI bukkit;
    static final WOtherPlugin OTHER = new WOtherPlugin();

    @BeforeAll
    static void start() throws Exception {
        File root = Files.createTempDirectory("pxrpgW").toFile();
        File data = new File(root, "plugins/PxRpg");
        // Set before start: the sell window's commands (one that leaves a trace), a shown buff,
        // and one decompose entry; the window files get the rest of their keys on first use.
        write(new File(data, "window/ITEM_SELL.yml"), "type: inventory\ninventory:\n  cmds:\n"
                + "    money: pxrpg class addexp " + NAME + " format({value},#)\n");
        write(new File(data, "window/BUFF.yml"), "type: inventory\ninventory:\n  buffs:\n    Wbuff:\n      display: true\n");
        write(new File(data, "decompose.yml"), "W分解:\n  decomposable-list:\n  - type=pxrpg;pxrpgtype=equip;id=示例_武器\n"
                + "  decompose:\n    a:\n      weight: 1\n      results:\n"
                + "      - type=pxrpg;pxrpgtype=item;id=示例_无功能食品;amount=2\n"
                + "      - type=pxrpg;pxrpgtype=item;id=示例_开孔道具\n");
        ts = TestServer.start(root, OTHER);
        // Strengthen stones with fixed outcomes, copied from the example stone, then reloaded.
        String stone = Files.readString(new File(data, "item/示例_强化石.yml").toPath(), StandardCharsets.UTF_8);
        stoneVariant(data, stone, "W强化成功", "'true'", "'false'", "'1'", "'false'");
        stoneVariant(data, stone, "W强化消失", "'false'", "'false'", "'1'", "'true'");
        stoneVariant(data, stone, "W强化降级", "'false'", "'true'", "'2'", "'false'");
        stoneVariant(data, stone, "W强化失败", "'false'", "'false'", "'1'", "'false'");
        stoneVariant(data, stone, "W强化不降", "'false'", "'true'", "'0'", "'false'");
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        bukkit = ts.plugin.getBukkitPxRpgAPI();
        p = ts.join(NAME);
        p.setOp(true);
    }

    private static void stoneVariant(File data, String stone, String name, String success, String reduce,
            String reduceLevel, String disappear) throws Exception {
        String text = stone.replace("示例_强化石", name)
                .replaceAll("(?m)^(\\s*)success: .*$", "$1success: " + success)
                .replaceAll("(?m)^(\\s*)reduce: .*$", "$1reduce: " + reduce)
                .replaceAll("(?m)^(\\s*)reduce-level: .*$", "$1reduce-level: " + reduceLevel)
                .replaceAll("(?m)^(\\s*)disappear: .*$", "$1disappear: " + disappear);
        write(new File(data, "item/" + name + ".yml"), text);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    @BeforeEach
    void fresh() {
        p.closeInventory();
        p.getInventory().clear();
        // The weapon slot (base.weapon.slot 0) is locked, so items are taken from other slots.
        p.getInventory().setItem(0, new ItemStack(Material.STICK));
        p.setItemOnCursor(null);
        p.getMessages().clear();
    }

    // ---- helpers: what a player does ----

    /** Runs a command that gives an item and returns the player-inventory slot it landed in. */
    private int obtain(String command) {
        ItemStack[] before = p.getInventory().getContents().clone();
        assertTrue(p.performCommand(command), command);
        ItemStack[] after = p.getInventory().getContents();
        for (int i = 0; i < after.length; i++) {
            if (after[i] != null && (before[i] == null || before[i].getAmount() != after[i].getAmount())) {
                return i;
            }
        }
        throw new AssertionError("nothing given by " + command + ": " + p.getMessages());
    }

    private Object open(String command) {
        assertTrue(p.performCommand(command));
        ts.server.tick();
        return p.getOpenInventory().getTopInventory().getHolder();
    }

    private Inventory top() {
        return p.getOpenInventory().getTopInventory();
    }

    /** Raw slot of a player-inventory slot in the open view. */
    private int raw(int invSlot) {
        int n = top().getSize();
        return invSlot < 9 ? n + 27 + invSlot : n + invSlot - 9;
    }

    /** Picks up a stack from the player's inventory and puts it in a window slot. */
    private void put(int invSlot, int windowSlot) {
        p.click(raw(invSlot), ClickType.LEFT);
        p.click(windowSlot, ClickType.LEFT);
        ts.server.tick();
    }

    private void click(int windowSlot) {
        p.getMessages().clear();
        p.click(windowSlot, ClickType.LEFT);
        ts.server.tick();
    }

    private EquipInter equipAt(int windowSlot) {
        ItemStack item = top().getItem(windowSlot);
        assertNotNull(item, "no item in slot " + windowSlot);
        return bukkit.toPxRpgEquip(item);
    }

    private boolean said(String text) {
        return p.getMessages().stream().anyMatch(m -> m.contains(text));
    }

    private int count(Material type) {
        int n = 0;
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null && item.getType() == type) {
                n += item.getAmount();
            }
        }
        return n;
    }

    private static final String SWORD = "pxrpg equip get 示例_武器 1 未绑定 普通 true 0 ";

    // ---- opening windows from commands ----

    @Test
    void eachWindowCommandOpensItsWindow() {
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("pxrpg equip appraisal", EquipAppraisalWindow.class);
        expected.put("pxrpg player buff", BuffWindow.class);
        expected.put("pxrpg item decompose", ItemDecomposeWindow.class);
        expected.put("pxrpg item list", ItemPropertyWindow.class);
        expected.put("pxrpg equip list", ItemPropertyWindow.class);
        expected.put("pxrpg gem list", ItemPropertyWindow.class);
        expected.put("pxrpg gem set", SetGemWindow.class);
        expected.put("pxrpg gem opening", EquipOpenWindow.class);
        expected.put("pxrpg player open", Window.class);
        expected.put("pxrpg equip reset", EquipResetWindow.class);
        expected.put("pxrpg item sell", SellWindow.class);
        expected.put("pxrpg item setbind", UnBindWindow.class);
        expected.put("pxrpg equip streng", EquipStrengthWindow.class);
        expected.put("pxrpg equip strengwindow", StrengthenEquipWindow.class);
        expected.put("pxrpg equip suit", Window.class);
        expected.put("pxrpg gem outgem", EquipOutGemHolder.class);
        expected.put("pxrpg window open EQUIP_STRENG", EquipStrengthWindow.class);
        expected.put("pxrpg w o item_sell inventory", SellWindow.class);
        for (Map.Entry<String, Class<?>> e : expected.entrySet()) {
            assertInstanceOf(e.getValue(), open(e.getKey()), e.getKey());
            p.closeInventory();
        }
        // The item, equip and gem lists each show their own manager's items.
        assertEquals("all equip", ((Window) open("pxrpg equip list")).getTitle());
        assertEquals("all gem", ((Window) open("pxrpg gem list")).getTitle());
    }

    @Test
    void openWindowRefusesUnknownTypeOrFactoryAndOpensTheBook() {
        open("pxrpg window open NO_SUCH");
        assertTrue(said("Window type [NO_SUCH] not found"), p.getMessages().toString());
        assertFalse(top().getHolder() instanceof Window);
        open("pxrpg window open ITEM_SELL book");
        assertTrue(said("may not be registered"), p.getMessages().toString());
        // The player-info window also comes as a book.
        BookBase.clearOpened();
        open("pxrpg window open PLAYER_DATA book");
        ts.server.tick();
        List<BookBase.Opened> books = BookBase.getOpened();
        assertEquals(1, books.size());
        assertEquals(p, books.get(0).player());
        assertTrue(books.get(0).lines().size() > 1);
        // Each value once, after its name.
        List<String> texts = books.get(0).lines().stream().map(ChatComponent::toPlainText).toList();
        assertTrue(texts.containsAll(List.of("攻击: 20", "防御: 10")), texts.toString());
    }

    @Test
    void openContainerListsTypesAndIdsThenOpensTheOwnContainer() {
        open("pxrpg equip open");
        assertTrue(said("容器类型错误,目前已注册") && said("inventory"), p.getMessages().toString());
        p.getMessages().clear();
        open("pxrpg equip open inventory nope");
        assertTrue(said("容器类型 [inventory] 下的容器ID错误,目前已注册 [") && said("装备栏"), p.getMessages().toString());
        assertInstanceOf(EquipContainerHolder.class, open("pxrpg equip open inventory 装备栏"));
        assertEquals("装备栏", top().getTitle());
    }

    // ---- the item, equip and gem browser ----

    @Test
    void browserSetsLevelBindQualityAppraisalAndGetsTheClickedItem() {
        Window w = (Window) open("pxrpg equip list");
        p.click(48, ClickType.SHIFT_LEFT);
        p.click(48, ClickType.LEFT);
        p.click(48, ClickType.LEFT);
        p.click(48, ClickType.RIGHT);
        p.click(49, ClickType.LEFT);
        p.click(50, ClickType.LEFT);
        p.click(51, ClickType.LEFT);
        assertTrue(top().getItem(48).getItemMeta().getDisplayName().contains("11"), top().getItem(48).getItemMeta().getDisplayName());
        assertTrue(top().getItem(50).getItemMeta().getDisplayName().contains("false"));
        String firstId = ts.api().getEquipManager().getKeys().iterator().next();
        click(0);
        EquipInter got = bukkit.toPxRpgEquip(p.getInventory().getItem(1));
        assertEquals(firstId, got.getId());
        assertEquals(11, got.getLevel());
        assertFalse(got.isAppraisal());
        assertFalse(got.getBindType().getType().equals(ts.api().getBindTypeManager().getDefault().getType()));
        assertFalse(got.getItemQuality().getType().equals(ts.api().getItemQualityManager().getDefault().getType()));
        // Levels never go below 0.
        p.click(48, ClickType.SHIFT_RIGHT);
        p.click(48, ClickType.SHIFT_RIGHT);
        assertTrue(w.getInventory().getItem(48).getItemMeta().getDisplayName().endsWith("0"));
    }

    // ---- sell ----

    @Test
    void sellPaysTheItemsPointsThroughTheConfiguredCommand() {
        int bread = obtain("pxrpg item get 示例_无功能食品 1 未绑定 普通 3");
        int dirt = 8;
        p.getInventory().setItem(dirt, new ItemStack(Material.DIRT, 5));
        AdapterPlayer ap = bukkit.toPxRpgPlayer(p);
        double exp = ts.api().getPlayerDataManager().getPlayerData(ap).getMainClass().getExp();
        open("pxrpg item sell");
        put(bread, 0);
        put(dirt, 1);
        ts.server.tick();
        click(49);
        assertNull(top().getItem(0));
        assertTrue(said("You recycled 3 items, get 3 money"), p.getMessages().toString());
        assertEquals(exp + 3, ts.api().getPlayerDataManager().getPlayerData(ap).getMainClass().getExp(), 0.001);
        // Worthless things stay and come back when the window closes.
        assertEquals(5, top().getItem(1).getAmount());
        p.closeInventory();
        assertEquals(5, count(Material.DIRT));
        assertEquals(0, count(Material.BREAD));
    }

    // ---- decompose ----

    @Test
    void decomposeReplacesTheEquipmentWithItsResults() {
        int sword = obtain(SWORD + "0");
        open("pxrpg item decompose");
        put(sword, 0);
        click(49);
        assertTrue(said("Decomposition success"), p.getMessages().toString());
        assertEquals(Material.BREAD, top().getItem(0).getType());
        assertEquals(2, top().getItem(0).getAmount());
        assertEquals(Material.FLINT, top().getItem(1).getType());
        // The results come back on close.
        p.closeInventory();
        assertEquals(2, count(Material.BREAD));
        assertEquals(1, count(Material.FLINT));
    }

    // ---- appraise ----

    @Test
    void appraisalUsesOnePropAndAppraisesTheEquipment() {
        int sword = obtain("pxrpg equip get 示例_武器 1 未绑定 普通 false 0 0");
        int prop = obtain("pxrpg item get 示例_鉴定道具 1 未绑定 普通 2");
        open("pxrpg equip appraisal");
        put(sword, 2);
        put(prop, 6);
        assertFalse(equipAt(2).isAppraisal());
        click(4);
        assertTrue(said("Identification success"), p.getMessages().toString());
        assertTrue(equipAt(2).isAppraisal());
        assertEquals(1, top().getItem(6).getAmount());
        click(4);
        assertTrue(said("The equipment has been identified"));
        assertEquals(1, top().getItem(6).getAmount());
    }

    // ---- strengthen +1 ----

    @Test
    void strengthenSucceedsFailsReducesOrDestroys() {
        int sword = obtain(SWORD + "0");
        open("pxrpg equip streng");
        put(sword, 11);
        String[][] steps = {
            {"W强化成功", "Congratulations, reinforcing success", "1"},
            {"W强化成功", "Congratulations, reinforcing success", "2"},
            {"W强化失败", "Unfortunately, reinforcing failure", "2"},
            {"W强化不降", "Unfortunately, reinforcing failure", "2"},
            {"W强化降级", "reduced from enhancement level [2] to enhancement level [0]", "0"},
        };
        for (String[] step : steps) {
            int stone = obtain("pxrpg item get " + step[0] + " 1 未绑定 普通 1");
            put(stone, 15);
            click(22);
            assertTrue(said(step[1]), step[0] + " " + p.getMessages());
            assertNull(top().getItem(15), "one stone is used");
            assertEquals(Integer.parseInt(step[2]), equipAt(11).getStrengLevel(), step[0]);
        }
        int stone = obtain("pxrpg item get W强化消失 1 未绑定 普通 1");
        put(stone, 15);
        click(22);
        assertTrue(said("Your item is damaged due to enhancement failure"));
        assertNull(top().getItem(11));
    }

    // ---- set the strengthen level from a prop ----

    @Test
    void strengthenTicketSetsTheLevel() {
        int sword = obtain(SWORD + "0");
        int ticket = obtain("pxrpg item get 示例_强化券 1 未绑定 普通 1");
        open("pxrpg equip strengwindow");
        put(sword, 11);
        put(ticket, 15);
        click(22);
        assertTrue(said("Set reinforcement successful"), p.getMessages().toString());
        assertEquals(13, equipAt(11).getStrengLevel());
        assertNull(top().getItem(15));
    }

    // ---- open a hole ----

    @Test
    void openingPropAddsOneHole() {
        int sword = obtain(SWORD + "0");
        int flint = obtain("pxrpg item get 示例_开孔道具 1 未绑定 普通 1");
        open("pxrpg gem opening");
        put(sword, 11);
        put(flint, 15);
        click(13);
        assertTrue(said("Congratulations, successful opening"), p.getMessages().toString());
        assertEquals(1, equipAt(11).getHole());
        assertNull(top().getItem(15));
    }

    // ---- inlay a gem, then take it out ----

    @Test
    void gemIsInlaidThenTakenOutByDoubleClick() {
        int sword = obtain(SWORD + "1");
        int gem = obtain("pxrpg gem get 示例_宝石1 1 未绑定 普通");
        open("pxrpg gem set");
        put(sword, 11);
        put(gem, 15);
        click(13);
        assertTrue(said("Gemstone inlaid successfully"), p.getMessages().toString());
        assertEquals(1, equipAt(11).getGemNumber());
        assertNull(top().getItem(15));
        p.closeInventory();
        // Out-gem window: equipment at 4, prop at 49, removable gems shown from slot 10.
        int inlaid = -1;
        for (int i = 1; i < 36; i++) {
            if (bukkit.isPxRpgEquip(p.getInventory().getItem(i))) {
                inlaid = i;
            }
        }
        int prop = obtain("pxrpg item get 示例_宝石摘除 1 未绑定 普通 1");
        assertInstanceOf(EquipOutGemHolder.class, open("pxrpg gem outgem"));
        put(inlaid, 4);
        put(prop, 49);
        assertEquals(Material.DIAMOND, top().getItem(10).getType());
        p.getMessages().clear();
        p.click(10, ClickType.DOUBLE_CLICK);
        ts.server.tick();
        assertTrue(said("The gem was successfully removed"), p.getMessages().toString());
        assertEquals(0, equipAt(4).getGemNumber());
        assertNull(top().getItem(49));
        assertEquals(1, count(Material.DIAMOND), "the gem is given back");
        // The equipment is returned when the window closes.
        p.closeInventory();
        assertEquals(1, count(Material.DIAMOND_SWORD));
    }

    // ---- re-roll and choose ----

    @Test
    void resetOffersOldAndNewAndKeepsTheChoice() {
        int sword = obtain("pxrpg equip get 示例_武器 1 未绑定 普通 true 3 1");
        int prop = obtain("pxrpg item get 示例_洗炼道具 1 未绑定 普通 2");
        open("pxrpg equip reset");
        put(sword, 2);
        put(prop, 6);
        ItemStack old = top().getItem(2).clone();
        click(4);
        assertTrue(said("reset success"), p.getMessages().toString());
        Window select = (Window) top().getHolder();
        assertTrue(old.isSimilar(select.getInventory().getItem(2)));
        ItemStack fresh = select.getInventory().getItem(6).clone();
        EquipInter rolled = bukkit.toPxRpgEquip(fresh);
        assertEquals(3, rolled.getStrengLevel(), "strengthening is retained");
        assertEquals(1, rolled.getHole(), "holes are retained");
        click(6);
        assertInstanceOf(EquipResetWindow.class, top().getHolder());
        assertTrue(fresh.isSimilar(top().getItem(2)));
        assertEquals(1, top().getItem(6).getAmount());
        // The second roll: keep the old one.
        click(4);
        click(2);
        assertTrue(fresh.isSimilar(top().getItem(2)));
        assertNull(top().getItem(6));
    }

    // ---- change the bind type ----

    @Test
    void unbindPropChangesTheBindType() {
        int sword = obtain(SWORD + "0");
        int prop = obtain("pxrpg item get 示例_解绑道具 1 未绑定 普通 1");
        open("pxrpg item setbind");
        put(sword, 2);
        put(prop, 6);
        click(4);
        assertTrue(said("Untying success"), p.getMessages().toString());
        assertEquals("equip", equipAt(2).getBindType().getType());
        assertNull(top().getItem(6));
    }

    // ---- buff list ----

    @Test
    void buffWindowShowsOnlyDisplayedBuffs() {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg player aa " + NAME + " Wbuff 攻击 5 5 false 60000 true");
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg player aa " + NAME + " Whidden 攻击 5 5 false 60000 true");
        Window w = (Window) open("pxrpg player buff");
        ItemStack shown = w.getInventory().getItem(0);
        assertNotNull(shown);
        assertEquals("Wbuff", shown.getItemMeta().getDisplayName());
        assertTrue(shown.getItemMeta().getLore().stream().anyMatch(l -> l.contains("60000")), shown.getItemMeta().getLore().toString());
        assertNull(w.getInventory().getItem(1), "Whidden has no display entry");
    }

    // ---- player info (the book is in openWindowRefusesUnknownTypeOrFactoryAndOpensTheBook) ----

    @Test
    void playerInfoListsMainClass() {
        open("pxrpg player open");
        ItemStack info = top().getItem(5);
        String main = ts.api().getPlayerDataManager().getPlayerData(bukkit.toPxRpgPlayer(p)).getMainClass().getClasses().getDisplay();
        assertEquals("main: " + main, info.getItemMeta().getLore().get(0));
    }

    // ---- suits ----

    @Test
    void suitWindowListsTheWornSuitWithItsPieceCountAndAttributes() {
        // Two pieces of the example suit, worn by right-clicking them into the equipment container.
        int helmet = obtain("pxrpg equip get 示例_头盔 1 未绑定 普通 true 0 0");
        int chest = obtain("pxrpg equip get 示例_盔甲 1 未绑定 普通 true 0 0");
        open("pxrpg equip open inventory 装备栏");
        p.click(raw(helmet), ClickType.RIGHT);
        p.click(raw(chest), ClickType.RIGHT);
        p.closeInventory();
        Window w = (Window) open("pxrpg equip suit");
        ItemStack suit = w.getInventory().getItem(0);
        assertEquals("§f示例_套装_名称 套装", suit.getItemMeta().getDisplayName());
        List<String> lore = suit.getItemMeta().getLore();
        assertTrue(lore.contains("§f示例_套装_名称 2/8"), lore.toString());
        assertTrue(lore.contains("§7 - §a示例_头盔") && lore.contains("§7 - §7示例_护腿"), lore.toString());
        assertTrue(lore.contains("§b[§62§b] §a攻击: 100") && lore.contains("§b[§63§b] §7防御: 200"), lore.toString());
        assertNull(w.getInventory().getItem(1));
        // Taken off again (they are kept with the player's data), the suit leaves the window.
        p.closeInventory();
        open("pxrpg equip open inventory 装备栏");
        p.click(4, ClickType.RIGHT);
        p.click(13, ClickType.RIGHT);
        p.closeInventory();
        assertNull(((Window) open("pxrpg equip suit")).getInventory().getItem(0));
    }

    // ---- another plug-in's window factory ----

    @Test
    void otherPluginRegistersAFactoryAndItsWindowOpens() {
        WindowFactoryManager wfm = ts.api().getWindowFactoryManager();
        int[] opened = {0};
        WindowFactory factory = new WindowFactory() {
            @Override
            public String getType() {
                return "W-custom";
            }

            @Override
            public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
                config.getString("W-key", "W-value");
                return pl -> opened[0]++;
            }
        };
        wfm.registerFactory(WindowType.buff, bukkit.toPxRpgPlugin(OTHER), factory);
        assertTrue(wfm.hasFactory(WindowType.buff, "W-custom"));
        assertEquals(OTHER.getName(), wfm.getPluginFromType(WindowType.buff, "W-custom").getName());
        open("pxrpg window open BUFF W-custom");
        assertEquals(1, opened[0]);
        wfm.setDefaultFactory(WindowType.buff, "W-custom");
        try {
            open("pxrpg player buff");
            assertEquals(2, opened[0]);
        } finally {
            wfm.setDefaultFactory(WindowType.buff, "inventory");
        }
        // Its section of the window file is its own.
        assertEquals("W-value", ts.api().getConfigManager().get("window" + File.separator + "BUFF", true).getString("W-custom.W-key", null));
    }

    // ---- the rules the windows rest on ----

    @Test
    void propsAreRefusedWithoutBeingUsed() {
        int raw = obtain("pxrpg equip get 示例_武器 1 未绑定 普通 false 0 0");
        int bread = obtain("pxrpg item get 示例_无功能食品 1 未绑定 普通 1");
        int stone = obtain("pxrpg item get W强化成功 1 未绑定 普通 1");
        open("pxrpg equip streng");
        click(22);
        assertTrue(said("Please put in the equipment item"));
        put(raw, 11);
        click(22);
        assertTrue(said("Please put in the streng item"));
        put(bread, 15);
        click(22);
        assertTrue(said("The item is not identified and cannot be strengthened"), p.getMessages().toString());
        p.closeInventory();
        assertEquals(1, count(Material.BREAD), "closing returns the items");
        assertEquals(1, count(Material.DIAMOND_SWORD));
        // An appraised sword with a bread instead of a stone; then a stone on a sword that has all holes.
        int sword = obtain(SWORD + "5");
        open("pxrpg equip streng");
        put(sword, 11);
        put(slotOf(Material.BREAD), 15);
        click(22);
        assertTrue(said("This item is not fortified props"));
        assertEquals(1, top().getItem(15).getAmount());
        p.closeInventory();
        int flint = obtain("pxrpg item get 示例_开孔道具 1 未绑定 普通 1");
        open("pxrpg gem opening");
        put(slotOf(Material.DIAMOND_SWORD, 5), 11);
        put(flint, 15);
        click(13);
        assertTrue(said("Perforating props cannot perforate the current gear"), p.getMessages().toString());
        assertEquals(5, equipAt(11).getHole());
        assertNotNull(top().getItem(15));
        assertEquals(1, count(Material.COAL), "the unused stone is still there");
    }

    @Test
    void decomposeRefusesOtherItemsAndHandsOverflowToThePlayer() {
        p.getInventory().setItem(9, new ItemStack(Material.DIRT, 44));
        open("pxrpg item decompose");
        put(9, 0);
        click(49);
        assertTrue(said("support decomposition"), p.getMessages().toString());
        // Fill the window: the sword's slot takes one result, the other goes to the player.
        p.click(0, ClickType.LEFT);
        Map<Integer, ItemStack> spread = new LinkedHashMap<>();
        for (int i = 1; i < 45; i++) {
            spread.put(i, new ItemStack(Material.DIRT, 1));
        }
        p.drag(spread);
        ts.server.tick();
        int sword = obtain(SWORD + "0");
        put(sword, 0);
        click(49);
        assertTrue(said("Decomposition success"));
        assertEquals(Material.BREAD, top().getItem(0).getType());
        assertEquals(1, count(Material.FLINT), "the overflow goes to the player");
    }

    private int slotOf(Material type) {
        return slotOf(type, -1);
    }

    /** A player-inventory slot holding the type (and, for equipment, that many holes). */
    private int slotOf(Material type, int holes) {
        for (int i = 1; i < 36; i++) {
            ItemStack item = p.getInventory().getItem(i);
            if (item != null && item.getType() == type && (holes < 0 || bukkit.toPxRpgEquip(item).getHole() == holes)) {
                return i;
            }
        }
        throw new AssertionError("no " + type);
    }
}
