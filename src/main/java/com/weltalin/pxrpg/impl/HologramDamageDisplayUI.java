/*
 * Turns one hit's per-handle damage results into coloured hologram lines over the victim. On the
 * next main-thread tick it shows them to the attacking player, then either to nearby players or to
 * the attacker's teammates within range. Only player attackers produce anything, and other viewers
 * are filtered by the toggle inherited from AbstractDisplayUI. init fills every setting from
 * config and must run before damage is shown; otherwise offsets, range and duration stay zero and
 * the miss text stays null.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.TeamAPI;
import com.weltalin.pxrpg.api.compatible.ui.DamageDisplayUI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageHandle;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.tools.holo.HologramManager;
import com.weltalin.tools.holo.Velocity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HologramDamageDisplayUI extends AbstractDisplayUI implements DamageDisplayUI {

    private final MainControlAdapter mainAdapter;

    public HologramDamageDisplayUI(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
    }

    private String colorize(String t) {
        return ChatColor.translateAlternateColorCodes('&', t);
    }

    /**
     * When true the nearby-players branch runs and the team setting is ignored; team is only
     * consulted when this is false.
     */
    private boolean nearby;
    private boolean team;
    /**
     * Radius in blocks for both branches: it is the half-width of a cube around the victim for
     * nearby players, and a spherical distance for teammates.
     */
    private double range;
    private double offsetXMin;
    private double offsetYMin;
    private double offsetZMin;
    private double offsetXMax;
    private double offsetYMax;
    private double offsetZMax;
    /**
     * Hologram lifetime in server ticks, from the configured seconds times 20.
     */
    private long durationTicks;
    private String missText;

    @Override
    public void displayDamageDatas(DamageData damageData) {
        AdapterEntity attackLE = damageData.getRealAttacker();
        // Mobs and other non-player attackers get no hologram at all.
        if (!(attackLE instanceof AdapterPlayer)) {
            return;
        }
        AdapterPlayer attacker = (AdapterPlayer) attackLE;
        AdapterEntity victim = damageData.getRealVictim();
        List<String> list = EmptyLists.newArrayList(); //colorized display text.
        // Stays 0, so the vertical placement comes only from the random y offset.
        double high = 0;
        PxRpgUtil util = mainAdapter.getApi().getUtil();
        // One random offset per hit, shared by all lines so they stay together.
        double rx = util.nextDouble(offsetXMin, offsetXMax);
        double ry = util.nextDouble(offsetYMin, offsetYMax);
        double rz = util.nextDouble(offsetZMin, offsetZMax);
        //generate holo
        Map<DamageHandle, DamageData.Data> datas = damageData.getDatas();
        int missAmount = 0;
        for (Map.Entry<DamageHandle, DamageData.Data> e : datas.entrySet()) {
            DamageHandle dh = e.getKey();
            DamageData.Data data = e.getValue();
            StringBuffer sb = new StringBuffer();
            if (data.isHit()) {
                if (data.isCrit()) {
                    sb.append(dh.getCritColor());
                } else {
                    sb.append(dh.getColor());
                }
                // The int cast truncates, so 12.9 damage shows as 12.
                sb.append(dh.getDisplay()).append((int) data.getDamage());
                list.add(colorize(sb.toString()));
            } else {
                missAmount++;
                // A missed handle still adds a line, so 2 hits and 1 miss give 3 lines, one of
                // them the miss text.
                list.add(colorize(missText));
            }
        }
        // If every handle missed (say 2 of 2) or there were none, the list collapses to a single
        // miss line instead of repeated ones.
        if (missAmount == datas.size() || datas.isEmpty()) {
            list.clear();
            list.add(colorize(missText));
        }
        Player p = mainAdapter.getBukkitApi().toBukkitPlayer(attacker);
        AdapterLocation al = victim.getLocation();
        Location loc = (Location) al.getObject();
        // Shifts the victim-location object by the random offset; the hologram is placed at the
        // result.
        loc.add(rx, ry + high, rz);
        String[] texts = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Placeholders are resolved here on the calling thread, before the task runs, so every
            // viewer gets the same text.
            texts[i] = mainAdapter.getApi().getReplaceManager().replace(list.get(i));
        }
        Entity le = (Entity) victim.getObject();
        // Copied into a final local so the task uses the duration read at scheduling time.
        final long finalTime = durationTicks;
        Velocity v = new Velocity(0, 0, 0);
        // Runs on the main thread. The attacker always sees the hologram, whatever their own
        // display toggle says.
        new BukkitRunnable() {
            @Override
            public void run() {
                HologramManager.showHolo(p, loc, v, finalTime, texts);
                if (nearby) {
                    // getNearbyEntities takes half-extents, so range 20 covers a 40-block cube
                    // centred on the victim, not a sphere.
                    List<Entity> list = le.getNearbyEntities(range, range, range);
                    for (Entity e : list) {
                        if (e instanceof Player) {
                            Player locPlayer = (Player) e;
                            // Each player has their own try block, so a conversion or display
                            // failure for one player is printed and the loop carries on with the
                            // rest.
                            try{
                                // The attacker was already shown the hologram above and is skipped
                                // to avoid a second copy.
                                if(!locPlayer.equals(p)) {
                                    AdapterPlayer locAdapterPlayer = mainAdapter.getBukkitApi().toPxRpgPlayer(locPlayer);
                                    if (isDisplay(locAdapterPlayer)) {
                                        HologramManager.showHolo(locPlayer, loc, v, finalTime, texts);
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                }else{
                    if (team) {
                        RelationManager rm = mainAdapter.getApi().getRelationManager();
                        // Without an enabled team relation API, teammates see nothing.
                        if (rm.isEnableAPI(RelationType.TEAM)) {
                            TeamAPI api = (TeamAPI) rm.getAPI(RelationType.TEAM);
                            if (api.hasTeam(attacker)) {
                                Collection<AdapterPlayer> players = api.getTeamPlayers(attacker);
                                // Here p is the teammate, shadowing the attacker's Bukkit player
                                // captured from the enclosing method.
                                for (AdapterPlayer p : players) {
                                    if (p.equals(attacker)) {
                                        continue;
                                    }else{
                                        AdapterLocation location = p.getLocation();
                                        AdapterLocation location2 = victim.getLocation();
                                        Location loc1 = (Location) location.getObject();
                                        // Distance runs from the teammate to the victim's
                                        // location, not to the offset hologram point. With range
                                        // 20 the squared limit is 400, so a teammate 19 blocks
                                        // away qualifies and one 21 blocks away does not.
                                        Location loc2 = (Location) location2.getObject();
                                        //same world / nearby
                                        if (loc1.getWorld() == loc2.getWorld() && loc1.distanceSquared(loc2) <= range * range) {
                                            //display condition
                                            if (isDisplay(p)) {
                                                Player locP = mainAdapter.getBukkitApi().toBukkitPlayer(p);
                                                HologramManager.showHolo(locP, loc, v, finalTime, texts);
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.runTask(mainAdapter.getBukkitApi().toBukkitPlugin(mainAdapter.getPlugin()));
    }

    @Override
    public void initialize(AdapterPlayer player) {

    }

    @Override
    public void unloadPlayer(AdapterPlayer player) {

    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onUnload() {

    }

    @Override
    public String getType() {
        return "hole";
    }

    @Override
    public boolean init(Config config) {
        // Keys read are near, team, range, offset.x/x1, y/y1, z/z1, time in seconds and miss. Each
        // has a default, so a missing key is not an error.
        nearby = config.getBoolean("near", true);
        team = config.getBoolean("team", true);
        range = config.getDouble("range", 20);
        offsetXMin = config.getDouble("offset.x", -1);
        offsetXMax = config.getDouble("offset.x1", 1);
        offsetYMin = config.getDouble("offset.y", 0);
        offsetYMax = config.getDouble("offset.y1", 1);
        offsetZMin = config.getDouble("offset.z", -1);
        offsetZMax = config.getDouble("offset.z1", 1);
        // Seconds become ticks: 2 gives 40 and 0.5 gives 10. Fractions are truncated, so 0.06
        // gives 1.
        durationTicks = (long) (config.getDouble("time", 2) * 20);
        missText = config.getString("miss", "miss");
        if (durationTicks < 0) {
            durationTicks = 0;
        }
        // Always reports success; no plugin dependency is checked here.
        return true;
    }

    @Override
    public void unset() {

    }

    @Override
    public void onDisplay() {

    }
}
