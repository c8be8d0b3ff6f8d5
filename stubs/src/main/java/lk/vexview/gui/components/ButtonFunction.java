// Stand-in for VexView's button action: run when a player clicks the button.
package lk.vexview.gui.components;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface ButtonFunction {
    void run(Player player);
}
