/*
 * Holds a GUI layout read from config: texts, buttons and images keyed by their section names.
 * load rebuilds all three maps. getComponents turns them into VexView components for a player,
 * adding all images first, then buttons, then texts.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;

import java.util.List;
import java.util.Map;

import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexText;

import org.bukkit.entity.Player;

public class GuiLayout {
	/**
	 * Each map's iteration order decides the order of components within its group.
	 */
	Map<String,TextSet> texts = EmptyLists.newHashMap();//文字
	Map<String,VexCommandButtonSpec> buttons = EmptyLists.newHashMap();//按钮
	Map<String,ImageSet> images = EmptyLists.newHashMap();//图片
	
	
	
	/**
	 * Clearing first means a reload drops entries missing from the new config. Each of the three
	 * sections is optional.
	 */
	public void load(Config config) {
		texts.clear();
		buttons.clear();
		images.clear();
		if(config.isConfig("text")) {
			Config textsc = config.getConfig("text");
			for(String key : textsc.getKeys(false)) {
				Config textc = textsc.getConfig(key);
				TextSet text = new TextSet();
				text.load(textc);
				texts.put(key, text);
			}
		}
		if(config.isConfig("button")) {
			Config buttonsc = config.getConfig("button");
			for(String key : buttonsc.getKeys(false)) {
				Config buttonc = buttonsc.getConfig(key);
				VexCommandButtonSpec button = new VexCommandButtonSpec();
					button.load(buttonc);
				buttons.put(key, button);
			}
		}
		if(config.isConfig("image")) {
			Config imagesc = config.getConfig("image");
			for(String key : imagesc.getKeys(false)) {
				Config imagec = imagesc.getConfig(key);
				ImageSet image = new ImageSet();
				image.load(imagec);
				images.put(key, image);
			}
		}
	}
	
	public List<VexComponents> getComponents(Player p){
		List<VexComponents> loc = EmptyLists.newArrayList();
		for(ImageSet image : images.values()) {
			VexImage spawn = image.toVexImage(p);
			loc.add(spawn);
		}
		// Buttons get ids "custom-0", "custom-1" and so on in map iteration order, so an id can
		// shift when buttons are added or removed.
		int id = 0;
		for(VexCommandButtonSpec button : buttons.values()) {
			VexButton spawn = button.createButton("custom-"+id);
			loc.add(spawn);
			id++;
		}
		for(TextSet text : texts.values()) {
			VexText spawn = text.toVexText(p);
			loc.add(spawn);
		}
		return loc;
	}
	
}
