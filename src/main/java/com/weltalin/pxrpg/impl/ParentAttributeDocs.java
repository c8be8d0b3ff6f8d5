/*
 * Registers config notes for an attribute group. The parent key names a sibling file whose
 * attributes are inherited recursively and can be overridden by id, and the attributes list
 * documents each entry's keys.
 */
package com.weltalin.pxrpg.impl;

public class ParentAttributeDocs extends ConfigDefaultsBase {
    @Override
    protected void registerDefaults() {
        addNotes("parent",
                "继承指定属性组",
                "值为同级文件夹下的文件名(不带.yml)",
                "可以继承该属性组的所有属性(并且会递归继承)",
                "还可以顶替父属性组的同ID属性,做到区别属性");
        // Documents the per-entry keys id, min, max, sign and float, and the default used when
        // each key is removed.
        addNotes("attributes",
                "该属性组的属性列表",
                "\tid\t=\t属性id",
                "\tmin\t=\t最小值,支持公式函数和变量(变量查看变量大全)",
                "\tmax\t=\t最大值,同上(删除节点将默认使用 \"{min}\" 变量)",
                "\tsign\t=\t是否是百分比(删除节点默认false)",
                "\tfloat\t=\t浮动值(删除节点默认0):",
                "\t\t\t浮动值如果 <= 1,min和max的取值范围为: [值+值*(1-float) ~ 值+值*(1+float)]",
                "\t\t\t浮动值如果 > 1,min和max的取值范围为: [值-float ~ 值+float]");
    }
}
