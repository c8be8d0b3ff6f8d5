// Stand-in for VexView's GUI: a background image, bounds and the list of components it shows.
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexSlot;

public class VexGui {
    private final String url;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int xShow;
    private final int yShow;
    private final List<VexComponents> components = new ArrayList<>();

    public VexGui(String url, int x, int y, int width, int height, int xShow, int yShow) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.xShow = xShow;
        this.yShow = yShow;
    }

    public void addComponent(VexComponents component) {
        components.add(component);
    }

    public void addAllComponents(List<VexComponents> list) {
        components.addAll(list);
    }

    /** The live, changeable list of components. */
    public List<VexComponents> getComponents() {
        return components;
    }

    /** The first slot with that id, or null. */
    public VexSlot getSlotById(int id) {
        for (VexComponents c : components) {
            if (c instanceof VexSlot && ((VexSlot) c).getID() == id) {
                return (VexSlot) c;
            }
        }
        return null;
    }
}
