/*
 * Handles the strengthen button: it validates the equipment and strengthen-item slots, resolves
 * both, and evaluates the item's set-streng function node through a TextReplacer over the
 * equipment and the player. The can expression gates use, success decides the outcome, and level
 * gives the strengthen level to set, clamped at 0. One strengthen item is consumed whatever the
 * outcome, and on success the equipment's level is replaced and its slot refreshed. Copies are
 * taken on the calling thread and handed to an asynchronous Bukkit task that writes the log entry
 * when the log relation is enabled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class StrengthenAction implements Run {
    public static final String SET_STRENG_KEY="set-streng";
    public static final String LEVEL_KEY="level";
    public static final String SUCCESS_KEY="success";
    public static final String CAN_KEY="can";
    /**
     * Set through setAdapter and read without a null check, both in run and in the logging task.
     */
    private static MainControlAdapter adapter;
    private StrengthenEquipWindow window;

    /**
     * The first call that finds adapter unset stores its argument; later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter){
        if (adapter==null){
            adapter=mainControlAdapter;
        }
    }

    public StrengthenAction(StrengthenEquipWindow window) {
        this.window=window;
    }

    @Override
    public void run(Window window, Button button, ClickType clickType, Player player) {
        Inventory inv = window.getInventory();
        int slotEquip=this.window.equipSlot;
        int slotStreng=this.window.strengthenSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemStreng=inv.getItem(slotStreng);
        BukkitPxRpgAPI api=adapter.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(player);

        // Each check below only sends a message and returns, so nothing is consumed until all of
        // them pass.
        if (adapter.getBukkitApi().isAirOrNull(itemEquip)){
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if (adapter.getBukkitApi().isAirOrNull( itemStreng)){
            ap.sendMessage("Please put in the streng item");
            return;
        }
        if (!api.isPxRpgEquip(itemEquip)){
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if (!api.isPxRpgItem(itemStreng)){
            ap.sendMessage("Please put in the right streng");
            return;
        }
        EquipInter ei=api.toPxRpgEquip(itemEquip);
        if (ei==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ei.isAppraisal()){
            ap.sendMessage("The item is not identified and cannot be strengthened");
            return;
        }
        if (!ei.canStreng()){
            ap.sendMessage("This item cannot be strengthened");
            return;
        }
        ItemInter ii=api.toPxRpgItem(itemStreng);
        if (ii==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ii.hasFunction(SET_STRENG_KEY)){
            ap.sendMessage("This item is not fortified props");
            return;
        }
        MetaCompound mc=ii.getFunction(SET_STRENG_KEY);
        /*判断是否可用于此装备*/
        TextReplacer replacer =new TextReplacerItem(ei);
        replacer.append(new TextReplacerPlayer(ap));

        boolean can=false;
        // A missing or non-text can node leaves can false, so the item is refused.
        if (mc.isString(CAN_KEY)){
            can =replacer.textCalculatedIsTrue(mc.getString(CAN_KEY));
        }
        if (!can){
            ap.sendMessage("This item is not suitable for this equipment");
            return;
        }

        /*强化操作*/
        if (!mc.has(SUCCESS_KEY)||!mc.isString(SUCCESS_KEY)){
            ap.sendMessage("The specified node [{0}] could not be found for this article, Please contact the administrator", SUCCESS_KEY);
            return;
        }
        if (!mc.has(LEVEL_KEY)||!mc.isString(LEVEL_KEY)){
            ap.sendMessage("Node [{0}] not found or node is not of text type, path [{1}]", LEVEL_KEY,ii.getConfig().getConfig().getFile().getPath());
            return;
        }
        Map<String ,Object> data= EmptyLists.newHashMap();
        data.put("AdapterPlayer",ap);
        data.put("EquipInter",ei);
        data.put("ItemInter",ii);

        String successStr=mc.getString(SUCCESS_KEY);
        boolean textCalculatedIsTrue = replacer.textCalculatedIsTrue(successStr);
        String levelStr=mc.getString(LEVEL_KEY);
        // calculateRound turns the level expression into an int; a negative result is clamped, so
        // -2 becomes level 0.
        int level=replacer.calculateRound(levelStr);
        if (level<0){
            level=0;
        }
        // Consumed before the outcome is applied, so a failed roll still uses one item.
        if (itemStreng.getAmount()>1){
            itemStreng.setAmount(itemStreng.getAmount()-1);
        }else {
            inv.setItem(slotStreng,new ItemStack(Material.AIR));
        }

        // The previous level is captured before setStrengLevel changes ei, so the log can show
        // both the old and the new level.
        final int streng=ei.getStrengLevel();
        ItemStack newItem;
        if (!textCalculatedIsTrue){
            ap.sendMessage("Unfortunately, setting up reinforcement failed");
            // On failure the equipment is left as it is, and its current stack is used as the
            // result for logging.
            newItem=itemEquip;
        }else {
            // The computed value replaces the current level rather than adding to it; an equipment
            // at 5 with a computed 3 ends at 3.
            ei.setStrengLevel(level);
            newItem=api.toBukkitItem(ei);
            newItem = api.renderItem(newItem,ei);
            inv.setItem(slotEquip,newItem);
            //窗口页面的渲染
            window.changeItem();
            ap.sendMessage("Set reinforcement successful");
        }

        // level is reassigned above, so it is not effectively final; this copy lets the anonymous
        // task capture it.
        final int finalLevel = level;
        // Clones are made and the new item converted here, on the calling thread, so the task only
        // works on prepared copies and not on live inventory stacks.
        AdapterItemStack newItem1 = api.toPxRpgItemStack(newItem.clone());
        ItemStack oldEquip = itemEquip.clone();
        ItemStack clone = itemStreng.clone();
        clone.setAmount(1);
        // The log is written asynchronously through the plugin scheduler after run has returned,
        // when the slots may already have changed; this is why only copies are passed in.
        new BukkitRunnable(){
            @Override
            public void run() {
                RelationManager rm=adapter.getApi().getRelationManager();
                if (rm.isEnableAPI(RelationType.LOG)){
                    LogAPI log = (LogAPI) rm.getAPI(RelationType.LOG);
                    AdapterItemStack oldItem = api.toPxRpgItemStack(oldEquip);
                    AdapterItemStack strengItem = api.toPxRpgItemStack(clone);
                    log.streng(ap,oldItem,strengItem,newItem1,textCalculatedIsTrue, "", streng, finalLevel);
                }
            }
        }.runTaskAsynchronously(PxRpg.getInstance());
    }
}
