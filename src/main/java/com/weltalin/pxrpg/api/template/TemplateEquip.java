/*
 * Equipment template that adds to TemplateItem a list of lines and a display string for each
 * attribute name. It also has separate lines for a gem list and for a single gem, plus one gem
 * attribute display string.
 */
package com.weltalin.pxrpg.api.template;

import java.util.List;

public interface TemplateEquip extends TemplateItem {
    List<String> getAttributeTemplate(String attribute);

    void setAttributeTemplate(String attribute, List<String> setData);

    String getAttributeDisplay(String attribute);

    void setAttributeDisplay(String attribute, String s);

    List<String> getGemsTemplate();

    void setGemsTemplate(List<String> lore);

    List<String> getGemTemplate();

    void setGemTemplate(List<String> lore);

    String getGemAttributeDisplay();

    void setGemAttributeDisplay(String gemAttributeDisplay);
}
