/*
 * Describes one VexView button loaded from config and builds VexButton instances from it. load
 * fills the bounds, the two image URLs, the name and the hover lines. Each createButton overload
 * ends in the four-argument version, which places the button at its configured bounds shifted by
 * an offset. Overloads without a ButtonFunction pass a lambda that does nothing, so the button
 * reacts to clicks only when a function is supplied or set later.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;

import java.util.List;

import lk.vexview.gui.components.ButtonFunction;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexHoverText;

public class VexButtonSpec {
    String normalUrl;
    String hoverUrl;
    String name;
    /**
     * Starts empty so createButton works before load; createButton calls isEmpty on it, so setting
     * this to null makes createButton throw NullPointerException.
     */
    List<String> hoverText = EmptyLists.newArrayList();
    SizedPosition bounds = new SizedPosition();

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String url) {
        this.normalUrl = url;
    }

    public String getHoverUrl() {
        return hoverUrl;
    }

    public void setHoverUrl(String url) {
        this.hoverUrl = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getHoverText() {
        return hoverText;
    }

    public void setHoverText(List<String> hover) {
        this.hoverText = hover;
    }

    public SizedPosition getBounds() {
        return bounds;
    }

    public void setBounds(SizedPosition bounds) {
        this.bounds = bounds;
    }

    public void load(Config config) {
        bounds.load(config);
        // "url1" is the normal image and "url2" the hover image; missing keys become empty
        // strings.
        normalUrl = config.getString("url1", "");
        hoverUrl = config.getString("url2", "");
        name = config.getString("name", "");
        hoverText = config.getStringList("hover");
    }


    public VexButton createButton(Object id, int offsetX, int offsetY) {
        return createButton(id, offsetX, offsetY, (player) -> {
        });
    }

    /**
     * Only x and y are shifted by the offset; width and height are used as configured. For bounds
     * x=10, y=20 and offset (5, 0) the button is placed at (15, 20).
     */
    public VexButton createButton(Object id, int offsetX, int offsetY, ButtonFunction bf) {
        VexButton vb = null;
        // The hover-text constructor is used only when there are lines to show.
        if (hoverText.isEmpty()) {
            vb = new VexButton(id, name, normalUrl, hoverUrl, bounds.x + offsetX, bounds.y + offsetY, bounds.width, bounds.height, bf);
        } else {
            vb = new VexButton(id, name, normalUrl, hoverUrl, bounds.x + offsetX, bounds.y + offsetY, bounds.width, bounds.height, bf, new VexHoverText(hoverText));
        }
        return vb;
    }

    public VexButton createButton(Object id) {
        return createButton(id, (player) -> {
        });
    }

    /**
     * This overload calls the four-argument version directly, so a subclass that overrides only
     * the three-argument createButton is not reached through it.
     */
    public VexButton createButton(Object id, ButtonFunction bf) {
        return createButton(id, 0, 0, bf);
    }
}
