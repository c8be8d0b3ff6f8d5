/*
 * A single base attribute with an id label, a value held as a string and an operator sign, also
 * usable as an attribute summary.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;

/**
 * {@code id}基础属性的标签
 * {@code value}基础属性的值
 * {@code sign}基础属性的运算符
 */
public interface BasicAttribute extends AttributeSummary {
    String getValue();

    void setValue(String value);

    String getSign();

    void setSign(String sign);

    String getId();
}
