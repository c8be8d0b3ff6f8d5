/*
 * Describes how an attribute is rolled the first time. Min and max are held as strings, alongside
 * a floating range, a sign flag and a key. It is tied to an AttributeConfig through its id.
 */
package com.weltalin.pxrpg.api.attribute;

import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.util.TextReplacer;

/**
 * 用于初次随机属性生成
 */
public interface AttributeData extends Configable {
    /*获取浮动范围*/
    double getFloatingRange();

    /*设置浮动范围*/
    void setFloatingRange(double floatingRange);

    /*设置getAttributeConfig的id*/
    void setId(String id);

    /*获取getAttributeConfig的id*/
    String getId();

    /*获取属性配置*/
    AttributeConfig getAttributeConfig();

    /*获取键*/
    String getKey();

    /*设置键*/
    void setKey(String key);

    /**
     * Takes a TextReplacer and a level together with the string min and max to produce a concrete
     * Attribute.
     */
    Attribute spawnAttribute(TextReplacer replacer,int level);

    void setAttributeConfig(AttributeConfig attributeConfig);

    /*获取该属性生成最小值*/
    String getMin();

    /*设置该属性生成最小值*/
    void setMin(String min);

    /*获取该属性生成最大值*/
    String getMax();

    /*设置该属性生成最大值*/
    void setMax(String max);

    /*是否带正负号*/
    boolean isSign();

    /*设置是否带正负号*/
    void setSign(boolean sign);
}
