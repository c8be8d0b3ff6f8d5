// Stand-in for the log plug-in's API: the items of one list (before, after or consumed) of a log entry.
package com.weltalin.log.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class LogItemList {
    private final LogResult result;
    private final List<ItemStack> items = new ArrayList<>();

    LogItemList(LogResult result) {
        this.result = result;
    }

    /** Adds a copy of the item (null is skipped). */
    public LogItemList addItem(ItemStack item) {
        if (item != null) {
            items.add(item.clone());
        }
        return this;
    }

    /** The entry this list belongs to. */
    public LogResult getLogResult() {
        return result;
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        for (ItemStack i : items) {
            names.add(i.getType() + "x" + i.getAmount());
        }
        return names.toString();
    }
}
