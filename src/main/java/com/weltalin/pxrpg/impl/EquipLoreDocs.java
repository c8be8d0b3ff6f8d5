/*
 * Registers the note text for the equipment lore config on top of what ItemConfigDefaults
 * registers. It covers the top-level lore list of equipment placeholders, then the attribute and
 * gem sections. Those notes describe how one node's placeholder expands into another node's lore.
 * The single override calls super first, then passes each config path and its note lines to
 * replaceNotes; empty strings in the arrays serve as blank separator lines.
 */
package com.weltalin.pxrpg.impl;

public class EquipLoreDocs extends ItemConfigDefaults
{

	@Override
	protected void registerDefaults() {
		// Runs every registration of the parent before any replaceNotes call below.
		super.registerDefaults();
		//lore
		replaceNotes("lore", new String[] {"解析后的详情lore","可使用所有装备变量(可查看文档): ",""
				,"{equip.is.equip}                  = 是否是装备"
				,"{equip.is.gem}                    = 是否是宝石"
				,"{equip.level}                     = 装备等级"
				,"{equip.id}                        = 装备ID(文件名)"
				,"{equip.name}                      = 装备显示名"
				,"{equip.bind}                      = 绑定显示名"
				,"{equip.bind.type}                 = 绑定类型ID(\"config.yml\" 内 \"bind-type\" 节点下的ID)"
				,"{equip.template}                  = 装备使用的模板ID"
				,"{equip.auther}                    = 获取这个道具的玩家,掉落物内无效,不然材料无法叠加"
				,"{equip.quality.type}              = 装备品质类型(\"config.yml\" 内 \"item.qualitys\" 节点下的ID)"
				,"{equip.quality.display}           = 装备品质显示名(\"config.yml\" 内 \"item.qualitys.*.display\" 节点内容)"
				,"{equip.quality.color}             = 装备品质颜色代码(\"config.yml\" 内 \"item.qualitys.*.color\" 节点内容)"
				,"{equip.quality.value}             = 装备品质值(\"config.yml\" 内 \"item.qualitys.*.value\" 节点内容)"
				,"{equip.introduce}                 = 装备描述",""


				,"{equip.hole}                      = 装备孔数"
				,"{equip.gemnumber}                 = 装备宝石数量"
				,"{equip.streng}                    = 强化等级"
				,"{equip.streng.name}               = 强化显示内容格式化内容(\"config.yml\" 内 \"item.template.attribute.streng\" 节点下的内容,默认为 \"(+{value})\")"
				,"{equip.type}                      = 装备类型显示名(\"config.yml\" 内 \"equip-type.*.name\" 节点)"
				,"{equip.need.level}                = 装备穿戴等级"
				,"{equip.need.class}                = 装备穿戴职业列表  显示示例 \"新手,战士\""
				,"{equip.template-not-appraisal}    = 未鉴定模板ID"

				,"{equip.can-open-hole}             = 该装备能否开孔"
				,"{equip.can-streng}                = 该装备能否强化"
				,"{equip.can-reset}                 = 该装备能否洗炼"
				,""});
		//attribute
		replaceNotes("attribute", new String[] {"装备属性模板"});
		// The basic-attribute notes describe a two-step expansion: the lore node meets
		// {equip.attribute.basic} and inserts attribute.basic.lore. That lore meets {attributes}
		// and emits attribute.basic.display once per basic attribute, so three basic attributes
		// give three display lines.
		replaceNotes("attribute.basic", new String[] {"装备固有属性模板配置"});
		replaceNotes("attribute.basic.lore", new String[] {
				"装备固有属性配置lore"
				,"可使用所有装备变量(可查看文档)"
				,"当 \"lore\" 节点解析到 \"{equip.attribute.basic}\" 时,会把变量替换成该节点下的lore"});
		replaceNotes("attribute.basic.display", new String[] {
				"单条固有属性格式内容"
				,"可使用所有装备/属性变量(可查看文档)"
				,"当 \"attribute.basic.lore\" 节点解析到 \"{attributes}\" 时,会把所有固有属性循环按照该格式进行解析"});

		// Random attributes use the same two-level layout as the basic ones, with
		// attribute.add.lore wrapping one attribute.add.display line per random attribute.
		replaceNotes("attribute.add", new String[] {"装备随机属性模板配置"});
		replaceNotes("attribute.add.lore", new String[] {
				"装备随机属性配置lore"
				,"可使用所有装备变量(可查看文档)"
				,"当 \"lore\" 节点解析到 \"{equip.attribute.basic}\" 时,会把变量替换成该节点下的lore"});
		replaceNotes("attribute.add.display", new String[] {
				"单条随机属性格式内容"
				,"可使用所有装备/属性变量(可查看文档)"
				,"当 \"attribute.add.lore\" 节点解析到 \"{attributes}\" 时,会把所有随机属性循环按照该格式进行解析"});


		//gem
		replaceNotes("gem", new String[] {"装备宝石解析配置"});
		// The gem notes form a three-level chain. Lore meets {equip.gems} and inserts gem.lore,
		// whose {attributes} repeats gem.attributes.lore once per socketed gem. Inside that,
		// {attributes} repeats gem.attributes.display once per attribute of that gem. Two gems
		// with two attributes each therefore yield two gem blocks holding four display lines.
		replaceNotes("gem.lore", new String[] {
				"装备宝石解析配置lore"
				,"可使用所有装备变量(可查看文档)"
				,"当 \"lore\" 节点解析到 \"{equip.gems}\" 时,会把变量替换成该节点下的lore"});
		replaceNotes("gem.attributes.lore", new String[] {
				"单颗宝石解析配置lore"
				,"可使用所有装备/宝石变量(可查看文档):"
				,"当 \"gem.lore\" 节点解析到 \"{attributes}\" 时,会把所有宝石循环按照该格式进行解析"
				,"该节点与宝石模板下的lore节点功能差不多,一般用于显示简单的宝石数据,例如: 宝石名字-等级"});
		// This is the innermost level of the gem chain, so its notes allow equipment, gem and
		// attribute placeholders together.
		replaceNotes("gem.attributes.display", new String[] {
				"单条宝石属性格式内容"
				,"可使用所有装备/宝石/属性变量(可查看文档)"
				,"当 \"gem.attributes.lore\" 节点解析到 \"{attributes}\" 时,会把宝石所有属性循环按照该格式进行解析"});
	}

	
}
