/*
 * Drives a six-row sell window in which the top 45 slots take the player's items and the bottom
 * row holds filler buttons around the sell button at slot 49. Every item change schedules an
 * asynchronous pass: scanSellItems records, per slot, the price totals of PxRpg items for the
 * types that have sell commands; updateSellButton rewrites the button text with those totals; then
 * the display is refreshed. SellClickRun consumes sellItems, sellCommands and message when the
 * button is clicked, and onClose hands back whatever is left in the top 45 slots. setAdapter must
 * run before any window is constructed.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigGetter;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SellWindow extends Window implements AdapterWindow {
    /**
     * Package-private so SellClickRun can reach the API through it.
     */
    static MainControlAdapter adapter;

    /**
     * Only the first adapter is kept.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter) {
        if (adapter == null)
            adapter = mainControlAdapter;
    }

    /**
     * 回收按钮的名称,不要修改
     */
    private final String sellButtonName;
    /**
     * 回收按钮的lore,不要修改
     */
    private final List<String> sellButtonLore;
    /**
     * 回收按钮的物品,会进行修改,不要修改
     */
    private final ItemStack sellButtonItem;
    /**
     * 将要被回收的item储存,格式为Map<物品的槽位,物品所拥有的各种加点情况>
     */
    final Map<Integer, PriceTally> sellItems = EmptyLists.newConcurrentHashMap();

    /**
     * 回收指令列表,若列表中存在某一类点,该点不为0,就执行相对应的指令
     */
    final Map<String, String> sellCommands = EmptyLists.newHashMap();

    /**
     * Sell message template read by SellClickRun, with {sell.amount} and {<type>} placeholders.
     */
    final String message;

    /**
     * Replaces each {type} token with the sum of getPrice(type) over all current tallies: tallies
     * with money 10 and 2.5 turn "{money}" into 12.5.
     */
    private String replacePlaceholders(String text) {
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        AdapterPlayer p = api.toPxRpgPlayer(getPlayer());
        TextReplacerPlayer trp = new TextReplacerPlayer(p);
        //所有加点情况替换
        Map<Integer, List<String>> regexFromGroup = adapter.getApi().getUtil().regexFromGroup(text, "\\{([^\\{\\}]*?)\\}", 1);
        for (String type : regexFromGroup.get(1)) {
            double max = 0;
            for (Map.Entry<Integer, PriceTally> entry : sellItems.entrySet()) {
                PriceTally priceTally = entry.getValue();
                max += priceTally.getPrice(type);
            }
            trp.setReplace("{" + type + "}", max);
        }

        text = trp.calculatedText(text);
        return text;
    }

    /**
     * 扫描sellItems
     */
    synchronized final void scanSellItems() {
        // Clearing first makes removed or changed items drop out, because every tally is rebuilt
        // from the inventory.
        sellItems.clear();
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        // Only the 45 item slots are scanned, and the bottom row of buttons is never priced.
        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = getInventory().getItem(i);
            if (!api.isAirOrNull(itemStack)) {
                AdapterItemStack aItem = adapter.getBukkitApi().toPxRpgItemStack(itemStack);
                if (aItem.isPxRpgItem()) {
                    ItemInter ii = aItem.getPxRpgItem();
                    BindType bt = ii.getBindType();
                    // A bind type with its own config can exclude its items by setting "sell" to
                    // false, and without that key items stay sellable.
                    if (bt.hasConfig()) {
                        Config config = bt.getConfig();
                        if (!config.getBoolean("sell", true))
                            continue;
                    }
                    PriceTally priceTally = new PriceTally();
                    int amount = itemStack.getAmount();
                    // Only types that have a sell command are priced, each as the item's add-point
                    // multiplied by the stack size: add-point 2 on a stack of 16 gives 32.
                    for (String type : sellCommands.keySet()) {
                        if (ii.hasAddPoint(type))
                            priceTally.addPrice(type, ii.getAddPoint(type) * amount);
                    }
                    priceTally.amount = amount;
                    priceTally.item = aItem;
                    // Items with no price for any command type are not recorded, so they are
                    // neither cleared nor paid for by a sale.
                    if (priceTally.hasPrice())
                        sellItems.put(i, priceTally);
                }
            }
        }
    }

    /**
     * Text is always rebuilt from the stored name and lore templates, so placeholders stay
     * available for every later update.
     */
    void updateSellButton() {
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        String name = replacePlaceholders(sellButtonName);
        AdapterItemStack item = api.toPxRpgItemStack(sellButtonItem);
        List<String> newLore = EmptyLists.newArrayList();
        for (String s : sellButtonLore) {
            newLore.add(replacePlaceholders(s));
        }
        item.setDisplayName(name);
        item.setLore(newLore);
    }

    public SellWindow(AutoSaveConfig config, AdapterPlayer player) {
        message = config.getString("msg", "You recycled {sell.amount} items, get format({money},#.#) money," +
                "format({point},#) points, format({exp},#) exp");
        //命令
        if (!config.isConfig("cmds")) {
            config.getString("cmds.money", "money give %player_name% format({value},#.#)");
            config.getString("cmds.point", "points give %player_name% format({value},#)");
            config.getString("cmds.exp", "pxrpg class addexp %player_name% format({value},#)");
        }
        {
            // Blank commands are logged and skipped, so their type is never priced or paid.
            ConfigGetter cmdConfig = config.getConfig("cmds");
            for (String key : cmdConfig.getKeys(false)) {
                String cmd = cmdConfig.getString(key, "");
                if (cmd.trim().length() == 0) {
                    adapter.getApi().getLogger().debug("The recycle instruction is empty, please check [{0}]", "config", "cmds." + key);
                    continue;
                }
                sellCommands.put(key, cmd);
            }
        }

        // Six rows give 45 item slots plus one bottom row of buttons.
        setSize(54);
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        setPlayer(api.toBukkitPlayer(player));
        setNext(null);
        setUp(null);
        setTitle(config.getString("title", "Item sell"));

        {
            List<String> lore = EmptyLists.newArrayList();
            lore.add("&7money: format({money},#.#)");
            lore.add("&7point: format({point},#)");
            lore.add("&7exp: format({exp},#)");

            AdapterItemStack itemB = api.buildAdapterItemStack(Material.BOOK, "&fstart sell",
                    lore);
            // A "button" item in the config replaces the default book. Its name and lore are saved
            // unreplaced as templates before any placeholder is filled.
            AdapterItemStack button = config.getItemStack("button", itemB);
            this.sellButtonName = button.getDisplayName();
            this.sellButtonLore = button.getLore();
            this.sellButtonItem = adapter.getBukkitApi().toBukkitItemStack(button);
        }
        // Running this before the Button is built gives the first display filled-in totals, which
        // start at zero since no items are present.
        this.updateSellButton();
        Button bb = new Button(49, sellButtonItem);

        // Left and right clicks both sell, each through its own handler bound to this window.
        bb.addRun(ClickType.LEFT, new SellClickRun(this));
        bb.addRun(ClickType.RIGHT, new SellClickRun(this));

        addFixedButton(bb);

        //其他部件
        setProhibitShift(false);
        List<String> lore = EmptyLists.newArrayList();
        lore.add("&7Worthless things won't be recycled");

        AdapterItemStack itemo = api.buildAdapterItemStack(Material.PAPER, "&fPlease put in the items to be recycled",
                lore);
        AdapterItemStack other = config.getItemStack("other", itemo);
        ItemStack otherItem = adapter.getBukkitApi().toBukkitItemStack(other);
        // Slots 45 to 53 get filler buttons, except 49, which holds the sell button.
        for (int i = 0; i < 9; i++) {
            int slot = i + 45;
            if (slot == 49)
                continue;
            Button fillButton = new Button();
            fillButton.setSlot(slot);
            fillButton.setDisplayItem(otherItem);
            addFixedButton(fillButton);
        }
        // The top 45 slots are registered as empty slots so the player can place items in them.
        for (int i = 0; i < 45; i++)
            addEmptySlot(i);
    }

    @Override
    public void onClose(Player p) {
        super.onClose(p);
        synchronized (p.getUniqueId().toString()) {
            BukkitPxRpgAPI api = adapter.getBukkitApi();
            AdapterPlayer player = api.toPxRpgPlayer(p);
            for (int i = 0; i < 45; i++) {
                ItemStack item = getInventory().getItem(i);
                if (!api.isAirOrNull(item)) {
                    player.giveItem(api.toPxRpgItemStack(item));
                }
            }
        }
    }

    @Override
    public void open(AdapterPlayer player) {
        this.open();
    }

    @Override
    public void changeItem() {
        super.changeItem();
        new BukkitRunnable() {
            @Override
            public void run() {
                SellWindow.this.scanSellItems();
                SellWindow.this.updateSellButton();
                SellWindow.this.updataDisplay();
            }
        }.runTaskAsynchronously(adapter.getBukkitApi().toBukkitPlugin(adapter.getPlugin()));
    }
}
