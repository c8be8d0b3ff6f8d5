/*
 * Builds a paged item-picker window. Its bottom row lets a player set level, appraisal, bind type
 * and quality, and each upper button sends a get command for one registered item through
 * GetItemRun. These settings live in static maps keyed by player UUID, so every window shares
 * them, and nothing here removes entries. Each small Run class changes one setting, calls the
 * matching refresh method to rewrite that button's name from its template, then calls
 * updataDisplay. init must run first, since the constructor reads mainAdapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemPropertyWindow extends Window implements AdapterWindow
{
	/**
	 * Level per player; a missing entry counts as 0.
	 */
	private static final Map<UUID,Integer> levelMap = EmptyLists.newConcurrentHashMap();
	/**
	 * Index into the quality manager's key list. A missing entry means the manager's default
	 * quality, not the key at index 0.
	 */
	private static final Map<UUID,Integer> qualityIndexMap = EmptyLists.newConcurrentHashMap();
	/**
	 * Index into the bind manager's value list. A missing entry means the default bind type.
	 */
	private static final Map<UUID,Integer> bindIndexMap = EmptyLists.newConcurrentHashMap();
	/**
	 * Appraisal flag per player; a missing entry counts as true.
	 */
	private static final Map<UUID,Boolean> appraisalMap = EmptyLists.newConcurrentHashMap();
	private static MainControlAdapter mainAdapter;
	/**
	 * Each name is read once from the configured item before any refresh. It therefore keeps its
	 * placeholder and can be filled again on every refresh.
	 */
	private final String levelName;
	private final ItemStack levelItem;
	private final String bindName;
	private final ItemStack bindItem;
	private final String appraisalName;
	private final ItemStack appraisalItem;
	private final String qualityName;
	private final ItemStack qualityItem;
	private final AdapterPlayer player;
	
	/**
	 * Only the first adapter is kept, and it also initialises GetItemRun. Call this before
	 * building a window.
	 */
	public static void init(MainControlAdapter iMainControlAdapter)
	{
		
		if(mainAdapter == null) {
			mainAdapter = iMainControlAdapter;
			GetItemRun.init(iMainControlAdapter);
		}
	}
	
	/**
	 * Sets the name on the fetched meta and writes the meta back, as Bukkit requires, then returns
	 * the same stack.
	 */
	protected final ItemStack applyDisplayName(ItemStack item,String name)
	{
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		item.setItemMeta(im);
		return item;
	}

	protected final void applyDisplayNameNoop(ItemStack item,String name)
	{
	}

	/**
	 * The quality's display text is passed through the player replacer, bound to {quality}, and
	 * then the template is filled in. The lookup uses the UUID of the player the window was built
	 * for, not the clicker's.
	 */
	protected void refreshQualityDisplay()
	{
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		trp.setReplace("{quality}",trp.replace(getQuality(player.getUUID()).getDisplay()));
		applyDisplayName(qualityItem,trp.replace(qualityName));
	}

	protected void refreshLevelDisplay()
	{
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		// Example: with a level of 12, the {level} in the default template "&6level: &b{level}" is
		// replaced by 12.
		trp.setReplace("{level}",Integer.toString(getLevel(player.getUUID())));
		applyDisplayName(levelItem,trp.replace(levelName));
	}

	protected void refreshBindDisplay()
	{
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		trp.setReplace("{bind}",trp.replace(getBindType(player.getUUID()).getName()));
		applyDisplayName(bindItem,trp.replace(bindName));
	}

	protected void refreshAppraisalDisplay()
	{
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		// {appraisal} becomes the text true or false.
		trp.setReplace("{appraisal}",Boolean.toString(isAppraisal(player.getUUID())));
		applyDisplayName(appraisalItem,trp.replace(appraisalName));
	}

	public ItemPropertyWindow(String type,AdapterPlayer player,Register<ItemConfig> items,String title,AutoSaveConfig config)
	{
		// Throws a NullPointerException if init has not set mainAdapter yet.
		super(mainAdapter.getBukkitApi().toBukkitPlayer(player));
		this.player = player;
		//title
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		this.setTitle(trp.replace(title));
		// Slots 45 to 53 form the control row: last at 45, level at 48, bind at 49, appraisal at
		// 50, quality at 51 and next at 53. Slots 46 to 52 are given to addRefusedEmptySlots
		// above.
		this.setSize(54);
		//refused
		for(int i=0;i<7;i++)
			addRefusedEmptySlots(i+46);
		//next and last
		ItemStack itemn = new ItemStack(Material.PAPER);
		BukkitPxRpgAPI bukkitPxRpgAPI = mainAdapter.getBukkitApi();
		AdapterItemStack aisn = bukkitPxRpgAPI.toPxRpgItemStack(itemn);
		// Each control has a default item like this one, which the config key of the same name
		// replaces.
		aisn.setDisplayName("&6next");
		AdapterItemStack nItem = config.getItemStack("next",aisn);
		ItemStack nextItem = bukkitPxRpgAPI.toBukkitItemStack(nItem);
		Button nextB = new Button();
		nextB.setDisplayItem(nextItem);
		nextB.setSlot(53);
		this.setNext(nextB);
		ItemStack iteml = new ItemStack(Material.PAPER);
		AdapterItemStack aisl = bukkitPxRpgAPI.toPxRpgItemStack(iteml);
		aisl.setDisplayName("&6last");
		AdapterItemStack lItem = config.getItemStack("last",aisl);
		ItemStack lastItem = bukkitPxRpgAPI.toBukkitItemStack(lItem);
		Button nextL = new Button();
		nextL.setDisplayItem(lastItem);
		nextL.setSlot(45);
		this.setUp(nextL);
		//level up
		ItemStack itemlv = new ItemStack(Material.BOOK);
		AdapterItemStack aislv = bukkitPxRpgAPI.toPxRpgItemStack(itemlv);
		aislv.setDisplayName("&6level: &b{level}");
		List<String> lore = EmptyLists.newArrayList();
		lore.add("&7left click &a+ 1");
		lore.add("&7right click &a- 1");
		lore.add("&7shift + left click &a+ 10");
		lore.add("&7shift + right click &a- 10");
		aislv.setLore(lore);
		AdapterItemStack lvItem = config.getItemStack("level",aislv);
		levelItem = bukkitPxRpgAPI.toBukkitItemStack(lvItem);
		// The name is read from the configured item before refreshLevelDisplay overwrites the
		// item's name, so it keeps the {level} placeholder.
		levelName = lvItem.getDisplayName();
		Button nextLv = new Button();
		nextLv.setDisplayItem(levelItem);
		nextLv.setSlot(48);
		// Left adds 1, shift-left adds 10, right removes 1 and shift-right removes 10, matching
		// the default lore.
		nextLv.addRun(ClickType.LEFT, new LevelUpRun(this,1));
		nextLv.addRun(ClickType.SHIFT_LEFT, new LevelUpRun(this,10));
		nextLv.addRun(ClickType.RIGHT, new LevelDownRun(this,1));
		nextLv.addRun(ClickType.SHIFT_RIGHT, new LevelDownRun(this,10));
		this.addFixedButton(nextLv);
		// Called right away so the button opens showing the current value instead of the bare
		// placeholder.
		refreshLevelDisplay();
		// appraisal
		ItemStack itema = new ItemStack(Material.BOOK);
		AdapterItemStack aisa = bukkitPxRpgAPI.toPxRpgItemStack(itema);
		aisa.setDisplayName("&6appraisal : &b{appraisal}");
		AdapterItemStack aItem = config.getItemStack("appraisal",aisa);
		appraisalItem = bukkitPxRpgAPI.toBukkitItemStack(aItem);
		appraisalName = aItem.getDisplayName();
		Button nextAppraisal = new Button();
		nextAppraisal.setDisplayItem(appraisalItem);
		nextAppraisal.setSlot(50);
		// Only a left click toggles; other click types do nothing.
		nextAppraisal.addRun(ClickType.LEFT, new AppraisalToggleRun(this));
		this.addFixedButton(nextAppraisal);
		refreshAppraisalDisplay();
		// bind
		ItemStack itemb = new ItemStack(Material.BOOK);
		AdapterItemStack aisb = bukkitPxRpgAPI.toPxRpgItemStack(itemb);
		aisb.setDisplayName("&6bind type: {bind}");
		AdapterItemStack aIteb = config.getItemStack("bind",aisb);
		bindItem = bukkitPxRpgAPI.toBukkitItemStack(aIteb);
		bindName = aIteb.getDisplayName();
		Button nextBC = new Button();
		nextBC.setDisplayItem(bindItem);
		nextBC.setSlot(49);
		nextBC.addRun(ClickType.LEFT, new BindToggleRun(this));
		this.addFixedButton(nextBC);
		refreshBindDisplay();
		//quality
		ItemStack itemQ = new ItemStack(Material.BOOK);
		AdapterItemStack aisq = bukkitPxRpgAPI.toPxRpgItemStack(itemQ);
		aisq.setDisplayName("&6Quality: {quality}");
		AdapterItemStack aIteq = config.getItemStack("quality",aisq);
		qualityItem = bukkitPxRpgAPI.toBukkitItemStack(aIteq);
		qualityName = aIteq.getDisplayName();
		Button nextBq = new Button();
		nextBq.setDisplayItem(qualityItem);
		nextBq.setSlot(51);
		nextBq.addRun(ClickType.LEFT, new QualityCycleRun(this));
		this.addFixedButton(nextBq);
		refreshQualityDisplay();
		//keys
		for(String id:items.getKeys()) {
			// Ids are skipped when their config gives no stack or the conversion to a Bukkit stack
			// gives null.
			ItemConfig ic = items.getRegister(id);
			AdapterItemStack aitem = ic.getConfig().getItemStack(null);
			if(aitem != null) {
				ItemStack item = bukkitPxRpgAPI.toBukkitItemStack(aitem);
				if(item != null) {
					Button loc = new Button();
					// The argument is always empty here, so the command GetItemRun builds ends
					// with the appraisal flag or the quality.
					String arg = "";
					loc.addRun(ClickType.LEFT, new GetItemRun(type ,arg, id, this));
					loc.setDisplayItem(item);
					this.addButton(loc);
				}
			}
		}
	}

	@Override
	public void open(AdapterPlayer player)
	{
		this.open();
	}
	/**
	 * A negative amount is clamped to 0, so adding never lowers the level; no upper bound is
	 * applied.
	 */
	protected void addLevel(UUID uuid,int level)
	{
		if(!levelMap.containsKey(uuid)) {
			levelMap.put(uuid, 0);
		}
		if(level < 0) {
			level = 0;
		}
		levelMap.put(uuid, levelMap.get(uuid)+level);
	}
	/**
	 * Example: with a level of 5, subtracting 10 gives -5, which is at most 0, so the level is
	 * stored as 0. It never goes negative.
	 */
	protected void subtractLevel(UUID uuid,int level)
	{
		if(!levelMap.containsKey(uuid)) {
			levelMap.put(uuid, 0);
		}
		if((levelMap.get(uuid)-level) <= 0) {
			levelMap.put(uuid, 0);
			return;
		}
		levelMap.put(uuid, levelMap.get(uuid)-level);
	}
	/**
	 * Returns 0 for a player with no entry.
	 */
	protected int getLevel(UUID uuid)
	{
		if(levelMap.containsKey(uuid)) {
			return levelMap.get(uuid);
		}
		return 0;
	}
	/**
	 * Advances the index by one and wraps to 0 when the next index would reach the key count, so
	 * with 3 keys it goes 0, 1, 2, 0. A new player has no entry and sees the default quality;
	 * their first click stores 0 and then moves to index 1.
	 */
	protected void cycleQuality(UUID uuid)
	{
		if(!qualityIndexMap.containsKey(uuid)) {
			qualityIndexMap.put(uuid, 0);
		}
		final int slot = qualityIndexMap.get(uuid);
		// A snapshot is taken so the size check and any later lookup use one fixed list; the
		// stored index only stays meaningful while the manager keeps its key order between calls.
		List<String> loc = EmptyLists.copyArrayListSnapshot(mainAdapter.getApi().getItemQualityManager().getKeys());
		if(((slot + 1) >= loc.size())) {
			qualityIndexMap.put(uuid, 0);
		}else {
			qualityIndexMap.put(uuid, slot + 1);
		}
	}

	protected ItemQuality getQuality(UUID uuid)
	{
		ItemQualityManager iqm = mainAdapter.getApi().getItemQualityManager();
		if(!qualityIndexMap.containsKey(uuid)) {
			return iqm.getDefault();
		}
		List<String> loc = EmptyLists.copyArrayListSnapshot(iqm.getKeys());
		if(loc.isEmpty())
			return iqm.getDefault();
		// If the key list has shrunk since the index was stored, the index is reduced by the size
		// until it fits, and the result is written back. Example: index 5 with 3 keys becomes 2.
		while(qualityIndexMap.get(uuid) >= loc.size()) {
			qualityIndexMap.put(uuid, qualityIndexMap.get(uuid)-loc.size());
		}
		return iqm.getRegister(loc.get(qualityIndexMap.get(uuid)));
	}
	/**
	 * Follows the same wrap rule as cycleQuality, but over the bind manager's values. A new
	 * player's first click therefore jumps from the default to index 1.
	 */
	protected void cycleBind(UUID uuid)
	{
		if(!bindIndexMap.containsKey(uuid)) {
			bindIndexMap.put(uuid, 0);
		}
		final int slot = bindIndexMap.get(uuid);
		BindTypeManager btm = mainAdapter.getApi().getBindTypeManager();
		List<BindType> loc = EmptyLists.copyArrayListSnapshot(btm.getValues());
		if(((slot + 1) >= loc.size())) {
			bindIndexMap.put(uuid, 0);
		}else {
			bindIndexMap.put(uuid, slot + 1);
		}
	}
	/**
	 * A missing entry is first stored as true, the default, and then flipped, so a player's first
	 * toggle gives false.
	 */
	protected void toggleAppraisal(UUID uuid)
	{
		if(!appraisalMap.containsKey(uuid)) {
			appraisalMap.put(uuid, true);
		}
		appraisalMap.put(uuid, !appraisalMap.get(uuid));
	}
	protected boolean isAppraisal(UUID uuid)
	{
		if(!appraisalMap.containsKey(uuid)) {
			return true;
		}
		return appraisalMap.get(uuid);
	}

	/**
	 * Works like getQuality, except that it returns the element straight from the value list
	 * instead of looking it up by key.
	 */
	protected BindType getBindType(UUID uuid)
	{
		BindTypeManager btm = mainAdapter.getApi().getBindTypeManager();
		if(!bindIndexMap.containsKey(uuid)) {
			return btm.getDefault();
		}
		List<BindType> loc = EmptyLists.copyArrayListSnapshot(btm.getValues());
		if(loc.isEmpty())
			return btm.getDefault();
		// An index that points past a shrunken list is reduced by the size until it fits, and the
		// result is written back.
		while(bindIndexMap.get(uuid) >= loc.size()) {
			bindIndexMap.put(uuid, bindIndexMap.get(uuid)-loc.size());
		}
		return loc.get(bindIndexMap.get(uuid));
	}
}
