/*
 * Registers notes for a suit's display-format keys: the name and lore formats, the per-equipment
 * and per-attribute display lines, and the colours for met and unmet entries.
 */
package com.weltalin.pxrpg.impl;

public class SuitDefaults
  extends ConfigDefaultsBase
{
  @Override
  protected void registerDefaults() {
    replaceNotes("name", new String[] { "套装名称格式", "可用所有套装变量(文档内有详情)", "套装查看指令 \"pr e s\"" });
    
    // Tab characters in these note lines separate each placeholder from its description.
    replaceNotes("lore", new String[] { "套装显示名称", "可用所有套装变量(文档内有详情):", "", "\t{suit.name}\t=\t装备满足/未满足的颜色", "\t{suit.type}\t=\t套装ID(\"PxRpg\\suit\" 文件夹下的文件名)", "\t{suit.id}\t=\t套装ID(\"PxRpg\\suit\" 文件夹下的文件名)", "\t{suit.contain}\t=\t套装可触发的装备数量", "\t{suit.done}\t=\t玩家对该套装已经满足的装备数量" });

    
    // Nested keys such as equips.display are addressed with dotted paths, the same form the
    // attributes entries use.
    replaceNotes("equips.display", new String[] { "单个装备的格式", "可用部分装备变量", "", "\t{suit.color}\t=\t装备满足/未满足的颜色", "\t{equip.name}\t=\t装备名称", "", "当 \"lore\" 节点解析到 \"{suit.equips}\" 时,会将套装所能触发的装备列表循环按照该格式进行显示" });

    
    replaceNotes("equips.not-color", new String[] { "未满足装备的颜色", "默认 [&7]" });
    replaceNotes("equips.done-color", new String[] { "未满足装备的颜色", "默认 [&a]" });

    
    replaceNotes("template", new String[] { "套装所使用的模板", "位于 \"PxRpg\\template\\suit\" 文件夹下的文件名" });
    
    replaceNotes("attributes", new String[] { "套装的属性格式" });
    replaceNotes("attributes.display", new String[] { "套装单个属性的解析格式", "可用所有属性变量(文档内有详情):", "", "\t{suit.color}\t=\t属性已触发/未触发的颜色", "\t{suit.index}\t=\t当前属性由几件装备触发的", "", "当 \"lore\" 节点解析到 \"{suit.attributes}\" 时,会将所有套装属性循环按照该格式进行显示" });

    
    replaceNotes("attributes.done-color", new String[] { "属性触发时的颜色", "默认 [&a]" });
    replaceNotes("attributes.not-color", new String[] { "属性未触发时的颜色", "默认 [&7]" });
  }
}
