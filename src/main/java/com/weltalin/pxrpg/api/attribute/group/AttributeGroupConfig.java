/*
 * Config for rolling a set of attributes: AttributeData entries keyed by id, the config's own id
 * and an optional parent config, with spawnAttributes producing the Attribute list for a level.
 */
package com.weltalin.pxrpg.api.attribute.group;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Map;

/**
 * 用来随机生成属性集的配置接口
 */
public interface AttributeGroupConfig extends Configable {
    /*获取该随机生成的属性集配置的全部属性配置*/
    Map<String, AttributeData> getDatas();

    /*设置该属性集配置的属性配置*/
    void setAttributeData(String id, AttributeData attributeData);

    String getId();

    void setId(String id);

    AttributeData removeAttributeData(String id);

    List<Attribute> spawnAttributes(int level);

    List<Attribute> spawnAttributes(TextReplacer replacer, int level);

    /**
     * Widest overload: adds a map of string pairs to the replacer and level.
     */
    List<Attribute> spawnAttributes(TextReplacer replacer, int level, Map<String, String> tempDatas);

    /**
     * hasParent tells whether getParent has a config to return.
     */
    boolean hasParent();

    AttributeGroupConfig getParent();

    void setParent(AttributeGroupConfig parent);
}
