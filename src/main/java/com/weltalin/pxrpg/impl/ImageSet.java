/*
 * One configured image: a scaled sized position, an image URL and optional hover lines. toVexImage
 * places a VexView image at the position plus an offset and attaches hover text only when hover
 * lines exist. Hover lines get player placeholders when a Bukkit player is given, and plain
 * replacement otherwise.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.List;

import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;

import org.bukkit.entity.Player;

public class ImageSet {
	/**
	 * Loaded with "" when the key is missing.
	 */
	String url;
	ScaledSizedPosition position = new ScaledSizedPosition();
	List<String> hover = EmptyLists.newArrayList();
	
	/**
	 * The scaled size defaults to the width and height on load; toVexImage does not use it.
	 */
	public int getXs() {
		return this.position.getScaledX();
	}
	public int getYs() {
		return this.position.getScaledY();
	}
	public int getX() {
		return this.position.getX();
	}

	public int getWidth() {
		return this.position.getWidth();
	}
	public void setX(int x) {
		this.position.setX(x);
	}
	public void setWidth(int w) {
		this.position.setWidth( w);
	}
	public int getY() {
		return this.position.getY();
	}
	public int getHeight() {
		return this.position.getHeight();
	}
	public void setY(int y) {
		this.position.setY( y);
	}
	public void setHeight(int h) {
		this.position.setHeight( h);
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<String> getHover() {
		return hover;
	}
	public void setHover(List<String> hover) {
		this.hover = hover;
	}

	public void load(Config config) {
		this.position.load(config);
		url = config.getString("url", "");
		hover = config.getStringList("hover");
	}
	
	public VexImage toVexImage(Player p) {
		return this.toVexImage(p, 0, 0);
	}
	/**
	 * Offsets shift only the position, so x 5 with offsetX 10 draws at 15; width and height stay
	 * as configured.
	 */
	public VexImage toVexImage(Player p,int offsetX,int offsetY) {
		VexImage vi;
		// Without hover lines no replacer is made, and the URL and position are used as loaded.
		if(hover.isEmpty()) {
			vi = new VexImage(url, this.position.x + offsetX, this.position.y + offsetY, this.position.width, this.position.height);
		}else {
			TextReplacer tr;
			// With a null player the hover lines still pass through a TextReplacer, just without
			// player placeholders.
			if(p!=null) {
				AdapterPlayer adapterPlayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(p);
				 tr = new TextReplacerPlayer(adapterPlayer);
			}else {
				 tr = new TextReplacer();
			}
			vi = new VexImage(url, this.position.x + offsetX, this.position.y + offsetY, this.position.width, this.position.height, new VexHoverText(tr.replace(hover)));
		}
		return vi;
	}
}
