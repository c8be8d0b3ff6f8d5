/*
 * Exercises placeholders, item use, saving players to the database, configuration and reload, the
 * relation registry, the public API and the boss-bar display against a running TestServer with
 * PlaceholderAPI and PxLog loaded. The plugin saves players to a MariaDB database, which the tests
 * also read and write directly through JDBC with sql and column. Most tests change config keys or
 * write item files, dispatch pxrpg reload so the plugin reads them, then join players and drive
 * them with commands or interact events built by click. newPlayer deletes the player's row first
 * so the join loads default data. The persistence test stops one server and starts another over an
 * empty folder, leaving the database as the only shared state, and must then refresh both ts and
 * api.
 */
package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.weltalin.log.PxLog;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunction;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionType;
import com.weltalin.pxrpg.impl.BukkitLogger;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Placeholders, item use, player data in the database, config and reload, the relation registry,
 * the caller API and the boss-bar HUD. Each test has its own server (PlaceholderAPI and PxLog
 * stand-ins enabled) and its own players, named P_*.
 */
class DataApiTest {

    /**
     * Database the plugin writes players to; every helper call opens and closes its own connection
     * to it.
     */
    private static final String DB = "jdbc:mariadb://localhost:3306/pxrpg";

    /**
     * Replaced by start for each test; the persistence test also replaces it mid-test.
     */
    private TestServer ts;
    /**
     * Cached from ts, so it has to be reassigned whenever ts is.
     */
    private PxRpgAPI api;

    @BeforeEach
    void start() throws Exception {
        // PlaceholderAPI and PxLog are loaded next to the plugin, so the placeholder hook and the
        // log relation have something to attach to.
        ts = TestServer.start(new PlaceholderAPIPlugin(), new PxLog());
        api = ts.api();
    }

    @AfterEach
    void stop() {
        ts.stop();
    }

    // ---- helpers ----

    /** A player that never played before: its row is deleted first. */
    private CraftPlayer newPlayer(String name) throws Exception {
        // Without its row the joining player has no saved data, so it starts with the default
        // class.
        sql("DELETE FROM pxrpg_data WHERE name = ?", name);
        return ts.join(name);
    }

