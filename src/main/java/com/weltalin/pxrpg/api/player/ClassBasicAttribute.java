/*
 * A class's set of base attributes, stored and looked up by attribute id.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;

public interface ClassBasicAttribute extends AttributeSummary {
    boolean hasAttribute(String id);
    void setAttribute(BasicAttribute attribute);
    BasicAttribute getAttribute(String id);
}
