package com.weltalin.pxrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLevelEvent;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgSpoilsExpEvent;
import com.weltalin.team.TeamMain;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;

import io.lumine.xikage.mythicmobs.MythicMobs;
import net.milkbowl.vault.Vault;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Level-up, class stats, mob data, mob loot, spoils and out-of-combat recovery, each
 * on a fresh server over data files written once (recovery off, except in its own copy).
 */
class LevelMobTest {

    /** Player names are new every run, so no saved row from an earlier run is loaded. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000, 36);

    private static File root;
    private static File recoveryRoot;

    private TestServer ts;
    private BukkitPxRpgAPI bukkit;
    private PlayerPoints points;

    @BeforeAll
    static void writeDataFiles() throws Exception {
        root = Files.createTempDirectory("pxrpgL").toFile();
        TestServer.start(root).stop(); // writes config.yml and the example files
        File data = new File(root, "plugins/PxRpg");
        edit(new File(data, "config.yml"), c -> {
            c.set("fight.recovery.enable", false);
            c.set("fight.spoils-numerical.pxrpg-exp.share.enable", true);
        });
        edit(new File(data, "class/新手.yml"), c -> {
            c.set("compatible", true);
            c.set("max-level", 3);
            c.set("formula.single.speed", "0.25+{player.level}*0.05");
            c.set("formula.single.point", "{player.level}*2+1");
            c.set("level-cmd.default", List.of("pxrpg class addmana {player.name} {level}"));
            c.set("level-cmd.3", List.of("pxrpg class addmana {player.name} 100"));
        });
        edit(new File(data, "mob/drops/L_drops.yml"), c -> {
            c.set("L_loot", List.of(
                    "type=pxrpg;pxrpgtype=item;id=示例_无功能食品;amount=2;protect=true",
                    "type=pxrpg;pxrpgtype=e;id=示例_武器",
                    "type=pxrpg;pxrpgtype=gem;id=示例_宝石1",
                    "type=pxrpgexp;amount=40",
                    "type=money;amount={mob.level}*10",
                    "type=point;amount=7",
                    "type=cmd;cmdtype=op;cmd=pxrpg class addmana {player.name} 5",
                    "type=drops;name=L_inner"));
            c.set("L_inner", List.of("type=money;amount=1"));
            c.set("L_empty", List.of());
            c.set("L_rules", List.of(
                    "type=cmd;cmdtype=player;cmd=pxrpg class addmana {player.name} 5",
                    "type=cmd;cmdtype=console;cmd=pxrpg class addmana {player.name} 2",
                    "type=money",
                    "type=nosuchtype;amount=3",
                    "type=drops;name=L_empty",
                    "type=point;amount=9;prob=0"));
        });
        edit(new File(data, "mob/data/L_mobs.yml"), c -> {
            c.set("L_boss.health", "{level}*20");
            c.set("L_boss.drops", List.of("L_loot"));
            c.set("L_rules.drops", List.of("L_rules"));
        });
        recoveryRoot = Files.createTempDirectory("pxrpgLrec").toFile();
        copy(root, recoveryRoot);
        edit(new File(recoveryRoot, "plugins/PxRpg/config.yml"), c -> {
            c.set("fight.recovery.enable", true);
            for (String type : List.of("health", "mana", "sacrifice")) {
                c.set("fight.recovery.registers." + type + ".interval", 100);
            }
            c.set("fight.recovery.registers.sacrifice.range", 3.0);
        });
        // The class deals sacrifice damage to mobs: 3 a time.
        edit(new File(recoveryRoot, "plugins/PxRpg/class/新手.yml"), c -> {
            c.set("damage-types.pve.sacrifice.物理伤害", true);
            c.set("formula.fight.pve.sacrifice.物理伤害.hit", "true");
            c.set("formula.fight.pve.sacrifice.物理伤害.crit", "false");
            c.set("formula.fight.pve.sacrifice.物理伤害.damage", "3");
            c.set("formula.fight.pve.sacrifice.物理伤害.vampire", "0");
            c.set("formula.fight.pve.sacrifice.物理伤害.crit-damage", "0");
        });
    }

    private void start(File dataRoot) throws Exception {
        SkillAPI skillApi = new SkillAPI();
        SkillAPI.registerClass(new RPGClass("新手", "class"));
        points = new PlayerPoints();
        ts = TestServer.start(dataRoot, new Vault(), points, new TeamMain(), new MythicMobs(), skillApi);
        bukkit = ts.plugin.getBukkitPxRpgAPI();
    }

    @AfterEach
    void stop() {
        if (ts != null) ts.stop();
    }

    @Test
    void expPastTheClassFormulaLevelsUpWithEventCommandsExpBarAndSkillApi() throws Exception {
        start(root);
        CraftPlayer p = ts.join("L" + RUN + "up");
        PlayerData pd = data(p);
        List<Integer> levels = listenLevels(null);
        assertEquals(50, pd.getUpExp()); // {level}*200+50 at level 0

        pd.addExp(300); // 50 for level 1, then 250 for level 2

        assertEquals(List.of(1, 2), levels);
        assertEquals(2, pd.getLevel());
        assertEquals(0, pd.getExp());
        assertEquals(450, pd.getUpExp());
        assertEquals(2, p.getLevel());
        assertEquals(0.001f, p.getExp()); // the bar is exp/threshold, kept above 0
        assertEquals(1 + 2, pd.getMana()); // level-cmd.default ran as op for each level
        assertFalse(p.isOp());
        assertEquals(2, SkillAPI.getPlayerData(p).getClass("class").getLevel());
    }

    @Test
    void aCancelledLevelEventKeepsTheLevelAndTheMaxLevelStopsLevelling() throws Exception {
        start(root);
        CraftPlayer p = ts.join("L" + RUN + "max");
        PlayerData pd = data(p);
        boolean[] cancel = {true};
        List<Integer> levels = listenLevels(cancel);

        pd.addExp(300);
        assertEquals(0, pd.getLevel());
        assertEquals(300, pd.getExp());
        assertEquals(0, pd.getMana()); // no level commands for a cancelled level

        cancel[0] = false;
        pd.addExp(10_000);
        assertEquals(List.of(1, 1, 2, 3), levels);
        assertEquals(3, pd.getLevel()); // max-level 3
        assertEquals(0, pd.getExp()); // exp is not kept at the max level
        assertEquals(1 + 2 + 100, pd.getMana()); // level-cmd.3 replaces the default list
        pd.addExp(500);
        assertEquals(3, pd.getLevel());
        assertEquals(0, pd.getExp());
    }

    @Test
    void classFormulasSetHealthManaSpeedAttackSpeedAndPoints() throws Exception {
        start(root);
        CraftPlayer p = ts.join("L" + RUN + "stat");
        PlayerData pd = data(p);
        ts.server.tick();
        assertEquals(100, p.getMaxHealth()); // {att.生命}+50, 生命 = {level}*30+50
        assertTrue(p.isHealthScaled());
        assertEquals(20, p.getHealthScale());
        assertEquals(20, pd.getMaxMana()); // {att.魔法}+10, 魔法 = {level}*3+10
        assertEquals(0.25f, p.getWalkSpeed(), 1e-6);
        assertEquals(2, pd.getAttackSpeed()); // 2*{att.攻速.s}+{att.攻速.v}
        assertEquals(1, pd.getMainClass().getPoints());

        pd.setLevel(2);
        ts.server.tick(2); // the walk speed is set in a task
        assertEquals(160, p.getMaxHealth());
        assertEquals(26, pd.getMaxMana());
        assertEquals(0.35f, p.getWalkSpeed(), 1e-6);
        assertEquals(5, pd.getMainClass().getPoints());
    }

    @Test
    void aSpawnedMobGetsTheDataOfItsMythicIdOrTheDefault() throws Exception {
        start(root);
        LivingEntity boss = spawn(0);
        MythicMobs.markMob(boss, "L_boss", 4);
        LivingEntity plain = spawn(0);
        LivingEntity unknown = spawn(0);
        MythicMobs.markMob(unknown, "L_nodata", 3);
        ts.server.tick(); // the data is made in a task

        MobData bossData = mobData(boss);
        assertEquals(80, boss.getMaxHealth()); // health {level}*20 at level 4
        assertEquals(80, boss.getHealth());
        await(() -> bossData.sizeDropInfo() == 8, "the L_loot drops");
        // A plain mob and a mythic id without data of its own get the example "default" data.
        for (LivingEntity mob : List.of(plain, unknown)) {
            MobData md = mobData(mob);
            assertEquals(20, mob.getMaxHealth());
            assertTrue(md.hasAttributeGroup("basic"));
            await(() -> md.sizeDropInfo() == 3, "the default drops");
        }
        // The example groups compute from the mob level: 30-40 at level 3.
        Attribute defence = mobData(unknown).getAttributeGroup("basic").getAttributesFormId("防御").get(0);
        assertEquals(30, defence.getMin());
        assertEquals(40, defence.getMax());
    }

    @Test
    void aKilledMobDropsItsLootAtTheSpotForTheTopDamager() throws Exception {
        start(root);
        CraftPlayer p = ts.join("L" + RUN + "loot");
        PlayerData pd = data(p);
        LivingEntity boss = spawnData("L_boss", 4, 8, 1);
        Location spot = boss.getLocation();

        kill(boss, p);
        ts.server.tick(3);

        List<Item> items = items();
        Item food = items.stream().filter(i -> bukkit.isPxRpgItem(i.getItemStack())).findFirst().orElseThrow();
        assertEquals(2, food.getItemStack().getAmount()); // amount=2 stacks up
        assertEquals(p.getUniqueId(), DropItemProtectAPI.getInstance().get(food).getOwner());
        Item equip = items.stream().filter(i -> bukkit.isPxRpgEquip(i.getItemStack())).findFirst().orElseThrow();
        assertEquals(p.getName(), bukkit.toPxRpgEquip(equip.getItemStack()).getAutherName());
        assertFalse(DropItemProtectAPI.getInstance().hasProtect(equip)); // no protect=true
        assertEquals(1, items.stream().filter(i -> bukkit.isPxRpgGem(i.getItemStack())).count());
        assertEquals(3, items.size());
        for (Item item : items) {
            assertEquals(spot, item.getLocation());
        }
        assertEquals(40, pd.getExp());
        assertEquals(4 * 10 + 1, Vault.getEconomy().getBalance(p)); // money and the inner bag
        assertEquals(7, points.getAPI().look(p.getUniqueId()));
        assertEquals(5, pd.getMana()); // the op command ran for a player who is no op
        assertFalse(p.isOp());
    }

    @Test
    void dropRulesForCommandsBagsArgumentsChanceKillerlessAndDatalessMobs() throws Exception {
        start(root);
        CraftPlayer p = ts.join("L" + RUN + "rule");
        PlayerData pd = data(p);
        // Of L_rules only the two commands and the empty bag survive: "money" lacks its amount,
        // the type is unknown, and prob=0 never rolls.
        LivingEntity mob = spawnData("L_rules", 1, 3, 1);
        kill(mob, p);
        ts.server.tick(3);
        assertEquals(2, pd.getMana()); // only the console command: the player lacks the permission
        assertEquals(0, points.getAPI().look(p.getUniqueId()));

        // Killed by no player: items still drop, unprotected, but nobody is paid.
        LivingEntity boss = spawnData("L_boss", 4, 8, 1);
        killWithoutPlayer(boss);
        ts.server.tick(3);
        List<Item> items = items();
        assertEquals(3, items.size());
        assertTrue(items.stream().noneMatch(i -> DropItemProtectAPI.getInstance().hasProtect(i)));
        assertEquals(0, Vault.getEconomy().getBalance(p));
        assertEquals(0, pd.getExp());

        // A mob that dies before its data is made (the first hit of a player would make it) drops
        // nothing, not even the default item.
        items.forEach(Entity::remove);
        killWithoutPlayer(spawn(0));
        ts.server.tick(3);
        assertTrue(items().isEmpty());
    }

    @Test
    void expSpoilsAreSharedWithTeammatesInRangeWithMessages() throws Exception {
        start(root);
        CraftPlayer killer = ts.join("L" + RUN + "ka");
        CraftPlayer mate = ts.join("L" + RUN + "kb");
        CraftPlayer far = ts.join("L" + RUN + "kc");
        far.teleport(far.getLocation().add(100, 0, 0));
        TeamMain.getTeamAPI().createTeam(killer).addMember(mate).addMember(far);

        LivingEntity boss = spawnData("L_boss", 4, 8, 1);
        kill(boss, killer);
        ts.server.tick(3);

        // 40 exp shared by the two members within share.range: {initial.value}/{team.amount.share}
        assertEquals(20, data(killer).getExp());
        assertEquals(20, data(mate).getExp());
        assertEquals(0, data(far).getExp());
        assertTrue(killer.getMessages().stream().anyMatch(m -> m.contains("+20.0 exp")), killer.getMessages()::toString);
        assertTrue(mate.getMessages().stream().anyMatch(m -> m.contains("+20.0 exp")));
        // Money and points have no share: the top damager alone gets them.
        assertEquals(41, Vault.getEconomy().getBalance(killer));
        assertTrue(killer.getMessages().stream().anyMatch(m -> m.contains("+40.0 money")));
        assertEquals(0, Vault.getEconomy().getBalance(mate));
        assertEquals(7, points.getAPI().look(killer.getUniqueId()));
        assertTrue(killer.getMessages().stream().anyMatch(m -> m.contains("+7.0 point")));

        // A cancelled spoils exp event pays nothing and says nothing.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PxRpgSpoilsExpEvent e) {
                e.setCancelled(true);
            }
        }, ts.plugin);
        mate.getMessages().clear();
        kill(spawnData("L_boss", 4, 8, 1), killer);
        ts.server.tick(3);
        assertEquals(20, data(mate).getExp());
        assertTrue(mate.getMessages().stream().noneMatch(m -> m.contains("exp")));
    }

    @Test
    void outOfCombatPlayersRegenerateAndSacrificeHurtsMobsNearby() throws Exception {
        start(recoveryRoot);
        CraftPlayer p = ts.join("L" + RUN + "rec");
        PlayerData pd = data(p);
        pd.joinFight();
        p.setHealth(10);
        pd.setMana(1);
        LivingEntity near = spawn(2);
        LivingEntity away = spawn(10);

        // In a fight nothing regenerates and nothing is sacrificed.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ts.server.tick();
            Thread.sleep(20);
        }
        assertEquals(10, p.getHealth());
        assertEquals(1, pd.getMana());
        assertEquals(20, near.getHealth());
        await(() -> p.getMessages().stream().anyMatch(m -> m.contains("join fight")), "join fight");

        pd.quitFight();
        // recovery_health and recovery_mana are {att.生命恢复}/60/5 and {att.魔法恢复}/60/5 = 0.2
        await(() -> p.getHealth() > 10, "health regeneration");
        await(() -> pd.getMana() > 1, "mana regeneration");
        await(() -> near.getHealth() < 20, "sacrifice damage");
        assertEquals(20, away.getHealth());
        assertTrue(p.getMessages().stream().anyMatch(m -> m.contains("quit fight")));
    }

    // ---- helpers ----

    private PlayerData data(Player p) {
        PlayerData pd = bukkit.toPxRpgPlayer(p).getPlayerData();
        assertNotNull(pd, "data of " + p.getName());
        return pd;
    }

    private List<Integer> listenLevels(boolean[] cancel) {
        List<Integer> levels = new ArrayList<>();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PxRpgPlayerLevelEvent e) {
                levels.add(e.getLevel());
                if (cancel != null) e.setCancelled(cancel[0]);
            }
        }, ts.plugin);
        return levels;
    }

    private LivingEntity spawn(double x) {
        Location at = ts.server.getWorlds().get(0).getSpawnLocation().add(x, 0, 0);
        return (LivingEntity) ts.server.getWorlds().get(0).spawnEntity(at, EntityType.ZOMBIE);
    }

    /** A mythic mob with its data and all its drops made. */
    private LivingEntity spawnData(String id, int level, int drops, double x) throws InterruptedException {
        LivingEntity mob = spawn(x);
        MythicMobs.markMob(mob, id, level);
        ts.server.tick();
        MobData md = mobData(mob);
        await(() -> md.sizeDropInfo() == drops && md.getDrops().stream().allMatch(d -> d.isInitialize()), "drops of " + id);
        return mob;
    }

