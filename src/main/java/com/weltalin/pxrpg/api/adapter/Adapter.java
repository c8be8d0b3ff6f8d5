package com.weltalin.pxrpg.api.adapter;

/**
 * 用于与平台底层api对接
 */
public interface Adapter {
    /*获取该适配器下的原实体*/
    Object getObject();
}
