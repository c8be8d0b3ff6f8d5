/*
 * Drives the /pxrpg command tree end to end by typing commands as a player or as the console and
 * then checking item tags, lore, player data or the chat replies. Each test gets a fresh
 * TestServer and a uniquely named operator player from start, and stop shuts the server down
 * afterwards. run is the single entry point for commands: it clears the sender's message list,
 * dispatches the line and ticks the server once, so the returned list holds only the replies to
 * that one command. stack and tag find items by the id stored in their pxrpg compound rather than
 * by material or slot, and holdEquip and held serve the commands that act on the item in hand.
 */
package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /pxrpg command tree, typed through the stand-in server behind the licence check. */
class CommandTest {

    /**
     * Server for the current test; start replaces it and stop shuts it down, so between tests only
     * what the plugin keeps in the database carries over.
     */
    private TestServer ts;
    /**
     * Joined as an operator in start; the permission test turns op off again to check the nodes
     * one by one.
     */
    private CraftPlayer p;

    @BeforeEach
    void start() throws Exception {
        ts = TestServer.start();
        // Player data is kept in the database, so every test plays a new player.
        p = ts.join("c" + Long.toString(System.nanoTime(), 36).substring(4));
        // Op lets every subcommand through; permissionsFollowTheCommandPath depends on switching
        // this back off.
        p.setOp(true);
    }

    @AfterEach
    void stop() {
        ts.stop();
    }

    private List<String> run(CommandSender sender, String line) {
        // The player's own list is used only when the player is the sender; any other sender,
        // including the console, is read through the console's list.
        List<String> messages = sender == p ? p.getMessages() : ts.server.getConsole().getMessages();
        // Cleared before dispatch so that earlier replies, such as the join messages, cannot
        // satisfy a later said check.
        messages.clear();
        Bukkit.dispatchCommand(sender, line);
        // One tick after dispatch runs anything the command scheduled for the next tick, so the
        // checks that follow see its effect.
        ts.server.tick();
        // This is the live list, not a copy, so a later run for the same sender clears it as well;
        // callers check it before their next run.
        return messages;
    }

    private boolean said(List<String> messages, String text) {
        // Substring match, so a fragment of the reply is enough and the coloured prefix around it
        // does not matter.
        return messages.stream().anyMatch(m -> m.contains(text));
    }

    private PlayerData data() {
        // Goes through the Bukkit API's adapter player to the PlayerData the manager holds for p.
        return ts.api().getPlayerDataManager().getPlayerData(ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(p));
    }

