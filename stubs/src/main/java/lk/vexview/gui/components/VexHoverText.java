// Stand-in for VexView's hover tip: lines shown when the mouse is over a component.
package lk.vexview.gui.components;

import java.util.ArrayList;
import java.util.List;

public class VexHoverText {
    private final List<String> text;

    public VexHoverText(List<String> text) {
        this.text = text == null ? new ArrayList<>() : new ArrayList<>(text);
    }
}
