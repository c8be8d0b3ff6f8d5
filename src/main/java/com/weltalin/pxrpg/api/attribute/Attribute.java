/*
 * One attribute value with an id, a min and a max, a lower and upper bound for each of them, a
 * percentage flag and the AttributeConfig that describes it. As an AttributeSummary and Metable it
 * can also be totalled by id and carry metadata.
 */
package com.weltalin.pxrpg.api.attribute;

import com.weltalin.pxrpg.api.meta.Metable;

/**
 * 代表一个最基础的属性集
 */
public interface Attribute extends AttributeSummary, Metable, Cloneable {
    /**
     * Redeclared public with an Attribute return, since the type also extends Cloneable.
     */
    Attribute clone();

    /*获取最大值的下限*/
    double getMaxMin();

    /*设置最大值的下限*/
    void setMaxMin(double maxMin);

    /*获取最大值的上限*/
    double getMaxMax();

    /*设置最大值的上限*/
    void setMaxMax(double maxMax);

    /*获取最小值的下限*/
    double getMinMin();

    /*设置最小值的下限*/
    void setMinMin(double minMin);

    /*获取最小值的上限*/
    double getMinMax();

    /*设置最小值的上限*/
    void setMinMax(double minMax);

    /*设置id*/
    void setId(String id);

    /*获取属性最小值*/
    double getMin();

    /*获取属性最大值*/
    double getMax();

    /*设置属性最小值*/
    void setMin(double min);

    /*设置属性最大值*/
    void setMax(double max);

    /*获取id*/
    String getId();

    /*是否为百分比属性*/
    boolean isPercentage();

    /*设置是否为百分比属性*/
    void setPercentage(boolean percentage);

    AttributeConfig getAttributeConfig();

    void setAttributeConfig(AttributeConfig attributeConfig);
}
