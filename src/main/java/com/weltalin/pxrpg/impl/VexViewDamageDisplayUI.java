/*
 * Shows a hit's damage lines as floating world-text tags at the victim using WorldTextTags.
 * Colouring, random offset and miss handling follow the hologram UI, but there is no attacker
 * check and no viewer filtering. init succeeds only when the required display plugin is enabled,
 * and it reads offsets, duration, line spacing and miss text.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ui.DamageDisplayUI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageHandle;
import com.weltalin.pxrpg.api.util.PxRpgUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class VexViewDamageDisplayUI extends AbstractDisplayUI implements DamageDisplayUI {

    private final MainControlAdapter mainAdapter;

    public VexViewDamageDisplayUI(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
        // Static setup shared by every WorldTextTags instance, done before any tag is built.
        WorldTextTags.setAdapter(mainControlAdapter);
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onUnload() {

    }

    @Override
    public void initialize(AdapterPlayer player) {

    }

    @Override
    public void unloadPlayer(AdapterPlayer player) {

    }

    private double offsetXMin;
    private double offsetYMin;
    private double offsetZMin;
    private double offsetXMax;
    private double offsetYMax;
    private double offsetZMax;
    private long durationTicks;
    private String missText;
    private double space;

    @Override
    public void displayDamageDatas(DamageData damageData) {
        // Unlike the hologram UI, the attacker's type is not checked and no display toggle is
        // consulted.
        AdapterEntity victim = damageData.getRealVictim();
        AdapterLocation loc = victim.getLocation();
        Location l = mainAdapter.getBukkitApi().toBukkitLocation(loc);
        Map<DamageHandle, DamageData.Data> datas = damageData.getDatas();
        PxRpgUtil util = mainAdapter.getApi().getUtil();
        // A fixed lift of 1.5 blocks, added to the random y offset.
        double high = 1.5;

        double rx = util.nextDouble(offsetXMin, offsetXMax);
        double ry = util.nextDouble(offsetYMin, offsetYMax);
        // Example: a victim at y 64 with ry 0.4 gets its tag at y 65.9.
        double rz = util.nextDouble(offsetZMin, offsetZMax);
        List<String> list = EmptyLists.newArrayList();
        int missAmount = 0;
        for(Map.Entry<DamageHandle,DamageData.Data> e:datas.entrySet()){
            DamageHandle dh = e.getKey();
            DamageData.Data d = e.getValue();
            // Colour is chosen from the crit flag before the hit check, so on a miss it is
            // discarded when the text is replaced below.
            String display = (d.isCrit() ? dh.getCritColor():dh.getColor())+dh.getDisplay();
            if(d.isHit()){
                // A hit of zero or less adds no line and does not count as a miss.
                if(d.getDamage() <= 0){
                    continue;
                }else{
                    // Rounded, not truncated, so 12.5 shows as 13.
                    display+=Math.round(d.getDamage());
                }
            }else{
                missAmount++;
                display = missText;
            }
            // Text goes out as-is, with no & colour translation and no placeholder replacement.
            list.add(display);
        }
        // If every handle missed or none is present, this gives one miss line. If every handle hit
        // for zero, neither rule applies and the list stays empty.
        if(missAmount == datas.size() || datas.isEmpty()){
            list.clear();
            list.add(missText);
        }
        //init text tag
        WorldTextTags vtlt = new WorldTextTags(list,space,durationTicks);
        //show
        vtlt.showAt(l.getWorld(),l.getX()+rx,l.getY()+high+ry,l.getZ()+rz);
    }

    @Override
    public String getType() {
        return "VexView";
    }

    @Override
    public boolean init(Config config){
        // Returns false before reading config, leaving every field at its Java default.
        if(!Bukkit.getPluginManager().isPluginEnabled("VexView")){
            return false;
        }
        offsetXMin = config.getDouble("offset.x",-1);
        offsetXMax = config.getDouble("offset.x1",1);
        offsetYMin = config.getDouble("offset.y",0);
        offsetYMax = config.getDouble("offset.y1",1);
        offsetZMin = config.getDouble("offset.z",-1);
        offsetZMax = config.getDouble("offset.z1",1);
        // A time of 2 seconds gives 40 ticks; negative values are clamped to 0 below.
        durationTicks = (long) (config.getDouble("time",2)*20);
        // Line spacing handed to WorldTextTags, 0.25 by default.
        space = config.getDouble("space",0.25);
        missText = config.getString("miss","miss");
        if(durationTicks < 0){
            durationTicks = 0;
        }
        return true;
    }

    @Override
    public void unset() {

    }

    @Override
    public void onDisplay() {

    }
}