    private MobData mobData(LivingEntity mob) {
        AdapterMob am = bukkit.toPxRpgMob(mob);
        assertTrue(ts.api().getMobDataManager().haveMobData(am));
        return ts.api().getMobDataManager().getMobData(am);
    }

    private void kill(LivingEntity mob, Player by) {
        for (int i = 0; i < 100 && !mob.isDead(); i++) {
            mob.damage(1, by);
        }
        assertTrue(mob.isDead());
    }

    private void killWithoutPlayer(LivingEntity mob) {
        mob.damage(mob.getHealth());
        assertTrue(mob.isDead());
    }

    private List<Item> items() {
        return ts.server.getWorlds().get(0).getEntities().stream().filter(e -> e instanceof Item)
                .map(e -> (Item) e).collect(Collectors.toList());
    }

    /** Ticks the server until the condition holds: drops and recovery run on threads of their own. */
    private void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            ts.server.tick();
            Thread.sleep(10);
        }
    }

    private static void edit(File file, Consumer<YamlConfiguration> change) throws Exception {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(file);
        change.accept(c);
        c.save(file);
    }

    private static void copy(File from, File to) throws Exception {
        try (var paths = Files.walk(from.toPath())) {
            for (var path : (Iterable<java.nio.file.Path>) paths::iterator) {
                var target = to.toPath().resolve(from.toPath().relativize(path));
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target);
            }
        }
    }
}
