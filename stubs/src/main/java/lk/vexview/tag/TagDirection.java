// Stand-in for VexView's tag direction: rotation of a world tag and whether it turns to face the viewer.
package lk.vexview.tag;

public class TagDirection {
    private final float x;
    private final float y;
    private final float z;
    private final boolean followX;
    private final boolean followY;

    public TagDirection(float x, float y, float z, boolean followX, boolean followY) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.followX = followX;
        this.followY = followY;
    }
}
