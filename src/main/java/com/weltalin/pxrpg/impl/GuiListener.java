package com.weltalin.pxrpg.impl;

import org.bukkit.event.Listener;

/**
 * Registers no handlers; it is a Listener with an empty body.
 */
public class GuiListener implements Listener {

}
