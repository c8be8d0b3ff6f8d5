// Stand-in for VexView's text component: lines of text at a position and scale.
package lk.vexview.gui.components;

import java.util.ArrayList;
import java.util.List;

public class VexText extends VexComponents implements DynamicComponent {
    private final List<String> text;
    private final double scale;
    private final VexHoverText hover;
    private final int hoverWeight;

    public VexText(int x, int y, List<String> text, double scale, VexHoverText hover, int hoverWeight) {
        super(x, y);
        this.text = text == null ? new ArrayList<>() : new ArrayList<>(text);
        this.scale = scale;
        this.hover = hover;
        this.hoverWeight = hoverWeight;
    }
}