    /** The pxrpg compound of the first stack in the inventory with this id, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> tag(String id) {
        ItemStack stack = stack(id);
        // The compound is read without a type check here; stack has already made sure it is a Map.
        return stack == null ? null : (Map<String, Object>) stack.getTag().get("pxrpg");
    }

    @SuppressWarnings("unchecked")
    private ItemStack stack(String id) {
        // Inventory content order decides which stack wins when several carry the same id.
        for (ItemStack stack : p.getInventory().getContents()) {
            // A stack counts only when it has a tag, its pxrpg entry is a Map and that map's id
            // entry equals the given id.
            if (stack != null && stack.hasTag() && stack.getTag().get("pxrpg") instanceof Map
                    && id.equals(((Map<String, Object>) stack.getTag().get("pxrpg")).get("id"))) {
                return stack;
            }
        }
        // No match gives null, which the permission test relies on through assertNull.
        return null;
    }

    /** Gives the player an equipment and holds it in slot 1 (slot 0 is the limited weapon slot). */
    private void holdEquip() {
        // The get command places the helmet wherever the inventory has room, so the next lines
        // move it.
        run(p, "pxrpg equip get 示例_头盔");
        ItemStack helmet = stack("示例_头盔");
        // Removed from its first slot before being set into slot 1, so only one copy remains.
        p.getInventory().remove(helmet);
        p.getInventory().setItem(1, helmet);
        // Selecting slot 1 makes the held-item subcommands (addhole, setstreng and the like) act
        // on this helmet.
        p.getInventory().setHeldItemSlot(1);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> held() {
        // Assumes holdEquip has run; an empty hand would have no tag to read.
        return (Map<String, Object>) p.getItemInHand().getTag().get("pxrpg");
    }

    @Test
    void reloadReadsNewFilesAndAnswers() throws Exception {
        File items = new File(ts.plugin.getDataFolder(), "item");
        // Copying an existing item file under a new name creates an id that the item manager does
        // not know until the next reload.
        Files.copy(new File(items, "示例_强化券.yml").toPath(), new File(items, "新券.yml").toPath());
        assertFalse(ts.api().getItemManager().isRegistered("新券"));
        assertTrue(said(run(p, "pxrpg reload"), "Plug-in overload succeeded"));
        assertTrue(ts.api().getItemManager().isRegistered("新券"));
        // The alias r from the console gives the same reply as the full subcommand from the
        // player.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg r"), "Plug-in overload succeeded"));
    }

    @Test
    void getEquipmentWithLevelBindAndQuality() {
        // Arguments after the id are read in order as level, bind type and quality.
        run(p, "pxrpg equip get 示例_头盔 5 已绑定 稀有");
        Map<String, Object> tag = tag("示例_头盔");
        assertEquals("equip", tag.get("itemType"));
        assertEquals(5, ((Number) tag.get("level")).intValue());
        assertEquals("已绑定", tag.get("bind"));
        assertEquals("稀有", tag.get("itemQuality"));
        List<String> lore = stack("示例_头盔").getItemMeta().getLore();
        assertTrue(lore.contains("§f品质: §b稀有"));
        // The lore carries the owner's name, taken from the player who ran the command.
        assertTrue(lore.contains("§f归属者: " + p.getName()));
    }

    @Test
    void giveEquipmentFromTheConsoleWithStrengAndHoles() {
        // gv is the alias for give; after the player and id come level 0, bind type, quality,
        // true, 3 and 2, and the checks below show 3 landing in strengLevel and 2 in hole.
        run(Bukkit.getConsoleSender(), "pxrpg e gv " + p.getName() + " 示例_武器 0 未绑定 普通 true 3 2");
        Map<String, Object> tag = tag("示例_武器");
        assertEquals(3, ((Number) tag.get("strengLevel")).intValue());
        assertEquals(2, ((Number) tag.get("hole")).intValue());
        assertTrue(stack("示例_武器").getItemMeta().getLore().contains("§f强化等级: 3"));
    }

    @Test
    void getPropItemWithACalculatedAmount() {
        // The amount is given as an expression; 2*2 is evaluated to a stack of 4.
        run(p, "pxrpg item get 示例_强化券 1 未绑定 普通 2*2");
        assertEquals("item", tag("示例_强化券").get("itemType"));
        assertEquals(4, stack("示例_强化券").getAmount());
    }

    @Test
    void givePropItemWithAnAmount() {
        run(Bukkit.getConsoleSender(), "pxrpg i gv " + p.getName() + " 示例_强化石 1 未绑定 普通 5");
        assertEquals(5, stack("示例_强化石").getAmount());
        assertTrue(stack("示例_强化石").getItemMeta().getLore().contains("§f道具ID: 示例_强化石"));
    }

    @Test
    void getAndGiveGems() {
        run(p, "pxrpg gem get 示例_宝石1");
        // The console gives the second gem with level 0 and a bind type, while the first uses the
        // bare get form.
        run(Bukkit.getConsoleSender(), "pxrpg g gv " + p.getName() + " 示例_宝石2 0 已绑定");
        assertEquals("gem", tag("示例_宝石1").get("itemType"));
        // gemType is not passed on the command line, so it comes from the gem's own configuration.
        assertEquals("力量型", tag("示例_宝石1").get("gemType"));
        assertEquals("已绑定", tag("示例_宝石2").get("bind"));
    }

    @Test
    void addAndSetHolesOnTheHeldEquipment() {
        holdEquip();
        // A fresh helmet starts with 0 holes, so adding 2 and then 1 must give 3.
        run(p, "pxrpg equip addhole 2");
        run(p, "pxrpg e ah 1");
        assertEquals(3, ((Number) held().get("hole")).intValue());
        // sh sets the count outright, replacing the 3.
        run(p, "pxrpg e sh 1");
        assertEquals(1, ((Number) held().get("hole")).intValue());
    }

    @Test
    void addAndSetStrengthenLevelOnTheHeldEquipment() {
        holdEquip();
        // Strengthening adds up the same way: 0 + 2 + 3 = 5, and the lore line is rewritten to
        // match.
        run(p, "pxrpg equip addstreng 2");
        run(p, "pxrpg e as 3");
        assertEquals(5, ((Number) held().get("strengLevel")).intValue());
        assertTrue(p.getItemInHand().getItemMeta().getLore().contains("§f强化等级: 5"));
        // Setting 0 is accepted, unlike ah 0 in badNumbersAreRefused, which wants a value greater
        // than 0.
        run(p, "pxrpg e ss 0");
        assertEquals(0, ((Number) held().get("strengLevel")).intValue());
    }

    @Test
    void addMergesAndSetReplacesATimedBuff() {
        String name = p.getName();
        // The arguments are group id, attribute id, two numbers, a boolean and the duration 60000.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg player addattribute " + name + " buff 攻击 5 10 false 60000"),
                "Successfully added an attribute"));
        // A second add with only the attribute and one number goes into the existing group, so the
        // group keeps its duration of 60000 and now holds two attributes.
        run(Bukkit.getConsoleSender(), "pxrpg player aa " + name + " buff 防御 3");
        AttributeGroup group = data().getAttributeGroup("buff");
        assertEquals(2, group.getAttributes().size());
        assertEquals(60000, ((AttributeGroupTime) group).getDuration());
        // sa replaces the whole group: afterwards it holds only the one attribute, with min 7.
        run(Bukkit.getConsoleSender(), "pxrpg player sa " + name + " buff 生命 7 7 false 1000");
        group = data().getAttributeGroup("buff");
        assertEquals(1, group.getAttributes().size());
        assertEquals("生命", group.getAttributes().get(0).getId());
        assertEquals(7, group.getAttributes().get(0).getMin());
    }

    @Test
    void clearOneBuffOrAll() {
        String name = p.getName();
        run(Bukkit.getConsoleSender(), "pxrpg player aa " + name + " a 攻击 5 5 false 60000");
        run(Bukkit.getConsoleSender(), "pxrpg player aa " + name + " b 攻击 5 5 false 60000");
        // ca with a group id removes just that group; clearattribute with no id empties all of
        // them.
        run(Bukkit.getConsoleSender(), "pxrpg player ca " + name + " a");
        assertFalse(data().hasAttributeGroup("a"));
        assertTrue(data().hasAttributeGroup("b"));
        run(Bukkit.getConsoleSender(), "pxrpg player clearattribute " + name);
        assertTrue(data().getAttributeGroupKeys().isEmpty());
    }

    @Test
    void expLevelAndMana() {
        String name = p.getName();
        PlayerData pd = data();
        int level = pd.getMainClass().getLevel();
        double upExp = pd.getMainClass().getUpLevelExp();
        // Feeding upExp + 1 crosses exactly one level and the extra 1 stays as the new exp.
        run(Bukkit.getConsoleSender(), "pxrpg class addexp " + name + " " + (upExp + 1));
        assertEquals(level + 1, pd.getMainClass().getLevel());
        assertEquals(1, pd.getMainClass().getExp(), 0.001);
        run(Bukkit.getConsoleSender(), "pxrpg class se " + name + " 7");
        assertEquals(7, pd.getMainClass().getExp(), 0.001);
        // The level set here also shows up as the vanilla experience level of the Bukkit player.
        run(Bukkit.getConsoleSender(), "pxrpg class sl " + name + " 6");
        assertEquals(6, pd.getMainClass().getLevel());
        assertEquals(6, p.getLevel());
        double mana = pd.getMainClass().getMana();
        // Adding -1000 does not drive mana below 0; it stops at 0, and the next add of 4 starts
        // from there.
        run(Bukkit.getConsoleSender(), "pxrpg class am " + name + " -1000");
        assertEquals(0, pd.getMainClass().getMana(), 0.001);
        run(Bukkit.getConsoleSender(), "pxrpg class am " + name + " 4");
        assertEquals(4, pd.getMainClass().getMana(), 0.001);
    }

    @Test
    void joinAClass() {
        // Level 10 is set before joining; both join checks below run at that level.
        run(Bukkit.getConsoleSender(), "pxrpg class setlevel " + p.getName() + " 10");
        run(p, "pxrpg class join 战士");
        assertTrue(data().hasPlayerClass("战士"));
        // With 战士 joined, joining 弓箭手 is refused and the player does not gain it.
        assertTrue(said(run(p, "pxrpg class join 弓箭手"), "You cannot join the [弓箭手] occupation"));
        assertFalse(data().hasPlayerClass("弓箭手"));
    }

    @Test
    void quitAClassOnlyWithConfirm() {
        run(Bukkit.getConsoleSender(), "pxrpg class setlevel " + p.getName() + " 10");
        run(p, "pxrpg class join 战士");
        // Quitting 新手 is refused while 战士 is held.
        assertTrue(said(run(p, "pxrpg class quit 新手"), "you need to give up [战士] occupation first"));
        // Without confirm the reply only shows the full command to type, and the class is kept.
        assertTrue(said(run(p, "pxrpg class q 战士"), "[/pxrpg class quit 战士 confirm]"));
        assertTrue(data().hasPlayerClass("战士"));
        run(p, "pxrpg class quit 战士 confirm");
        assertFalse(data().hasPlayerClass("战士"));
    }

    @Test
    void switchTheMainClassToTheDeepestOwned() {
        run(Bukkit.getConsoleSender(), "pxrpg class setlevel " + p.getName() + " 10");
        run(p, "pxrpg class join 战士");
        // Asking for the class that is already main is refused with a message.
        assertTrue(said(run(p, "pxrpg class sm 战士"), "The current occupation is already [战士]"));
        // The main class is put back to 新手 directly in the data, so the command below has
        // something to switch.
        data().setMainClass(data().getPlayerClass("新手"));
        // setmain 新手 answers by switching to 战士, the owned class the assert below finds as main.
        assertTrue(said(run(p, "pxrpg class setmain 新手"), "Switch occupation [战士]"));
        assertEquals("战士", data().getMainClass().getClasses().getType());
    }

    @Test
    void forceFightStateOnAndOff() {
        run(p, "pxrpg class joinfight");
        assertTrue(data().isFightState());
        // qf takes the player name, so the console can end a fight it did not start.
        run(Bukkit.getConsoleSender(), "pxrpg class qf " + p.getName());
        assertFalse(data().isFightState());
    }

    @Test
    void unknownIdsAreRefusedAndNothingIsGiven() {
        int before = count();
        // Each of the five refused commands below must leave the inventory count unchanged.
        assertTrue(said(run(p, "pxrpg equip get 无此装备"), "This item does not exist"));
        assertTrue(said(run(p, "pxrpg item get 无此道具"), "Item generation failed"));
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg gem give " + p.getName() + " 无此宝石"), "This item does not exist"));
        assertTrue(said(run(p, "pxrpg equip get 示例_头盔 1 未绑定 无此品质"), "Item quality type [无此品质] does not exist"));
        // A give to a player name that is not online is refused with a not-online reply.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg item give 无此玩家 示例_强化石"), "not online"));
        assertEquals(before, count());
        // An unknown bind type does not refuse the item: it warns and gives it with 未绑定, so this
        // comes after the count check.
        assertTrue(said(run(p, "pxrpg equip get 示例_头盔 1 无此绑定"), "will use default binding type [未绑定]"));
        assertEquals("未绑定", tag("示例_头盔").get("bind"));
        assertTrue(said(run(p, "pxrpg class join 无此职业"), "Occupation [无此职业] does not exist"));
    }

    @Test
    void badNumbersAreRefused() {
        holdEquip();
        // Text where a number is expected is refused before any range check.
        assertTrue(said(run(p, "pxrpg e ah abc"), "can only be Numbers"));
        assertTrue(said(run(p, "pxrpg e ah 0"), "greater than 0"));
        // A negative set is refused, and the hole count stays at the fresh helmet's 0.
        assertTrue(said(run(p, "pxrpg e ss -1"), "greater than 0"));
        assertEquals(0, ((Number) held().get("hole")).intValue());
        // Levels must be whole numbers, so 1.5 is refused.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg class sl " + p.getName() + " 1.5"), "Please enter the correct number"));
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg player aa " + p.getName() + " n 攻击 x"), "Please enter the correct number"));
        // A duration of 0 is refused as having no effect, and no group n is created.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg player aa " + p.getName() + " n 攻击 5 5 false 0"), "will have no effect"));
        assertFalse(data().hasAttributeGroup("n"));
        // An amount of 0 still gives one item.
        run(p, "pxrpg item get 示例_强化券 1 未绑定 普通 0");
        assertEquals(1, stack("示例_强化券").getAmount());
    }

    @Test
    void permissionsFollowTheCommandPath() {
        p.setOp(false);
        // Without op, the command needs the node built from its path, pxrpg.equip.get.
        assertTrue(said(run(p, "pxrpg equip get 示例_头盔"), "You have no right to execute this instruction"));
        assertNull(stack("示例_头盔"));
        p.addPermission("pxrpg.equip.get", true);
        run(p, "pxrpg equip get 示例_头盔");
        assertNotNull(stack("示例_头盔"));
        p.addPermission("pxrpg.class.join", true);
        run(Bukkit.getConsoleSender(), "pxrpg class setlevel " + p.getName() + " 10");
        // pxrpg.class.join alone lets the command run but still refuses the class; the class needs
        // a node under pxrpg.class.join as well, which the wildcard grants.
        assertTrue(said(run(p, "pxrpg class join 战士"), "You have no right to join the profession"));
        p.addPermission("pxrpg.class.join.*", true);
        run(p, "pxrpg class join 战士");
        assertTrue(data().hasPlayerClass("战士"));
        // joinfight without its .me node changes nothing, which is why the fight state stays off.
        run(p, "pxrpg class joinfight");
        assertFalse(data().isFightState());
        p.addPermission("pxrpg.class.joinfight.me", true);
        run(p, "pxrpg class joinfight");
        assertTrue(data().isFightState());
    }

    @Test
    void playerOnlyCommandsAndTheWeaponSlotAreRefused() {
        // get and join act on the sender, so the console is refused.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg equip get 示例_头盔"), "can only be executed by the player"));
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg class join 战士"), "can only be executed by the player"));
        // joinfight from the console asks for a player name instead of refusing outright.
        assertTrue(said(run(Bukkit.getConsoleSender(), "pxrpg class joinfight"), "Please enter player"));
        // Slot 0 is the weapon slot, where hole commands are refused.
        p.getInventory().setHeldItemSlot(0);
        assertTrue(said(run(p, "pxrpg equip addhole 1"), "in the position of weapon"));
        // An unknown subcommand answers with the usage text.
        assertTrue(said(run(p, "pxrpg nothing"), "/pxrpg reload|r"));
    }

    /**
     * Sums the amounts of all stacks, so a stack of 5 counts as 5 and not as 1.
     */
    private int count() {
        int n = 0;
        for (ItemStack stack : p.getInventory().getContents()) {
            if (stack != null) {
                n += stack.getAmount();
            }
        }
        return n;
    }
}
