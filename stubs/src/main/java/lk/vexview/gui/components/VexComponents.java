// Stand-in for VexView's GUI component base: a position on the screen.
package lk.vexview.gui.components;

public abstract class VexComponents {
    protected int x;
    protected int y;

    protected VexComponents(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
