// Stand-in for VexView's floating text tag: an id, a world position, the text and its direction.
package lk.vexview.tag.components;

import lk.vexview.tag.TagDirection;

/**
 * Holds a world text tag's fields; only id, y and text can be read back.
 */
public class VexTextTag {
    private final String id;
    private final double x;
    private final double y;
    private final double z;
    private final String text;
    private final boolean background;
    private final TagDirection direction;

    public VexTextTag(String id, double x, double y, double z, String text, boolean background, TagDirection direction) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.text = text;
        this.background = background;
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public double getY() {
        return y;
    }

    public String getText() {
        return text;
    }
}
