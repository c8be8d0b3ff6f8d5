/*
 * Extends the inherited item notes with two more keys, attributes.basic and attributes.add, each a
 * list of attribute groups.
 */
package com.weltalin.pxrpg.impl;

public class AttributeListDocs extends ItemDescriptions{

    @Override
    protected void registerDefaults() {
        // The parent notes are registered first, so these two keys are added after them.
        super.registerDefaults();
        addNotes("attributes.basic",
                "固有属性组的列表 (可使用公式和函数以及装备变量)",
                "可使用所有物品变量(文档有变量详情)",
                "每行都代表一个属性组,如果找不到则不会产生属性");
        addNotes("attributes.add",
                "随机属性组的列表 (可使用公式和函数以及装备变量)",
                "可使用所有物品变量(文档有变量详情)",
                "每行都代表一个属性组,如果找不到则不会产生属性");
    }
}
