/*
 * Runs a gem-removal screen on a raw Bukkit inventory instead of the Window base class. The player
 * places an equipment piece and a removal item, and refreshOutputs then lists in the gem slots
 * each gem that the item's "out-gem" function allows to be removed. Every other slot holds a
 * filler item. The inventory's holder, an EquipOutGemHolder, links it back to this window, and
 * OutGemListener is registered with Bukkit once, inside initialize. isOutputSlot and getGemIndex
 * translate a gem slot into that gem's index on the equipment, and returnItems hands back the two
 * placed items. initialize must run before the constructor.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GemRemoveWindow implements AdapterWindow {

   /**
    * Name of the item function whose keys are the gem levels the item can remove.
    */
   public final static String outGemKey = "out-gem";
   public final static String successKey = "success";
   /**
    * Key inside each level compound that holds a text condition, evaluated per gem; if the
    * condition is missing or false, the gem is not listed.
    */
   public final static String canKey = "can";
   public final static String disappearKey = "disappear";
   private final Inventory guiInventory;
   private int equipSlot, itemSlot, size;
   private ItemStack emptyGemItem, otherItem;
   /**
    * Filled by refreshOutputs: maps each gem slot that shows a removable gem to that gem's index
    * on the equipment. Slots showing the empty item have no entry.
    */
   private Map<Integer, Integer> slotToGemIndex;
   private List<Integer> gemSlots;
   private final AdapterPlayer player;
   private static MainControlAdapter controlAdapter;

   /**
    * Only the first call stores the adapter and registers OutGemListener with the plugin, so
    * repeated calls never register the listener twice.
    */
   public static void initialize(MainControlAdapter adapter) {
      if (controlAdapter == null) {
         controlAdapter = adapter;
         Bukkit.getPluginManager().registerEvents(new OutGemListener(adapter),
                                                  adapter.getBukkitApi()
                                                        .toBukkitPlugin(adapter.getPlugin()));
      }
   }

   public boolean isGemSlot(int slot) {
      return gemSlots.contains(slot);
   }

   public int getEquipSlot() {
      return equipSlot;
   }

   public int getItemSlot() {
      return itemSlot;
   }

   public int getSize() {
      return size;
   }

   public List<Integer> getGemSlots() {
      return gemSlots;
   }

   /**
    * True for every slot that is not the equipment slot, the item slot or a gem slot; these slots
    * receive the filler item.
    */
   public boolean isFillableSlot(int slot) {
      if (slot == equipSlot || slot == itemSlot) {
         return false;
      }
      return !isGemSlot(slot);
   }

   // Shows the gems of the equipment that the placed item allows to remove, one per gem slot
   public void refreshOutputs() {
      // Nothing is listed unless both slots hold non-air items, the first a PxRpg equipment and
      // the second a PxRpg item that has the "out-gem" function. Otherwise both lists stay empty
      // and every gem slot shows the empty item.
      ItemStack equipItem = getGuiInventory().getItem(equipSlot);
      ItemStack otherItem = getGuiInventory().getItem(itemSlot);
      List<GemInter> canOutGems = EmptyLists.newArrayList();
      List<Integer> indexs = EmptyLists.newArrayList();
      if (!controlAdapter.getBukkitApi().isAirOrNull(equipItem)
          && !controlAdapter.getBukkitApi().isAirOrNull(otherItem)) {
         BukkitPxRpgAPI api = controlAdapter.getBukkitApi();
         if (api.isPxRpgEquip(equipItem) && api.isPxRpgItem(otherItem)) {
            EquipInter ei = api.toPxRpgEquip(equipItem);
            ItemInter ii = api.toPxRpgItem(otherItem);
            if (ii.hasFunction(outGemKey)) {
               MetaCompound mc = ii.getFunction(outGemKey);
               List<Integer> outLevels = EmptyLists.newArrayList();
               // Each key of the function is a gem level. Keys that do not parse as integers are
               // logged at debug level and skipped, and a level that parses more than once is kept
               // only once.
               for (String gemLevel : mc.getKeys()) {
                  try {
                     int level = Integer.valueOf(gemLevel);
                     if (!outLevels.contains(level)) {
                        outLevels.add(level);
                     }
                  }
                  catch (Exception e) {
                     controlAdapter.getApi().getLogger().debug(
                           "To remove gemstone grade errors, please check: [{0}] -> [{1}] ->[{2}]",
                           "config",
                           ii.getConfig().getConfig().getFile().getPath(),
                           "function.out-gem",
                           gemLevel);
                  }
               }
               if (!outLevels.isEmpty()) {
                  // Walks the equipment's gems in order. A gem with a listed level is kept only if
                  // its level compound holds a "can" string that evaluates true against the
                  // equipment, player and gem replacers. A gem whose level is not listed passes
                  // the first check and is then dropped by the second.
                  for (int i = 0; i < ei.getGemNumber(); i++) {
                     GemInter gemInter = ei.getGem(i);
                     if (outLevels.contains(gemInter.getLevel())) {
                        MetaCompound lmc = mc.getMetaCompound(Integer.toString(gemInter.getLevel()));
                        boolean can = false;
                        if (lmc.isString(canKey)) {
                           TextReplacer treag = new TextReplacerItem(ei);
                           treag.append(new TextReplacerPlayer(player));
                           treag.append(new TextReplacerItem(gemInter));
                           String probablityStr = lmc.getString(canKey);
                           can = treag.textCalculatedIsTrue(probablityStr);
                        }
                        if (!can) {
                           continue;
                        }
                     }
                     if (outLevels.contains(gemInter.getLevel())) {
                        canOutGems.add(gemInter);
                        indexs.add(i);
                     }
                  }
               }
            }
         }
      }
      BukkitPxRpgAPI api = controlAdapter.getBukkitApi();
      // The map is cleared first so that slots emptied by this refresh no longer count as outputs.
      slotToGemIndex.clear();
      // Fills the gem slots in list order with the kept gems. For example, gems of levels 1, 3 and
      // 2 with "1" and "2" allowed give indexes [0, 2], so the first gem slot maps to 0 and the
      // second to 2. Gem slots beyond the kept gems show the empty item, and kept gems beyond the
      // gem slots are not shown.
      for (int i = 0; i < gemSlots.size(); i++) {
         int slot = gemSlots.get(i);
         if (canOutGems.size() > i) {
            GemInter gi = canOutGems.get(i);
            int index = indexs.get(i);
            ItemStack itemGem = api.toBukkitItem(gi);
            itemGem = api.renderItem(itemGem, gi);
            getGuiInventory().setItem(slot, itemGem);
            slotToGemIndex.put(slot, index);
         }
         else {
            getGuiInventory().setItem(slot, emptyGemItem);
         }
      }
   }

   public Inventory getGuiInventory() {
      return guiInventory;
   }

   public GemRemoveWindow(AutoSaveConfig config, AdapterPlayer player) {
      this.player = player;
      slotToGemIndex = EmptyLists.newHashMap();
      String title = config.getString("title", "Remove the gems");
      ReplaceManager rm = controlAdapter.getApi().getReplaceManager();
      Map<String, Object> data = EmptyLists.newHashMap();
      data.put("AdapterPlayer", player);
      String titleLoc = rm.replace(title, data);
      size = config.getInt("size", 54);
      // The holder and inventory refer to each other: the holder is built first so the inventory
      // can be created with it, and then the holder receives the inventory.
      EquipOutGemHolder holder = new EquipOutGemHolder(player, this);
      guiInventory = Bukkit.createInventory(holder, size, titleLoc);
      holder.setInventory(guiInventory);
      equipSlot = config.getInt("equip-slot", 4);
      itemSlot = config.getInt("item-slot", 49);
      // Default gem slots: 4 rows of 7, from the second row and second column on
      List<Integer> list = EmptyLists.newArrayList();
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 7; j++) {
            // i * 9 + j + 10 yields 10 to 16 for the first row and 37 to 43 for the last, 28 slots
            // that avoid the default equipment slot 4 and item slot 49.
            list.add(i * 9 + j + 1 + 9);
         }
      }
      gemSlots = config.getIntList("gem-empty-slots", list);
      ItemStack itemo = new ItemStack(Material.PAPER);
      AdapterItemStack aiso = controlAdapter.getBukkitApi().toPxRpgItemStack(itemo);
      aiso.setDisplayName("");
      AdapterItemStack oItem = config.getItemStack("other", aiso);
      otherItem = controlAdapter.getBukkitApi().toBukkitItemStack(oItem);
      ItemStack iteme = new ItemStack(Material.STONE);
      AdapterItemStack aise = controlAdapter.getBukkitApi().toPxRpgItemStack(iteme);
      aise.setDisplayName("");
      AdapterItemStack eItem = config.getItemStack("gem-empty-item", aise);
      emptyGemItem = controlAdapter.getBukkitApi().toBukkitItemStack(eItem);
      // Gem slots are left empty here; refreshOutputs gives them their items when the window
      // opens.
      fillEmptySlots();
   }

   public void fillEmptySlots() {
      for (int i = 0; i < size; i++) {
         if (isFillableSlot(i)) {
            guiInventory.setItem(i, otherItem);
         }
      }
   }

   public boolean isOutputSlot(int slot) {
      return slotToGemIndex.containsKey(slot);
   }

   public int getGemIndex(int slot) {
      // Unboxes the mapped index, so a slot with no mapping throws a NullPointerException; check
      // isOutputSlot first.
      return slotToGemIndex.get(slot);
   }

   @Override public void open(AdapterPlayer player) {
      // The inventory is opened before refreshOutputs fills the gem slots from whatever the two
      // input slots hold.
      controlAdapter.getBukkitApi().toBukkitPlayer(player).openInventory(getGuiInventory());
      refreshOutputs();
   }

   /**
    * Gives back the equipment and item slot contents through AdapterPlayer.giveItem. The slots are
    * read here but not cleared.
    */
   public void returnItems() {
      ItemStack equipItem = getGuiInventory().getItem(equipSlot);
      ItemStack itemItem = getGuiInventory().getItem(itemSlot);
      if (!controlAdapter.getBukkitApi().isAirOrNull(equipItem)) {
         player.giveItem(controlAdapter.getBukkitApi().toPxRpgItemStack(equipItem));
      }
      if (!controlAdapter.getBukkitApi().isAirOrNull(itemItem)) {
         player.giveItem(controlAdapter.getBukkitApi().toPxRpgItemStack(itemItem));
      }
   }
}
