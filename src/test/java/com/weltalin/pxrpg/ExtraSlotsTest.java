/*
 * Checks that equipment stored in the extra slots of the Germ, MoreEquipment and DragonArmourers
 * plug-ins adds to a player's 攻击 total. One server starts for the class with all three plug-ins
 * and a germ.yml that lists two Germ slot identities. Each copy of an item is created through the
 * managers by a shared maker player and rolls its own values. Each test therefore compares the
 * player's total against a base value plus the items' own totals, with a 1e-9 tolerance for
 * doubles. Totals are rebuilt on the save, reload, close-GUI and skin-update events and when a
 * player joins.
 */
package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import com.germ.germplugin.GermPlugin;
import com.germ.germplugin.api.GermSlotAPI;
import com.germ.germplugin.api.event.GermSrcReloadEvent;
import com.germ.germplugin.api.event.gui.GermGuiSlotSavedEvent;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import eos.moe.armourers.DragonArmourers;
import eos.moe.armourers.api.DragonAPI;
import eos.moe.armourers.api.PlayerSkinUpdateEvent;
import me.wuxie.moreequipmentplugin.MoreEquipmentPlugin;
import me.wuxie.moreequipmentplugin.api.MepApi;
import me.wuxie.moreequipmentplugin.event.CloseGuiEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Items in the slots of GermPlugin, MoreEquipment and DragonArmourers count into the player's attributes. */
class ExtraSlotsTest {

    static TestServer ts;
    static PxRpgAPI api;
    static BukkitPxRpgAPI bukkit;
    /**
     * The author passed to every createItem call in this class.
     */
    static AdapterPlayer maker;
    /**
     * The plug-in's data folder: germ.yml is written there before start, and dragon.yml during the
     * Dragon test.
     */
    static File data;

    /** Player names are new each run, so no data saved by an earlier run is loaded. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000, 36);

    @BeforeAll
    static void start() throws Exception {
        File root = Files.createTempDirectory("pxrpgX").toFile();
        data = new File(root, "plugins/PxRpg");
        data.mkdirs();
        // Only the 戒指 and 项链 identities are listed; the rule test uses 手套 as one that is not.
        Files.writeString(new File(data, "germ.yml").toPath(), "identity-list:\n- 戒指\n- 项链\n");
        ts = TestServer.start(root, new GermPlugin(), new MoreEquipmentPlugin(), new DragonArmourers());
        api = ts.api();
        bukkit = ts.plugin.getBukkitPxRpgAPI();
        maker = bukkit.toPxRpgPlayer(ts.join("X_maker" + RUN));
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    /** An equipment made by the equipment manager, rendered as a Bukkit item. */
    private static ItemStack equip(String id) {
        ItemInter item = api.getEquipManager().createItem(api.getEquipManager().getRegister(id), maker, new TextReplacerPlayer(maker), new ParameterResolver());
        return bukkit.renderItem(bukkit.toBukkitItem(item), item);
    }

    /** A PxRpg item that is not equipment. */
    private static ItemStack stone() {
        ItemInter item = api.getItemManager().createItem(api.getItemManager().getRegister("示例_强化石"), maker, new TextReplacerPlayer(maker), new ParameterResolver());
        return bukkit.renderItem(bukkit.toBukkitItem(item), item);
    }

    /** The attack the items add (rolled per item). */
    private static double attack(ItemStack... items) {
        // Each item's own total is read, because two copies of the same equipment may roll
        // different values.
        return Arrays.stream(items).mapToDouble(i -> bukkit.toPxRpgItemStack(i).getEquip().getAttributeTotal("攻击", false, true, 0)).sum();
    }

    /** The player's total attack. */
    private static double attack(CraftPlayer p) {
        return bukkit.toPxRpgPlayer(p).getPlayerData().getAttributeTotal("攻击", false, true, 0);
    }

    private static UUID uuid(String name) {
        // The name-based UUID Bukkit uses for offline-mode players, which lets a test store items
        // for a player before they join.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static void call(Event e) {
        Bukkit.getPluginManager().callEvent(e);
    }

    /** Leaves and joins again; the data loads afresh. */
    private static CraftPlayer rejoin(CraftPlayer p) {
        // The server ticks 40 times between leaving and joining, and the new join reads the
        // player's data again.
        ts.server.removePlayer(p);
        ts.server.tick(40);
        return ts.join(p.getName());
    }

