/*
 * Decides whether an item can be decomposed under the "pxrpg" prefix. The item must be a PxRpg
 * item whose id equals the resolved "id" argument and whose kind fits the resolved "pxrpgtype"
 * argument, with an optional condition for equipment and gems.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.decompose.DecomposeType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import java.util.List;

public class PxRpgDecomposeType extends AbstractDecomposeType implements DecomposeType{

	private final MainControlAdapter adapter;

	public final static String PREFIX = "pxrpg";

	public final static String TYPE_KEY = "pxrpgtype";
	public final static String ID_KEY = "id";
	public final static String QUALITY_KEY = "quality";
	
	protected final List<String> mustArgs;
	
	public PxRpgDecomposeType(MainControlAdapter mainControlAdapter) {
		super(PREFIX);
		this.adapter=mainControlAdapter;
		adapter.getBukkitApi();
		this.mustArgs = EmptyLists.newArrayList();
		this.mustArgs.add(ID_KEY);
		this.mustArgs.add(TYPE_KEY);
	}

	@Override
	public String getPrefix() {
		return PREFIX;
	}

	@Override
	public List<String> getMustArgs() {
		return EmptyLists.copyArrayListSnapshot(mustArgs);
	}

	@Override
	public boolean isRequirements(AdapterItemStack item, AdapterPlayer player, ParameterResolver args) {
		if(!item.isPxRpgItem()) {
			return false;
		}
		ItemInter ii = item.getPxRpgItem();
		// Placeholders in id, type and condition are resolved against the item and, when a player
		// is given, against the player too.
		TextReplacerItem tr = new TextReplacerItem(ii);
		if (player != null) {
			tr.append(new TextReplacerPlayer(player));
		}
		String id = args.get(ID_KEY);
		id=tr.calculatedText(id);
		// The id comparison is exact and case-sensitive, unlike the type comparison below.
		if(!ii.getId().equals(id)){
			return false;
		}
		String itemType = args.get(TYPE_KEY);
		itemType=tr.calculatedText(itemType);
		
		if(itemType.equalsIgnoreCase("equip")) {
			if(!(ii instanceof EquipInter)) {
				return false;
			}
		}else if(itemType.equalsIgnoreCase("gem")) {
			if(!(ii instanceof GemInter)) {
				return false;
			}
		}else {
			// plain items are matched by type alone, without the condition
			return itemType.equalsIgnoreCase("item");
		}
		// Example: id "ruby" and pxrpgtype "GEM" on a GemInter whose id is ruby pass with no
		// condition; with a condition the result is whatever it evaluates to.
		boolean can=true;
		if(args.has("condition")) {
			String con = args.get("condition");
			can = tr.textCalculatedIsTrue(con);
		}
		return can;
	}

	

}
