/*
 * Builds a chest window with two free slots, one for equipment and one for an item, plus a fixed
 * button whose left click runs an OpenHoleButton tied to this window; the other positions are
 * padded with a filler item. The config supplies the layout, title and item looks, with defaults
 * of 27 slots, equipment slot 11, item slot 15 and button slot 13. The constructor reads the
 * shared static adapter at once, so initialize must run before any window is built. On close,
 * anything left in the two free slots is handed back to the player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class EquipOpenWindow extends Window implements AdapterWindow {

   /**
    * Free slot for the equipment; read again on close so its contents can be returned.
    */
   protected int itemSlot;
   protected int itemSlot2;

   private static MainControlAdapter controlAdapter;

   /**
    * Sets the adapter that all these windows share. Only the first call, made while no adapter is
    * stored, passes it to OpenHoleButton; later calls replace the window's adapter but do not pass
    * the new one on.
    */
   public static void initialize(MainControlAdapter adapter) {
      if (EquipOpenWindow.controlAdapter == null) {
         OpenHoleButton.setMainAdapter(adapter);
      }
      controlAdapter = adapter;
   }

   public EquipOpenWindow(AutoSaveConfig config, AdapterPlayer player) {
      // The title's placeholders are filled by ReplaceManager, with the opening player supplied
      // under the key "AdapterPlayer".
      String title = config.getString("title", "Opening");
      ReplaceManager rm = controlAdapter.getApi().getReplaceManager();
      Map<String, Object> data = EmptyLists.newHashMap();
      data.put("AdapterPlayer", player);
      String titleLoc = rm.replace(title, data);

      int size = config.getInt("size", 27);
      setSize(size);
      setTitle(titleLoc);
      setPlayer(controlAdapter.getBukkitApi().toBukkitPlayer(player));

      itemSlot = config.getInt("equip-slot", 11);
      itemSlot2 = config.getInt("item-slot", 15);
      int slotButton = config.getInt("button-slot", 13);
      addEmptySlot(itemSlot);
      addEmptySlot(itemSlot2);

      ItemStack itemo = new ItemStack(Material.PAPER);
      AdapterItemStack aiso = controlAdapter.getBukkitApi().toPxRpgItemStack(itemo);
      // The default filler is paper with an empty display name; a config entry "other" replaces
      // it.
      aiso.setDisplayName("");
      AdapterItemStack oItem = config.getItemStack("other", aiso);
      ItemStack other = controlAdapter.getBukkitApi().toBukkitItemStack(oItem);
      Button otherButton = new Button();
      otherButton.setDisplayItem(other);
      setNext(null);
      setUp(null);
      // Adds size - 3 filler buttons, three fewer than the window holds: the two free slots plus
      // the fixed button. With the default 27 slots that gives 24.
      for (int i = 0; i < size - 3; i++) {
         addButton(otherButton);
      }

      ItemStack itemb = new ItemStack(Material.STONE);
      AdapterItemStack aisb = controlAdapter.getBukkitApi().toPxRpgItemStack(itemb);
      aisb.setDisplayName("start opening");
      AdapterItemStack bItem = config.getItemStack("button", aisb);
      ItemStack buttonItem = controlAdapter.getBukkitApi().toBukkitItemStack(bItem);
      Button wbutton = new Button();
      wbutton.setSlot(slotButton);
      wbutton.setDisplayItem(buttonItem);
      wbutton.addRun(ClickType.LEFT, new OpenHoleButton(this));
      addFixedButton(wbutton);
      setProhibitShift(false);
   }

   @Override public void onClose(Player player) {
      super.onClose(player);
      // super.onClose runs first. Then each free slot that still holds a non-air item is given
      // back to the player; empty or air slots are skipped.
      ItemStack itemEquip = this.getInventory().getItem(itemSlot);
      ItemStack itemGem = this.getInventory().getItem(itemSlot2);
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
    * The AdapterPlayer argument is ignored; the window opens for the Bukkit player set in the
    * constructor.
    */
   @Override public void open(AdapterPlayer player) {
      this.open();
   }
}
