/*
 * Builds a configurable strengthening inventory with three slots left open for an equipment item,
 * a strengthening item and an extra item, plus a start button bound to Strengthen. The static init
 * must run before any window is built, because the constructor reads mainAdapter for text
 * replacement and item conversion. init also passes that adapter to Strengthen. When the window
 * closes, whatever is still in the three open slots is given back to the player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EquipStrengthWindow extends Window implements AdapterWindow
{
	protected int		equipSlot;
	protected int		strengthSlot;
	protected int		otherSlot;
	private ItemStack	startButtonItem;
	private static MainControlAdapter mainAdapter;
	
	/**
	 * Once an adapter is stored, later calls are ignored, so Strengthen is only set on that first
	 * store.
	 */
	public static void init(MainControlAdapter iMainControlAdapter)
	{
		if(mainAdapter == null) {
			Strengthen.setMainControlAdapter(iMainControlAdapter);
			mainAdapter = iMainControlAdapter;
		}
	}
	
	/**
	 * The lore is set on the fetched meta and the meta is then written back with setItemMeta,
	 * because Bukkit's getItemMeta hands out a copy. Returns the same stack it was given.
	 */
	protected final ItemStack applyLore(ItemStack item,final List<String> lore)
	{
		ItemMeta im = item.getItemMeta();
		im.setLore(lore);
		item.setItemMeta(im);
		return item;
	}
	/**
	 * Uses the same meta write-back as applyLore, but for the display name.
	 */
	protected final ItemStack applyDisplayName(ItemStack item,String name)
	{
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		item.setItemMeta(im);
		return item;
	}
	public EquipStrengthWindow(AutoSaveConfig config,AdapterPlayer player)
	{
		
		// The title may hold placeholders; the player is put in the data map under the key
		// AdapterPlayer so the replace manager can fill them.
		String title = config.getString("title","equip streng");
		ReplaceManager rm = mainAdapter.getApi().getReplaceManager();
		Map<String,Object> data = EmptyLists.newHashMap();
		data.put("AdapterPlayer", player);
		String titleLoc = rm.replace(title, data);
		// Defaults to 54 slots, six rows, when the config has no size.
		int size = config.getInt("size",54);

		setSize(size);
		setTitle(titleLoc);
		setPlayer(mainAdapter.getBukkitApi().toBukkitPlayer(player));
		//set slots
		equipSlot = config.getInt("equip-slot",11);
		strengthSlot = config.getInt("streng-slot",15);
		otherSlot = config.getInt("other-slot",40);
		// With the defaults, the open slots are 11, 15 and 40 and the start button sits at 22; all
		// four can be changed in config.
		int slotButton = config.getInt("button-slot",22);
		//fill
		List<String> lore = EmptyLists.newArrayList();
		// The default filler is paper with an empty name, and the config key other replaces it.
		AdapterItemStack other = mainAdapter.getBukkitApi().buildAdapterItemStack(Material.PAPER, "", lore, 0, 63, true, 0);
		other = config.getItemStack("other", other);
		ItemStack otherItem = mainAdapter.getBukkitApi().toBukkitItemStack(other);
		Button otherButton = new Button();
		otherButton.setSlot(slotButton);
		otherButton.setDisplayItem(otherItem);
		// Adds the same filler button size - 3 times, which is 51 times for the default size of
		// 54.
		for(int i=0;i<size-3;i++){
			addButton(otherButton);
		}
		// Clears the next and up buttons, which ItemPropertyWindow uses for its next and last
		// paging controls.
		setNext(null);
		setUp(null);
		//add empty
		addEmptySlot(equipSlot);
		// onClose reads back these same three slot fields, so they must stay in step with the
		// slots opened here.
		addEmptySlot(strengthSlot);
		addEmptySlot(otherSlot);
		
		//add start button
		List<String> lore1 = EmptyLists.newArrayList();
		// The default start button is stone named Start, and the config key button replaces it.
		AdapterItemStack button = mainAdapter.getBukkitApi().buildAdapterItemStack(Material.STONE,"Start",lore1,0,63,true,0);
		button = config.getItemStack("button", button);
		startButtonItem = mainAdapter.getBukkitApi().toBukkitItemStack(button);
		Button wbutton = new Button();
		wbutton.setSlot(slotButton);
		wbutton.setDisplayItem(startButtonItem);
		// Only a left click triggers Strengthen, which is given the config and this window.
		wbutton.addRun(ClickType.LEFT,new Strengthen(config,this));
		addFixedButton(wbutton);
		setProhibitShift(false);

	

	}
	
	@Override
	public void onClose(Player player)
	{
		// super.onClose runs first. Then each of the three open slots is checked, and any item
		// that is not air or null is given to the player so it is not lost with the inventory.
		super.onClose(player);
		ItemStack itemEquip = this.getInventory().getItem(this.equipSlot);
		ItemStack itemGem = this.getInventory().getItem(this.strengthSlot);
		ItemStack itemOther = this.getInventory().getItem(this.otherSlot);
		
		BukkitPxRpgAPI bukkitPxRpgAPI = mainAdapter.getBukkitApi();
		if(!bukkitPxRpgAPI.isAirOrNull(itemEquip)) {
			bukkitPxRpgAPI.giveItems(bukkitPxRpgAPI.toPxRpgPlayer(player),itemEquip);
		}
		if(!bukkitPxRpgAPI.isAirOrNull(itemGem)) {
			bukkitPxRpgAPI.giveItems(bukkitPxRpgAPI.toPxRpgPlayer(player),itemGem);
		}
		if(!bukkitPxRpgAPI.isAirOrNull(itemOther)) {
			bukkitPxRpgAPI.giveItems(bukkitPxRpgAPI.toPxRpgPlayer(player),itemOther);
		}
	}
	
	@Override
	public void open(AdapterPlayer player)
	{
		// The AdapterPlayer argument is ignored; the window opens for the player set in the
		// constructor.
		this.open();
	}
}
