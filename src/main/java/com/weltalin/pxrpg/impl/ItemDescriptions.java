/*
 * Registers explanatory note text for the dotted keys of an item configuration by calling the
 * inherited addNotes once per key inside the overridden registerDefaults hook. Each call pairs a
 * key path, such as "function.streng.reduce", with one or more note lines written in Chinese.
 * Parent keys like "function" and "function.common" get their own notes alongside their children,
 * so every level of the tree is described. No state is kept here beyond what the base class
 * collects.
 */
package com.weltalin.pxrpg.impl;

public class ItemDescriptions extends ConfigDefaultsBase {
	@Override
	protected void registerDefaults() {
		// Each argument after the key is one note line; passing several produces a multi-line note
		// for that key.
		addNotes("name",
			"显示名称"
		);
		
		addNotes("price",
			"自定义价值",
			"可以自定义"
		);
		
		addNotes("template",
			"道具所显示的lore模板",
			"道具的lore按照模板内的 \"lore\" 节点格式化排版"
		);
		
		addNotes("damage",
			"原版的耐久值",
			"1.13以下的版本可以配合 \"unbreakable\" 节点来实现自定义材质模型"
		);
		
		addNotes("unbreakable",
			"在原版内是否不可破坏"
		);
		
		addNotes("custom-model-data",
				"1.13及以上的材质模型数值"
		);
		
		// The note suggests 63 as a value that hides most vanilla display data, such as
		// enchantments and attributes.
		addNotes("hide",
			"隐藏各项原版属性FLAG",
			"一般63就可以隐藏大部分的原版数据",
			"例如: 附魔显示,原版属性显示"
		);
		
		addNotes("type",
			"原版物品英文类型",
			"在客户端内F3+H可以显示物品的英文类型",
			"例如: 钻石剑 = diamond_sword (无视大小写)"
		);
		
		addNotes("function",
			"额外物品方法节点",
			"由开发者设计的物品使用方法"
		);
		
		addNotes("function.common",
			"通用的参数",
			"下列所有同级节点都会使用的参数"
		);
		
		// The note gives the tick conversion (20 ticks per second), so 60 here means a 3 second
		// cooldown, shared by all items of the same type.
		addNotes("function.common.cooldown",
			"物品原版冷却 单位 [tick]",
			"1秒 = 20tick",
			"注意: 所有同type的物品冷却一致"
		);
		
		// When consume is true, each use takes "consume-amount" items, and that key's note gives
		// its default as 1.
		addNotes("function.common.consume",
			"是否做为消耗品",
			"设置成 true 则每次使用都会消耗 \"consume-amount\" 数量的物品"
		);
		
		addNotes("function.common.consume-amount",
			"消耗数量 默认 [1]"
		);
		
		addNotes("function.common.use-level",
			"使用等级",
			"注意: 是当前主职业的等级"
		);
		
		addNotes("introduce",
			"该物品的描述",
			"主要用于给玩家看的一些物品描述",
			"留空的写法 \"introduce: []\""
		);
		
		addNotes("function.cmd.sneak",
			"触发是否需要按下蹲(Shift)键"
		);
		
		addNotes("function.cmd.click-types",
			"触发的点击类型",
			"\tRIGHT_CLICK_AIR\t=\t右键空气",
			"\tRIGHT_CLICK_BLOCK\t=\t右键方块",
			"\tLEFT_CLICK_BLOCK\t=\t左键空气",
			"\tLEFT_CLICK_BLOCK\t=\t左键方块"
		);
		
		// The command lines choose who runs them by prefix: "op:" runs as the player with op
		// rights, "con:" from the console, and "player:" as the player.
		addNotes("function.cmd.cmds",
			"触发的指令",
			"\"op:\" 开头的代表玩家以op身份执行",
			"\"con:\" 开头的代表控制台执行",
			"\"player:\" 开头的代表玩家直接执行"
		);
		
		addNotes("function.appraisal",
			"鉴定符设置",
			"PxRpg自带的鉴定窗口指令为 \"pr e a\""
		);
		
		addNotes("function.appraisal.can",
			"判断能否进行鉴定(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行鉴定"
		);
		
		addNotes("function.appraisal.success",
			"成功率设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		// An empty string is passed as a note line to leave a blank line between the description
		// and the window command hint.
		addNotes("function.set-streng",
			"强化卷的设置",
			"类似于DNF的+13强化卷的意思",
			"不进行强化概率计算而直接设置强化等级",
			"",
			"PxRpg自带的设置强化窗口指令为 \"pr e stw\""
		);
		
		addNotes("function.set-streng.can",
			"判断能否进行设置强化(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行设置强化等级"
		);
		
		addNotes("function.set-streng.success",
			"成功率设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		addNotes("function.set-streng.level",
			"设置的强化等级(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"公式和函数计算最终值为数字即可,也可以直接填入数字"
		);
		
		
		addNotes("function.streng",
			"强化石设置",
			"PxRpg自带的强化窗口指令为 \"pr e st\""
		);
		
		// The {next.level} placeholder described here is the level being reached, so going from 0
		// to 1 substitutes 1.
		addNotes("function.streng.can",
			"判断能否进行设置强化(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"",
			"\t{next.level}\t=\t下一级强化等级,如果从0强化到1则会替换成1",
			"",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行强化"
		);
		
		addNotes("function.streng.success",
			"成功率设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"",
			"\t{next.level}\t=\t下一级强化等级,如果从0强化到1则会替换成1",
			"",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		// The notes across reduce, reduce-level and disappear describe a chain. "success" is
		// checked first, and reduce is only checked when it is not true. If reduce is true,
		// reduce-level gives how many levels drop. If reduce is not true, disappear decides
		// whether the item is lost.
		addNotes("function.streng.reduce",
			"失败掉级率设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"",
			"\t{next.level}\t=\t下一级强化等级,如果从0强化到1则会替换成1",
			"",
			"计算该公式前会先计算 \"success\" ,如果结果不为 \"true\" 才会计算该公式",
			"如果公式和函数计算最终为 \"true\" 代表掉级",
			"设置成 \"false\" 为不掉级的强化石"
		);
		
		addNotes("function.streng.reduce-level",
			"失败掉级数量设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"",
			"\t{next.level}\t=\t下一级强化等级,如果从0强化到1则会替换成1",
			"",
			"计算该公式前会先计算 \"reduce\" ,如果结果为 \"true\" 才会计算该公式"
		);
		
		addNotes("function.streng.disappear",
			"失败消失设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情):",
			"",
			"\t{next.level}\t=\t下一级强化等级,如果从0强化到1则会替换成1",
			"",
			"计算该公式前会先计算 \"reduce\" ,如果结果不为 \"true\" 才会计算该公式",
			"如果公式和函数计算最终为 \"true\" 代表装备消失",
			"设置成 \"false\" 为用不损坏的强化石"
		);
		
		addNotes("function.reset",
			"洗炼设置",
			"PxRpg自带的洗炼窗口指令为 \"pr e r\""
		);
		
		addNotes("function.reset.can",
			"判断能否进行洗炼(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行洗炼"
		);
		
		addNotes("function.reset.success",
			"成功率设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		addNotes("function.reset.retain-streng",
			"保留强化等级设置 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表保留强化等级"
		);
		
		addNotes("function.reset.retain-gem",
			"保留宝石数据设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表保留宝石数据"
		);
		
		addNotes("function.reset.retain-hole",
			"保留装备孔数设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表保留装备孔数"
		);
		
		addNotes("function.reset.retain-quality",
			"保留品质设置(可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表保留当前品质,否则从 \"qualitys\" 品质池内随机取一个品质设置"
		);
		
		// Pool weights are normalised by their sum, so weights 1 and 3 give chances of 1/4 and
		// 3/4.
		addNotes("function.reset.qualitys",
			"重新生成品质的品质池",
			"\"weight\"的计算方法: [当前值/所有权重总值]"
		);
		
		addNotes("function.open-hole",
			"开孔设置",
			"PxRpg自带的开孔窗口指令为 \"pr g o\""
		);
		
		// Slots 1 to 5 each get a heading note, but only slot 1 receives "can" and "success" notes
		// below.
		addNotes("function.open-hole.1",
			"给装备开第一个孔的设置"
		);
		
		addNotes("function.open-hole.2",
			"给装备开第二个孔的设置"
		);
		
		addNotes("function.open-hole.3",
			"给装备开第三个孔的设置"
		);
		
		addNotes("function.open-hole.4",
			"给装备开第四个孔的设置"
		);
		
		addNotes("function.open-hole.5",
			"给装备开第五个孔的设置"
		);
		
		addNotes("function.open-hole.1.can",
			"判断能否进行开孔 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行开孔"
		);
		
		addNotes("function.open-hole.1.success",
			"成功率设置 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		addNotes("function.out-gem",
			"宝石摘除设置",
			"PxRpg自带的摘除窗口指令为 \"pr g og\"",
			"放入装备和摘除道具双击宝石即可摘除"
		);
		
		// The number in these keys is the gem level being removed, not a slot index.
		addNotes("function.out-gem.1",
			"装备摘除1级宝石的设置"
		);
		
		addNotes("function.out-gem.2",
			"装备摘除2级宝石的设置"
		);
		
		addNotes("function.out-gem.3",
			"装备摘除3级宝石的设置"
		);
		
		addNotes("function.out-gem.4",
			"装备摘除4级宝石的设置"
		);
		
		addNotes("function.out-gem.5",
			"装备摘除5级宝石的设置"
		);
		
		addNotes("function.out-gem.1.can",
			"判断能否进行摘除 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行宝石摘除"
		);
		
		addNotes("function.out-gem.1.success",
			"成功率设置 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		addNotes("function.out-gem.1.disappear",
			"失败消失率设置 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表宝石被破坏"
		);
		
		addNotes("function.set-bind",
			"设置绑定配置",
			"PxRpg自带的设置绑定窗口指令为 \"pr i sb\""
		);
		
		addNotes("function.set-bind.can",
			"判断能否进行开孔 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表可以给该装备进行设置绑定"
		);
		
		addNotes("function.set-bind.success",
			"成功率设置 (可使用公式)",
			"可使用所有装备变量(文档有变量详情)",
			"如果公式和函数计算最终为 \"true\" 代表成功"
		);
		
		// The note says the formula's result is the bind type to apply, and that bind types are
		// defined in "Config.yml".
		addNotes("function.set-bind.to-bind",
			"设置的绑定类型 (可使用公式)",
			"可使用所有装备变量",
			"公式和函数的结果为最终要改变为的绑定类型",
			"绑定类型的配置在 \"Config.yml\" 内"
		);
		
	}

}
