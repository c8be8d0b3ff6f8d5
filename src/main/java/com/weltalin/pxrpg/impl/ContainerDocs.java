/*
 * Registers config notes for a container: its fill items, size, title, the x-y range key, and one
 * note for each single slot key.
 */
package com.weltalin.pxrpg.impl;

public class ContainerDocs extends ConfigDefaultsBase {

    @Override
    protected void registerDefaults() {
        addNotes("fill-items",
                "填充物",
                "没有穿戴装备的时候所显示的填充物",
                "可做提示玩家的道具");
        addNotes("size",
                "容器大小, 为9的倍数 最大6倍=一个大箱子");
        addNotes("title",
                "容器标题");
        addNotes("0-53",
                "容器支持x-y格式,代表期间每个填充物都使用该物品");
        // Slots 0 to 53 cover the 54-slot maximum, which is six rows of nine.
        for (int i = 0; i < 54; i++){
            addNotes(i+"", new String[]{"容器内第 " + i + " 个格子的填充物"});
        }
    }
}
