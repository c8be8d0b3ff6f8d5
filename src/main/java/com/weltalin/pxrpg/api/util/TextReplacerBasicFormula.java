/*
 * Supplies a level and an AttributeSummary to formula and text filling as the args Level and
 * AttributeSummary, with the int level boxed to an Integer.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;

import java.util.Map;

public class TextReplacerBasicFormula extends TextReplacer {

    private final int level;
    private final AttributeSummary attributeSummary;

    public TextReplacerBasicFormula(int level, AttributeSummary attributeSummary) {
        this.level = level;
        this.attributeSummary = attributeSummary;
    }

    /**
     * The summary is not checked for null before being added.
     */
    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> d = super.getArgs();
        d.put("Level", level);
        d.put("AttributeSummary", attributeSummary);
        return d;
    }

}
