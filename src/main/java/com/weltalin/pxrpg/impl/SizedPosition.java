/*
 * Position with a width and height read from "w" and "h", each 10 when missing, then x and y
 * through Position.load.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;

public class SizedPosition extends Position {
	int width;
	int height;
	@Override
	public void load(Config config) {
		width = config.getInt("w",10);
		height = config.getInt("h",10);
		super.load(config);
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int w) {
		this.width = w;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int h) {
		this.height = h;
	}
	
}
