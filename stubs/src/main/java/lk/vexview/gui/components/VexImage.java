// Stand-in for VexView's image component: an image url drawn in a rectangle.
package lk.vexview.gui.components;

/**
 * Keeps an image url, size and hover tip; no getters.
 */
public class VexImage extends VexComponents implements DynamicComponent {
    private final String url;
    private final int width;
    private final int height;
    private final VexHoverText hover;

    public VexImage(String url, int x, int y, int width, int height) {
        this(url, x, y, width, height, null);
    }

    public VexImage(String url, int x, int y, int width, int height, VexHoverText hover) {
        super(x, y);
        this.url = url;
        this.width = width;
        this.height = height;
        this.hover = hover;
    }
}
