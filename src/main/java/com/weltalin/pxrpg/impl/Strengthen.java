/*
 * Runs one strengthening attempt when the button is clicked, using the equipment in the window's
 * equip slot and the item in its strength slot. After checking both items, it reads the streng
 * function of the strength item. Each string key there is an expression evaluated against the
 * equipment, the player and the next level. One strength item is consumed, and the equipment is
 * then raised a level, left as is, lowered or removed, depending on the success, disappear, reduce
 * and reduce-level results. When the log API is enabled the attempt is logged off the main thread,
 * and a success is broadcast to all online players using the config's msg section.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.send.itemstack.ItemName;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Strengthen implements Run {
    public static final String STRENG_KEY = "streng";
    public static final String CAN_KEY = "can";
    public static final String SUCCESS_KEY = "success";
    public static final String DISAPPEAR_KEY = "disappear";
    public static final String REDUCE_KEY = "reduce";
    public static final String REDUCE_LEVEL_KEY = "reduce-level";
    public static final String NEXT_LEVEL_PLACEHOLDER = "{next.level}";
    /**
     * Static and shared by all instances, set once through setMainControlAdapter; run uses it
     * without a null check.
     */
    private static MainControlAdapter mainControl;
    private AutoSaveConfig config;
    private EquipStrengthWindow window;

    /**
     * 设置主控
     * !勿动
     *
     * @param mainControlAdapter 主控
     */
    public static void setMainControlAdapter(MainControlAdapter mainControlAdapter) {
        // Assigns only while the field is null, so the first non-null adapter stays and later
        // calls do nothing.
        if (mainControl == null) {
            mainControl = mainControlAdapter;
        }
    }


    /**
     * 构造方法
     *
     * @param config 配置
     * @param window 窗口
     */
    public Strengthen(AutoSaveConfig config, EquipStrengthWindow window) {
        this.config = config;
        this.window = window;
    }

    @Override
    public void run(Window guiWindow, Button button, ClickType clickType, Player bukkitPlayer) {
        //实现强化逻辑
        Inventory inv = guiWindow.getInventory();
        int slotEquip = window.equipSlot;
        int slotStreng = window.strengthSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);//被强化的装备
        ItemStack itemStreng = inv.getItem(slotStreng);//强化物品
        BukkitPxRpgAPI api = mainControl.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(bukkitPlayer);
        // Every check below sends one message and returns before anything is consumed, so a
        // rejected click leaves both slots as they were.
        if (mainControl.getBukkitApi().isAirOrNull(itemEquip)) {//装备是否存在
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if (mainControl.getBukkitApi().isAirOrNull(itemStreng)) {//强化物品是否存在
            ap.sendMessage("Please put in the streng item");
            return;
        }
        if (!api.isPxRpgEquip(itemEquip)) {//装备是否为PxRpg装备
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if (!api.isPxRpgItem(itemStreng)) {//强化物品是否为PxRpg物品
            ap.sendMessage("Please put in the right streng");
            return;
        }
        EquipInter ei = api.toPxRpgEquip(itemEquip);
        if (ei == null) {//装备是否解析异常
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ei.isAppraisal()) {//装备是否为已鉴定
            ap.sendMessage("The item is not identified and cannot be strengthened");
            return;
        }
        if (!ei.canStreng()) {//装备是否可强化
            ap.sendMessage("This item cannot be strengthened");
            return;
        }

        ItemInter ii = api.toPxRpgItem(itemStreng);//获取强化物品实体
        if (ii == null) {//强化物品是否解析异常
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ii.hasFunction(STRENG_KEY)) {//强化物品是否为强化物品
            ap.sendMessage("This item is not fortified props");
            return;
        }
        MetaCompound mc = ii.getFunction(STRENG_KEY);//获取功能节点
        // For equipment at level 5, nextStreng is 6, and {next.level} in every expression below is
        // replaced with "6".
        int streng = ei.getStrengLevel();//获取装备已强化等级
        int nextStreng = streng + 1;//下一等级
        boolean disappearb = false;//装备是否消失
        boolean reduceb = false;//装备是否降低等级
        TextReplacer wieb = new TextReplacerItem(ei);
        wieb.append(new TextReplacerPlayer(ap));
        wieb.setReplace(NEXT_LEVEL_PLACEHOLDER, Integer.toString(nextStreng));
        boolean can = false;//强化物品是否可强化该物品
        // A missing or non-string can key leaves can false, so the item is refused for all
        // equipment.
        if (mc.isString(CAN_KEY)) {
            can = wieb.textCalculatedIsTrue(mc.getString(CAN_KEY));
        }
        if (!can) {//强化物品是否可强化该装备
            ap.sendMessage("This item is not suitable for this equipment");
            return;
        }
        // Without a string success key nothing is consumed, and control falls through to the error
        // message at the end of run.
        if (mc.isString(SUCCESS_KEY)) {//是否配置了成功条件
            String probablityStr = mc.getString(SUCCESS_KEY);
            boolean successb = wieb.textCalculatedIsTrue(probablityStr);
            if (!successb) {//强化不可成功
                // The disappear key is required and evaluated only when the success roll fails.
                if (!mc.isString(DISAPPEAR_KEY)) {//强化物品是否有配置失败时装备消失
                    ap.sendMessage("Item parameter parsing error, please contact the administrator, item code: [{0}], error code: [{1}]", ii.getId(), DISAPPEAR_KEY);
                    return;
                }
                String probablityStr1 = mc.getString(DISAPPEAR_KEY);
                disappearb = wieb.textCalculatedIsTrue(probablityStr1);

            }
            // This runs whenever the equipment did not disappear, including after a successful
            // roll. A reduce key is therefore required in both cases, though its result only
            // matters on failure.
            if (!disappearb) {
                if (!mc.isString(REDUCE_KEY)) {//强化物品是否有配置失败时装备降低等级
                    ap.sendMessage("Item parameter parsing error, please contact the administrator, item code: [{0}], error code: [{1}]", ii.getId(), REDUCE_KEY);
                    return;
                }
                String probablityStr1 = mc.getString(REDUCE_KEY);
                reduceb = wieb.textCalculatedIsTrue(probablityStr1);
            }

            // Starts at the next level on success and at the current level on failure. Only the
            // reduce branch lowers it.
            int strengLevel = successb ? nextStreng : streng;//新强化等级
            // Becomes true only when the equip slot must get the rebuilt stack: on success, or
            // when the level actually drops.
            boolean changes = false;//装备是否改变

            //减去强化物品
            if (itemStreng.getAmount() > 1) {
                itemStreng.setAmount(itemStreng.getAmount() - 1);
            } else {
                inv.setItem(slotStreng, new ItemStack(Material.AIR));
            }
            String successMsg = "";
            if (!successb) {//强化失败
                if (disappearb) {//装备消失
                    // The slot is cleared directly, and changes stays false, so the rebuilt stack
                    // below is used only for the log.
                    inv.setItem(slotEquip, new ItemStack(Material.AIR));
                    ap.sendMessage("Your item is damaged due to enhancement failure");
                    successMsg = "因强化失败导致消失";
                } else {
                    if (reduceb) {//装备等级降低
                        // Defaults to 1 when reduce-level is missing; otherwise its expression is
                        // rounded to a whole number.
                        int lowLevel = 1;
                        if (mc.isString(REDUCE_LEVEL_KEY)) {
                            lowLevel = wieb.calculateRound(mc.getString(REDUCE_LEVEL_KEY));
                        }
                        // A negative result is logged as a config problem and treated as 0, which
                        // means no level is lost.
                        if (lowLevel < 0) {
                            mainControl.getApi().getLogger().debug("The level of failed enhancement is negative, Please check [{1}] with item id of [{0}], its formula is: [{2}], value is: [{3}]",
                                    "config",
                                    ii.getId(),
                                    "function.streng." + REDUCE_LEVEL_KEY,
                                    mc.getString(REDUCE_LEVEL_KEY),
                                    Integer.toString(lowLevel)
                            );
                            lowLevel = 0;
                        }

                        // At level 5, a reduce-level of 2 gives level 3, while 7 gives -2, which
                        // is raised to 0.
                        if (lowLevel > 0) {
                            strengLevel = streng - lowLevel;
                            if (strengLevel < 0) {//防止低于0级
                                strengLevel = 0;
                            }
                        }

                        // The levels stay equal when reduce-level is 0 or the equipment is already
                        // at 0. The failure is then reported without a level change.
                        if (streng == strengLevel) {//强化失败,不降低等级
                            ap.sendMessage("Unfortunately, reinforcing failure");
                            successMsg = "强化失败";
                        } else {//强化失败,降低等级
                            ap.sendMessage("Your equipment has been reduced from enhancement level [{0}] to enhancement level [{1}] because the enhancement failed", Integer.toString(streng), Integer.toString(strengLevel));
                            changes = true;
                            successMsg = "因强化失败导致降低等级";
                        }

                    } else {//强化失败并不执行任何操作
                        ap.sendMessage("Unfortunately, reinforcing failure");
                        successMsg = "强化失败";
                    }
                }
            } else {//强化成功
                ap.sendMessage("Congratulations, reinforcing success");
                //修改强化等级
                changes = true;
                successMsg = "强化成功";
            }
            //写入新强化等级
            ei.setStrengLevel(strengLevel);
            //修改物品
            ItemStack newItem = api.toBukkitItem(ei);//生成新物品
            newItem = api.renderItem(newItem, ei);//渲染新物品
            // guiWindow.changeItem is called only when the slot actually received the new stack.
            if (changes) {
                inv.setItem(slotEquip, newItem);
                guiWindow.changeItem();
            }
            AdapterItemStack newItem1 = api.toPxRpgItemStack(newItem.clone());
            // strengLevel, successMsg and newItem are reassigned above and cannot be captured by
            // the anonymous task, so final copies are taken. The stacks are cloned so the task
            // reads fixed snapshots rather than objects the inventory may change.
            String successMsg1 = successMsg;//重要数据快照
            int strengLevel1 = strengLevel;//重要数据快照
            ItemStack oldEquip = itemEquip.clone();//重要数据快照
            ItemStack clone = itemStreng.clone();//重要数据快照
            clone.setAmount(1);
            // Runs asynchronously through the PxRpg plugin instance, so run continues and may
            // return before the log is written.
            new BukkitRunnable() {
                @Override
                public void run() {
                    //异步记录日志
                    RelationManager rm = mainControl.getApi().getRelationManager();
                    if (rm.isEnableAPI(RelationType.LOG)) {
                        LogAPI log = (LogAPI) rm.getAPI(RelationType.LOG);
                        AdapterItemStack oldItem = api.toPxRpgItemStack(oldEquip);
                        AdapterItemStack strengItem = api.toPxRpgItemStack(clone);
                        log.streng(ap, oldItem, strengItem, newItem1, successb, successMsg1, streng, strengLevel1);
                    }
                }
            }.runTaskAsynchronously(PxRpg.getInstance());
            // Only a success is broadcast; the log task above was scheduled for every outcome that
            // reaches this point.
            if (successb) {
                //广播
                String nextStr = Integer.toString(nextStreng);
                // msg.x is the fallback, and a key named after the new level overrides it.
                // Reaching level 6 uses msg.6 when that key exists.
                String msg = config.getString("msg.x", "{0} have strengthened +{1} {item}");
                if (config.contains("msg." + nextStr)) {
                    msg = config.getString("msg." + nextStr, msg);
                }
                // A blank message turns the broadcast off for that level.
                if (msg.trim().length() == 0) {
                    return;
                }
                String name = ItemName.getName(newItem);
                ChatComponent cc = new ChatComponent();
                PxRpgUtil util = mainControl.getApi().getUtil();
                if (msg.contains("{item}")) {
                    // Text is split on {item}, and the item component is placed between pieces. "A
                    // {item}" splits to "A " and an empty trailing piece, so the item is appended
                    // after "A ".
                    String[] split = msg.split("\\{item}", -1);
                    ChatComponent ccItem = ChatComponent.fromItem(newItem);
                    for (int i = 0; i < split.length; i++) {
                        String s1 = split[i];
                        // Each piece is formatted with the player name, the new level and the item
                        // name, or "none" when the item has no name.
                        s1 = util.format(s1, ap.getName(), nextStr, name == null ? "none" : name);
                        cc.addExtra(s1);
                        if (i < split.length - 1) {
                            cc.addExtra(ccItem);
                        }
                    }
                } else {
                    // Without {item} the whole message is formatted once and sent as plain text.
                    String s = util.format(msg, ap.getName(), nextStr, name == null ? "none" : name);
                    cc.setText(s);
                }
                // The same component goes to each player online at the moment of the call.
                Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
                for (Player player : onlinePlayers) {
                    AdapterPlayer adapterPlayer = mainControl.getBukkitApi().toPxRpgPlayer(player);
                    adapterPlayer.sendTellraw(cc);
                }
            }
            // Returns here so that the error below is sent only when the success key is missing.
            return;
        }
        ap.sendMessage("Item parameter parsing error, please contact the administrator, item code: [{0}], error code: [{1}]", ii.getId(), SUCCESS_KEY);
    }
}
