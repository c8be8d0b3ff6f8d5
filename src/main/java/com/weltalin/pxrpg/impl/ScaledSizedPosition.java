/*
 * Sized position with an extra scaled size read from "xs" and "ys". Each falls back to the width
 * or height.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;

public class ScaledSizedPosition extends SizedPosition {
	int scaledX;
	int scaledY;
	@Override
	public void load(Config config) {
		// Width and height must be loaded first, because they serve as the scaled defaults.
		super.load(config);
		scaledX = config.getInt("xs",this.getWidth());
		scaledY = config.getInt("ys",this.getHeight());
	}
	public int getScaledX() {
		return scaledX;
	}
	public void setScaledX(int xs) {
		this.scaledX = xs;
	}
	public int getScaledY() {
		return scaledY;
	}
	public void setScaledY(int ys) {
		this.scaledY = ys;
	}

	
}
