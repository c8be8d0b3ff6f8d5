/*
 * Extends the parent attribute-group notes with random-amount, a weight list that chooses how many
 * random attributes appear. It also re-registers the attributes note so that it includes a
 * per-entry weight key.
 */
package com.weltalin.pxrpg.impl;

public class RandomAttributeDocs extends ParentAttributeDocs {

    @Override
    protected void registerDefaults() {
        // The parent notes go first, so the attributes note below is registered after the
        // inherited one.
        super.registerDefaults();
        // Entry i weights the chance of exactly i attributes. For example, weights 5, 5, 3, 0, 1
        // sum to 14, so zero attributes has 5/14, about 36%, and three attributes never occur.
        addNotes("random-amount",
                "附加属性随机条数权重",
                "每条属性出现的概率,公式为: [当前值/总值和]",
                "",
                "例如:",
                "",
                "random-amount:",
                "- 5",
                "- 5",
                "- 3",
                "- 0",
                "- 1",
                "",
                "第一条[5]为出现 0 条属性的概率,计算公式为: [5/(5+5+3+0+1)]",
                "第二条[5]为出现 1 条属性的概率,计算公式为: [5/(5+5+3+0+1)]",
                "第三条[3]为出现 2 条属性的概率,计算公式为: [3/(5+5+3+0+1)]",
                "第四条[0]为出现 3 条属性的概率,计算公式为: [0/(5+5+3+0+1)] = [0] (3条属性的出现概率为0)",
                "第五条[1]为出现 4 条属性的概率,计算公式为: [1/(5+5+3+0+1)]");
        // Same key as the parent's attributes note. This version adds weight to the listed entry
        // keys.
        addNotes("attributes",
                "该属性组的属性列表",
                "\tid\t=\t属性id",
                "\tmin\t=\t最小值,支持公式函数和变量(变量查看变量大全)",
                "\tmax\t=\t最大值,同上(删除节点将默认使用 \"{min}\" 变量)",
                "\tsign\t=\t是否是百分比(删除节点默认false)",
                "\tweight\t=\t该条属性出现的权重,同 \"random-amount\" 节点计算方法一致",
                "\tfloat\t=\t浮动值(删除节点默认0):",
                "\t\t\t浮动值如果 <= 1,min和max的取值范围为: [值+值*(1-float) ~ 值+值*(1+float)]",
                "\t\t\t浮动值如果 > 1,min和max的取值范围为: [值-float ~ 值+float]");
    }
}
