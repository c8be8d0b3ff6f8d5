/*
 * One configured text block: position, lines, scale, hover lines and hover weight. toVexText
 * optionally runs the lines through a PlaceholderReplacer, then through player placeholders, or
 * plain replacement without a player. It builds a VexView text at the position plus an offset. The
 * shorter overloads pass a null replacer and zero offsets.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.List;

import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexText;

import org.bukkit.entity.Player;

public class TextSet {
	Position position = new Position();
	List<String> content = EmptyLists.newArrayList();
	List<String> hover = EmptyLists.newArrayList();
	/**
	 * 0.0 until load runs; load uses 1 when "scale" is missing.
	 */
	double scale;
	/**
	 * 60 both before load and when "hover-weight" is missing.
	 */
	int hoverWeight = 60;
	
	public void load(Config config) {
		this.position.load(config);
		content = config.getStringList("text");
		scale = config.getDouble("scale", 1);
		hover = config.getStringList("hover");
		hoverWeight = config.getInt("hover-weight", 60);
	}
	
	public int getX2() {
		return this.position.getX();
	}

	public void setX(int x) {
		this.position.setX(x);
	}
	
	public int getY2() {
		return this.position.getY();
	}

	public void setY(int y) {
		this.position.setY(y);
	}

	public List<String> getContent2() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}

	public double getScale2() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public String toString() {
		return "TextSet [getX()=" + this.getX2() + ", getY()=" + this.getY2() + ", getContent()=" + this.getContent2() + ", getScale()="
				+ this.getScale2() + "]";
	}
	
	/**
	 * Only the content lines are replaced; hover lines are passed to VexHoverText as loaded.
	 */
	public VexText toVexText(Player p,PlaceholderReplacer replaces,int offsetX,int offsetY) {
		// replaceTexts builds a new list, so that step leaves the stored content as it was.
		List<String> contents = content;
		if(replaces!=null) {
			contents = replaces.replaceTexts(contents);
		}
		TextReplacer tr;
		if(p!=null) {
			AdapterPlayer adapterPlayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(p);
			 tr = new TextReplacerPlayer(adapterPlayer);
		}else {
			 tr = new TextReplacer();
		}
		VexText vt = new VexText(this.position.x + offsetX, this.position.y + offsetY, tr.replace(contents), scale, new VexHoverText(hover), hoverWeight);
		return vt;
	}
	
	public VexText toVexText(Player p,PlaceholderReplacer replaces) {
		return this.toVexText(p, replaces,0,0);
	}
	
	public VexText toVexText(Player p,int offsetX,int offsetY) {
		return this.toVexText(p,null, offsetX, offsetY);
	}
	
	public VexText toVexText(Player p) {
		return this.toVexText(p,0,0);
	}
}