    /**
     * Arguments are bound in order to the 1-based placeholders; each call runs on its own
     * connection, so with JDBC's default autocommit the change is stored before the next step.
     */
    private static void sql(String update, Object... args) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "pxrpg", "pxrpg");
             PreparedStatement st = c.prepareStatement(update)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            st.executeUpdate();
        }
    }

    /**
     * The column name is pasted into the SQL text, so only fixed column names are passed; the
     * player name is bound as a parameter.
     */
    private static String column(String column, String name) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "pxrpg", "pxrpg");
             PreparedStatement st = c.prepareStatement("SELECT " + column + " FROM pxrpg_data WHERE name = ?")) {
            st.setString(1, name);
            try (ResultSet rs = st.executeQuery()) {
                // Reads the first matching row only and gives null when the player has no row.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /**
     * Null until the player's data has loaded, which the locked-row test checks for.
     */
    private PlayerData data(CraftPlayer p) {
        return api.getPlayerDataManager().getPlayerData(ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(p));
    }

    /** Writes a key of config.yml to the file, so a reload reads it back. */
    private void setConfig(String path, Object value) {
        Config config = api.getConfigManager().getMainConfig();
        // The value is set in memory and save writes the whole file; the locked-row test uses set
        // alone when no reload follows.
        config.set(path, value);
        config.save();
    }

    private void writeItem(String id, String function) throws Exception {
        // The function text is placed under a function: key, so callers indent each function name
        // by two spaces.
        Files.write(new File(ts.plugin.getDataFolder(), "item/" + id + ".yml").toPath(),
                ("name: " + id + "\ntemplate: 示例_道具模板\ntype: apple\nfunction:\n" + function).getBytes(StandardCharsets.UTF_8));
    }

    /** The prop item is got by command and held in slot 1 (slot 0 is the weapon slot). */
    private ItemStack hold(CraftPlayer p, String id, int amount) {
        // Op is granted only for the get command and then restored, so the click checks run with
        // the player's own rights.
        boolean op = p.isOp();
        p.setOp(true);
        p.performCommand("pxrpg item get " + id);
        p.setOp(op);
        BukkitPxRpgAPI bukkit = ts.plugin.getBukkitPxRpgAPI();
        ItemStack item = null;
        // All 36 main inventory slots are scanned and every matching stack is cleared, so exactly
        // one stack ends up in slot 1; the last match is the one kept.
        for (int i = 0; i < 36; i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s != null && bukkit.isPxRpgItem(s) && id.equals(bukkit.toPxRpgItem(s).getId())) {
                item = s;
                p.getInventory().setItem(i, null);
            }
        }
        assertNotNull(item, id + " was not given");
        // The amount is set after the command, so a test can ask for more than the command gave.
        item.setAmount(amount);
        p.getInventory().setItem(1, item);
        p.getInventory().setHeldItemSlot(1);
        return item;
    }

    /**
     * Matches by material only, which is how the API test tells plugin swords from plain ones
     * afterwards.
     */
    private static List<ItemStack> stacks(CraftPlayer p, Material type) {
        List<ItemStack> found = new ArrayList<>();
        for (ItemStack s : p.getInventory().getContents()) {
            if (s != null && s.getType() == type) found.add(s);
        }
        return found;
    }

    private static void click(CraftPlayer p, Action action) {
        // The interact event is fired straight at the listeners with the main-hand item and the
        // hand slot, so no real click is needed.
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, action, p.getInventory().getItemInMainHand(), EquipmentSlot.HAND));
    }

    private List<String> console() {
        // The console's live message list; debug output is looked for in it.
        return ts.server.getConsole().getMessages();
    }

    // ---- 56 placeholders ----

    @Test
    void placeholdersResolveThroughThePlaceholderHookAndTheFormulaReplacer() throws Exception {
        CraftPlayer p = newPlayer("P_Papi");
        // A new player has only the default class 新手, is not fighting and has no suit, which fixes
        // every value in the expected text.
        assertEquals("新手 新手 true false false false 新手",
                PlaceholderAPI.setPlaceholders(p, "%pxrpg_main_class_id% %pxrpg_main_class_name% %pxrpg_has_class_新手% "
                        + "%pxrpg_has_class_战士% %pxrpg_is_fighting% %pxrpg_has_suit_示例_套装% %pxrpg_class_新手_name%"));
        // maxmana comes out in Double.toString form, so 20 would read 20.0.
        assertEquals(Double.toString(data(p).getMainClass().getMaxMana()), PlaceholderAPI.setPlaceholders(p, "%pxrpg_main_class_maxmana%"));

        // The formula side hands PlaceholderAPI text on, with the player of the data map.
        Map<String, Object> map = new HashMap<>();
        // The replacer finds the player under the key AdapterPlayer and hands the text on to
        // PlaceholderAPI for that player.
        map.put("AdapterPlayer", ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(p));
        assertEquals("class 新手", api.getReplaceManager().replace("class %pxrpg_main_class_id%", map));
    }

    @Test
    void unknownPlaceholdersAndAttributePlaceholders() throws Exception {
        CraftPlayer p = newPlayer("P_PapiRules");
        // Unknown text comes back as the text after the id; an unknown attribute leaves it as written.
        assertEquals("foo", PlaceholderAPI.setPlaceholders(p, "%pxrpg_foo%"));
        assertEquals("%pxrpg_att_max_total_nothing%", PlaceholderAPI.setPlaceholders(p, "%pxrpg_att_max_total_nothing%"));
        // The middle form is not resolved even for a registered attribute id.
        assertEquals("%pxrpg_att_middle_total_攻击%", PlaceholderAPI.setPlaceholders(p, "%pxrpg_att_middle_total_攻击%"));
        // A class that is not registered, and a suit amount the player has none of.
        assertEquals("无_name", PlaceholderAPI.setPlaceholders(p, "%pxrpg_class_无_name%"));
        // The player owns no part of the suit, so even the amount 1 gives false.
        assertEquals("false", PlaceholderAPI.setPlaceholders(p, "%pxrpg_has_amount_suit_示例_套装_1%"));

        // Attribute totals: value, percentage sign and total = value * (1 + sign).
        PlayerData pd = data(p);
        int level = pd.getLevel();
        double value = pd.getAttributeTotal("生命", false, false, level);
        // The second argument true asks for the percentage sign rather than the plain value.
        double sign = pd.getAttributeTotal("生命", true, false, level);
        assertTrue(value > 0);
        // For value 20 and sign 0.1 the expected text is "20 0.1 10% 22": value and total are
        // rounded, the sign shows raw and again times 100 with a percent mark.
        assertEquals(Math.round(value) + " " + sign + " " + Math.round(sign * 100) + "% " + Math.round(value * (1 + sign)),
                PlaceholderAPI.setPlaceholders(p, "%pxrpg_att_max_value_生命% %pxrpg_att_max_sign_生命% "
                        + "%pxrpg_att_max_sign_display_生命% %pxrpg_att_max_total_生命%"));
    }

    // ---- item use ----

    @Test
    void usingTheExampleCommandItemRunsItsCommandsConsumesItAndStartsTheCooldown() {
        CraftPlayer p = ts.join("P_CmdItem");
        // Two items are held, so the first use leaves one and the third empties the hand.
        hold(p, "示例_指令道具", 2);
        p.getMessages().clear();

        click(p, Action.RIGHT_CLICK_AIR);
        // op: and player: run as the player (both unknown commands here), con: as the console.
        assertEquals(2, p.getMessages().stream().filter(m -> m.startsWith("Unknown command")).count());
        // The op: command must not leave the player an operator.
        assertFalse(p.isOp());
        assertEquals(1, p.getInventory().getItemInMainHand().getAmount());

        p.getMessages().clear();
        click(p, Action.RIGHT_CLICK_AIR);
        assertTrue(p.getMessages().isEmpty(), "on cooldown");
        // 61 ticks outlast the cooldown, so this click uses the last item.
        ts.server.tick(61);
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(Material.AIR, p.getInventory().getItemInMainHand().getType());
    }

    @Test
    void drugAndCommandFunctionsFollowTheirSettingsAndTheCommonChecks() throws Exception {
        // The item combines a common block (cooldown 40, two used per click), a drug function
        // healing 5 and giving 50 percent of max mana, and a cmd function with three mana
        // commands.
        writeItem("P测试_药水", "  common:\n    cooldown: 40\n    consume: true\n    consume-amount: 2\n"
                + "  drug:\n    click-types: [RIGHT_CLICK_AIR]\n    health:\n      amount: 5\n"
                + "    mana:\n      amount: 0.5\n      percentage: true\n"
                + "  cmd:\n    sneak: false\n    click-types: [RIGHT_CLICK_AIR]\n"
                + "    cmds:\n    - 'op:pxrpg class addmana {player} 1'\n    - 'con:pxrpg class addmana {player} 2'\n"
                + "    - 'player:pxrpg class addmana {player} 100'\n");
        // Needs level 99, which the new player does not have.
        writeItem("P测试_高级", "  common:\n    use-level: 99\n  drug:\n    click-types: [RIGHT_CLICK_AIR]\n    health:\n      amount: 5\n");
        setConfig("fight.recovery.enable", false);           // no regeneration meanwhile
        // Reload loads both new item files and the recovery setting.
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        CraftPlayer p = newPlayer("P_Drug");
        AdapterPlayer ap = ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(p);
        // Health starts at 10, so the drug's 5 must give 15.
        p.setHealth(10);
        double maxMana = ap.getMaxMana();
        assertTrue(maxMana > 0);

        hold(p, "P测试_药水", 3);
        click(p, Action.LEFT_CLICK_AIR);                    // not a click type of either function
        assertEquals(3, p.getInventory().getItemInMainHand().getAmount());
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(15, p.getHealth(), 1e-9);
        // half the max mana, plus 1 by op: and 2 by con:; the player: command is refused (no op).
        assertEquals(maxMana * 0.5 + 3, ap.getMana(), 1e-9);
        assertFalse(p.isOp());
        // Two of the three are used, leaving one.
        assertEquals(1, p.getInventory().getItemInMainHand().getAmount());

        // 41 ticks pass the 40-tick cooldown, so the refusal below comes from the amount rather
        // than the cooldown.
        ts.server.tick(41);
        click(p, Action.RIGHT_CLICK_AIR);                   // one left, two needed
        // The expected line is the configured prefix with its & colour codes turned into §,
        // followed by the reply.
        assertTrue(p.getMessages().contains(api.getConfigManager().getMainConfig().getString("base.prefix").replace('&', '§') + "Not enough items, need [2]"));
        assertEquals(15, p.getHealth(), 1e-9);

        hold(p, "P测试_高级", 1);
        click(p, Action.RIGHT_CLICK_AIR);
        // The level refusal is the last message, and health stays at 15.
        assertTrue(p.getMessages().get(p.getMessages().size() - 1).endsWith("使用需要等级 [99]"));
        assertEquals(15, p.getHealth(), 1e-9);
    }

    // ---- 57, 58 player data in the database ----

    @Test
    void playerDataIsLoadedOnJoinSavedOnQuitAndLoadedBackOnAnotherServer() throws Exception {
        // Turns on saving of the inventory, which the backpack column and the diamond check rely
        // on.
        setConfig("base.synchronous-backpack", true);
        List<AdapterPlayer> loaded = new ArrayList<>();
        // Counts load-finished events, so exactly one load per join can be checked.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onLoad(PxRpgPlayerLoadOverEvent e) {
                loaded.add(e.getPlayer());
            }
        }, ts.plugin);

        CraftPlayer p = newPlayer("P_Persist");
        // The load notice is the first message the joining player receives.
        assertTrue(p.getMessages().get(0).contains("Your data is loaded"));
        assertEquals(1, loaded.size());
        assertEquals("新手", data(p).getMainClass().getClasses().getType());
        // While playing, the online column holds this server's uid.
        assertEquals(api.getServerUid(), column("online", "P_Persist"));

        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg class addmana P_Persist 3");
        double mana = data(p).getMana();
        p.getInventory().setItem(5, new ItemStack(Material.DIAMOND, 7));
        // Quitting saves the player: online is emptied and the data, equip and backpack columns
        // are filled.
        ts.server.removePlayer(p);
        ts.server.tick();
        assertEquals("", column("online", "P_Persist"));
        assertTrue(column("data", "P_Persist").length() > 2);
        assertNotNull(column("equip", "P_Persist"));
        assertFalse(column("backpack", "P_Persist").isEmpty());
        // The first server stops here; only the database carries the player to the next one.
        ts.stop();

        // A fresh temporary folder means no files are shared with the first server, so the
        // backpack setting has to be written again.
        ts = TestServer.start(Files.createTempDirectory("pxrpg").toFile(), new PlaceholderAPIPlugin(), new PxLog());
        api = ts.api();
        setConfig("base.synchronous-backpack", true);
        CraftPlayer again = ts.join("P_Persist");
        assertEquals(mana, data(again).getMana(), 1e-9);
        assertEquals("新手", data(again).getMainClass().getClasses().getType());
        // The diamonds come back in slot 5 from the saved backpack.
        assertEquals(new ItemStack(Material.DIAMOND, 7), again.getInventory().getItem(5));
    }

    @Test
    void disableAndReloadSaveEveryOnlinePlayer() throws Exception {
        CraftPlayer p = newPlayer("P_Reload");
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg class addmana P_Reload 2");
        double mana = data(p).getMana();
        // Reload saves every online player, so the stored data already contains the new mana.
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        assertTrue(column("data", "P_Reload").contains(Double.toString(mana)));
        ts.server.tick(40);
        // After 40 more ticks the in-memory mana is still the value that was saved.
        assertEquals(mana, data(p).getMana(), 1e-9);

        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg class addmana P_Reload 2");
        double after = data(p).getMana();
        // Stopping saves again with the newer mana and empties the online column.
        ts.stop();
        assertTrue(column("data", "P_Reload").contains(Double.toString(after)));
        assertEquals("", column("online", "P_Reload"));
    }

    @Test
    void aRowLockedByAnotherServerWaitsThenIsTakenOverAndAFailedLoadKicks() throws Exception {
        // Joining once and quitting creates a row with online empty.
        ts.join("P_Locked");
        ts.server.removePlayer(ts.server.getPlayerExact("P_Locked"));
        ts.server.tick();
        // Marks the row as held by a different server uid.
        sql("UPDATE pxrpg_data SET online = ? WHERE name = ?", "P-other-server:1", "P_Locked");
        Config config = api.getConfigManager().getMainConfig();
        // Set only in memory; the limit of three attempts is read without a reload.
        config.set("base.player-data-error-times", 3);

        CraftPlayer p = ts.server.addPlayer("P_Locked");
        ts.server.tick(30);                                  // attempts 1 and 2 wait
        assertNull(data(p));
        assertEquals("P-other-server:1", column("online", "P_Locked"));
        ts.server.tick(20);                                  // attempt 3 takes the row over
        assertNotNull(data(p));
        assertEquals(api.getServerUid(), column("online", "P_Locked"));

        // A new player whose default class does not exist never loads and is kicked.
        config.set("base.default-class", "P无此职业");
        // Set in memory like the attempt limit; the ticks below show the failed player is told
        // first and kicked later.
        config.set("base.player-data-error-kick-now", 0.5);
        sql("DELETE FROM pxrpg_data WHERE name = ?", "P_NoClass");
        CraftPlayer failed = ts.server.addPlayer("P_NoClass");
        ts.server.tick(61);
        assertNull(data(failed));
        assertTrue(failed.getMessages().stream().anyMatch(m -> m.contains("Your data load failed")));
        // After 61 ticks the failure has been reported but the kick has not happened yet; 11 more
        // ticks bring it.
        assertFalse(failed.isKicked());
        ts.server.tick(11);
        assertTrue(failed.isKicked());
    }

    // ---- 59 config ----

    @Test
    void configFilesAreWrittenWithNotesReadBackAndAppliedAgainByReload() throws Exception {
        File data = ts.plugin.getDataFolder();
        String config = new String(Files.readAllBytes(new File(data, "config.yml").toPath()), StandardCharsets.UTF_8);
        // The written config keeps its explanatory comment lines.
        assertTrue(config.contains("#  开启后将保存玩家的背包栏物品"));
        assertTrue(new String(Files.readAllBytes(new File(data, "item/示例_指令道具.yml").toPath()), StandardCharsets.UTF_8).contains("#"));

        CraftPlayer p = ts.join("P_Config");
        // The default prefix is applied with its colour codes already turned into §.
        assertTrue(p.getMessages().get(0).startsWith("§6[§bPxRpg§6] §a"));
        // Messages are added to lang.yml under their text ('.' as '_'); a translation written into
        // the file and a new prefix apply after reload.
        Config lang = api.getConfigManager().getLang();
        // The key is the message text with each '.' as '_', so "Loading..." becomes "Loading___"
        // and maps to itself until translated.
        assertEquals("Loading...", lang.getString("Loading___"));
        // The success message has no dots, so its text is its key; the appended line gives it a
        // translation.
        Files.writeString(new File(data, "lang.yml").toPath(), "\nPlug-in overload succeeded: P重载完成\n", StandardOpenOption.APPEND);
        setConfig("base.prefix", "&7<P> ");
        setConfig("debug.enable", true);
        p.setOp(true);
        p.performCommand("pxrpg reload");
        // The reload reply uses both the new prefix, &7 turned into §7, and the new translation.
        assertEquals("§7<P> P重载完成", p.getMessages().get(p.getMessages().size() - 1));
        config = new String(Files.readAllBytes(new File(data, "config.yml").toPath()), StandardCharsets.UTF_8);
        // Saving rewrote the prefix but kept the comment lines.
        assertTrue(config.contains("#  开启后将保存玩家的背包栏物品") && config.contains("prefix: '&7<P> '"), "notes kept on save");

        // debug.enable with level "all": debug entries reach the console, "-devel" ones do not.
        ((BukkitLogger) ts.plugin.getPxLogger()).flushDebugLogs();
        api.getLogger().debug("P debug {0}", "config", "shown");
        api.getLogger().debug("P debug {0}", "devel", "hidden");
        // Four ticks give the logger time to write to the console before it is searched.
        ts.server.tick(4);
        assertTrue(console().stream().anyMatch(m -> m.contains("P debug shown")));
        assertFalse(console().stream().anyMatch(m -> m.contains("P debug hidden")));
    }

    // ---- 62 boss bars, and a config value of the wrong type ----

    @Test
    void bossBarsShowThePlayersDataAndGoAwayOnQuit() {
        CraftPlayer p = ts.join("P_Bars");
        List<BossBar> bars = ts.server.getBossBars();
        // A joining player is shown two visible bars.
        assertEquals(2, bars.stream().filter(b -> b.getPlayers().contains(p) && b.isVisible()).count());
        // The health bar is found by its red colour.
        BossBar health = bars.stream().filter(b -> b.getColor() == BarColor.RED).findFirst().get();
        assertTrue(health.getTitle().endsWith("/" + p.getMaxHealth()));
        assertProgressMatchesTitle(health);

        // Half health should put the bar near 0.5 once it updates; the range allows for
        // regeneration.
        p.setHealth(p.getMaxHealth() / 2);
        ts.server.tick(4);
        assertProgressMatchesTitle(health);
        assertTrue(health.getProgress() > 0.45 && health.getProgress() < 0.55);

        ts.server.removePlayer(p);
        // Quitting hides every bar and removes its viewers.
        assertTrue(bars.stream().noneMatch(b -> b.isVisible() || !b.getPlayers().isEmpty()));
    }

    /** Health regenerates meanwhile, so the bar is compared with its own title "§c<health>/<max>". */
    private static void assertProgressMatchesTitle(BossBar bar) {
        // Strips the two-character colour code and splits "<health>/<max>"; "§c10.0/20.0" gives
        // 0.5.
        String[] parts = bar.getTitle().substring(2).split("/");
        // The expected progress is capped at 0.99, so a full "§c20.0/20.0" is compared with 0.99,
        // not 1.0.
        assertEquals(Math.min(0.99, Double.parseDouble(parts[0]) / Double.parseDouble(parts[1])), bar.getProgress(), 1e-9);
    }

    @Test
    void bossBarSettingsOfTheWrongTypeFallBackAndReloadReadsThem() {
        // A number for a colour and an unknown style for the mana bar, and lower-case green for
        // the health bar.
        setConfig("ui.player-data.bossbar.mana.color", 5);
        setConfig("ui.player-data.bossbar.mana.style", "WAVY");
        setConfig("ui.player-data.bossbar.health.color", "green");
        // A word where a number is expected for the update time; the player must still get both
        // bars.
        setConfig("ui.player-data.update-time", "often");
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        CraftPlayer p = ts.join("P_BadBars");
        List<BossBar> mine = ts.server.getBossBars().stream().filter(b -> b.getPlayers().contains(p)).toList();
        assertEquals(2, mine.size());
        // The health bar takes green from the lower-case name.
        assertTrue(mine.stream().anyMatch(b -> b.getColor() == BarColor.GREEN && b.getStyle() == BarStyle.SOLID));
        // The mana bar, whose colour and style were unusable, ends up red and SOLID.
        assertTrue(mine.stream().anyMatch(b -> b.getColor() == BarColor.RED && b.getStyle() == BarStyle.SOLID));

        // With the display disabled, a player joining after reload gets no bars.
        setConfig("ui.player-data.enable", false);
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        CraftPlayer off = ts.join("P_NoBars");
        assertTrue(ts.server.getBossBars().stream().noneMatch(b -> b.getPlayers().contains(off)));
    }

    // ---- 60 relation registry ----

    @Test
    void theAssociatedNameChoosesAmongRegisteredApisAndAnotherPluginCanAddItsOwn() throws Exception {
        RelationManager rm = api.getRelationManager();
        assertTrue(rm.isEnableAPI(RelationType.LOG));
        // With nothing else registered, the log relation uses the PxLog API.
        assertEquals("pxlog", rm.getAPI(RelationType.LOG).getType().toLowerCase());

        List<String> calls = new ArrayList<>();
        // The proxy records every method called on it; hashCode and equals answer by identity so
        // it can be stored and compared in collections, and other methods return null.
        LogAPI mine = (LogAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LogAPI.class}, (proxy, m, args) -> {
            calls.add(m.getName());
            switch (m.getName()) {
                case "getType": return "PMyLog";
                case "init": return true;
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default: return null;
            }
        });
        // Registering alone does not switch the log API; the associated name in the config still
        // selects PxLog.
        rm.registerAPI(ts.plugin.getAdapterPlugin(), RelationType.LOG, mine);
        assertEquals("pxlog", rm.getAPI(RelationType.LOG).getType().toLowerCase(), "still the associated one");
        // An API of the wrong kind is not taken for a type.
        rm.registerAPI(ts.plugin.getAdapterPlugin(), RelationType.ECONOMY, mine);

        // Both relations are pointed at PMyLog and applied by reload.
        setConfig("relation.log.associated", "PMyLog");
        setConfig("relation.economy.associated", "PMyLog");
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        // The log relation now returns the proxy and has called its init.
        assertSame(mine, rm.getAPI(RelationType.LOG));
        assertTrue(calls.contains("init"));
        // The economy relation stays off because PMyLog was only usable as a log API.
        assertFalse(rm.isEnableAPI(RelationType.ECONOMY));
        assertNull(rm.getAPI(RelationType.ECONOMY));

        // The plug-in now logs item use to it.
        CraftPlayer p = ts.join("P_Relation");
        hold(p, "示例_指令道具", 1);
        click(p, Action.RIGHT_CLICK_AIR);
        // Using an item now reports to the proxy through useItem.
        assertTrue(calls.contains("useItem"));
    }

    // ---- 61 caller API ----

    @Test
    void theCallerApiKnowsThePluginsItemsAndTakesTypesOfOnesOwn() throws Exception {
        assertSame(api, PxRpg.getInstance().getPxRpgAPI());
        BukkitPxRpgAPI bukkit = PxRpg.getInstance().getBukkitPxRpgAPI();
        CraftPlayer p = ts.join("P_Api");
        p.setOp(true);
        p.performCommand("pxrpg equip get 示例_武器");
        // The first diamond sword in the inventory is the one the command just gave.
        ItemStack sword = stacks(p, Material.DIAMOND_SWORD).get(0);
        assertTrue(bukkit.isPxRpgEquip(sword));
        assertFalse(bukkit.isPxRpgItem(sword));
        assertFalse(bukkit.isPxRpgGem(sword));
        assertEquals("示例_武器", bukkit.toPxRpgEquip(sword).getId());
        assertEquals("未绑定", bukkit.getBindType(sword).getType());
        assertFalse(bukkit.isPxRpgEquip(new ItemStack(Material.DIAMOND_SWORD)));
        // A plain stone has no bind type, so null comes back instead of an unbound type.
        assertNull(bukkit.getBindType(new ItemStack(Material.STONE)));

        // renderItem writes the item's name and lore on a plain stack; giveItems hands a stack over.
        ItemStack copy = bukkit.renderItem(new ItemStack(Material.DIAMOND_SWORD), bukkit.toPxRpgEquip(sword));
        assertEquals(sword.getItemMeta().getDisplayName(), copy.getItemMeta().getDisplayName());
        assertEquals(sword.getItemMeta().getLore(), copy.getItemMeta().getLore());
        bukkit.giveItems(bukkit.toPxRpgPlayer(p), bukkit.toBukkitItem(bukkit.toPxRpgEquip(sword)));
        // giveItems adds a second plugin sword, so two now count as equipment.
        assertEquals(2, stacks(p, Material.DIAMOND_SWORD).stream().filter(bukkit::isPxRpgEquip).count());

        // An item function of one's own runs for items that name it.
        List<String> used = new ArrayList<>();
        // The prefix names the function key that item files use, and run records the item id,
        // click type and the word argument.
        ItemFunction own = new ItemFunction() {
            public String getPrefix() {
                return "pown";
            }

            public boolean run(AdapterPlayer ap, ItemInter item, MetaCompound arg, ItemFunctionType type) {
                used.add(item.getId() + " " + type + " " + arg.getString("word"));
                return true;
            }
        };
        // Registered under the same key as the prefix; the item file written next names it, and
        // the reload reads that file.
        assertTrue(api.getItemFunctionManager().register(Register.createRegisterData("pown", ts.plugin.getAdapterPlugin(), own)));
        writeItem("P测试_自定", "  pown:\n    word: hello\n");
        ts.server.dispatchCommand(Bukkit.getConsoleSender(), "pxrpg reload");
        hold(p, "P测试_自定", 1);
        click(p, Action.RIGHT_CLICK_BLOCK);
        // The click type passed to run is the one the event carried, and the function ran once.
        assertEquals(List.of("P测试_自定 RIGHT_CLICK_BLOCK hello"), used);
    }
}