    @Test
    void germSlotsCountWhenSavedOnLoadAndOnReload() {
        CraftPlayer p = ts.join("X_germ" + RUN);
        double base = attack(p);
        ItemStack rune = equip("示例_符文");
        ItemStack rune2 = equip("示例_符文");
        assertTrue(attack(rune) > 0);

        // The item goes into Germ's database and the saved event is fired: the event updates the
        // live total, and the database is what later loads and reloads read.
        GermSlotAPI.saveItemStackToDatabase(p, "戒指", rune);
        call(new GermGuiSlotSavedEvent(p, "戒指", rune));
        assertEquals(base + attack(rune), attack(p), 1e-9);

        // After rejoining, the rune is read back from the database on load.
        p = rejoin(p);
        assertEquals(base + attack(rune), attack(p), 1e-9);

        // rune2 is only written to the database, so only the reload event counts it.
        GermSlotAPI.saveItemStackToDatabase(p, "项链", rune2);
        call(new GermSrcReloadEvent());
        assertEquals(base + attack(rune, rune2), attack(p), 1e-9);
    }

    @Test
    void germSlotsOutsideTheListOrHoldingNoEquipmentDoNotCount() {
        CraftPlayer p = ts.join("X_germrule" + RUN);
        double base = attack(p);
        ItemStack rune = equip("示例_符文");

        // 手套 is not in the identity list, so saving a rune there adds nothing.
        call(new GermGuiSlotSavedEvent(p, "手套", rune));
        assertEquals(base, attack(p), 1e-9);

        call(new GermGuiSlotSavedEvent(p, "戒指", rune));
        // Replacing the rune with a non-equipment stone, or with air below, removes its attack.
        call(new GermGuiSlotSavedEvent(p, "戒指", stone()));
        assertEquals(base, attack(p), 1e-9);

        call(new GermGuiSlotSavedEvent(p, "戒指", rune));
        call(new GermGuiSlotSavedEvent(p, "戒指", new ItemStack(Material.AIR)));
        assertEquals(base, attack(p), 1e-9);

        // a reload reads the database: an empty slot drops what the event had put in
        call(new GermGuiSlotSavedEvent(p, "项链", rune));
        call(new GermSrcReloadEvent());
        assertEquals(base, attack(p), 1e-9);
    }

    @Test
    void moreEquipmentGuiSlotsCountOnLoadAndAreRebuiltWhenAGuiCloses() {
        String name = "X_mep" + RUN;
        ItemStack rune = equip("示例_符文");
        ItemStack rune2 = equip("示例_符文");
        // Items are stored under the offline UUID before joining, so they count on load. The stone
        // in 时装 slot 2 adds nothing.
        MepApi.setItem(uuid(name), "饰品", 1, rune);
        MepApi.setItem(uuid(name), "时装", 1, rune2);
        MepApi.setItem(uuid(name), "时装", 2, stone());
        CraftPlayer p = ts.join(name);
        double withBoth = attack(p);
        assertTrue(attack(rune) > 0 && attack(rune2) > 0);

        // the same slot number in another GUI counts apart; taking an item out stops it counting
        MepApi.setItem(p.getUniqueId(), "时装", 1, null);
        call(new CloseGuiEvent(p));
        assertEquals(withBoth - attack(rune2), attack(p), 1e-9);
        MepApi.clear(p.getUniqueId());
        call(new CloseGuiEvent(p));
        assertEquals(withBoth - attack(rune2, rune), attack(p), 1e-9);
    }

    @Test
    void dragonSkinItemsCountOnLoadAndUpdateUnlessDisabled() throws Exception {
        String name = "X_dragon" + RUN;
        ItemStack rune = equip("示例_符文");
        ItemStack rune2 = equip("示例_符文");
        // Only the two runes in this list count: the null, the air and the stone add nothing.
        DragonAPI.setArmourersItems(uuid(name), Arrays.asList(null, new ItemStack(Material.AIR), stone(), rune, rune2));
        CraftPlayer p = ts.join(name);
        double withBoth = attack(p);
        assertTrue(attack(rune) > 0 && attack(rune2) > 0);

        // A skin update with only rune2 in the list drops rune's attack.
        DragonAPI.setArmourersItems(p.getUniqueId(), Arrays.asList(rune2));
        call(new PlayerSkinUpdateEvent(p));
        assertEquals(withBoth - attack(rune), attack(p), 1e-9);

        File dragon = new File(data, "dragon.yml");
        // With the dragon config disabled, the update is ignored even though the list is now null.
        Files.writeString(dragon.toPath(), "enable: false\n");
        api.getConfigManager().loadFile("dragon");
        try {
            DragonAPI.setArmourersItems(p.getUniqueId(), null);
            call(new PlayerSkinUpdateEvent(p));
            assertEquals(withBoth - attack(rune), attack(p), 1e-9);
        } finally {
            // The finally block turns the dragon config back on, so later updates and tests see it
            // enabled.
            Files.writeString(dragon.toPath(), "enable: true\n");
            api.getConfigManager().loadFile("dragon");
        }
        // Once it is enabled again, the update reads the null list and both runes stop counting.
        call(new PlayerSkinUpdateEvent(p));
        assertEquals(withBoth - attack(rune, rune2), attack(p), 1e-9);
    }
}
