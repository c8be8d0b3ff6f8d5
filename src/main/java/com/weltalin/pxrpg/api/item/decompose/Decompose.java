/*
 * Describes a configurable decomposition entry known by an ID. For a given item stack and player
 * it returns parameter resolvers as its result, and it separately lists resolvers for what it can
 * decompose.
 */
package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;

public interface Decompose extends Configable {
    String getId();

    /**
     * 获取结果
     *
     * @param itemStack 分解的物品堆
     * @param player    分解的对象
     * @return 结果
     */
    List<ParameterResolver> decpmpose(AdapterItemStack itemStack, AdapterPlayer player);

    List<ParameterResolver> getDecomposables();
}
