/*
 * Registers the explanatory notes for an item configuration's name and lore keys.
 * ConfigDefaultsBase calls this from its constructor, so the notes are in place as soon as an
 * instance exists.
 */
package com.weltalin.pxrpg.impl;

public class ItemConfigDefaults
  extends ConfigDefaultsBase
{
  @Override
  protected void registerDefaults() {
    replaceNotes("name", new String[] { "解析后的名字", "可使用所有物品变量(可查看文档)" });
    
    // The lore note lists the item placeholders one per line, padded so the equals signs line up,
    // and the empty strings become blank note lines.
    replaceNotes("lore", new String[] { "解析后的详情lore", "可使用所有物品变量(可查看文档):", "", "{item.is.equip}         = 是否是装备", "{item.is.gem}           = 是否是宝石", "{item.level}            = 物品等级", "{item.id}               = 物品ID(文件名)", "{item.name}             = 物品显示名", "{item.bind}             = 绑定显示名", "{item.bind.type}        = 绑定类型ID(\"config.yml\" 内 \"bind-type\" 节点下的ID)", "{item.template}         = 物品使用的模板ID", "{item.auther}           = 获取这个道具的玩家,掉落物内无效,不然材料无法叠加", "{item.quality.type}     = 物品品质类型(\"config.yml\" 内 \"item.qualitys\" 节点下的ID)", "{item.quality.display}  = 物品品质显示名(\"config.yml\" 内 \"item.qualitys.*.display\" 节点内容)", "{item.quality.color}    = 物品品质颜色代码(\"config.yml\" 内 \"item.qualitys.*.color\" 节点内容)", "{item.quality.value}    = 物品品质值(\"config.yml\" 内 \"item.qualitys.*.value\" 节点内容)", "{item.introduce}        = 物品描述", "" });
  }
}
