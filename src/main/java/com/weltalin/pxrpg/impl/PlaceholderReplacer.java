/*
 * Base replacer that returns text unchanged. replaceTexts collects replaceText results into a new
 * list, so overriding replaceText changes both methods.
 */
package com.weltalin.pxrpg.impl;

import java.util.List;

public class PlaceholderReplacer {

	public String replaceText(String text) {
		return text;
	}
	
	public List<String> replaceTexts(List<String> text) {
		List<String> result = EmptyLists.newArrayList();
		for(String s : text) {
			result.add(this.replaceText(s));
		}
		return result;
	}
	
}
