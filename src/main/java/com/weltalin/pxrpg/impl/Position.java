/*
 * x and y coordinate pair read from config keys "x" and "y", each 0 when missing. SizedPosition
 * and ScaledSizedPosition extend it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;

public class Position {
	int x;
	int y;
	
	
	public void load(Config config){
		x = config.getInt("x", 0);
		y = config.getInt("y", 0);
	}
	
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	
}
