/*
 * Adds one Attribute to the replace arguments under the key Attribute; no null check is made on
 * it.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.api.attribute.Attribute;

import java.util.Map;

public class TextReplacerAttribute extends TextReplacer {

    private final Attribute attribute;

    public TextReplacerAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> d = super.getArgs();
        d.put("Attribute", attribute);
        return d;
    }

}
