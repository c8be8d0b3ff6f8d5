/*
 * Tallies prices per type for an item and amount. addPrice adds to a running sum that starts at 0,
 * getPrice gives 0 for unknown types, and hasPrice is true only when some type sums to nonzero.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;

import java.util.Map;

class PriceTally {
	int amount;
	Map<String,Double> prices = EmptyLists.newHashMap();
	AdapterItemStack item;

	double getPrice(String type) {
		if(!prices.containsKey(type)) {
			return 0;
		}
		return prices.get(type);
	}

	void addPrice(String type,double price) {
		if(!prices.containsKey(type)) {
			prices.put(type,0.0);
		}
		prices.put(type, prices.get(type)+price);
	}

	/**
	 * Adding 5 and then -5 to one type leaves it at 0, so that type alone makes this false.
	 */
	boolean hasPrice() {
		if(prices.isEmpty()) {
			return false;
		}
		for(Double d : prices.values()) {
			if(d!=0) {
				return true;
			}
		}
		return false;
	}

}
