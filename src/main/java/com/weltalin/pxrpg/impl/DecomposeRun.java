/*
 * Click action that decomposes the items in the first 45 slots of a window, replacing each
 * decomposable stack with its results. It reads the shared adapter from
 * ItemDecomposeWindow.mainAdapter. It scans every slot before changing any, then clears each
 * decomposed slot and adds its results to the same inventory, handing overflow to the player. Each
 * decomposed stack is recorded as a DecomposeEntry and reported to the log relation when that is
 * enabled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.decompose.DecomposeManager;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class DecomposeRun implements Run{
    @Override
    public void run(Window window, Button button, ClickType clickType, Player player) {
        synchronized (player.getUniqueId().toString()){
            // Start time for the debug timing message after success.
            long time = System.currentTimeMillis();
            BukkitPxRpgAPI api = ItemDecomposeWindow.mainAdapter.getBukkitApi();
            DecomposeManager dm = ItemDecomposeWindow.mainAdapter.getApi().getDecomposeManager();
            Inventory inv = window.getInventory();
            AdapterPlayer pp = api.toPxRpgPlayer(player);
            Map<Integer,List<AdapterItemStack>> newMap = EmptyLists.newHashMap();
            List<DecomposeEntry> dlist = EmptyLists.newArrayList();
            List<Integer> slots = EmptyLists.newArrayList();
            boolean putIn = false;
            // Only slots 0 to 44 are scanned; higher slots are never touched.
            for(int i = 0;i < 45;i++){
                ItemStack item = inv.getItem(i);
                if(api.isNotAirOrNull(item)){
                    putIn = true;
                    AdapterItemStack pitem = api.toPxRpgItemStack(item);
                    if(dm.canDecompose(pitem,pp)){
                        try{
                            // Results are for one item. The nested loop repeats them once per item
                            // in the stack, so a stack of 3 yielding 2 results gives 6 entries.
                            List<AdapterItemStack> list = dm.decompose(pitem,pp);
                            // An empty result leaves the slot as is, and the item counts as not
                            // decomposable.
                            if(!list.isEmpty()){
                                List<AdapterItemStack> newList = EmptyLists.newItemStackList();
                                for(int j = 0;j < pitem.getAmount();j++){
                                    for(AdapterItemStack adapterItemStack : list){
                                        newList.add(adapterItemStack.clone());
                                    }
                                }
                                DecomposeEntry d = new DecomposeEntry();
                                d.amount = pitem.getAmount();
                                d.source = pitem;
                                d.results.addAll(newList);
                                dlist.add(d);
                                newMap.put(i,newList);
                                slots.add(i);
                            }
                        }catch (Exception e){
                            // A failing decomposition is printed and skipped, so the remaining
                            // slots still proceed.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Nothing changes when no slot decomposed. The message appears only if the scan found
            // at least one non-air item.
            if(newMap.isEmpty()){
                if(putIn){
                    pp.sendMessage("The item you put doesn't support decomposition");
                }
                return;
            }
            for(Map.Entry<Integer,List<AdapterItemStack>> entry : newMap.entrySet()){
                int slot = entry.getKey();
                if(api.isNotAirOrNull(inv.getItem(slot))){
                    // The source slot is emptied before its results are added, so addItem can
                    // place results into that slot.
                    inv.setItem(slot,new ItemStack(Material.AIR));
                    List<AdapterItemStack> list = entry.getValue();
                    ItemStack[] items = new ItemStack[list.size()];
                    for(int i = 0;i < list.size();i++){
                        ItemStack itemStack = api.toBukkitItemStack(list.get(i));
                        items[i] = itemStack;
                    }
                    // addItem returns the stacks that did not fit; those leftovers go to the
                    // player through giveItem.
                    HashMap<Integer,ItemStack> map = inv.addItem(items);
                    List<AdapterItemStack> aitems = EmptyLists.newArrayList();
                    for(ItemStack remainder : map.values()){
                        aitems.add(api.toPxRpgItemStack(remainder));
                    }
                    if(!aitems.isEmpty()){
                        pp.giveItem(aitems);
                    }
                }
            }
            pp.sendMessage("Decomposition success");
            ItemDecomposeWindow.mainAdapter.getApi().getLogger().debug("Total decomposition time [{0}] ms", "decompose-info", System.currentTimeMillis() - time);
            RelationManager relationManager = ItemDecomposeWindow.mainAdapter.getApi().getRelationManager();
            // One log call per decomposed slot, carrying the source stack, its amount and the
            // multiplied results.
            if(relationManager.isEnableAPI(RelationType.LOG)){
                LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                for(DecomposeEntry d : dlist){
                    log.decompose(pp,d.source,d.amount,d.results);
                }
            }
        }
    }

    /**
     * Per-slot record collected during the scan and used only for logging.
     */
    class DecomposeEntry{
        int amount;
        AdapterItemStack source;
        List<AdapterItemStack> results = EmptyLists.newItemStackList();
    }
}
