/*
 * Builds a 54-slot decompose window. The top 45 slots are left open for items, and the bottom row
 * holds a start button at slot 49 with filler in the other eight slots. Left and right clicks on
 * the start button each run their own DecomposeRun. init must be called before construction
 * because the constructor reads mainAdapter. On close, every item left in the top 45 slots is
 * handed back to the player.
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

public class ItemDecomposeWindow extends Window implements AdapterWindow
{
	static MainControlAdapter mainAdapter;
	/**
	 * Keeps only the first adapter stored; later calls do not replace it.
	 */
	public static void init(MainControlAdapter iMainControlAdapter)
	{
		if(mainAdapter == null) {
			mainAdapter = iMainControlAdapter;
		}
	}
	
	private final ItemStack startItem;
	public ItemDecomposeWindow(AutoSaveConfig config,AdapterPlayer player)
	{
		this.setSize(54);
		this.setPlayer(mainAdapter.getBukkitApi().toBukkitPlayer(player));
		this.setNext(null);
		this.setUp(null);
		this.setTitle(config.getString("title","Item decompose"));
		ItemStack itemb = new ItemStack(Material.BOOK);
		AdapterItemStack aisb = mainAdapter.getBukkitApi().toPxRpgItemStack(itemb);
		// The default button is a book named start decompose, and the config key button replaces
		// it.
		aisb.setDisplayName("start decompose");
		AdapterItemStack bItem = config.getItemStack("button",aisb);
		startItem = mainAdapter.getBukkitApi().toBukkitItemStack(bItem);
		Button bb = new Button(49,startItem);
		bb.addRun(ClickType.LEFT, new DecomposeRun());
		bb.addRun(ClickType.RIGHT, new DecomposeRun());
		this.addFixedButton(bb);
		this.setProhibitShift(false);
		ItemStack itemo = new ItemStack(Material.PAPER);
		AdapterItemStack aiso = mainAdapter.getBukkitApi().toPxRpgItemStack(itemo);
		aiso.setDisplayName("");
		AdapterItemStack oItem = config.getItemStack("other", aiso);
		ItemStack otherItem = mainAdapter.getBukkitApi().toBukkitItemStack(oItem);
		// Covers slots 45 to 53 but skips 49, so the filler never sits on top of the start button.
		for(int i = 0;i<9;i++) {
			int slot = i+45;
			if(slot != 49) {
				Button fillButton = new Button();
				fillButton.setSlot(slot);
				fillButton.setDisplayItem(otherItem);
				addFixedButton(fillButton);
			}
		}
		// Slots 0 to 44, everything above the bottom row, are left open for items.
		for(int i = 0;i<45;i++) {
			this.addEmptySlot(i);
		}
		
	}

	@Override
	public void onClose(Player bukkitPlayer)
	{
		super.onClose(bukkitPlayer);
		synchronized(bukkitPlayer.getUniqueId().toString()) {
			BukkitPxRpgAPI api = mainAdapter.getBukkitApi();
			AdapterPlayer player = api.toPxRpgPlayer(bukkitPlayer);
			// Only slots 0 to 44 are read back; the bottom row holds buttons and is not returned.
			for(int i = 0;i<45;i++) {
				ItemStack item = this.getInventory().getItem(i);
				if(!api.isAirOrNull(item)) {
					player.giveItem(api.toPxRpgItemStack(item));
				}
			}
		}
	}
	
	@Override
	public void open(AdapterPlayer player)
	{
		// The AdapterPlayer argument is ignored; the window opens for the player given at
		// construction.
		this.open();
	}
}
