/*
 * Registry of item functions keyed by name that runs every registered function an item declares
 * when it is used. useItem first applies the shared common settings (cooldown, minimum level,
 * consumption) as gates, then runs the functions. Items are consumed and the cooldown started only
 * if at least one function reports success. Loading the registry also registers the
 * InteractListener that feeds it click events.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunction;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionManager;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionType;
import com.weltalin.tools.item.ItemCooldown;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemFunctionManagerImpl extends AbstractRegister<ItemFunction> implements ItemFunctionManager {
    public static final String COMMON = "common";
    //function keys
    public static final String COOLDOWN = "cooldown";
    public static final String USE_LEVEL = "use-level";
    public static final String CONSUME = "consume";
    public static final String CONSUME_AMOUNT = "consume-amount";
    private final MainControlAdapter adapter;

    /**
     * Consumption is on only when consume is present, boolean and true.
     */
    protected boolean isConsume(MetaCompound meta) {
        return meta.contains(CONSUME) && meta.isBoolean(CONSUME) && meta.getBoolean(CONSUME);
    }

    protected int getUseLevel(MetaCompound meta) {
        if (meta.has(USE_LEVEL) && meta.isInt(USE_LEVEL)) {
            return meta.getInt(USE_LEVEL);
        }
        return 0;
    }

    protected int getCooldown(MetaCompound meta) {
        if (meta.has(COOLDOWN) && meta.isInt(COOLDOWN)) {
            return meta.getInt(COOLDOWN);
        }
        return 0;
    }

    /**
     * Defaults to 1, so enabling consume without an amount takes one item.
     */
    protected int getConsumeAmount(MetaCompound meta) {
        if (meta.has(CONSUME_AMOUNT) && meta.isInt(CONSUME_AMOUNT)) {
            return meta.getInt(CONSUME_AMOUNT);
        }
        return 1;
    }

    public ItemFunctionManagerImpl(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
    }

    @Override
    public void useItem(AdapterPlayer player, int slot, AdapterItemStack item, ItemFunctionType ift) {
        if (item == null) return;
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        ItemStack itemStack = api.toBukkitItemStack(item);
        ItemInter inter = null;
        if (item.isPxRpgItem()) {
            inter = item.getPxRpgItem();
        }
        if (inter == null) return;
        Player p = api.toBukkitPlayer(player);
        // An item still cooling down does nothing and shows no message.
        if (ItemCooldown.hasCooldown(p, itemStack)) return;
        boolean success = false;
        int cooldown = 0;
        int consumAmount = 1;
        boolean consum = false;
        int useLevel = 0;
        if (inter.hasFunction(COMMON)) {
            MetaCompound meta = inter.getFunction(COMMON);
            consum = isConsume(meta);
            consumAmount = getConsumeAmount(meta);
            cooldown = getCooldown(meta);
            useLevel = getUseLevel(meta);
        }
        // With consume on, a stack smaller than the amount is refused before any function runs; a
        // consume amount of 0 or less turns consumption off.
        if (consum && consumAmount > 0) {
            if (itemStack.getAmount() < consumAmount) {
                player.sendMessage("Not enough items, need [{0}]", consumAmount);
                return;
            }
        }
        int level = player.getLevel();
        if (level < useLevel) {
            player.sendMessage("使用需要等级 [{0}]", useLevel);
            return;
        }
        // The clone keeps the stack as it was before consumption, and the cooldown is set against
        // it after the amount changes.
        ItemStack itemClone = itemStack.clone();
        for (String key : inter.getFunctionKeys()) {
            if (!this.isRegistered(key)) continue;
            ItemFunction iff = this.getRegister(key);
            MetaCompound data = inter.getFunction(key);
            // A function that throws is printed and skipped; the others still run, and any one
            // returning true marks the use as successful.
            try {
                if (iff.run(player, inter, data, ift)) success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (success) {
            if (consum && consumAmount > 0) {
                // E.g. a stack of 5 with amount 2 becomes 3; a stack of 2 with amount 2 empties
                // the slot, since the earlier check ensures the stack is never smaller.
                if (itemStack.getAmount() > consumAmount) {
                    itemStack.setAmount(itemStack.getAmount() - consumAmount);
                } else {
                    p.getInventory().setItem(slot, new ItemStack(Material.AIR));
                }
            }
            if (cooldown > 0) {
                ItemCooldown.setCooldown(p, itemClone, cooldown);
            }
        }
    }


    @Override
    public String getType() {
        return "ItemFunctionManager";
    }

    /**
     * The listener is registered only when the registry loads, after the superclass load step.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        Bukkit.getPluginManager().registerEvents(new InteractListener(this.adapter), PxRpg.getInstance());
    }

}
