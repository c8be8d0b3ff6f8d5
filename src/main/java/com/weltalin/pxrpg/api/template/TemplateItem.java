/*
 * Configurable item template holding a main line list, a name and a type. spawnLore and spawnName
 * turn these into lore lines and a name for a given ItemInter.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.List;

public interface TemplateItem extends Configable {

    List<String> getMainTemplate();

    void setMainTemplate(List<String> setData);

    String getName();

    void setName(String setData);

    String getType();

    void setType(String type);

    List<String> spawnLore(ItemInter itemInter);

    String spawnName(ItemInter itemInter);
}
