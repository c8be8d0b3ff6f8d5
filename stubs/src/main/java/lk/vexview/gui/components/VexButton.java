// Stand-in for VexView's button: id, label, images, bounds and the function a click runs.
package lk.vexview.gui.components;

import org.bukkit.entity.Player;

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

    public Object getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getHoverUrl() {
        return hoverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public VexHoverText getHover() {
        return hover;
    }

    public ButtonFunction getFunction() {
        return function;
    }

    public void setFunction(ButtonFunction function) {
        this.function = function;
    }

    /** Test helper: a click by the player, running the button's function if it has one. */
    public void click(Player player) {
        if (function != null) {
            function.run(player);
        }
    }
}
