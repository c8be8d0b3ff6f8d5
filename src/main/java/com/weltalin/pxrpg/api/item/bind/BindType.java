package com.weltalin.pxrpg.api.item.bind;

import com.weltalin.pxrpg.api.config.Configable;

/**
 * A configurable bind type, identified by its internal name and a type string.
 */
public interface BindType extends Configable {

    /**
     * 获取绑定类型内部ID
     *
     * @return id
     */
    String getName();

    /**
     * 获取类型
     *
     * @return 类型
     */
    String getType();
}
