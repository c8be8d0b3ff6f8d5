// Stand-in for VexView's button: id, label, images, bounds and the function a click runs.
package lk.vexview.gui.components;

/**
 * Keeps a button's id, label, images, size, hover tip and a replaceable click function, none
 * readable back.
 */
public class VexButton extends VexComponents implements DynamicComponent {
    private final Object id;
    private final String name;
    private final String url;
    private final String hoverUrl;
    private final int width;
    private final int height;
    private ButtonFunction function;
    private final VexHoverText hover;

    public VexButton(Object id, String name, String url, String hoverUrl, int x, int y, int width, int height, ButtonFunction function) {
        this(id, name, url, hoverUrl, x, y, width, height, function, null);
    }

    public VexButton(Object id, String name, String url, String hoverUrl, int x, int y, int width, int height, ButtonFunction function, VexHoverText hover) {
        super(x, y);
        this.id = id;
        this.name = name;
        this.url = url;
        this.hoverUrl = hoverUrl;
        this.width = width;
        this.height = height;
        this.function = function;
        this.hover = hover;
    }

    public void setFunction(ButtonFunction function) {
        this.function = function;
    }
}
