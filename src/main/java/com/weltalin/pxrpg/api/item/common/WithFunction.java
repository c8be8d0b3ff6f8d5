package com.weltalin.pxrpg.api.item.common;

import com.weltalin.pxrpg.api.meta.MetaCompound;

import java.util.Set;

/**
 * Function data is stored as one MetaCompound per bind type string; getFunctionKeys lists the bind
 * types that have an entry.
 */
public interface WithFunction {

    /**
     * 设置函数
     *
     * @param binType type
     * @param functions fun
     */
    void setFunction(String binType, MetaCompound functions);

    /**
     * 获取函数
     *
     * @param binType type
     * @return fun
     */
    MetaCompound getFunction(String binType);

    /**
     * 是否有函数
     *
     * @param binType binType
     * @return boolean
     */
    boolean hasFunction(String binType);

    /**
     * 获取所有func
     *
     * @return funcs
     */
    Set<String> getFunctionKeys();
}
