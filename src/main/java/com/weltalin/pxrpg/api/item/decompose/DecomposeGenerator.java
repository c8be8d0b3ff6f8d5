package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;

/**
 * Turns one parsed decompose result into item stacks; getPrefix and getMustArgs expose its prefix
 * and the argument names it requires.
 */
public interface DecomposeGenerator {
    /**
     * 生成最终结果
     *
     * @param originItemStack 原物品
     * @param tr              tr
     * @param player          player
     * @param parsed          后处理数据
     * @return itemstack
     */
    List<AdapterItemStack> generator(AdapterItemStack originItemStack, TextReplacer tr, AdapterPlayer player, ParameterResolver parsed);

    /**
     * 获取前缀
     *
     * @return string
     */
    String getPrefix();

    /**
     * 必需参数
     *
     * @return list
     */
    List<String> getMustArgs();
}
