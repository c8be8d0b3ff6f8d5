/*
 * Drives the plug-in's combat through one TestServer shared by the whole class. The server starts
 * with a fixed class file and an edited config.yml, so every expected number can be traced by
 * hand. Each test joins fresh players and buffs their attributes by console command. It fires
 * damage with victim.damage and reads the outcome from a Recorder listener that keeps the
 * plug-in's pre, post and vampire events and the server's damage events. The recorder lists and
 * the joined players are reset around every test, and tests that change relation settings or
 * weapon limitation restore them in finally so later tests see the defaults.
 */
package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLib;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.event.SkillDamageEvent;
import com.sucy.skill.api.skills.Skill;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgVmapireEvent;
import com.weltalin.team.TeamMain;
import com.weltalin.tools.holo.HologramManager;

import lk.vexview.VexView;
import lk.vexview.api.VexViewAPI;
import lk.vexview.tag.components.VexTextTag;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Combat from the server's events. The default class gets fixed formulas over its
 * attributes (no random part), so hit, crit and damage are certain; buffs change the attributes.
 * Base: attack 10, defence 4, hit 10, dodge 5, crit 0, crit multiplier (sign) 2, vampire 0.
 * Melee PVP: physical = attack - defence, extra = physical / 2.
 */
class CombatTest {

    /**
     * Melee PVP goes through three handles. The unregistered one reuses the physical formulas
     * through the YAML anchor &physical and alias *physical. The extra handle takes the previous
     * handle's value, so a 6 physical hit gives 6 / 2 = 3. The snowball gives attack * 3 = 30, PVE
     * gives attack + 1 = 11, a mob hitting a player (evp) always gives 2, and the fireball gives
     * skill damage plus the caster's skill level.
     */
    private static final String CLASS_FILE = String.join("\n",
            "display: 新手", "permissions: 新手", "join-max-level: 0", "join-min-level: 0", "max-level: 10",
            "compatible: false", "keep-level: true",
            "damage-types:",
            "  pvp:",
            "    damage: {物理伤害: true, 附加伤害: true, 未注册伤害: true}",
            "    projectiel: {snowball: {暗器伤害: true}}",
            "    magic: {fireball: {fire: {物理伤害: true}}}",
            "  pve:",
            "    damage: {物理伤害: true}",
            "  evp:",
            "    damage: {物理伤害: true}",
            "basic-attribute:",
            "  攻击: {value: '10', sign: '0'}",
            "  防御: {value: '4', sign: '0'}",
            "  命中: {value: '10', sign: '0'}",
            "  闪避: {value: '5', sign: '0'}",
            "  暴击: {value: '0', sign: '0'}",
            "  爆伤: {value: '0', sign: '2'}",
            "  吸血: {value: '0', sign: '0'}",
            "  生命: {value: '100', sign: '0'}",
            "  魔法: {value: '50', sign: '0'}",
            "  攻速: {value: '100000', sign: '0'}",
            "formula:",
            "  single:",
            "    health: '{att.生命}'",
            "    mana: '{att.魔法}'",
            "    speed: '0.2'",
            "    exp: '{level}*200+50'",
            "    recovery_health: '0'",
            "    recovery_mana: '0'",
            "    attack_speed: '{att.攻速.v}'",
            "  fight:",
            "    pvp:",
            "      damage:",
            "        物理伤害: &physical",
            "          hit: 'if({a.命中.v},>=,{v.闪避.v}{true,false})'",
            "          crit: 'if({a.暴击.v},>,0{true,false})'",
            "          damage: '{a.攻击.v}-{v.防御.v}'",
            "          crit-damage: '{damage}*{a.爆伤.s}'",
            "          vampire: '{damage}*{a.吸血.v}/100'",
            "        附加伤害:",
            "          hit: '{last}'",
            "          crit: '{last}'",
            "          damage: '{last.value}/2'",
            "          crit-damage: '{damage}*{a.爆伤.s}'",
            "          vampire: '0'",
            "        未注册伤害: *physical",
            "      projectiel:",
            "        snowball:",
            "          暗器伤害: {hit: 'true', crit: 'false', damage: '{a.攻击.v}*3', crit-damage: '0', vampire: '0'}",
            "      magic:",
            "        fireball:",
            "          fire:",
            "            物理伤害: {hit: 'true', crit: 'false', damage: '{skill.damage}+{skillapi.a.slv.fireball}', crit-damage: '0', vampire: '0'}",
            "    pve:",
            "      damage:",
            "        物理伤害: {hit: 'true', crit: 'false', damage: '{a.攻击.v}+1', crit-damage: '0', vampire: '0'}",
            "    evp:",
            "      damage:",
            "        物理伤害: {hit: 'true', crit: 'false', damage: '2', crit-damage: '0', vampire: '0'}",
            "");

