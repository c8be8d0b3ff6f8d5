/*
 * Builds a gem-inlay window with two free slots, one for equipment and one for a gem, a fixed
 * button whose left click runs GemInlayAction for this window, and filler items elsewhere. The
 * defaults are 27 slots, equipment slot 11, gem slot 15 and button slot 13. The title's
 * placeholders are filled by TextReplacerPlayer for the opening player instead of by
 * ReplaceManager. The constructor reads the static adapter, so initialize must run first, and on
 * close both free slots are given back to the player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class SetGemWindow extends Window implements AdapterWindow {

   private static MainControlAdapter controlAdapter;
   protected int equipSlot;
   protected int gemSlot;

   /**
    * Only the first call takes effect: it hands the adapter to GemInlayAction and stores it. Later
    * calls are ignored.
    */
   public static void initialize(MainControlAdapter adapter) {
      if (controlAdapter == null) {
         GemInlayAction.setAdapter(adapter);
         controlAdapter = adapter;
      }
   }

   public SetGemWindow(AutoSaveConfig config, AdapterPlayer player) {
      String title = config.getString("title", "Set Gem");
      TextReplacerPlayer trp = new TextReplacerPlayer(player);
      String titleLoc = trp.replace(title);
      int size = config.getInt("size", 27);
      setSize(size);
      setTitle(titleLoc);
      setPlayer(controlAdapter.getBukkitApi().toBukkitPlayer(player));
      equipSlot = config.getInt("equip-slot", 11);
      gemSlot = config.getInt("gem-slot", 15);
      int slotButton = config.getInt("button-slot", 13);
      List<String> lore = EmptyLists.newArrayList();
      // Default filler, used when the config has no "other" entry: paper with an empty name and
      // empty lore.
      AdapterItemStack other1 = controlAdapter.getBukkitApi()
            .buildAdapterItemStack(Material.PAPER, "",
                                   lore, 0, 63, true, 0);
      AdapterItemStack other = config.getItemStack("other", other1);
      ItemStack otherItem = controlAdapter.getBukkitApi().toBukkitItemStack(other);
      Button otherButton = new Button();
      otherButton.setSlot(slotButton);
      otherButton.setDisplayItem(otherItem);
      setNext(null);
      setUp(null);
      // Adds size - 3 fillers, leaving out the two free slots and the button. With the default 27
      // slots that gives 24.
      for (int i = 0; i < size - 3; i++) {
         addButton(otherButton);
      }

      addEmptySlot(equipSlot);
      addEmptySlot(gemSlot);
      List<String> lore1 = EmptyLists.newArrayList();
      // Default button item, used when the config has no "button" entry: a stone named "Start".
      AdapterItemStack button2 = controlAdapter.getBukkitApi()
            .buildAdapterItemStack(Material.STONE, "Start", lore1, 0, 63, true,
                                   0);
      AdapterItemStack button = config.getItemStack("button", button2);
      ItemStack buttonItem = controlAdapter.getBukkitApi().toBukkitItemStack(button);
      Button wbutton = new Button();
      wbutton.setSlot(slotButton);
      wbutton.setDisplayItem(buttonItem);
      wbutton.addRun(ClickType.LEFT, new GemInlayAction(this));
      addFixedButton(wbutton);
      setProhibitShift(false);
   }

   @Override public void onClose(Player player) {
      super.onClose(player);
      // After super.onClose, each free slot holding a non-air item is given back to the player;
      // empty or air slots are skipped.
      ItemStack itemEquip = this.getInventory().getItem(equipSlot);
      ItemStack itemGem = this.getInventory().getItem(gemSlot);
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
