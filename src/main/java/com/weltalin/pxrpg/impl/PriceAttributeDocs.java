/*
 * Adds notes for an attribute's price, streng, affected-by-streng, range and view keys on top of
 * the inherited item notes. They include the placeholder variables each formula may use.
 */
package com.weltalin.pxrpg.impl;

public class PriceAttributeDocs extends ItemDescriptions {

    @Override
    protected void registerDefaults() {
        // The inherited item notes are registered before these attribute keys.
        super.registerDefaults();
        addNotes("price",
                "自定义价值",
                "主要用作于一个属性的计算",
                "以及回收物品时,计算的数值",
                "该节点下可以随意添加删除",
                "使用方法在回收窗口内",
                "",
                "变量: ",
                "",
                "\t================================================",
                "\t(一件装备下的所有的这个属性都会计算)",
                "\t{attribute.value.min}\t=\t装备/宝石的当前属性的最小值(实际值)",
                "\t{attribute.value.max}\t=\t装备/宝石的当前属性的最大值(实际值)",
                "\t{attribute.sign.min}\t=\t装备/宝石的当前属性的最小值(百分比)",
                "\t{attribute.sign.max}\t=\t装备/宝石的当前属性的最大值(百分比)",
                "\t================================================");
        // As the note's example says, when {streng.value} is 100 before strengthening, 100 is
        // substituted into the formula together with {streng.level}.
        addNotes("streng",
                "该属性的强化值公式",
                "主要用作于装备强化后这个属性所增加的数值",
                "",
                "变量:",
                "",
                "\t================================================",
                "\t{streng.level}\t=\t装备的强化等级",
                "\t{streng.value}\t=\t装备强化前的这个属性值",
                "\t比如强化前是100那么这个值就会替换成100代入公式计算",
                "\t================================================");
        // Turning this off means the streng formula is not applied to the attribute.
        addNotes("affected-by-streng",
                "是否受强化的影响",
                "关闭后将不受强化影响 \"streng\" 节点就不会生效");
        // When range is on, the value is re-randomised on every read. That suits neither health,
        // mana nor movement speed, which would change on each refresh.
        addNotes("range",
                "是否具有范围值",
                "开启之后每次调用都会在范围内随机一个值",
                "类似生命值,魔法值,移动速度等属性不应该具有范围",
                "否则每次刷新生命值都会变动");
        addNotes("view",
                "是否显示在PxRpg自带的属性面板");
    }
}
