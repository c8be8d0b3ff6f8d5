/*
 * Builds a reset window with two free slots, one for equipment and one for appraisal, a fixed
 * button whose left click runs EquipResetAction, and filler items everywhere else. The defaults
 * are 9 slots, equipment slot 2, appraisal slot 6 and button slot 4. The constructor reads the
 * static adapter, so initialize has to run first. On close the contents of both free slots are
 * returned to the player unless skipReturn has been set.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class EquipResetWindow extends Window implements AdapterWindow {

   private static MainControlAdapter controlAdapter;
   protected int equipSlot;
   protected int appraisalSlot;
   // When set, closing the window does not hand the slot items back
   boolean skipReturn;

   /**
    * Only the first call has any effect: it stores the adapter and hands it to EquipResetAction.
    * Later calls are ignored.
    */
   public static void initialize(MainControlAdapter adapter) {
      if (controlAdapter == null) {
         controlAdapter = adapter;
         EquipResetAction.setAdapter(adapter);
      }
   }

   public EquipResetWindow(AutoSaveConfig config, AdapterPlayer player) {
      setTitle(config.getString("title", "equip reset"));
      int size = config.getInt("size", 9);
      setSize(size);
      BukkitPxRpgAPI api = controlAdapter.getBukkitApi();
      setPlayer(api.toBukkitPlayer(player));

      // Default button item, used when the config has no "button" entry: a book named "start
      // reset" with an empty lore list.
      AdapterItemStack ais = api.buildAdapterItemStack(Material.BOOK, "start reset",
            EmptyLists.newArrayList(), 0, 63, true, 0);
      AdapterItemStack buttonItem = config.getItemStack("button", ais);
      ItemStack itemButton = api.toBukkitItemStack(buttonItem);
      Button bb = new Button();
      bb.setDisplayItem(itemButton);
      int slotButton = config.getInt("button-slot", 4);
      // The action receives both this window and the same config object the window was built from.
      bb.addRun(ClickType.LEFT, new EquipResetAction(this, config));
      bb.setSlot(slotButton);
      addFixedButton(bb);
      equipSlot = config.getInt("equip-slot", 2);
      appraisalSlot = config.getInt("appraisal-slot", 6);
      addEmptySlot(equipSlot);
      addEmptySlot(appraisalSlot);
      setNext(null);
      setUp(null);

      ItemStack itemOther = new ItemStack(Material.PAPER);
      AdapterItemStack aiso = api.toPxRpgItemStack(itemOther);
      aiso.setDisplayName("left equip,right reset item");
      AdapterItemStack otherItem = config.getItemStack("other", aiso);
      itemOther = api.toBukkitItemStack(otherItem);
      Button otherButton = new Button();
      otherButton.setDisplayItem(itemOther);
      // Adds size - 3 fillers, leaving out the two free slots and the button. With the default 9
      // slots that gives 6.
      for (int i = 0; i < size - 3; i++) {
         addButton(otherButton);
      }
      setProhibitShift(false);
   }

   @Override public void onClose(Player player) {
      super.onClose(player);
      // The flag is checked only after super.onClose, so the parent close always runs.
      if (skipReturn) {
         return;
      }
      ItemStack itemEquip = this.getInventory().getItem(equipSlot);
      ItemStack itemGem = this.getInventory().getItem(appraisalSlot);
      BukkitPxRpgAPI bukkitPxRpgAPI = controlAdapter.getBukkitApi();
      if (!bukkitPxRpgAPI.isAirOrNull(itemEquip)) {
         bukkitPxRpgAPI.giveItems(bukkitPxRpgAPI.toPxRpgPlayer(player), itemEquip);
      }
      if (!bukkitPxRpgAPI.isAirOrNull(itemGem)) {
         bukkitPxRpgAPI.giveItems(bukkitPxRpgAPI.toPxRpgPlayer(player), itemGem);
      }
   }

   /**
    * The argument is ignored; the window opens for the Bukkit player set in the constructor.
    */
   @Override public void open(AdapterPlayer player) {
      open();
   }
}
