// Stand-in for VexView's marker for components that can be added to or removed from an open GUI.
package lk.vexview.gui.components;

public interface DynamicComponent {
}
