/*
 * Non-cancellable event that pairs an ItemInter with an AdapterPlayer. Both are fixed at
 * construction, and the event is dispatched through PxRpgEvent's shared handler list.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

public class PxRpgItemSpawnEvent extends PxRpgEvent{
    private final ItemInter itemInter;
    private final AdapterPlayer player;
    public PxRpgItemSpawnEvent(ItemInter itemInter, AdapterPlayer player){
        this.itemInter = itemInter;
        this.player = player;
    }

    public ItemInter getItemInter() {
        return itemInter;
    }

    public AdapterPlayer getPlayer() {
        return player;
    }
}
