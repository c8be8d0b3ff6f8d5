/*
 * Produces the items handed out when an item is decomposed. generator reads the target kind and
 * count from the arguments, resolving them through the given TextReplacer. For each unit it calls
 * the item, equip or gem route, which looks up the config by id, creates the instance through its
 * manager and converts it into a rendered Bukkit stack wrapped back as an AdapterItemStack. The
 * bind type's Config can switch decomposition off entirely.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGenerator;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ItemDecomposeGenerator implements DecomposeGenerator {

	protected final MainControlAdapter adapter;

	/**
	 * These key strings equal those of PxRpgDecomposeType, so the same arguments serve both the
	 * requirement check and generation.
	 */
	public final static String TYPE_KEY = "pxrpgtype";
	public final static String ID_KEY = "id";
	public final static String QUALITY_KEY = "quality";
	
	/**
	 * Set to the id and type keys in the constructor.
	 */
	protected final List<String> mustArgs;

	public ItemDecomposeGenerator(MainControlAdapter mainControlAdapter) {
		adapter = mainControlAdapter;
		this.mustArgs = EmptyLists.newArrayList();
		this.mustArgs.add(ID_KEY);
		this.mustArgs.add(TYPE_KEY);
	}

	/**
	 * Returns null when the resolved id is not registered or the manager creates no item; the
	 * caller skips nulls.
	 */
	private AdapterItemStack generateItem(ItemInter item, TextReplacer tr, AdapterPlayer player, ParameterResolver args) {
		String id = args.get(ID_KEY);
		id = tr.calculatedText(id);
		ItemManager im = adapter.getApi().getItemManager();
		if (!im.isRegistered(id)) {
			adapter.getApi().getLogger().debug("Player [{0}] can't find [{1}] item [{2}] when decomposing, decomposing item is [{3}]",
					"config",
					player.getName(),
					"item",
					id,
					item.getId());
			return null;
		}
		ItemConfig ic = im.getRegister(id);
		// Unlike the equip and gem routes, this one checks the created instance for null before
		// converting it.
		ItemInter ii = im.createItem(ic, player, tr, args,false);
		if(ii == null){
			return null;
		}
		// Conversion goes from ItemInter to Bukkit ItemStack, renders that stack with the
		// instance's data, then wraps it as an AdapterItemStack.
		BukkitPxRpgAPI api = adapter.getBukkitApi();
		ItemStack itemStack = api.toBukkitItem(ii);
		itemStack = api.renderItem(itemStack, ii);
		AdapterItemStack itemA = api.toPxRpgItemStack(itemStack);
		return itemA;
	}

	private AdapterItemStack generateEquip(ItemInter item, TextReplacer tr, AdapterPlayer player, ParameterResolver args) {
		String id = args.get(ID_KEY);
		id = tr.calculatedText(id);
		EquipManager im = adapter.getApi().getEquipManager();
		if (!im.isRegistered(id)) {
			adapter.getApi().getLogger().debug("Player [{0}] can't find [{1}] item [{2}] when decomposing, decomposing item is [{3}]",
					"config",
					player.getName(),
					"equip",
					id,
					item.getId());
			return null;
		}
		EquipConfig ic = im.getRegister(id);
		EquipInter ii = im.createItem(ic, player, tr, args);
		BukkitPxRpgAPI api = adapter.getBukkitApi();
		ItemStack itemStack = api.toBukkitItem(ii);
		itemStack = api.renderItem(itemStack, ii);
		AdapterItemStack itemA = api.toPxRpgItemStack(itemStack);
		return itemA;
	}

	private AdapterItemStack generateGem(ItemInter item, TextReplacer tr, AdapterPlayer player, ParameterResolver args) {
		String id = args.get(ID_KEY);
		id = tr.calculatedText(id);
		GemManager im = adapter.getApi().getGemManager();
		if (!im.isRegistered(id)) {
			adapter.getApi().getLogger().debug("Player [{0}] can't find [{1}] item [{2}] when decomposing, decomposing item is [{3}]",
					"config",
					player.getName(),
					"gem",
					id,
					item.getId());
			return null;
		}
		GemConfig ic = im.getRegister(id);
		GemInter ii = im.createItem(ic, player, tr, args);
		BukkitPxRpgAPI api = adapter.getBukkitApi();
		ItemStack itemStack = api.toBukkitItem(ii);
		itemStack = api.renderItem(itemStack, ii);
		AdapterItemStack itemA = api.toPxRpgItemStack(itemStack);
		return itemA;
	}

	/**
	 * The id text is resolved again on every iteration, so each unit goes through its own
	 * calculatedText call.
	 */
	@Override
	public List<AdapterItemStack> generator(AdapterItemStack item, TextReplacer tr, AdapterPlayer player, ParameterResolver args) {
		String type = args.get(TYPE_KEY);
		type=tr.calculatedText(type);
		List<AdapterItemStack> createList = EmptyLists.newItemStackList();
		ItemInter ii = item.getPxRpgItem();
		BindType bt = ii.getBindType();
		// When the bind type has a Config whose "decompose" entry is false, nothing is produced;
		// without that entry the default true allows it.
		if (bt.hasConfig()) {
			Config config = bt.getConfig();
			if (!config.getBoolean("decompose", true)) {
				return createList;
			}
		}
		// The count defaults to 1 and is raised to 1 when calculateRound gives less; for example,
		// an amount of "0" or "-2" yields one attempt.
		int amount = 1;
		if(args.has("amount")) {
			amount=tr.calculateRound(args.get("amount"));
		}
		if(amount<1) amount=1;
		for(int i=0;i<amount;i++) {
			AdapterItemStack createItem;
			// Type matching ignores case, and any value other than equip or gem, including item,
			// takes the plain item route.
			if(type.equalsIgnoreCase("equip")) {
				createItem = generateEquip(ii, tr, player, args);
			}else if(type.equalsIgnoreCase("gem")) {
				createItem = generateGem(ii, tr, player, args);
			}else {
				createItem = generateItem(ii, tr, player, args);
			}
			// Failed attempts are dropped, so with amount 3 and an unregistered id the returned
			// list is empty.
			if(createItem!=null) {
				createList.add(createItem);
			}
		}
		return createList;
	}

	@Override
	public String getPrefix() {
		return "pxrpg";
	}

	@Override
	public List<String> getMustArgs() {
		return EmptyLists.copyArrayListSnapshot(mustArgs);
	}

}
