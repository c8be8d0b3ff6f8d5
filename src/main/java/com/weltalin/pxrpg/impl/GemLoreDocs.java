/*
 * Registers the note text for the gem lore config on top of ItemConfigDefaults. It mirrors the
 * equipment variant with gem.* placeholders and adds gem type and the equipment types a gem can be
 * set into. It registers basic and random attribute sections but has no nested gem section. The
 * parent's registrations run first, then each path goes to replaceNotes with its lines.
 */
package com.weltalin.pxrpg.impl;

public class GemLoreDocs extends ItemConfigDefaults
{
	
	@Override
	protected void registerDefaults() {
		super.registerDefaults();
		replaceNotes("lore", new String[] {"解析后的详情lore","可使用所有宝石以及宝石变量(可查看文档): "
				,""
				,"{gem.is.equip}           = 是否是装备"
				,"{gem.is.gem}             = 是否是宝石"
				,"{gem.level}              = 宝石等级"
				,"{gem.id}                 = 宝石ID(文件名)"
				,"{gem.name}               = 宝石显示名"
				,"{gem.bind}               = 绑定显示名"
				,"{gem.bind.type}          = 绑定类型ID(\"config.yml\" 内 \"bind-type\" 节点下的ID)"
				,"{gem.template}           = 宝石使用的模板ID"
				,"{gem.auther}             = 获取这个道具的玩家,掉落物内无效,不然材料无法叠加"
				,"{gem.quality.type}       = 宝石品质类型(\"config.yml\" 内 \"item.qualitys\" 节点下的ID)"
				,"{gem.quality.display}    = 宝石品质显示名(\"config.yml\" 内 \"item.qualitys.*.display\" 节点内容)"
				,"{gem.quality.color}      = 宝石品质颜色代码(\"config.yml\" 内 \"item.qualitys.*.color\" 节点内容)"
				,"{gem.quality.value}      = 宝石品质值(\"config.yml\" 内 \"item.qualitys.*.value\" 节点内容)"
				,"{gem.introduce}          = 宝石描述",""


				,"{gem.gem-type}           = 宝石类型"
				,"{gem.set-type}           = 宝石可镶嵌装备类型",""});
		//attribute
		replaceNotes("attribute", new String[] {"宝石属性解析配置"});
		// The lore node expands {gem.attribute.basic} into attribute.basic.lore. There,
		// {attributes} repeats attribute.basic.display for each basic attribute of the gem.
		replaceNotes("attribute.basic", new String[] {"宝石固有属性解析配置"});
		replaceNotes("attribute.basic.lore", new String[] {
				"宝石固有属性配置lore"
				,"可使用所有宝石变量(可查看文档)"
				,"当 \"lore\" 节点解析到 \"{gem.attribute.basic}\" 时,会把变量替换成该节点下的lore"});
		replaceNotes("attribute.basic.display", new String[] {
				"固有属性单条格式内容"
				,"可使用所有宝石/属性变量(可查看文档)"
				,"当 \"attribute.basic.lore\" 节点解析到 \"{attributes}\" 时,会把所有固有属性循环按照该格式进行解析"});

		// Random gem attributes follow the same lore-then-display layout as the basic ones.
		replaceNotes("attribute.add", new String[] {"宝石随机属性模板配置"});
		replaceNotes("attribute.add.lore", new String[] {
				"宝石随机属性配置lore"
				,"可使用所有宝石变量(可查看文档)"
				,"当 \"lore\" 节点解析到 \"{gem.attribute.basic}\" 时,会把变量替换成该节点下的lore"});
		// This is the per-attribute line for random gem attributes, so its notes allow gem and
		// attribute placeholders.
		replaceNotes("attribute.add.display", new String[] {
				"随机属性单条格式内容"
				,"可使用所有宝石/属性变量(可查看文档)"
				,"当 \"attribute.add.lore\" 节点解析到 \"{attributes}\" 时,会把所有随机属性循环按照该格式进行解析"});
	}
}
