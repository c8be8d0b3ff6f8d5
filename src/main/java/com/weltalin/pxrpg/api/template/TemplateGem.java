/*
 * Gem template that adds a list of template lines and a display string for each attribute name to
 * TemplateItem.
 */
package com.weltalin.pxrpg.api.template;

import java.util.List;

public interface TemplateGem extends TemplateItem {
    List<String> getAttributeTemplate(String attribute);

    void setAttributeTemplate(String attribute, List<String> setData);

    String getAttributeDisplay(String attribute);

    void setAttributeDisplay(String attribute, String s);
}
