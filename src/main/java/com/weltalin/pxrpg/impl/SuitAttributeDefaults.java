/*
 * Registers notes for a suit definition's equips, name, template and attributes keys, plus a note
 * for each equipment count from attributes.1 through attributes.10.
 */
package com.weltalin.pxrpg.impl;

public class SuitAttributeDefaults
  extends ConfigDefaultsBase
{
  @Override
  protected void registerDefaults() {
    replaceNotes("equips", new String[] { "能触发该套装的装备列表", "一行一个不要重复" });
    
    replaceNotes("name", new String[] { "套装显示名", "套装查看指令 \"pr e s\"" });
    
    replaceNotes("template", new String[] { "套装所使用的模板", "位于 \"PxRpg\\template\\suit\" 文件夹下的文件名" });
    
    replaceNotes("attributes", new String[] { "套装的属性列表" });
    
    // Runs for i = 1 to 10, giving ten numbered keys.
    for (int i = 1; i < 11; i++)
      replaceNotes("attributes." + i, new String[] { "满足 " + i + " 件装备所触发的属性" }); 
  }
}
