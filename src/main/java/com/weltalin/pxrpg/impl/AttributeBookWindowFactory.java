/*
 * Creates attribute book windows, returning null for a player with no loaded data. Its constructor
 * passes the main control to AttributeBookWindow's static field, so the factory must be
 * constructed before any such window opens.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.player.PlayerData;

public class AttributeBookWindowFactory extends BookWindowFactory {
	
	private final MainControlAdapter mainControl;
	
	public AttributeBookWindowFactory(MainControlAdapter iMainControlAdapter) {
		mainControl = iMainControlAdapter;
		AttributeBookWindow.setMainControl(iMainControlAdapter);
	}
	
	@Override
	public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer adapterPlayer) {
		PlayerData pd = mainControl.getApi().getPlayerDataManager().getPlayerData(adapterPlayer);
		if(pd == null) {
			return null;
		}
		return new AttributeBookWindow(config, pd);
	}

}
