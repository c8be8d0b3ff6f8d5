/*
 * Builds equipment items on top of the generic item manager. The createItem path calls
 * generateItem and checks the result is an EquipInter. It then evaluates the hole, streng,
 * appraisal and add arguments through a text replacer. applyEquipConfig copies the config's
 * equipment flags, and applyEquipAttributes sets the author, the levels and each attribute group.
 * After that, createItem fires PxRpgItemSpawnEvent and can log the spawn asynchronously through
 * the LOG relation API. spawnEquip takes explicit level, bind, streng, hole and quality values
 * instead of parsed arguments, and fires no event.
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
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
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

public class EquipManagerImpl extends ItemManagerImpl implements EquipManager {

    private final MainControlAdapter adapter;

    public EquipManagerImpl(MainControlAdapter iMainControlAdapter) {
        super(iMainControlAdapter);
        this.adapter = iMainControlAdapter;
    }

    @Override
    public EquipConfig getRegister(String type) {
        // Unknown ids log a warning and return null, so callers must handle null.
        if(!isRegistered(type)){
            adapter.getApi().getLogger().warn("The equipment does not exist [{0}]"
                    ,type);
            return null;
        }
        // The cast assumes every config registered here is an EquipConfig.
        return (EquipConfig) super.getRegister(type);
    }

    /**
     * 根据参数创建装备
     */
    protected EquipInter createEquipInter(EquipConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args){
        ItemInter ii = super.generateItem(config, auther, tr, args);
        // generateItem can yield a plain item; that is logged and null is returned before any
        // equipment field is touched.
        if(!(ii instanceof EquipInter)){
            adapter.getApi().getLogger().warn("[{0}] failed to generate,ID :[{1}], error message :[{2}] is not the [{3}] class","Equip"
                    ,config.getId(),config.getClass().getName(),EquipInter.class.getName());
            return null;
        }
        // A replacer is needed below to evaluate the argument expressions. It falls back to a
        // player-based one, or a bare one when there is no author.
        if(tr == null){
            if(auther != null){
                tr = new TextReplacerPlayer(auther);
            }else{
                tr = new TextReplacer();
            }
        }
        EquipInter ei = (EquipInter) ii;
        // Without arguments, hole and strengthen level are 0 and appraisal is true. The int cast
        // truncates, so an expression evaluating to 2.9 gives 2.
        int hole = 0;
        if(args.has("hole")){
            hole = (int) tr.calculated(args.getOldArg("hole"));
        }
        int streng = 0;
        if(args.has("streng")){
            streng = (int) tr.calculated(args.getOldArg("streng"));
        }
        boolean appa=true;
        if(args.has("appraisal")){
            appa = tr.textCalculatedIsTrue(args.getOldArg("appraisal"));
        }
        // Config flags are applied before the attributes are generated.
        ei = applyEquipConfig(config,ei);
        Map<String,Map<String,String>> add = EmptyLists.newHashMap();
        if(args.has("add")){
            String addLine = args.getOldArg("add");
            // The "add" argument is parsed into group id to key-value maps; each group's map later
            // goes to the attribute configs of that id.
            add = StringUtil.analysisMap(addLine);
        }
        for(String key : add.keySet()){
            Map<String,String> map = add.get(key);
            // The copy exists because tr may have been reassigned above, and the lambda needs an
            // effectively final variable.
            TextReplacer finalTr = tr;
            // Each value is replaced by the text the replacer calculates from it.
            map.replaceAll((k, v) -> finalTr.calculatedText(map.get(k)));
            add.put(key, map);
        }
        // The level comes from the generated item itself rather than from an argument.
        ei = applyEquipAttributes(config,ei,ei.getLevel(),streng,hole,appa,auther,add);
        return ei;
    }

    /**
     * 添加了创建事件
     */
    @Override
    public EquipInter createItem(EquipConfig config,AdapterPlayer auther,TextReplacer tr,ParameterResolver args, boolean writeLog){
        EquipInter equipInter = createEquipInter(config, auther, tr, args);
        if(equipInter == null){
            return null;
        }
        // Bukkit's callEvent runs listeners synchronously, before the item is returned.
        PxRpgItemSpawnEvent pxRpgItemSpawnEvent = new PxRpgItemSpawnEvent(equipInter,auther);
        Bukkit.getPluginManager().callEvent(pxRpgItemSpawnEvent);
        if(writeLog){
            // The log write runs on an async scheduler task, possibly after this method has
            // returned. It happens only when the LOG relation API is enabled.
            new BukkitRunnable(){
                @Override
                public void run() {
                    RelationManager relationManager = adapter.getApi().getRelationManager();
                    if(relationManager.isEnableAPI(RelationType.LOG)){
                        LogAPI log =(LogAPI) relationManager.getAPI(RelationType.LOG);
                        log.spawnItem(auther,equipInter,args.getOldParameters());
                    }
                }
            }.runTaskAsynchronously(PxRpg.getInstance());
        }
        return equipInter;
    }

    @Override
    public EquipInter createItem(EquipConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args){
        // Without the flag, creation always writes the spawn log.
        return createItem(config,auther,tr,args,true);
    }

    @Override
    public EquipInter createInstance() {
        return new EquipItem();
    }

    @Override
    public EquipInter createInstance(AdapterItemStack itemStack) {
        return new EquipItem(itemStack);
    }


    private EquipInter applyEquipConfig(EquipConfig config,EquipInter ei){
        adapter.getApi().getClassesManager();
        ei.addNeedClass(config.getNeedClassList());
        ei.setEquipType(config.getEquipType());
        ei.setCanStreng(config.canStreng());
        ei.setCanOpenHole(config.canOpenHole());
        ei.setNotAppraisalTemplate(config.getNotAppraisalTemplate());
        ei.setCanReset(config.canReset());
        return ei;
    }

    private EquipInter applyEquipAttributes(EquipConfig config,EquipInter ei,int level,int strengLevel,int hole,boolean appraisal,AdapterPlayer auther,Map<String,Map<String,String>> add){
        // A null item passes straight through.
        if(ei == null) return null;
        if(auther != null){
            ei.setAutherName(auther.getName());
        }
        ei.setStrengLevel(strengLevel);
        ei.setHole(hole);
        ei.setAppraisal(appraisal);
        // This replacer is built from the equipment item, with the author's values appended when
        // present, and is used for the need level and all attribute formulas.
        TextReplacer tre = new TextReplacerItem(ei);
        if(auther != null){
            tre.append(new TextReplacerPlayer(auther));
        }
        String needLevel = config.getNeedLevel();
        // needLevel is a formula string; its rounded result becomes the stored requirement.
        int calculated = tre.calculateRound(needLevel);
        ei.setNeedLevel(calculated);
        // For each group id, extra arguments come from add when present, otherwise an empty map. A
        // null or empty config list leaves that group unset on the item.
        for(String id : config.getAttributeGroupConfigKeys()){
            Map<String,String> arg = EmptyLists.newHashMap();
            if(add.containsKey(id)){
                arg = add.get(id);
            }
            List<AttributeGroupConfig> attributeGroupConfig = config.getAttributeGroupConfig(id,tre);
            if(attributeGroupConfig==null){
                continue;
            }
            if(attributeGroupConfig.isEmpty()){
                continue;
            }
            // One new group per id gathers the attributes spawned by every config in that id's
            // list.
            AttributeGroup ao = adapter.getApi().getUtil().spawnAttributeGroup();
            for (AttributeGroupConfig a: attributeGroupConfig){
                List<Attribute> list =a.spawnAttributes(tre,level,arg);
                ao.addAttribute(list);
            }
            ei.setAttributeGroup(id,ao);
        }

        return ei;
    }

    public EquipInter spawnEquipAppraised(EquipConfig config, int level, BindType bind, int strengLevel, int hole, AdapterPlayer auther, ItemQuality itemQuality, Map<String,Map<String,String>> add) {
        // The same as spawnEquip with appraisal forced to true.
        return spawnEquip(config,level,bind,strengLevel,hole,true,auther,itemQuality,add);
    }

    @Override
    public EquipInter spawnEquip(EquipConfig config, int level, BindType bind, int strengLevel, int hole,boolean appraisal, AdapterPlayer auther, ItemQuality itemQuality, Map<String,Map<String,String>> add) {
        // The parent builds the base item from explicit level, bind and quality; no replacer,
        // arguments, spawn event or log are involved.
        ItemInter ii = super.createItem(config, level, bind, auther, itemQuality);
        if(!(ii instanceof EquipInter)){
            adapter.getApi().getLogger().warn("[{0}] failed to generate,ID :[{1}], error message :[{2}] is not the [{3}] class","Equip"
                    ,config.getId(),config.getClass().getName(),EquipInter.class.getName());
            return null;
        }
        EquipInter ei = (EquipInter) ii;
        ei = applyEquipConfig(config,ei);
        ei = applyEquipAttributes(config,ei,level,strengLevel,hole,appraisal,auther,add);
        return ei;
    }

}
