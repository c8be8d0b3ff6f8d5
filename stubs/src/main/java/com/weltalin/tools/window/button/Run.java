// Stand-in for the helper library com.weltalin.tools: the action a window button runs for one click type.
package com.weltalin.tools.window.button;

import com.weltalin.tools.window.Window;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

@FunctionalInterface
public interface Run {
    void run(Window window, Button button, ClickType clickType, Player player);
}
