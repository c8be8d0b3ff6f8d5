/*
 * Handles the click of the equipment reset button: it reads the equipment and reset-item slots of
 * the window's inventory and validates both through the Bukkit API wrapper. It then evaluates the
 * reset item's "reset" function node through a TextReplacer built from the equipment and the
 * player. The reset item is consumed once the can and success expressions have been read, whatever
 * the outcome. On success a new equipment is spawned from the same EquipConfig, keeping level and
 * bind type and, depending on further expressions, strengthen level, holes, gems and quality, plus
 * extra parameters. The result goes to a ResetSelectWindow when select.enable is on, or otherwise
 * replaces the equipment directly.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Button action bound to one EquipResetWindow; the public keys name child nodes read from the
 * reset item's "reset" function compound.
 */
public class EquipResetAction implements Run {
    public static final String  RESET_KEY           =   "reset";
    public static final String RETAIN_KEY           =   "retain";
    public static final String ADD_PARAMETERS_KEY   =   "add-parameters";
    public static final String RETAIN_STRENG_KEY    =   "retain-streng";
    public static final String RETAIN_GEM_KEY       =   "retain-gem";
    public static final String RETAIN_HOLE_KEY      =   "retain-hole";
    public static final String RETAIN_QUALITY_KEY   =   "retain-quality";
    public static final String QUALITYS_KEY         =   "qualitys";
    public static final String WEIGHT_KEY           =   "weight";

    /**
     * Keys for the mandatory success expression and for the applicability expression.
     */
    private static final String SUCCESS_KEY           =   "success";
    private static final String CAN_KEY               =   "can";
    /**
     * Plugin config; only select.enable is read here, and it defaults to true.
     */
    private final AutoSaveConfig config;
    /**
     * Shared by every instance; run dereferences it without a null check, so setAdapter must have
     * been called first.
     */
    static MainControlAdapter adapter;
    /**
     * Supplies the slot indices and receives skipReturn; it is distinct from the Window passed to
     * run, whose inventory is the one read.
     */
    private EquipResetWindow window;

    /**
     * The first call that finds adapter unset stores its argument; once it is set, later calls are
     * ignored, so it cannot be replaced.
     */
    protected static void setAdapter(MainControlAdapter mainControlAdapter){
        if (adapter==null){
            adapter=mainControlAdapter;
        }
    }

    public EquipResetAction(EquipResetWindow window ,AutoSaveConfig config) {
        this.window=window;
        this.config=config;
    }

