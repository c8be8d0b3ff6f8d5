/*
 * Registry that ties each RelationType to a registered integration owned by a plugin. It offers
 * lookup and an availability check, and it is reloadable through Reload.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;

public interface RelationManager extends Reload {
    /**
     * 根据兼容类型获取API
     * 一般可作强转换
     * 注意防止空指针
     */
    API getAPI(RelationType rt);

    /**
     * 检测是否有实例可用
     */
    boolean isEnableAPI(RelationType rt);

    /**
     * 注册一个兼容实例
     */
    void registerAPI(AdapterPlugin plugin, RelationType relationType, API api);
}
