/*
 * Builds an equipment strengthening window with two free slots, one for equipment and one for
 * strengthening, a fixed button whose left click runs StrengthenAction for this window, and filler
 * items elsewhere. The defaults are 54 slots, equipment slot 11, strengthening slot 15 and button
 * slot 22. The title's placeholders are filled by ReplaceManager, with the player supplied under
 * "AdapterPlayer". The constructor reads the static adapter, so initialize must run first, and on
 * close both free slots go back to the player. The start button's item is kept in a field, and two
 * final helpers edit an item's lore or name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StrengthenEquipWindow extends Window implements AdapterWindow {

   private static MainControlAdapter controlAdapter;
   protected int equipSlot;
   protected int strengthenSlot;
   /**
    * Bukkit form of the start button's item, taken from the config's "button" entry or the stone
    * default.
    */
   private ItemStack startButtonItem;

   /**
    * Only the first call takes effect: it hands the adapter to StrengthenAction and stores it.
    */
   public static void initialize(MainControlAdapter adapter) {
      if (controlAdapter == null) {
         StrengthenAction.setAdapter(adapter);
         controlAdapter = adapter;
      }
   }

   /**
    * Changes the given stack itself and returns it. In Bukkit, getItemMeta returns a copy, so
    * setItemMeta is needed for the new lore to take effect.
    */
   protected final ItemStack applyLore(ItemStack item, List<String> lore) {
      ItemMeta im = item.getItemMeta();
      im.setLore(lore);
      item.setItemMeta(im);
      return item;
   }

   /**
    * Works like applyLore, but sets the display name; the same stack is changed and returned.
    */
   protected final ItemStack applyDisplayName(ItemStack item, String name) {
      ItemMeta im = item.getItemMeta();
      im.setDisplayName(name);
      item.setItemMeta(im);
      return item;
   }

   public StrengthenEquipWindow(AutoSaveConfig config, AdapterPlayer player) {
      String title = config.getString("title", "equip set streng");
      ReplaceManager rm = controlAdapter.getApi().getReplaceManager();
      Map<String, Object> data = EmptyLists.newHashMap();
      data.put("AdapterPlayer", player);
      String titleLoc = rm.replace(title, data);
      int size = config.getInt("size", 54);
      setSize(size);
      setTitle(titleLoc);
      setPlayer(controlAdapter.getBukkitApi().toBukkitPlayer(player));
      equipSlot = config.getInt("equip-slot", 11);
      strengthenSlot = config.getInt("streng-slot", 15);
      int slotButton = config.getInt("button-slot", 22);
      List<String> lore = EmptyLists.newArrayList();
      // Default filler, used when the config has no "other" entry: paper with an empty name and
      // empty lore.
      AdapterItemStack other = controlAdapter.getBukkitApi()
            .buildAdapterItemStack(Material.PAPER, "",
                                   lore, 0, 63, true, 0);
      other = config.getItemStack("other", other);
      ItemStack otherItem = controlAdapter.getBukkitApi().toBukkitItemStack(other);
      Button otherButton = new Button();
      otherButton.setSlot(slotButton);
      otherButton.setDisplayItem(otherItem);
      setNext(null);
      setUp(null);
      // Adds size - 3 fillers, leaving out the two free slots and the button. With the default 54
      // slots that gives 51.
      for (int i = 0; i < size - 3; i++) {
         addButton(otherButton);
      }

      addEmptySlot(equipSlot);
      addEmptySlot(strengthenSlot);

      List<String> lore1 = EmptyLists.newArrayList();
      // Default start button item, used when the config has no "button" entry: a stone named
      // "Start".
      AdapterItemStack button = controlAdapter.getBukkitApi()
            .buildAdapterItemStack(Material.STONE, "Start", lore1, 0, 63, true,
                                   0);
      button = config.getItemStack("button", button);
      startButtonItem = controlAdapter.getBukkitApi().toBukkitItemStack(button);
      Button wbutton = new Button();
      wbutton.setSlot(slotButton);
      wbutton.setDisplayItem(startButtonItem);
      wbutton.addRun(ClickType.LEFT, new StrengthenAction(this));
      addFixedButton(wbutton);
      setProhibitShift(false);
   }

   @Override public void onClose(Player player) {
      super.onClose(player);
      // After super.onClose, each free slot holding a non-air item is given back to the player;
      // empty or air slots are skipped.
      ItemStack itemEquip = this.getInventory().getItem(equipSlot);
      ItemStack itemGem = this.getInventory().getItem(strengthenSlot);
      if (!controlAdapter.getBukkitApi().isAirOrNull(itemEquip)) {
         controlAdapter.getBukkitApi()
               .giveItems(controlAdapter.getBukkitApi().toPxRpgPlayer(player), itemEquip);
      }
      if (!controlAdapter.getBukkitApi().isAirOrNull(itemGem)) {
         controlAdapter.getBukkitApi()
               .giveItems(controlAdapter.getBukkitApi().toPxRpgPlayer(player), itemGem);
      }
   }

   /**
    * The argument is ignored; the window opens for the Bukkit player set in the constructor.
    */
   @Override public void open(AdapterPlayer player) {
      this.open();
   }
}
