package com.weltalin.pxrpg.api.item.common;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Set;

/**
 * Attribute group lists are stored per bind type string. The one-argument getter returns the raw
 * strings; the two-argument getter resolves them into configs with a TextReplacer.
 */
@SuppressWarnings("unused")
public interface WithAttributeConfig {
    /**
     * 获取属性组
     *
     * @param binType 绑定类型 用于选择属性组
     * @param tr      tr
     * @return out
     */
    List<AttributeGroupConfig> getAttributeGroupConfig(String binType, TextReplacer tr);

    /**
     * 获取属性组 不含parser
     *
     * @param binType 绑定类型 用于选择属性组
     * @return out
     */
    List<String> getAttributeGroupConfig(String binType);

    /**
     * 设置属性组
     *
     * @param binType 绑定类型 用于选择属性组
     * @param strings set
     */
    void setAttributeGroupConfigs(String binType, List<String> strings);

    /**
     * 添加属性组
     *
     * @param binType 绑定类型 用于选择属性组
     * @param s       s
     */
    void addAttributeGroupConfigs(String binType, List<String> s);

    /**
     * 获取属性组绑定types
     *
     * @return keys
     */
    Set<String> getAttributeGroupConfigKeys();
}
