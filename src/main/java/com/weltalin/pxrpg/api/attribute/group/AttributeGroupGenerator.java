package com.weltalin.pxrpg.api.attribute.group;

/**
 * 用来随机生成属性集的配置类型
 */
public interface AttributeGroupGenerator {
    /*经过随机，生成的属性集实例*/
    AttributeGroup spawn();
}
