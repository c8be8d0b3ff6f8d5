/*
 * Mutable, package-private holder of one decomposition group's weight and its parsed result list,
 * which starts empty.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;

class WeightedResults {
	int weight;
	List<ParameterResolver> results = EmptyLists.newArrayList();
	@Override
	public String toString() {
		return "Data [weight=" + weight + ", results=" + results + "]";
	}
	
}
