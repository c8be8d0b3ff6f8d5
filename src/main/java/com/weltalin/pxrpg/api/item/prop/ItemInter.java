/*
 * Declares a live item instance. It wraps an AdapterItemStack and links back to its ItemConfig. It
 * carries quality, level, bind type, author name, template, introduce lines and numeric add
 * points. Metadata and function support come from its three supertypes.
 */
package com.weltalin.pxrpg.api.item.prop;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.common.WithFunction;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.meta.MetaContainer;
import com.weltalin.pxrpg.api.meta.Metable;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;
import java.util.Set;

public interface ItemInter extends WithFunction, MetaContainer, Metable {
    AdapterItemStack getItemStack();
    void againRender();
    ItemQuality getItemQuality();
    void setItemQuality(ItemQuality quality);
    ItemConfig getConfig();
    void setConfig(ItemConfig config);
    String getName();
    void setName(String name);
    String getId();
    void setId(String id);
    /**
     * Add points are doubles on the instance, while ItemConfig keeps add points as strings under
     * string keys.
     */
    double getAddPoint(String key);
    void setAddPoint(String key,double value);
    Set<String> getAddPointKeys();
    double removeAddPoint(String key);
    boolean hasAddPoint(String key);
    int getLevel();
    void setLevel(int level);
    void setBindType(BindType type);
    BindType getBindType();
    List<String> getIntroduce();
    String getTemplate();
    void setTemplate(String template);

    String getAutherName();
    void setAutherName(String name);
    void recalculationValue();
    void clearAddPointMap();
    boolean isThat(ParameterResolver parameterResolver);
}
