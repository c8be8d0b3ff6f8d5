// Stand-in for VexView's player model component: draws a player at a position and scale.
package lk.vexview.gui.components;

import org.bukkit.entity.Player;

public class VexPlayerDraw extends VexComponents {
    private final int scale;
    private final Player player;

    public VexPlayerDraw(int x, int y, int scale, Player player) {
        super(x, y);
        this.scale = scale;
        this.player = player;
    }
}
