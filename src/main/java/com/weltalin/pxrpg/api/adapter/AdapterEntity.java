package com.weltalin.pxrpg.api.adapter;

import java.util.UUID;

/**
 * 实体的基本属性和操作
 */
public interface AdapterEntity extends Adapter {

    /*获取实体的uuid*/
    UUID getUUID();

    /*获取名字*/
    String getName();

    /*移除该实体*/
    void remove();

    /*获取位置*/
    AdapterLocation getLocation();

    /*传送到目标位置*/
    void setLocation(AdapterLocation location);

    /*获取所在的世界*/
    AdapterWorld getWorld();

    /*设置元数据*/
    void setMeta(String key,Object obj);

    /*获取元数据*/
    Object getMeta(String key);

    /*是否有该元数据*/
    boolean hasMeta(String key);

    /*移除某个元数据*/
    void removeMeta(String key);

    /*获取实体的类型*/
    String getEntityType();
}
