/*
 * Adds notes for equipment-type settings after the notes from AttributeListDocs: appraisal
 * template, enhance/reset/socket switches, equipment type and wear requirements under demand.
 */
package com.weltalin.pxrpg.impl;

public class EquipTypeDocs extends AttributeListDocs
{

	@Override
	protected void registerDefaults() {
		super.registerDefaults();
		replaceNotes("template-not-appraisal", new String[] {"未鉴定模板"
				,"当物品未鉴定时,所使用的模板"
				,"鉴定系统请查看指令 \"pr e a\""
				,"装备大全窗口可以获取未鉴定的装备,指令 \"pr e l\""});
		replaceNotes("can-streng", new String[] {"装备能否强化"
				,"可以设定有些装备是不能强化的,例如 符文"});
		replaceNotes("can-reset", new String[] {"装备能否洗炼"});
		replaceNotes("can-open-hole", new String[] {"装备能否开孔"});
		replaceNotes("equip-type", new String[] {"装备类型"
				,"具体设置请查看 \"config.yml\" 内的 \"equip-type\" 节点"
				,"装备类型管理着如下内容: "
				,""
				,"	1.装备可穿戴容器及位置"
				,"	2.装备类型的显示名字, 例如: 剑/斧/弓箭/盔甲"
				,"	3.装备类型的分类",""});
		replaceNotes("demand", new String[] {"装备穿戴要求设置"});
		// The demand.class and demand.level notes both mention the same permission as a way past
		// the requirement. Demand.level applies as soon as any listed class reaches the level.
		replaceNotes("demand.class", new String[] {"能穿戴的职业","这是一个列表"
				,"如果不需要穿戴职业请填入 \"[]\" 即可"
				,"权限 \"pxrpg.equip.ignoredemand\" 可无视该要求,OP默认拥有"});
		replaceNotes("demand.level", new String[] {"穿戴所需要的职业","上述职业满足一个等级即可"
				,"权限 \"pxrpg.equip.ignoredemand\" 可无视该要求,OP默认拥有"});
	}

}
