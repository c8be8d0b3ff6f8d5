/*
 * Builds gem items on top of the generic item pipeline. The superclass first creates the item and
 * sets its level, bind type and quality. The gem step then attaches a gem type and its identical
 * setting, and fills one attribute group per key the config lists. The parameter path (createItem
 * with ParameterResolver) also turns an optional "add" argument into per-group override maps,
 * whose values are evaluated by the text replacer. It then fires the spawn event synchronously and
 * queues an asynchronous log write.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.gem.type.GemType;
import com.weltalin.pxrpg.api.item.gem.type.GemTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.StringUtil;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgItemSpawnEvent;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class GemItemManager extends ItemManagerImpl implements GemManager {
    /**
     * Kept here as well because the superclass holds its own copy privately.
     */
    private final MainControlAdapter adapter;

    public GemItemManager(MainControlAdapter iMainControlAdapter) {
        super(iMainControlAdapter);
        adapter = iMainControlAdapter;
    }

    /**
     * Returns null when the config produces an item instance that is not a GemInter, after logging
     * a warning. args must be non-null, because both this method and generateItem call args.has.
     */
    protected GemInter generateGem(GemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args) {
        ItemInter ii = super.generateItem(config, auther, tr, args);
        if (!(ii instanceof GemInter)) {
            adapter.getApi().getLogger().warn("[{0}] failed to generate,ID :[{1}], error message :[{2}] is not the [{3}] class", "Gem", config.getId(), config.getClass().getName(), EquipInter.class.getName());
            return null;
        }
        // Same fallback as in generateItem: a player replacer when an author is given, a plain one
        // otherwise. The "add" values below need it.
        if (tr == null) {
            if (auther != null) {
                tr = new TextReplacerPlayer(auther);
            } else {
                tr = new TextReplacer();
            }
        }
        GemInter ei = (GemInter) ii;
        ei = applyGemType(config, ei);
        //transform add to attribute spawn add
        Map<String, Map<String, String>> add = EmptyLists.newHashMap();
        // Without an "add" argument the map stays empty, so every attribute group gets an empty
        // override map.
        if (args.has("add")) {
            String addLine = args.getOldArg("add");
            add = StringUtil.analysisMap(addLine);
        }
        //parsing
        for (String key1 : add.keySet()) {
            Map<String, String> map = add.get(key1);
            // The lambda needs an effectively final variable, and tr may have been reassigned
            // above.
            TextReplacer finalTr = tr;
            // Each override value is replaced by its evaluated text in place. The put below stores
            // back the same map instance.
            map.replaceAll((k, v) -> {
                return finalTr.calculatedText(map.get(k));
            });
            add.put(key1, map);
        }
        // Uses the item's level, which the superclass has already clamped to at least 0.
        ei = applyAttributes(config, auther, ei, ei.getLevel(), add);
        return ei;
    }

    @Override
    public GemInter createItem(GemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args, boolean writeLog) {
        GemInter spawn = generateGem(config, auther, tr, args);
        // The spawn event and the log only happen for a real gem.
        if (spawn == null) {
            return null;
        }
        //triggering events
        PxRpgItemSpawnEvent pxRpgItemSpawnEvent = new PxRpgItemSpawnEvent(spawn, auther);
        // Listeners run on the calling thread before the gem is returned, so they see the finished
        // gem.
        Bukkit.getPluginManager().callEvent(pxRpgItemSpawnEvent);
        //saving logs
        if (writeLog) {
            // The log write runs on a Bukkit async task and only when the LOG relation is enabled.
            // The caller never waits for it.
            new BukkitRunnable() {
                @Override
                public void run() {
                    RelationManager relationManager = adapter.getApi().getRelationManager();
                    if (relationManager.isEnableAPI(RelationType.LOG)) {
                        LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                        log.spawnItem(auther, spawn, args.getOldParameters());
                    }
                }
            }.runTaskAsynchronously(PxRpg.getInstance());
        }
        return spawn;
    }

    @Override
    public GemInter createItem(GemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args) {
        // The short overload always writes the log.
        return createItem(config, auther, tr, args, true);
    }

    @Override
    public String getType() {
        return "GemManager";
    }

    @Override
    public GemConfig getRegister(String id) {
        // Configs are stored in the inherited registry of ItemConfig. An id whose config is not a
        // GemConfig yields null, the same as an unknown id.
        ItemConfig register = super.getRegister(id);
        if (register instanceof GemConfig) {
            return (GemConfig) register;
        }
        return null;
    }

    @Override
    public GemInter createInstance() {
        return new GemItem();
    }

    @Override
    public GemInter createInstance(AdapterItemStack itemStack) {
        return new GemItem(itemStack);
    }

    /**
     * Falls back to the gem type manager's default when the config names a type that is not
     * registered.
     */
    private GemInter applyGemType(GemConfig config, GemInter gi) {
        GemTypeManager gtm = adapter.getApi().getGemTypeManager();
        GemType gt = gtm.getDefault();
        if (gtm.isRegistered(config.getGemType())) {
            gt = gtm.getRegister(config.getGemType());
        }
        gi.setGemType(gt);
        gi.setIdentical(config.getIdentical());
        return gi;
    }

    /**
     * For each attribute group key, the matching "add" map (or an empty one) is passed to every
     * group config. All spawned attributes are merged into one AttributeGroup stored under that
     * key. Keys whose config list is null or empty leave the item's group untouched. The replacer
     * combines item and player values.
     */
    private GemInter applyAttributes(GemConfig config, AdapterPlayer auther, GemInter gi, int level, Map<String, Map<String, String>> add) {
        if (gi == null) {
            return null;
        }
        //parameter processing
        TextReplacer tre = new TextReplacerItem(gi);
        if (auther != null) {
            tre.append(new TextReplacerPlayer(auther));
        }
        //property processing
        for (String id : config.getAttributeGroupConfigKeys()) {
            //parameter parsing
            Map<String, String> arg = EmptyLists.newHashMap();
            if (add.containsKey(id)) {
                arg = add.get(id);
            }
            //read, process
            List<AttributeGroupConfig> attributeGroupConfig = config.getAttributeGroupConfig(id, tre);
            if (attributeGroupConfig != null && !attributeGroupConfig.isEmpty()) {
                AttributeGroup ao = adapter.getApi().getUtil().spawnAttributeGroup();
                for (AttributeGroupConfig a : attributeGroupConfig) {
                    //Spawn
                    List<Attribute> list = a.spawnAttributes(tre, level, arg);
                    //Adding
                    ao.addAttribute(list);
                }
                //Setup attributes
                gi.setAttributeGroup(id, ao);
            }
        }
        return gi;
    }

    @Override
    public GemInter spawnGem(GemConfig config, int level, BindType bind, AdapterPlayer auther, ItemQuality itemQuality, Map<String, Map<String, String>> add) {
        ItemInter ii = super.createItem(config, level, bind, auther, itemQuality);
        if (!(ii instanceof GemInter)) {
            adapter.getApi().getLogger().warn("[{0}] failed to generate,ID :[{1}], error message :[{2}] is not the [{3}] class", "GEM", config.getId(), config.getClass().getName(), GemInter.class.getName());
            return null;
        }
        GemInter gi = (GemInter) ii;
        gi = applyGemType(config, gi);
        gi = applyAttributes(config, auther, gi, level, add);
        return gi;
    }
}
