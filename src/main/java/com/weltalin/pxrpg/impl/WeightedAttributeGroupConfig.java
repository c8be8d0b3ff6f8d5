/*
 * Extends the config with a weight per attribute name and a random-amount list. When attributes
 * are spawned, it first draws how many to create. It then makes that many weighted draws among the
 * entries that have a weight, and the same entry can be drawn more than once. Weights are merged
 * up the parent chain just as data is.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Map;

public class WeightedAttributeGroupConfig extends SimpleAttributeGroupConfig implements AttributeGroupConfig {
	
	private static MainControlAdapter adapter;
	/**
	 * Set by the first call only; pickWeightedIndex takes its random number through this adapter.
	 */
	public static void setAdapter(MainControlAdapter mainControlAdapter) {
		if (adapter == null) {
			adapter = mainControlAdapter;
		}
	}
	
	
	public List<Integer> getRandomAmount() {
		return randomAmount;
	}
	public void setRandomAmount(List<Integer> randomAmount) {
		this.randomAmount = randomAmount;
	}
	public void setWeight(String id,int weight) {
		weights.put(id,weight);
	}
	public int removeWeight(String id) {
		return weights.remove(id);
	}
	public boolean hasWeight(String id) {
		return weights.containsKey(id);
	}
	public int getWeight(String id) {
		return weights.get(id);
	}
	
	private List<Integer> randomAmount = EmptyLists.newArrayList();
	private final Map<String,Integer> weights = EmptyLists.newHashMap();
	
	// Picks a random index, each index weighted by its value; zero-weight entries are skipped.
	public int pickWeightedIndex(List<Integer> weights) {
		int max = 0;
		for (int i:weights) {
			max = max + i;
		}
		// Example with weights [5,5,3,0,1]: max is 14; a draw of 11 passes the running totals 5
		// and 10 and stops at 13, giving index 2.
		int random = adapter.getApi().getUtil().nextInt(1,max);
		int temp = 0;
		int amount = 0;
		for (int i = 0;i<weights.size();i++) {
			int loc = weights.get(i);
			temp = temp + loc;
			if (loc != 0) {
				amount = i;
				if (random<=temp) {
					return amount;
				}
			}
		}
		// Used only when the draw exceeds every running total; it returns the last index whose
		// weight is not zero.
		return amount;
	}
	
	public Map<String,Integer> getAllWeights() {
		Map<String,Integer> map = EmptyLists.newHashMap();
		if (hasParent()) {
			// Requires the parent to be a WeightedAttributeGroupConfig too; parent weights go in
			// first, so own weights override them.
			map.putAll(((WeightedAttributeGroupConfig) getParent()).getAllWeights());
		}
		map.putAll(weights);
		return EmptyLists.copyHashMap(map);
	}
	

	
	@Override
	public List<Attribute> spawnAttributes(TextReplacer tr, int level, Map<String, String> args) {
		List<Attribute> list = EmptyLists.newArrayList();
		int amount;
		// An explicit "amount" argument is evaluated through the TextReplacer; otherwise the count
		// is drawn from random-amount.
		if (args != null && args.containsKey("amount")) {
			String aStr = args.get("amount");
			amount = tr.calculateRound(aStr);
		}
		else {
			amount  = pickWeightedIndex(getRandomAmount());
		}
		Map<String, AttributeData> atts = getDatas();
		Map<String, Integer> locs = getAllWeights();
		List<Integer> weightList = EmptyLists.newArrayList();
		List<AttributeData> dataList = EmptyLists.newArrayList();
		// Only data entries that also have a weight are candidates, and the two lists stay aligned
		// by index.
		for (String key:atts.keySet()) {
			if (locs.containsKey(key)) {
				weightList.add(locs.get(key));
				dataList.add(atts.get(key));
			}
		}
		if (!weightList.isEmpty()) {
			// Draws with replacement, so one attribute can be spawned several times; an empty
			// candidate list yields no attributes.
			for (int i = 0;i<amount;i++) {
				int slot = pickWeightedIndex(weightList);
				AttributeData attributeData =dataList.get(slot);
				Attribute att=attributeData.spawnAttribute(tr, level);
				list.add(att);
			}
		}
		return list;
	}
}