    @Override
    public void run(Window window, Button button, ClickType clickType, Player player) {
        // Items come from the clicked window's inventory, but the slot numbers come from the
        // EquipResetWindow field.
        Inventory inv = window.getInventory();
        int slotEquip=this.window.equipSlot;
        int slotItem=this.window.appraisalSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemApp=inv.getItem(slotItem);
        BukkitPxRpgAPI api=adapter.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(player);

        // Each check below returns after a message, so nothing is consumed unless every check up
        // to the success node passes.
        if (adapter.getBukkitApi().isAirOrNull(itemEquip)){
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if (adapter.getBukkitApi().isAirOrNull(itemApp)){
            ap.sendMessage("Please put in the reset item");
            return;
        }
        if (!api.isPxRpgEquip(itemEquip)){
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if (!api.isPxRpgItem(itemApp)){
            ap.sendMessage("Please put in the right reset item");
            return;
        }
        EquipInter ei=api.toPxRpgEquip(itemEquip);
        if (ei==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        // A new equipment is spawned from this config below, so an equipment without one cannot be
        // reset.
        ItemConfig ic=ei.getConfig();
        if (ic==null){
            ap.sendMessage("This equipment is out of print and cannot be washed, Please cherish it!");
            return;
        }
        // Assumes an equipment's config is an EquipConfig; any other ItemConfig would throw
        // ClassCastException here.
        EquipConfig ec=(EquipConfig)ic;
        EquipManager em= adapter.getApi().getEquipManager();
        if (!ei.isAppraisal()){
            ap.sendMessage("This equipment is not identified and cannot be washed");
            return;
        }
        if (!ei.canReset()){
            ap.sendMessage("This equipment cannot be washed");
            return;
        }
        ItemInter ii=api.toPxRpgItem(itemApp);
        if (ii==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ii.hasFunction(RESET_KEY)){
            ap.sendMessage("This is not a reset item");
            return;
        }
        MetaCompound mc=ii.getFunction(RESET_KEY);
        // Every expression read from the reset node is evaluated through this replacer, which
        // combines equipment and player data.
        TextReplacer replacer =new TextReplacerItem(ei);
        replacer.append(new TextReplacerPlayer(ap));
        //判断是否可用于此装备
        boolean can=false;
        // A missing or non-text can node leaves can false, so the item is refused for every
        // equipment.
        if (mc.isString(CAN_KEY)){
            can =replacer.textCalculatedIsTrue(mc.getString(CAN_KEY));
        }
        if (!can){
            ap.sendMessage("This item is not suitable for this equipment");
            return;
        }
        // Checked before consumption, so an item with a broken success node is not used up.
        if (!mc.isString(SUCCESS_KEY)){
            ap.sendMessage("Drilling prop data error, please contact the administrator, prop ID :[{0}], error code :[{1}]",ii.getId(),SUCCESS_KEY);
            return;
        }
        String probablityStr=mc.getString(SUCCESS_KEY);
        // The success expression is evaluated once, and its result decides the whole outcome
        // below.
        boolean success =replacer.textCalculatedIsTrue(probablityStr);
        //消耗重铸道具
        if (itemApp.getAmount()>1) {
            itemApp.setAmount(itemApp.getAmount() - 1);
        }else{
            inv.setItem(slotItem,new ItemStack(Material.AIR));
        }
        if (success){
            // Gem retention defaults to true when the node is absent or not text.
            boolean retainGem=true;
            if (mc.isString(RETAIN_GEM_KEY)){
                String text =mc.getString(RETAIN_GEM_KEY);
                retainGem =replacer.textCalculatedIsTrue(text);
            }
            // Gems are read from the old equipment now so they can be added to the newly spawned
            // one afterwards.
            List<GemInter> gems= EmptyLists.newArrayList();
            for (int i=0;i<ei.getGemNumber();i++){
                gems.add(ei.getGem(i));
            }
            //是否保留强化等级
            boolean retainStreng=true;
            if (mc.isString(RETAIN_STRENG_KEY)){
                String text =mc.getString(RETAIN_STRENG_KEY);
                retainStreng =replacer.textCalculatedIsTrue(text);
            }
            //是否保留开孔
            boolean retainHole=true;
            // This flag is tested only for presence before being read as text, unlike retain-gem
            // and retain-streng, which test isString.
            if (mc.has(RETAIN_HOLE_KEY)){
                String text=mc.getString(RETAIN_HOLE_KEY);
                retainHole =replacer.textCalculatedIsTrue(text);
            }
            //取参
            Map<String, Map<String,String>> add= EmptyLists.newHashMap();
            if (mc.has(ADD_PARAMETERS_KEY)&&mc.isMetaCompound(ADD_PARAMETERS_KEY)){
                MetaCompound metaAdd =mc.getMetaCompound(ADD_PARAMETERS_KEY);
                for (String key : metaAdd.getKeys()) {
                    if (metaAdd.isMetaCompound(key)){
                        MetaCompound metaArgs =metaAdd.getMetaCompound(key);
                        for (String addKey : metaArgs.getKeys()) {
                            if (metaArgs.isString(addKey)){
                                String locKey=addKey;
                                String locValue=metaArgs.getString(addKey);
                                if (!add.containsKey(key)){
                                    add.put(key,EmptyLists.newHashMap());
                                }
                                add.get(key).put(locKey,replacer.calculatedText(locValue));
                            }
                        }
                    }
                }
            }
            //物品品质
            ItemQuality itemQuality = ei.getItemQuality();
            if (mc.has(RETAIN_QUALITY_KEY)&&mc.isString(RETAIN_QUALITY_KEY)){
                String text=mc.getString(RETAIN_QUALITY_KEY);
                boolean ratainQuality =replacer.textCalculatedIsTrue(text);
                if (!ratainQuality){
                    //获取品质管理者
                    ItemQualityManager iqm= adapter.getApi().getItemQualityManager();
                    //品质相应权重
                    Map<String,Integer> weights=EmptyLists.newHashMap();
                    if (mc.isMetaCompound(QUALITYS_KEY)){
                        MetaCompound loc=mc.getMetaCompound(QUALITYS_KEY);
                        for (String key : loc.getKeys()) {
                            // Unregistered quality names are logged at debug level and skipped, so
                            // a misspelt name drops that option instead of failing the reset.
                            if (!iqm.isRegistered(key)){
                                adapter.getApi().getLogger().debug("Quality type not found,path [{1}] -> [{2}] -> [{3}]",
                                        "config",ii.getConfig().getConfig().getFile().getPath(),
                                        "function.reset.qualitys",
                                        key
                                );
                                continue;
                            }
                            if (loc.isMetaCompound(key)){
                                MetaCompound locq=loc.getMetaCompound(key);
                                // Entries without an integer weight node are left out of the draw.
                                if (locq.isInt(WEIGHT_KEY)){
                                    weights.put(key,locq.getInt(WEIGHT_KEY));
                                }
                            }
                        }
                    }
                    if (!weights.isEmpty()) {
                        List<ItemQuality> qs = EmptyLists.newArrayList();
                        List<Integer> weightsList = EmptyLists.newArrayList();
                        // qs and weightsList are filled in the same map iteration, so position i
                        // refers to the same quality in both. The index returned by randomAmount
                        // over the weights selects from qs; for example {rare:3, epic:1} gives
                        // weights [3,1] and qs [rare, epic] in matching order.
                        for (Map.Entry<String, Integer> entry : weights.entrySet()) {
                            qs.add(iqm.getRegister(entry.getKey()));
                            weightsList.add(entry.getValue());
                        }
                        itemQuality=qs.get(adapter.getApi().getUtil().randomAmount(weightsList));
                    }else {
                        adapter.getApi().getLogger().debug("No quality list found in article scouring, please check [{0}] -> [{1}]","config",ii.getConfig().getConfig().getFile().getPath(),
                                "function.reset.qualitys"
                                );
                    }
                }
            }
            // Level, bind type and appraisal state are copied; strengthen level and holes become 0
            // when their retain flag evaluated false.
            EquipInter newEquipInter= em.spawnEquip(
                    ec,
                    ei.getLevel(),
                    ei.getBindType(),
                    retainStreng?ei.getStrengLevel():0,
                    retainHole?ei.getHole():0,
                    ei.isAppraisal(),
                    ap,
                    itemQuality,
                    add
            );
            if (retainGem){
                for (GemInter gemInter : gems) {
                    newEquipInter.addGem(gemInter);
                }
            }
            // The rendered stack replaces the converted one before it is handed on.
            ItemStack newEquip=api.toBukkitItem(newEquipInter);
            newEquip = api.renderItem(newEquip,newEquipInter);
            ap.sendMessage("reset success");
            //是否启用重铸选择器
            if (config.getBoolean("select.enable",true)){
                ResetSelectWindow selectWindow =new ResetSelectWindow(player,this.window,this.config,itemEquip,newEquip,itemApp);
                this.window.skipReturn=true;
                selectWindow.open();
            }else {
                // Direct path: the new equipment replaces the old one in place and is logged with
                // "new".
                inv.setItem(slotEquip,newEquip);
                RelationManager relationManager = adapter.getApi().getRelationManager();
                if (relationManager.isEnableAPI(RelationType.LOG)) {
                    LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                    BukkitPxRpgAPI bukkitPxRpgAPI = adapter.getBukkitApi();
                    // The log receives converted clones; the reset item clone is forced to amount
                    // 1 to record a single use, since the stack may already have been decremented
                    // or may still hold several.
                    AdapterItemStack oldItem = bukkitPxRpgAPI.toPxRpgItemStack(itemEquip.clone());
                    AdapterItemStack newItem = bukkitPxRpgAPI.toPxRpgItemStack(newEquip.clone());
                    ItemStack clone = itemApp.clone();
                    clone.setAmount(1);
                    AdapterItemStack resetItem = bukkitPxRpgAPI.toPxRpgItemStack((clone));
                    log.reset(ap,oldItem,resetItem,newItem,true,"new");
                }
            }
        }else {
            // On failure the equipment slot is untouched, and the log gets a null new item and
            // false.
            ap.sendMessage("Unfortunately, the reset failed");
            RelationManager relationManager = adapter.getApi().getRelationManager();
            if (relationManager.isEnableAPI(RelationType.LOG)) {
                LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                BukkitPxRpgAPI bukkitPxRpgAPI = adapter.getBukkitApi();
                AdapterItemStack oldItem = bukkitPxRpgAPI.toPxRpgItemStack(itemEquip.clone());
                ItemStack clone = itemApp.clone();
                clone.setAmount(1);
                AdapterItemStack resetItem = bukkitPxRpgAPI.toPxRpgItemStack((clone));
                log.reset(ap,oldItem,resetItem,null,false,"");
            }
        }

    }
}
