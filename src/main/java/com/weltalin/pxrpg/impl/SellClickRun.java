/*
 * Handles a click on a SellWindow's sell button. For every slot recorded in sellItems that still
 * holds an item, it clears the slot and adds that slot's per-type prices to running totals. If any
 * total is non-zero, it runs each type's configured console command with {value}, sends the player
 * the filled-in sell message, and passes each tally to the log relation when that relation is
 * enabled. It depends on SellWindow.scanSellItems having filled sellItems and on sellCommands set
 * up in the window's constructor.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

class SellClickRun implements Run {
    private final SellWindow sellWindow;

    public SellClickRun(SellWindow sellWindow) {
        this.sellWindow = sellWindow;
    }

    @Override
    public void run(Window window, Button button, ClickType clickType, Player player) {
        synchronized (player.getUniqueId().toString()) {
            Map<String, Double> locDatas = EmptyLists.newHashMap();
            BukkitPxRpgAPI api = SellWindow.adapter.getBukkitApi();
            AdapterPlayer ap = api.toPxRpgPlayer(player);
            //消除物品
            int amount = 0;
            for (Map.Entry<Integer, PriceTally> entry : sellWindow.sellItems.entrySet()) {
                int slot = entry.getKey();
                PriceTally priceTally = entry.getValue();
                ItemStack item = window.getInventory().getItem(slot);
                // Only a non-empty slot is cleared and counted, so a slot emptied after the last
                // scan contributes nothing.
                if (api.isNotAirOrNull(item)) {//双重检测防刷,防止在某个时刻被玩家替换物品
                    window.getInventory().setItem(slot, new ItemStack(Material.AIR));
                    // Prices from all cleared slots are merged per type: tallies {money:10} and
                    // {money:5, exp:3} give {money:15, exp:3}.
                    for (Map.Entry<String, Double> priceEntry : priceTally.prices.entrySet()) {
                        if (!locDatas.containsKey(priceEntry.getKey()))
                            locDatas.put(priceEntry.getKey(), 0D);
                        locDatas.put(priceEntry.getKey(), locDatas.get(priceEntry.getKey()) + priceEntry.getValue());
                    }
                    // The amount is the stack sizes recorded at scan time, summed over cleared
                    // slots, and fills {sell.amount}.
                    amount += priceTally.amount;
                }
            }
            // Nothing further happens when no recorded slot still held an item or the cleared
            // tallies carried no prices.
            if (locDatas.isEmpty())
                return;
            //执行回收
            boolean valid = false;
            // The sale goes ahead only when at least one type's total is non-zero.
            for (Map.Entry<String, Double> entry : locDatas.entrySet()) {
                if (entry.getValue() != 0) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                for (Map.Entry<String, Double> entry : locDatas.entrySet()) {
                    // Only types with a configured command are paid, and a zero total for a type
                    // is skipped so no empty payment runs.
                    if (sellWindow.sellCommands.containsKey(entry.getKey())) {
                        TextReplacerPlayer trp = new TextReplacerPlayer(ap);
                        double value = entry.getValue();
                        if (value == 0)
                            continue;
                        trp.setReplace("{value}", value);
                        String cmd = sellWindow.sellCommands.get(entry.getKey());
                        cmd = trp.calculatedText(cmd);
                        try {
                            // Commands run as the console. A false result is logged at debug
                            // level, and an exception is printed, so one failing command does not
                            // stop the rest.
                            if (!Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd)) {
                                SellWindow.adapter.getApi().getLogger().debug("Command execution failed while recycling items, please check [{0}]", "config", cmd);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                //发送提示
                String locMsg = sellWindow.message;
                TextReplacerPlayer trp = new TextReplacerPlayer(ap);

                // Each {...} token in the message gives its inner text as group 1, e.g. "{money}"
                // gives "money". Types that were not sold become "0", and sold ones their rounded
                // total.
                Map<Integer, List<String>> regexFromGroup = SellWindow.adapter.getApi().getUtil().regexFromGroup(locMsg, "\\{([^\\{\\}]*?)\\}", 1);
                for (String type : regexFromGroup.get(1)) {
                    String replace = locDatas.containsKey(type) ? Long.toString(Math.round(locDatas.get(type))) : "0";
                    trp.setReplace("{" + type + "}", replace);
                }

                trp.setReplace("{sell.amount}", Integer.toString(amount));
                // Sold types are set again with their unrounded double totals, after the rounded
                // strings, so format(...) expressions in the message can work on the exact value.
                for (Map.Entry<String, Double> entry : locDatas.entrySet()) {
                    trp.setReplace("{" + entry.getKey() + "}", entry.getValue());
                }
                locMsg = trp.calculatedText(locMsg);
                ap.sendOldMessage(locMsg);
                //插件记录
                RelationManager relationManager = SellWindow.adapter.getApi().getRelationManager();
                if (relationManager.isEnableAPI(RelationType.LOG)) {
                    LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                    // Each recorded tally is logged with its item, stack amount and price map.
                    for (Map.Entry<Integer, PriceTally> entry : sellWindow.sellItems.entrySet()) {
                        log.sell(ap, entry.getValue().item, entry.getValue().amount, entry.getValue().prices);
                    }
                }
            }
        }
    }
}