    /**
     * Shared by every test; set once in start and stopped in stop.
     */
    private static TestServer ts;
    private static Recorder rec;
    /**
     * Players joined by the current test, removed from the server in leave.
     */
    private static final List<CraftPlayer> joined = new ArrayList<>();
    /**
     * Increments on every join and is never reset, so each joined name is unique within a run and
     * no test gets an earlier test's player.
     */
    private static int serial;

    @BeforeAll
    static void start() throws Exception {
        // The temp directory is the server root, and the plug-in's data folder lies at
        // plugins/PxRpg under it.
        File root = Files.createTempDirectory("pxrpg-combat").toFile();
        File data = new File(root, "plugins/PxRpg");
        new File(data, "class").mkdirs();
        Files.writeString(new File(data, "class/新手.yml").toPath(), CLASS_FILE);
        String config;
        try (InputStream in = CombatTest.class.getResourceAsStream("/config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each replace matches the resource's exact text, indentation and newlines included.
        // out-combat-time 300 makes the combat tagging test end quickly. def-tick 7 is the value
        // checked after a hit. PVP is closed in the world pvpoff, and PVE is shut by default but
        // opened only in pvpoff.
        config = config.replace("out-combat-time: 5000", "out-combat-time: 300")
                .replace("def-tick: 20", "def-tick: 7")
                // the sacrifice recovery hits nearby players every few seconds: off, so only the test's hits count
                .replace("      sacrifice:\n        enable: true", "      sacrifice:\n        enable: false")
                .replace("  pvp:\n    default: true\n    close: []", "  pvp:\n    default: true\n    close: [pvpoff]")
                .replace("  pve:\n    default: true\n    close: []\n    open: []", "  pve:\n    default: false\n    close: []\n    open: [pvpoff]");
        Files.writeString(new File(data, "config.yml").toPath(), config);
        // The other plug-ins' instances are passed to the test server so their hooks (packets,
        // skills, teams, world tags) are live during the tests.
        ts = TestServer.start(root, new ProtocolLib(), new SkillAPI(), new TeamMain(), new VexView());
        // Added after start; the relation settings written above refer to it by name.
        ts.server.addWorld("pvpoff");
        rec = new Recorder();
        // Registered under the plug-in under test, so the recorder is called with the plug-in's
        // own listeners.
        Bukkit.getPluginManager().registerEvents(rec, ts.plugin);
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    @BeforeEach
    void record() {
        // Cleared so that index 0 of each list is the current test's first event.
        rec.pres.clear();
        rec.posts.clear();
        rec.vampires.clear();
        rec.hits.clear();
        // Reset here as well, so a test that fails while cancelling pre events does not cancel the
        // next test's hits.
        rec.cancelPre = false;
    }

    @AfterEach
    void leave() {
        // Removing players keeps earlier tests' players out of later tests, where they could show
        // up as nearby players that see holograms.
        for (CraftPlayer p : joined) {
            ts.server.removePlayer(p);
        }
        joined.clear();
        HologramManager.clearShown();
    }

    private static CraftPlayer join(String role) {
        // The name is "C", then the role, then the serial; for example, a "V" join after one
        // earlier join gives CV2.
        CraftPlayer p = ts.join("C" + role + (++serial));
        p.setHealth(p.getMaxHealth()); // health is kept in the database between runs
        joined.add(p);
        return p;
    }

    /**
     * Builds the command from the player's name and the attribute; 暴击 and 1 on CA1 give "pxrpg
     * player aa CA1 c暴击 暴击 1.0 1.0 false 600000", since a double prints as 1.0.
     */
    private static void buff(CraftPlayer p, String attribute, double value) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                "pxrpg player aa " + p.getName() + " c" + attribute + " " + attribute + " " + value + " " + value + " false 600000");
    }

    /** A hit as the server fires it (1 damage before the plug-in); the final damage, 0 when cancelled. */
    private static double hit(org.bukkit.entity.Entity attacker, LivingEntity victim) throws InterruptedException {
        // Base attack speed 100000 attacks a second puts the next melee hit 0.01 ms after the
        // last, so a 2 ms pause keeps consecutive hits from being refused by attack speed.
        Thread.sleep(2);
        victim.damage(1, attacker);
        // The recorder's MONITOR handler adds each damage event, so the last entry is the one just
        // fired, with the plug-in's changes already applied.
        EntityDamageByEntityEvent e = rec.hits.get(rec.hits.size() - 1);
        // A miss, a closed relation and a cancelled pre event all read as 0 here.
        return e.isCancelled() ? 0 : e.getFinalDamage();
    }

    /**
     * Changes a relation setting of config.yml and lets the relation registry read it again (a
     * whole reload would pause the recovery thread that the combat tagging test times).
     */
    private static void relationConfig(String path, Object value) {
        // Changes only the loaded configuration in memory, not the file; RelationManager.onEnable
        // then reads it again.
        ts.api().getConfigManager().getMainConfig().set(path, value);
        ts.api().getRelationManager().onEnable();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times, sleeping 20 ms and ticking the server each time, about 2
        // seconds in all, before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ts.server.tick();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Records the plug-in's own damage events. */
    static final class Recorder implements Listener {
        final List<PxRpgEntityDamageEvent.Pre> pres = new ArrayList<>();
        final List<PxRpgEntityDamageEvent.Post> posts = new ArrayList<>();
        final List<PxRpgVmapireEvent> vampires = new ArrayList<>();
        final List<EntityDamageByEntityEvent> hits = new ArrayList<>();
        boolean cancelPre;

        /**
         * MONITOR runs after all other priorities, so the recorded event holds its final damage
         * and cancel state.
         */
        @EventHandler(priority = EventPriority.MONITOR)
        public void hit(EntityDamageByEntityEvent e) {
            hits.add(e);
        }

        /**
         * HIGHEST runs after lower priorities, so a cancel set here is not undone by the plug-in's
         * ordinary handlers of the pre event.
         */
        @EventHandler(priority = EventPriority.HIGHEST)
        public void pre(PxRpgEntityDamageEvent.Pre e) {
            pres.add(e);
            if (cancelPre) {
                e.setCancelled(true);
            }
        }

        @EventHandler
        public void post(PxRpgEntityDamageEvent.Post e) {
            posts.add(e);
        }

        @EventHandler
        public void vampire(PxRpgVmapireEvent e) {
            vampires.add(e);
        }
    }

    @Test
    void meleePvpHitDealsTheClassFormulaDamageThroughPreAndPostAndShowsIt() throws Exception {
        CraftPlayer attacker = join("A");
        CraftPlayer victim = join("V");

        // Attack 10 minus defence 4 gives 6; hit is true since 10 >= 5, and crit is false since
        // crit is 0.
        assertEquals(9.0, hit(attacker, victim), 1e-9); // 6 physical + 3 extra; the unregistered handle adds nothing
        assertEquals(DamageManager.AttackType.PVP, rec.pres.get(0).getAttackType());
        assertEquals("damage", rec.pres.get(0).getDamageType().getPath());
        assertEquals(1, rec.posts.size());
        // Two entries, the physical and extra handles, matching the two lines of the hologram
        // below.
        assertEquals(2, rec.posts.get(0).getDamageData().getDatas().size());

        // The hologram is shown after the hit returns, so the test waits for it.
        await(() -> !HologramManager.getShown().isEmpty());
        HologramManager.Shown shown = HologramManager.getShown().get(0);
        assertEquals(attacker, shown.player());
        assertEquals(List.of("§f6", "§b§b附加 3"), shown.lines());
    }

    @Test
    void critMissVampireAndTheFloorOfOneFollowTheAttributes() throws Exception {
        CraftPlayer attacker = join("A");
        CraftPlayer victim = join("V");
        CraftPlayer bystander = join("B");

        // Crit 1 is above 0, so the crit test of the physical handle passes and the crit
        // multiplier (sign) 2 applies.
        buff(attacker, "暴击", 1);
        assertEquals(18.0, hit(attacker, victim), 1e-9); // both handles crit: 12 + 6
        await(() -> HologramManager.getShown().size() >= 2);
        assertTrue(HologramManager.getShown().stream().anyMatch(s -> s.player() == bystander), "nearby players see it too");
        assertEquals(List.of("§c12", "§c§b附加 6"), HologramManager.getShown().get(0).lines());

        HologramManager.clearShown();
        // Dodge 5 + 100 = 105 exceeds hit 10, so the hit test fails.
        buff(victim, "闪避", 100);
        assertEquals(0.0, hit(attacker, victim), 1e-9); // miss: cancelled, "miss" shown
        await(() -> !HologramManager.getShown().isEmpty());
        assertEquals(List.of("§7miss"), HologramManager.getShown().get(0).lines());

        CraftPlayer healer = join("H");
        CraftPlayer target = join("T");
        // Vampire 50 on 6 physical damage gives 6 * 50 / 100 = 3.
        buff(healer, "吸血", 50);
        // Health is lowered first so the 3 healed is not cut off at maximum health.
        healer.setHealth(healer.getMaxHealth() - 10);
        double healthBefore = healer.getHealth();
        hit(healer, target);
        assertEquals(3.0, rec.vampires.get(0).getAmount(), 1e-9);
        assertEquals(healthBefore + 3, healer.getHealth(), 1e-9);

        CraftPlayer tank = join("T");
        // Defence 4 + 5.5 = 9.5 leaves 10 - 9.5 = 0.5 physical damage.
        buff(tank, "防御", 5.5);
        assertEquals(1.0, hit(healer, tank), 1e-9); // 0.5 + 0.25 -> at least 1
    }

    @Test
    void closedCauseClosedWorldAndCancelledPreStopTheHit() throws Exception {
        CraftPlayer attacker = join("A");
        CraftPlayer victim = join("V");

        // A sweep attack is fired directly; it is cancelled before any pre event is raised.
        EntityDamageByEntityEvent sweep = new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_SWEEP_ATTACK, 5);
        Bukkit.getPluginManager().callEvent(sweep);
        assertTrue(sweep.isCancelled());
        assertTrue(rec.pres.isEmpty());

        // The pre event fires but is cancelled, so no post event follows and the hit deals 0.
        rec.cancelPre = true;
        assertEquals(0.0, hit(attacker, victim), 1e-9);
        assertEquals(1, rec.pres.size());
        assertTrue(rec.posts.isEmpty());
        rec.cancelPre = false;

        // In the default world PVE is shut by default and not opened, so hitting a zombie deals 0.
        LivingEntity closed = (LivingEntity) attacker.getWorld().spawnEntity(attacker.getLocation(), EntityType.ZOMBIE);
        assertEquals(0.0, hit(attacker, closed), 1e-9); // PVE is shut where it is not opened
        Location off = ts.server.getWorld("pvpoff").getSpawnLocation();
        attacker.teleport(off);
        victim.teleport(off);
        // PVP is closed in pvpoff, and the attacker is told so by message.
        assertEquals(0.0, hit(attacker, victim), 1e-9);
        assertTrue(attacker.getMessages().stream().anyMatch(m -> m.contains("这是个核♂平的世界QAQ")));
        LivingEntity zombie = (LivingEntity) off.getWorld().spawnEntity(off, EntityType.ZOMBIE);
        // Attack 10 + 1 from the PVE formula.
        assertEquals(11.0, hit(attacker, zombie), 1e-9); // PVE is opened there
        assertEquals(DamageManager.AttackType.PVE, rec.pres.get(rec.pres.size() - 1).getAttackType());
    }

    @Test
    void aHitTagsBothPlayersUntilTheOutOfCombatTime() throws Exception {
        CraftPlayer attacker = join("A");
        CraftPlayer victim = join("V");
        hit(attacker, victim);
        // The victim is in fight state right after the hit.
        assertTrue(ts.api().getPlayerDataManager().getPlayerData(ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(victim)).isFightState());
        await(() -> attacker.getMessages().stream().anyMatch(m -> m.contains("join fight")));
        // The out-combat time is 300 ms, well inside await's roughly 2 seconds.
        await(() -> victim.getMessages().stream().anyMatch(m -> m.contains("quit fight")));
        assertFalse(ts.api().getPlayerDataManager().getPlayerData(ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(attacker)).isFightState());
    }

    @Test
    void attackSpeedLimitsMeleeAndPacketsSetNoDamageTicksAndHideIndicators() throws Exception {
        CraftPlayer attacker = join("A");
        CraftPlayer victim = join("V");
        // At base speed the hit goes through, and the victim's no-damage ticks become the edited
        // def-tick 7.
        assertTrue(hit(attacker, victim) > 0);
        assertEquals(7, victim.getNoDamageTicks()); // from the ENTITY_STATUS packet, base.unlimited-attack-speed.def-tick

        // 100000 - 99999.5 = 0.5.
        buff(attacker, "攻速", -99999.5); // 0.5 attacks a second: the next melee hit is due 2000 ms after the last
        // The previous hit was only milliseconds earlier, well short of 2000 ms.
        assertEquals(0.0, hit(attacker, victim), 1e-9);

        // The two particle packets differ only in the particle name, and the assertions expect
        // opposite results from sendServerPacket for them.
        PacketContainer particles = new PacketContainer(PacketType.Play.Server.WORLD_PARTICLES);
        particles.getParticles().write(0, "DAMAGE_INDICATOR");
        assertTrue(ProtocolLibrary.getProtocolManager().sendServerPacket(attacker, particles));
        PacketContainer flame = new PacketContainer(PacketType.Play.Server.WORLD_PARTICLES);
        flame.getParticles().write(0, "FLAME");
        assertFalse(ProtocolLibrary.getProtocolManager().sendServerPacket(attacker, flame));
    }

    @Test
    void shootingAndThrowingNeedTheWeaponSlotOrAShooterInHand() throws Exception {
        CraftPlayer p = join("S");
        // The event below carries a bow as its item, yet it is cancelled, so the outcome follows
        // what the inventory holds in slot 1.
        p.getInventory().setHeldItemSlot(1);
        EntityShootBowEvent bare = new EntityShootBowEvent(p, new ItemStack(Material.BOW), null, 1f);
        Bukkit.getPluginManager().callEvent(bare);
        assertTrue(bare.isCancelled());
        assertTrue(p.getMessages().stream().anyMatch(m -> m.contains("Please equip bow and arrow weapons before shooting")));

        p.getInventory().setItem(1, new ItemStack(Material.BOW));
        EntityShootBowEvent bow = new EntityShootBowEvent(p, new ItemStack(Material.BOW), null, 1f);
        Bukkit.getPluginManager().callEvent(bow);
        assertFalse(bow.isCancelled());

        p.getInventory().setItem(1, null);
        // A snowball launched with slot 1 empty is removed at once; with a snowball item in slot 1
        // it flies.
        assertTrue(p.launchProjectile(Snowball.class).isDead());
        p.getInventory().setItem(1, new ItemStack(Material.SNOW_BALL));
        assertFalse(p.launchProjectile(Snowball.class).isDead());

        // With slot 0 held, the thrown egg is set not to hatch.
        p.getInventory().setHeldItemSlot(0);
        Egg egg = p.launchProjectile(Egg.class);
        PlayerEggThrowEvent thrown = new PlayerEggThrowEvent(p, egg, true, (byte) 1, EntityType.CHICKEN);
        Bukkit.getPluginManager().callEvent(thrown);
        assertFalse(thrown.isHatching());
    }

    @Test
    void aSnowballHitUsesTheProjectileFormulasOfTheShooter() throws Exception {
        CraftPlayer shooter = join("A");
        CraftPlayer victim = join("V");
        Snowball ball = shooter.launchProjectile(Snowball.class);
        // The ball is the damager, yet the shooter's attack 10 feeds the snowball formula: 10 * 3
        // = 30.
        assertEquals(30.0, hit(ball, victim), 1e-9);
    }

    @Test
    void skillDamageUsesTheMagicFormulasAndManaLossIsMirrored() throws Exception {
        CraftPlayer caster = join("M");
        CraftPlayer victim = join("V");
        // The skill is registered and levelled to 3 before the damage event, since the formula
        // reads the caster's level of fireball.
        SkillAPI.registerSkill(new Skill("fireball"));
        SkillAPI.getPlayerData(caster).setSkillLevel("fireball", 3);
        // Skill damage 7 with the type "fire" selects the magic.fireball.fire handles for the
        // caster's next hit.
        SkillDamageEvent cast = new SkillDamageEvent(SkillAPI.getSkill("fireball"), caster, victim, 7, "fire");
        Bukkit.getPluginManager().callEvent(cast);
        assertEquals(10.0, hit(caster, victim), 1e-9); // 7 skill damage + skill level 3
        assertEquals(9.0, hit(caster, victim), 1e-9); // the cast is used up: melee again

        double mana = ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(caster).getMana();
        // A mana loss of 12 fired by SkillAPI is taken off the plug-in's own mana for the caster.
        Bukkit.getPluginManager().callEvent(new com.sucy.skill.api.event.PlayerManaLossEvent(SkillAPI.getPlayerData(caster), 12));
        assertEquals(mana - 12, ts.plugin.getBukkitPxRpgAPI().toPxRpgPlayer(caster).getMana(), 1e-9);
    }

    @Test
    void withNearOffTheNumbersGoToTeamMatesWithinTheRangeOnly() throws Exception {
        // Restored in finally, since the relation registry is shared by every later test.
        relationConfig("relation.damage.config.hole.near", false);
        try {
            CraftPlayer attacker = join("A");
            CraftPlayer victim = join("V");
            CraftPlayer mate = join("M");
            CraftPlayer farMate = join("F");
            CraftPlayer stranger = join("S");
            Location at = victim.getLocation();
            mate.teleport(at.clone().add(10, 0, 0)); // within range 20
            farMate.teleport(at.clone().add(30, 0, 0));
            // Attacker, mate and far mate are in one team; the stranger and the victim are not.
            TeamMain.getTeamAPI().createTeam(attacker).addMember(mate).addMember(farMate);

            hit(attacker, victim);
            await(() -> HologramManager.getShown().stream().anyMatch(s -> s.player() == mate));
            // Gives any further displays time to arrive before the list is checked, so a wrong
            // extra viewer would be caught.
            Thread.sleep(50);
            List<CraftPlayer> here = List.of(attacker, victim, mate, farMate, stranger);
            // Filtering to this test's players leaves out anyone else in the hologram record, and
            // the order is attacker first, then mate.
            assertEquals(List.of(attacker, mate), HologramManager.getShown().stream().map(HologramManager.Shown::player)
                    .filter(here::contains).toList()); // neither the far mate nor the stranger next to the victim
        } finally {
            relationConfig("relation.damage.config.hole.near", true);
        }
    }

    @Test
    void vexViewShowsTheNumbersAsWorldTagsForAnyAttackerAndRemovesThemAfterTheTime() throws Exception {
        // Switches the damage display from holograms to VexView world tags until finally switches
        // it back.
        relationConfig("relation.damage.associated", "VexView");
        try {
            CraftPlayer attacker = join("A");
            CraftPlayer victim = join("V");
            hit(attacker, victim);
            await(() -> VexViewAPI.getWorldTags(victim.getWorld()).size() == 2);
            List<VexTextTag> tags = VexViewAPI.getWorldTags(victim.getWorld());
            assertEquals(List.of("§f6", "§b§b附加 3"), tags.stream().map(VexTextTag::getText).toList());
            assertEquals(tags.get(0).getY() - 0.25, tags.get(1).getY(), 1e-9); // relation.damage.config.vexview.space
            // The first tag sits at least 1.5 above the victim's feet, and the second 0.25 below
            // the first.
            assertTrue(tags.get(0).getY() >= victim.getLocation().getY() + 1.5);
            assertTrue(HologramManager.getShown().stream().noneMatch(h -> h.player() == attacker), "the hologram display is not the chosen one");

            // 40 ticks at 20 ticks a second is 2 seconds, after which the tags are removed.
            ts.server.tick(40); // time: 2 seconds
            await(() -> VexViewAPI.getWorldTags(victim.getWorld()).isEmpty());
            // Unlike the hologram display, a mob's hit is shown too.
            LivingEntity zombie = (LivingEntity) victim.getWorld().spawnEntity(victim.getLocation(), EntityType.ZOMBIE);
            // A zombie hitting a player uses the evp formula, a flat 2, shown as "§f2".
            hit(zombie, victim);
            await(() -> VexViewAPI.getWorldTags(victim.getWorld()).stream().anyMatch(t -> t.getText().equals("§f2")));
        } finally {
            relationConfig("relation.damage.associated", "hole");
        }
    }

    /** Gets an equipment by command into an emptied inventory and holds it. */
    private static void hold(CraftPlayer p, String args) {
        // Emptying the inventory makes the first non-empty slot among the 36 storage slots the
        // given item.
        p.getInventory().clear();
        p.performCommand("pxrpg equip get " + args);
        for (int i = 0; i < 36; i++) {
            if (p.getInventory().getItem(i) != null) {
                p.getInventory().setHeldItemSlot(i);
                return;
            }
        }
        // The player's messages are put in the failure text so a refused command shows why.
        throw new AssertionError("nothing given: " + p.getMessages());
    }

    private static long snowballsInFlight(CraftPlayer p) {
        // Counts only live snowballs, so cancelled launches, which die at once, are not counted.
        return p.getWorld().getEntities().stream().filter(e -> e instanceof Snowball && !e.isDead()).count();
    }

    @Test
    void freeWeaponModeRelaunchesOnlyWeaponsThePlayerMayUseAndBindsShotBows() throws Exception {
        ts.plugin.getBukkitPxRpgAPI().setEnableWeaponLimitation(false); // base.weapon.enable: false
        try {
            CraftPlayer p = join("P");
            p.setOp(true);
            // The trailing arguments give one unbound common snowball equipment, identified
            // (true).
            hold(p, "示例_抛物_雪球 1 未绑定 普通 true 0 0");
            long before = snowballsInFlight(p);
            // A velocity of 0, 0, 2 lets the relaunched ball be found by its z velocity.
            Snowball thrown = p.launchProjectile(Snowball.class, new org.bukkit.util.Vector(0, 0, 2));
            assertTrue(thrown.isDead(), "the first launch is cancelled");
            assertEquals(before + 1, snowballsInFlight(p), "and launched again");
            assertTrue(p.getWorld().getEntities().stream().anyMatch(e -> e instanceof Snowball && !e.isDead()
                    && e.getVelocity().getZ() == 2), "with the same velocity");

            // Each row holds the equipment arguments and part of the message expected when
            // throwing it is refused: unidentified, a weapon with no throw type, and a helmet.
            String[][] refused = {
                {"示例_抛物_雪球 1 未绑定 普通 false 0 0", "装备未鉴定"},
                {"示例_武器 1 未绑定 普通 true 0 0", "抛物类型无法识别"},
                {"示例_头盔 1 未绑定 普通 true 0 0", "手上的装备不是武器,抛出去有点可惜哦"},
            };
            for (String[] r : refused) {
                hold(p, r[0]);
                p.getMessages().clear();
                before = snowballsInFlight(p);
                // A refused throw dies at once, launches nothing new and sends its message.
                assertTrue(p.launchProjectile(Snowball.class).isDead(), r[0]);
                assertEquals(before, snowballsInFlight(p), r[0]);
                assertTrue(p.getMessages().stream().anyMatch(m -> m.contains(r[1])), r[0] + " " + p.getMessages());
            }
            p.getInventory().clear();
            // A plain item with no equipment data is let through unchanged.
            p.getInventory().setItem(p.getInventory().getHeldItemSlot(), new ItemStack(Material.SNOW_BALL));
            assertFalse(p.launchProjectile(Snowball.class).isDead(), "a plain snowball flies");

            // Shooting a bow equip gives it its bind type's equip-to type.
            hold(p, "示例_弓箭 1 equip 普通 true 0 0");
            assertEquals("equip", ts.plugin.getBukkitPxRpgAPI().toPxRpgEquip(p.getInventory().getItemInMainHand()).getBindType().getType());
            Bukkit.getPluginManager().callEvent(new EntityShootBowEvent(p, p.getInventory().getItemInMainHand(), null, 1f));
            assertEquals("已绑定", ts.plugin.getBukkitPxRpgAPI().toPxRpgEquip(p.getInventory().getItemInMainHand()).getBindType().getType());
        } finally {
            ts.plugin.getBukkitPxRpgAPI().setEnableWeaponLimitation(true);
        }
    }
}
