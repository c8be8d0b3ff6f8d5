/*
 * Declares an item's static configuration. It holds an id, name, template and string-valued add
 * points keyed by name, and makes the matching ItemInter.
 */
package com.weltalin.pxrpg.api.item.prop;

import com.weltalin.pxrpg.api.config.Configable;

import java.util.Set;

public interface ItemConfig extends Configable {
    ItemInter createItemInter();
    String getName();
    void setName(String name);
    String getId();
    void setAddPoint(String key,String value);
    Set<String> getAddPointKeys();
    String getAddPoint(String key);
    boolean hasAddPoint(String key);
    String removeAddPoint(String key);
    void setId(String id);
    String getTemplate();
    void setTemplate(String template);
}
