/*
 * Supplies explanatory notes for the plugin's configuration settings. The single overridden
 * method, registerDefaults, passes each dotted setting path, together with an array of Chinese
 * text lines, to the inherited addNotes method. Nothing is read or computed here: the class is a
 * fixed table of path-to-text pairs, called in source order and grouped by top-level section (pxp,
 * storage, debug, fight, relation, ui, base, world, gem-type, equip-type, bind-type, item). Tokens
 * wrapped in @ signs are kept verbatim inside the strings, and this class does no substitution on
 * them.
 */
package com.weltalin.pxrpg.impl;

/**
 * 编写配置的注释
 */
public class DefaultConfigComments extends ConfigDefaultsBase {

    /**
     * Does no work beyond the implicit superclass constructor call. Every note comes from
     * registerDefaults.
     */
    public DefaultConfigComments() {
    }

    /**
     * Runs straight through with no branches or conditions, so every call below happens on each
     * invocation. Each array element reads as one separate line of note text. An empty-string
     * element sits between groups of lines, such as before a list of variables. A parent path is
     * usually registered before its children, but not in every case: "relation.itemprotect.config"
     * itself never gets a note, while its leaf keys do.
     */
    @Override
    protected void registerDefaults() {
        // The note says this is the key obtained after purchase on the site named by the @官网@
        // token. The token stays literal in the string.
        this.addNotes("pxp.key", new String[]{"网站 @官网@ 中用户购买之后获取的key"});
        this.addNotes("pxp.user", new String[]{"网站 @官网@ 中的用户名"});
        this.addNotes("storage.type", new String[]{"储存引擎", "目前只支持MySql"});
        this.addNotes("storage.mysql", new String[]{"MySql的配置"});
        this.addNotes("storage.mysql.url", new String[]{"连接地址", "Window使用\"127.0.0.1\"", "其他使用\"localhost\""});
        this.addNotes("storage.mysql.table", new String[]{"使用的库名"});
        this.addNotes("storage.mysql.table-prefix", new String[]{"表前缀"});
        // Parameters are optional according to the note, which tells users who are unsure to leave
        // them blank.
        this.addNotes("storage.mysql.params", new String[]{"数据库参数,不懂留空即可"});
        this.addNotes("storage.mysql.user", new String[]{"连接用户名"});
        this.addNotes("storage.mysql.password", new String[]{"连接密码"});
        // The note sizes the pool at the steady player count divided by 2 or 3. For example, 60
        // regular players gives 30 or 20 connections.
        this.addNotes("storage.mysql.max-line", new String[]{"连接池最大数量", "设置成稳定玩家数量/2或者/3即可"});
        this.addNotes("debug", new String[]{"调试设置"});
        this.addNotes("debug.enable", new String[]{"启用调试", "正式开服可关闭"});
        // Lists the debug categories that can appear as XXX in log lines of the form "[PxRpg] [调试
        // - XXX]". Here "all" stands for every category below it, and the last line says a leading
        // "-" removes a category. So "all" plus "-replace" would mean everything except
        // text-variable filling.
        this.addNotes("debug.level", new String[]{"输出调试信息的列表", "后台日志 \"[PxRpg] [调试 - XXX]\" 中的 \"XXX\" 内容", "", "调试内容:", "all                 = 以下所有类型", "devel               = 开发调试 ,开发者使用", "config              = 配置调试 ,建议开启,如有配置错误可查看到原因", "fight-info          = 战斗信息", "fight-warn          = 战斗中的错误信息", "fight-log           = 战斗日志", "fight-formula       = 战斗公式信息", "spoils-info         = 战利品相关的信息", "decompose-info      = 分解相关的信息", "mob-info            = 怪物相关的信息", "formula-value       = 数值公式计算", "formula-text        = 文本公式计算", "replace             = 文本变量填充", "", "类型前面加上-号去除这个提示"});
        this.addNotes("fight.spoils-numerical", new String[]{"数值战利品分享设置", "例如 [金币] [经验] [点券]", "@开发@"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp", new String[]{"PxRpg的经验战利品分享", "@掉落包@内例子: \"type=pxrpgexp;amount=100\""});
        // The message variables include {sum.value}, the total after add bonuses; when it comes to
        // 0, no message is shown. An add bonus whose formula evaluates to 0 is skipped in the
        // message.
        this.addNotes("fight.spoils-numerical.pxrpg-exp.msg", new String[]{"提示信息", "可用变量: ", "", "{sum.value}     = 计算附加之后的总和,如果总和为0则不会提示任何消息", "{value}         = 给予的基础值数值", "{add.*.display  = 替换计算好的add附加display", "{add.*.value}   = 替换计算好的add附加value", "如果add的公式计算结果为0时不触发"});
        // Per the note, {initial.value} holds the shared value when share.enable is on, and
        // otherwise the value passed down from the spoils. {spoils.level} is the mob's level when
        // killing mobs.
        this.addNotes("fight.spoils-numerical.pxrpg-exp.formula", new String[]{"单个玩家计算的公式", "可用变量(@玩家变量@|@公式@): ", "", "{initial.value}  = 初始值,如果开启了 \"share.enable\" 节点则会替换成共享之后的值,否则就是从战利品传递下来的值", "{spoils.level}  = 触发战利品的等级,打怪会替换成怪的等级,其他看开发者如何进行获取"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.add", new String[]{"单个玩家额外的计算公式,例如: [全局加成] [经验属性加成] [系统加成]", "@自定节点@"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.add.system", new String[]{"我自己定义的 \"系统加成\""});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.add.system.display", new String[]{"加成显示内容", "{value}  = 最终 \"formula\" 计算后显示的值"});
        // Here {initial.value} is described as the shared value if sharing is on, otherwise the
        // result of fight.spoils-numerical.pxrpg-exp.formula. This places add bonuses after the
        // base formula.
        this.addNotes("fight.spoils-numerical.pxrpg-exp.add.system.formula", new String[]{"加成公式", "(@玩家变量@|@公式@)", "可用变量: ", "", "{spoils.level}   = 战利品获取时的等级", "{initial.value}  = 初始值,如果启动了分享就是分享后的值,否则就是 \"fight.spoils-numerical.pxrpg-exp.formula\" 计算后的值"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share", new String[]{"分享设置", "注意该节点需要 @队伍@ 的支持", "只有玩家有队伍时才会触发"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.enable", new String[]{"启用开关", "默认 [false]"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.range", new String[]{"分享范围", "默认 [30]"});
        // Together with the notes above, this gives the stated order: the share formula runs
        // first, but only for players in a team. Its result becomes {initial.value} in
        // pxrpg-exp.formula, and add bonuses are applied after that. The team variables differ in
        // scope: {team.amount} counts the whole team, while {team.amount.share} counts only
        // members within share.range.
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.formula", new String[]{"分享公式(队伍平摊)", "玩家没有队伍会跳过该步", "这属于战利品获取之后的第一步计算", "计算完毕该值会传递到 \"fight.spoils-numerical.pxrpg-exp.formula\" 的 \"{initial.value}\" 变量", "可用变量(@公式@):", "", "{team.amount}               =队伍当前人数", "{team.amount.share}         =上述范围内的队伍成员数量", "{team.average.level}        =队伍所有成员平均等级", "{team.average.level.share}  =上述范围内的队伍成员平均等级", "{spoils.level}              = 战利品获取时的等级", "{initial.value}             = 初始值"});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.add", new String[]{"同理 \"fight.spoils-numerical.pxrpg-exp.add\""});
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.add.team", new String[]{"我自己定义的 \"队伍加成\""});
        // Besides the team variables, {add.value} is the value already computed by share.formula,
        // so this bonus builds on the split amount.
        this.addNotes("fight.spoils-numerical.pxrpg-exp.share.add.team.formula", new String[]{"加成公式", "可用变量(@公式@):", "", "{team.amount}               = 队伍当前人数", "{team.amount.share}         = 上述范围内的队伍成员数量", "{team.average.level}        = 队伍所有成员平均等级", "{team.average.level.share}  = 上述范围内的队伍成员平均等级", "{spoils.level}              = 战利品获取时的等级", "{initial.value}             = 初始值", "{add.value}                 = 队伍平摊公式(\"fight.spoils-numerical.pxrpg-exp.share.formula\")计算后的值"});
        // The economy and point sections reuse the pxrpg-exp structure, as their notes say "同理
        // pxrpg-exp", so they have no per-key notes of their own here.
        this.addNotes("fight.spoils-numerical.economy", new String[]{"战利品-游戏币配置", "需要 @经济@ 的支持", "其他同理 \"pxrpg-exp\""});
        this.addNotes("fight.spoils-numerical.point", new String[]{"战利品-点券配置", "需要 @点券@ 的支持", "其他同理 \"pxrpg-exp\""});
        // Units differ between settings. This one and the item-protection times are in
        // milliseconds, hole and vexview durations are in seconds, and update-time and def-tick
        // are in ticks.
        this.addNotes("fight.out-combat-time", new String[]{"脱离战斗时间 [毫秒]"});
        // The damage type names are upper-case constant names, one per line. Only
        // ENTITY_SWEEP_ATTACK is annotated, as sweep damage, which the first line gives as the
        // main use.
        this.addNotes("fight.close-damage-types", new String[]{"关闭的原版伤害类型列表 [主要用于关闭横扫伤害]", "CONTACT", "ENTITY_ATTACK", "ENTITY_SWEEP_ATTACK     = 横扫伤害", "PROJECTILE", "SUFFOCATION", "FALL", "FIRE", "FIRE_TICK", "MELTING", "LAVA", "DROWNING", "BLOCK_EXPLOSION", "ENTITY_EXPLOSION", "VOID", "LIGHTNING", "SUICIDE", "STARVATION", "POISON", "MAGIC", "WITHER", "FALLING_BLOCK", "THORNS", "DRAGON_BREATH", "CUSTOM", "FLY_INTO_WALL", "HOT_FLOOR", "CRAMMING"});
        this.addNotes("fight.recovery", new String[]{"调度系统[恢复]"});
        this.addNotes("fight.recovery.enable", new String[]{"总开关"});
        this.addNotes("fight.recovery.registers", new String[]{"注册的类型", "@开发@"});
        this.addNotes("fight.recovery.registers.health", new String[]{"自带生命恢复"});
        this.addNotes("fight.recovery.registers.health.enable", new String[]{"该调度的开关"});
        this.addNotes("fight.recovery.registers.health.out-combat", new String[]{"触发需要脱离战斗"});
        this.addNotes("fight.recovery.registers.health.interval", new String[]{"触发间隔"});
        this.addNotes("fight.recovery.registers.mana", new String[]{"自带魔法恢复"});
        // The note says a damage type must be registered here before class combat formulas can use
        // it.
        this.addNotes("fight.register-damage-types", new String[]{"自定义伤害类型", "@开发@|@自定节点@", "用于职业内的战斗公式,不注册无法使用"});
        this.addNotes("fight.register-damage-types.普通攻击", new String[]{"我自己定义的 \"普通攻击\""});
        this.addNotes("fight.register-damage-types.普通攻击.display", new String[]{"显示在伤害前面的内容"});
        this.addNotes("fight.register-damage-types.普通攻击.color", new String[]{"非暴击颜色"});
        this.addNotes("fight.register-damage-types.普通攻击.crit-color", new String[]{"暴击颜色"});
        this.addNotes("fight.register-damage-types.附加伤害", new String[]{"我自己定义的 \"附加伤害\""});
        this.addNotes("relation", new String[]{"PxRpg的模块管理", "@开发@"});
        this.addNotes("relation.economy", new String[]{"经济模块", "自带支持:", "", "1.vault"});
        this.addNotes("relation.economy.associated", new String[]{"设置接入经济插件"});
        this.addNotes("relation.economy.config", new String[]{"开发完毕并成功设置之后会出现一个同名配置节点"});
        this.addNotes("relation.team", new String[]{"队伍系统", "自带支持:", "1.PxTeam  = @官网@ 内的收费插件"});
        this.addNotes("relation.itemprotect", new String[]{"战利品物品保护", "自带支持:", "", "1.itemproject  = 前置PxTools的物品保护"});
        // 45000 ms is 45 seconds of protection for mob drops.
        this.addNotes("relation.itemprotect.config.itemprotect.time", new String[]{"怪物掉落保护时间 [毫秒]", "默认 [45000]"});
        // 3000 ms is 3 seconds of protection for items a player drops.
        this.addNotes("relation.itemprotect.config.itemprotect.drop-time", new String[]{"玩家丢弃保护时间 [毫秒]", "默认 [3000]"});
        // 99999999 ms is about 27.8 hours. The note applies it when items given by the system
        // cannot fit in the inventory and are spawned on the ground.
        this.addNotes("relation.itemprotect.config.itemprotect.system-time", new String[]{"系统保护时间 [毫秒]", "默认 [99999999]", "系统给玩家道具时,由于背包无法放下导致生成在地图上时触发"});
        this.addNotes("relation.log", new String[]{"日志模块", "自带支持:", "", "1.PxLog  = @官网@ 内的免费插件"});
        this.addNotes("relation.class", new String[]{"职业关联", "自带支持:", "", "1.SkillAPI 收费版"});
        this.addNotes("relation.skill", new String[]{"技能模块", "自带支持:", "", "1.SkillAPI 收费版"});
        this.addNotes("relation.point", new String[]{"点券模块", "自带支持:", "", "1.PlayerPoints"});
        this.addNotes("relation.mob", new String[]{"怪物兼容", "自带支持:", "", "1.MythicMobs"});
        this.addNotes("relation.damage", new String[]{"伤害显示模块", "自带支持:", "", "1.hole     = 自带盔甲架显示(会挡住攻击哦~)", "2.VexView  = VV支持"});
        this.addNotes("relation.damage.config.hole.near", new String[]{"附近玩家非本人玩家能否看到"});
        // According to the note, this option has no effect when near is enabled, because near
        // already covers every nearby player.
        this.addNotes("relation.damage.config.hole.team", new String[]{"附近队伍内的玩家能否看到", "如果开启了near该条失效"});
        this.addNotes("relation.damage.config.hole.range", new String[]{"能看到的范围"});
        this.addNotes("relation.damage.config.hole.time", new String[]{"持续时间 [秒]"});
        this.addNotes("relation.damage.config.hole.offset", new String[]{"随机偏移"});
        this.addNotes("relation.damage.config.hole.miss", new String[]{"未命中时的显示文本"});
        this.addNotes("relation.damage.config.vexview.space", new String[]{"每行的间隔"});
        this.addNotes("relation.damage.config.vexview.time", new String[]{"持续时间 [秒]"});
        this.addNotes("relation.damage.config.vexview.offset", new String[]{"随机偏移"});
        this.addNotes("relation.damage.config.vexview.miss", new String[]{"未命中时的显示文本"});
        this.addNotes("ui", new String[]{"一些的UI设置"});
        this.addNotes("ui.player-data", new String[]{"玩家数据显示"});
        this.addNotes("ui.player-data.enable", new String[]{"启用开关"});
        this.addNotes("ui.player-data.type", new String[]{"关联的UI设置", "@开发@", "", "插件自带支持:", "bossbar  = 上方血条显示"});
        // At 20 ticks per second, a value of 20 refreshes once a second and 10 refreshes twice a
        // second.
        this.addNotes("ui.player-data.update-time", new String[]{"刷新间隔 [tick | 1秒=20tic]"});
        this.addNotes("ui.player-data.bossbar", new String[]{"bossbar的设置", "@自定节点@"});
        this.addNotes("ui.player-data.bossbar.health", new String[]{"我自己定义的 \"血量显示\""});
        this.addNotes("ui.player-data.bossbar.health.title", new String[]{"显示的内容文本", "@公式@|@玩家变量@"});
        // Progress is limited to 0 to 0.99 by the note. A health formula would therefore need
        // scaling, for example current over max times 0.99.
        this.addNotes("ui.player-data.bossbar.health.progress", new String[]{"当前进度 [取值0~0.99]", "@公式@|@玩家变量@"});
        this.addNotes("ui.player-data.bossbar.health.color", new String[]{"颜色", "PINK", "BLUE", "RED", "GREEN", "YELLOW", "PURPLE", "WHITE"});
        // Each SEGMENTED_n style splits the bar into n parts, and SOLID uses a single part.
        this.addNotes("ui.player-data.bossbar.health.style", new String[]{"风格", "SOLID          = 将血条设置为一个部分", "SEGMENTED_6    = 将血条分为6个部分", "SEGMENTED_10   = 将血条分为10个部分", "SEGMENTED_12   = 将血条分为12个部分", "SEGMENTED_20   = 将血条分为20个部分"});
        this.addNotes("base", new String[]{"基础设置"});
        this.addNotes("base.native-drop.item", new String[]{"是否关闭原版物品掉落"});
        this.addNotes("base.native-drop.exp", new String[]{"是否关闭原版经验掉落"});
        this.addNotes("base.unlimited-attack-speed", new String[]{"无限制攻速配置", "需要 @Lib@ 插件的支持"});
        this.addNotes("base.unlimited-attack-speed.enable", new String[]{"开关", "开启之后可使用 @职业@ 内的 \"formula.single.attack_speed\" 节点将生效"});
        // The note recommends 0 here and leaves the real attack rate to the class node
        // formula.single.attack_speed.
        this.addNotes("base.unlimited-attack-speed.def-tick", new String[]{"最低攻击频率 [tick | 1秒=20tic]", "一般设置成0,用 \"formula.single.attack_speed\" 节点控制即可"});
        this.addNotes("base.prefix", new String[]{"信息前缀"});
        // The default is false, and the note says it can stay off when players do not move between
        // servers.
        this.addNotes("base.synchronous-backpack", new String[]{"开启后将保存玩家的背包栏物品", "默认 [false]", "", "不跨服可以关闭"});
        // The note warns that players may be unable to join if no default class is set. The
        // default class is joined on first entry regardless of permissions.
        this.addNotes("base.default-class", new String[]{"默认职业", "当玩家第一次进入时,无视权限加入的职业", "", "请务必设置一个默认职业", "否则可能玩家会进不来"});
        this.addNotes("base.hat", new String[]{"兼容原版头盔设置"});
        this.addNotes("base.hat.enable", new String[]{"兼容到原版头盔开关", "开启之后会寻找玩家所有 @装备容器@ 内的装备", "如果 @装备类型@ 内有 \"hat: true\" 节点时", "会将该装备生成一个模型同步到原版头盔上", "可做时装"});
        this.addNotes("base.hat.default", new String[]{"默认填充道具", "玩家没有头盔时,会使用该物品填充"});
        this.addNotes("base.chest.enable", new String[]{"兼容衣服开关", "@装备类型@ 内需要设置 \"chest: true\""});
        this.addNotes("base.leg.enable", new String[]{"兼容裤子开关", "@装备类型@ 内需要设置 \"leg: true\""});
        this.addNotes("base.boot.enable", new String[]{"兼容鞋子开关", "@装备类型@ 内需要设置 \"boot: true\""});
        this.addNotes("base.offhand.enable", new String[]{"兼容副手开关", "@装备类型@ 内需要设置 \"offhand: true\""});
        this.addNotes("base.weapon", new String[]{"主手兼容"});
        // The blank strings around the repeated "重要" banner frame a warning. Enabling this takes
        // one hotbar slot for a weapon model built from the first matching weapon found. A default
        // model fills the slot when none is found.
        this.addNotes("base.weapon.enable", new String[]{"启用开关", "", "===================重要===================重要===================重要===================", "", "开启之后会占用玩家工具栏的一格位置做为武器模型", "寻找 @装备容器@ 内第一把 @装备类型@ 内有 \"weapon: true\" 节点的武器", "将找到的武器生成一个模型放入 \"slot\" 节点设置的位置内", "未找到会使用默认的模型占位", ""});
        // Hotbar indices run from 0 to 8, nine slots in all.
        this.addNotes("base.weapon.slot", new String[]{"工具栏的位置 [0-8]"});
        this.addNotes("base.weapon.can-hurt", new String[]{"当玩家手持位置不是 \"slot\" 设置的位置时,能否触发左键普通攻击伤害", "默认 [false]"});
        this.addNotes("base.weapon.can-shoot", new String[]{"当玩家手持位置不是 \"slot\" 设置的位置时,能否触发射箭伤害", "默认 [false]"});
        // This list is ignored when can-shoot is true. Leaving it empty means bows are not
        // recognized.
        this.addNotes("base.weapon.shoot-types", new String[]{"能够发射箭的道具列表", "\"can-shoot\" 节点为 true 时失效", "不填写将无法识别弓"});
        this.addNotes("base.weapon.can-projectile", new String[]{"当玩家手持位置不是 \"slot\" 设置的位置时,能否触发抛物伤害", "默认 [false]", "", "例如: 雪球 | 鸡蛋 | 火焰球"});
        // This list mirrors shoot-types: it is ignored when can-projectile is true, and when
        // empty, projectiles are not recognized.
        this.addNotes("base.weapon.projectile-types", new String[]{"能够做为抛物的类型列表", "\"can-projectile\" 节点为 true 时失效", "不填写将无法识别抛物"});
        this.addNotes("base.weapon.default-weapon", new String[]{"默认的武器模型", "请务必设置好"});
        // The default is true. The note explains that kicking on a failed load keeps a player's
        // data from being reset.
        this.addNotes("base.player-load-faild-kick", new String[]{"当玩家的数据载入失败时是否强制踢出", "默认 [true]", "开启时可以防止数据被重置"});
        this.addNotes("base.player-data-error-kick-time", new String[]{"玩家数据载入错误的时候踢出延迟,单位 [秒]"});
        this.addNotes("base.player-data-error-times", new String[]{"登陆或者切换服务器时,最大可重试读取数据次数,超过该次数将会触发踢出"});
        this.addNotes("base.player.sync-level", new String[]{"是否将PxRpg的等级同步到原版等级上面"});
        // 0 disables scaling, and 20 shows health as one row of hearts.
        this.addNotes("base.player.health-scale", new String[]{"原版血量压缩率", "0 = 不开启", "20 = 一排心"});
        this.addNotes("world", new String[]{"世界相关"});
        this.addNotes("world.pvp", new String[]{"世界PVP"});
        this.addNotes("world.pvp.default", new String[]{"未设置的世界是否开启"});
        this.addNotes("world.pvp.close", new String[]{"如果 default = true 该列表内的世界将会关闭"});
        this.addNotes("world.pvp.open", new String[]{"如果 default = true 该列表内的世界将会开启"});
        this.addNotes("world.pve", new String[]{"世界PVE"});
        this.addNotes("world.evp", new String[]{"世界EVP"});
        this.addNotes("gem-type", new String[]{"宝石类型相关", "@自定节点@"});
        this.addNotes("gem-type.力量型", new String[]{"我自己定义的 \"力量型\" 宝石类型"});
        this.addNotes("gem-type.力量型.name", new String[]{"类型显示名称"});
        // Caps the attributes from gems of this type that one piece of equipment can hold.
        this.addNotes("gem-type.力量型.amount", new String[]{"一件装备上镶嵌同类型宝石的属性上限"});
        this.addNotes("gem-type.智慧型", new String[]{"我自己定义的 \"智慧型\" 宝石类型"});
        this.addNotes("equip-type", new String[]{"装备类型相关", "@自定节点@"});
        this.addNotes("equip-type.剑", new String[]{"我自己定义的 \"剑\" 装备类型", "", "该节点下可使用 \"sub\" 节点 (由于基本废弃就不写出来了)"});
        this.addNotes("equip-type.剑.weapon", new String[]{"开启了 @主手兼容@ 将该类型的武器兼容到 @主手Slot@ 位置内"});
        this.addNotes("equip-type.剑.name", new String[]{"装备类型显示的文本", "用于宝石可镶嵌显示 以及 装备模板内显示"});
        this.addNotes("equip-type.剑.container", new String[]{"装备类型可穿戴的容器设置", "@开发@", "自带兼容: ", "", "1.inventory  = 原版箱子@装备容器@"});
        this.addNotes("equip-type.剑.container.inventory", new String[]{"可穿戴在原版箱子容器内"});
        this.addNotes("equip-type.剑.container.inventory.装备栏", new String[]{"容器类型内的@容器ID@"});
        // Indices 0 to 53 cover a six-row chest of nine slots each. A range such as "0-8" stands
        // for the whole first row.
        this.addNotes("equip-type.剑.container.inventory.装备栏.slots", new String[]{"箱子容器内可穿戴的位置列表 [0-53]", "每一行都代表一个位置", "", "可使用 \"0-8\" 这种方法,代表 箱子第一排都可以穿戴"});
        this.addNotes("equip-type.副手.offhand", new String[]{"开启了 @副手兼容@ 将该类型的武器兼容到副手内"});
        this.addNotes("equip-type.头盔.hat", new String[]{"开启了 @头盔兼容@ 将该类型的装备兼容到头盔内"});
        this.addNotes("equip-type.盔甲.chest", new String[]{"开启了 @衣服兼容@ 将该类型的装备兼容到衣服内"});
        this.addNotes("equip-type.护腿.leg", new String[]{"开启了 @裤子兼容@ 将该类型的装备兼容到裤子内"});
        this.addNotes("equip-type.靴子.boot", new String[]{"开启了 @鞋子兼容@ 将该类型的装备兼容到鞋子内"});
        this.addNotes("bind-type", new String[]{"绑定相关"});
        this.addNotes("bind-type.default", new String[]{"默认的绑定类型", "最好填写一个"});
        this.addNotes("bind-type.interact-list", new String[]{"能够被交互的实例列表", "如果绑定类型 interact=false 时,则不能进行以下实体的交互", "主要用于防止展示框刷武器模型"});
        this.addNotes("bind-type.types", new String[]{"自定义绑定类型", "@自定节点@", "", "实际上PxRpg没有绑定一说", "只是每个类型内都会限制一些操作", "让玩家感觉上像是绑定"});
        this.addNotes("bind-type.types.未绑定", new String[]{"我自己定义的 \"未绑定\" 类型"});
        // Lists the feature keys a bind type can set. The per-key notes that follow are attached
        // under the 已绑定 type path, not under 未绑定.
        this.addNotes("bind-type.types.未绑定.config", new String[]{"该类型的配置 [主要是这个]", "@开发@", "PxRpg自带功能:", "", "drop                  = 能否被丢弃", "sell                  = 能否被回收", "interact              = 手持时能否交互", "death-drop            = 死亡时,是否掉落 [需开启世界死亡掉落]", "decompose             = 能否被分解", "equip-to              = 装备时,更改绑定类型ID", "prevent-put-inventory = 可放入的容器配置"});
        this.addNotes("bind-type.types.已绑定.config.drop", new String[]{"能否被丢弃 默认 [true]"});
        this.addNotes("bind-type.types.已绑定.config.sell", new String[]{"能否被回收 默认 [true]"});
        this.addNotes("bind-type.types.已绑定.config.interact", new String[]{"手持时能否交互 默认 [false]"});
        this.addNotes("bind-type.types.已绑定.config.death-drop", new String[]{"死亡时,是否掉落 默认 [true]", "需开启当前世界的死亡掉落"});
        this.addNotes("bind-type.types.已绑定.config.equip-to", new String[]{"装备时,更改绑定类型ID"});
        this.addNotes("bind-type.types.已绑定.config.decompose", new String[]{"能否被分解"});
        this.addNotes("bind-type.types.已绑定.config.prevent-put-inventory", new String[]{"限制放入箱子的配置"});
        this.addNotes("bind-type.types.已绑定.config.prevent-put-inventory.enable", new String[]{"启用限制"});
        // Matching is by substring of the container title. For example, a title "XXXX的装备栏" is
        // accepted when the list contains "装备栏". The name "crafting" stands for the player's own
        // E-key inventory.
        this.addNotes("bind-type.types.已绑定.config.prevent-put-inventory.can-put", new String[]{"开启限制后生效", "能放入箱子的标题列表", "每行都代表一个箱子标题", "箱子标题包含其中一行的字符即可放入", "例如 \"XXXX的装备栏\" 只要如下有 - \"装备栏\" 即可", "", "crafting  = E键背包栏"});
        this.addNotes("item", new String[]{"一些基本的物品相关"});
        this.addNotes("item.template", new String[]{"@模板@ 的一些公共设置"});
        this.addNotes("item.template.auther", new String[]{"当渲染物品时,未发现有获取者,替换的文本"});
        this.addNotes("item.template.attribute", new String[]{"属性替换相关"});
        this.addNotes("item.template.attribute.decimals", new String[]{"属性保留的小数位数"});
        this.addNotes("item.template.attribute.split", new String[]{"最小值和最大值的分割符"});
        this.addNotes("item.template.attribute.percentage-mark", new String[]{"百分比属性的百分号"});
        // Traces the note's example: with amount 10 and a value of 40 on the 0 to 100 scale,
        // 40/100×10 gives 4 filled stars in &e and 6 empty ones in &7. At 100, all 10 are filled.
        this.addNotes("item.template.attribute.star", new String[]{"属性完美度的星模式", "", "例如: ", "amount = 10", "y = *", "y-color = &e", "n = *", "n-color = &7", "", "属性的取值范围(这里不是min和max,是float计算后的范围) = 0-100", "", "当前属性的值为 40", "会显示  \"&e****&7******\"", "", "当前属性的值为 60", "会显示  \"&e******&7****\"", "", "当前属性的值为 100", "会显示  \"&e**********&7\""});
        this.addNotes("item.template.attribute.star.amount", new String[]{"总数量"});
        this.addNotes("item.template.attribute.star.y", new String[]{"达到的显示"});
        this.addNotes("item.template.attribute.star.y-color", new String[]{"达到的颜色"});
        this.addNotes("item.template.attribute.star.n", new String[]{"未达到的显示"});
        this.addNotes("item.template.attribute.star.n-color", new String[]{"未达到的颜色"});
        // {value} is the enhancement level. The note says nothing is shown when that level is 0.
        this.addNotes("item.template.equip.streng", new String[]{"当 @装备模板@ 内解析到 \"{equip.streng.name}\" 变量时,替换的内容", "{value} = 强化等级", "如果强化等级为0则不显示"});
        this.addNotes("item.attribute", new String[]{"属性相关"});
        this.addNotes("item.attribute.basic", new String[]{"固有属性"});
        this.addNotes("item.attribute.basic.streng-enable", new String[]{"强化是否受影响", "关闭后,固有属性将不再受强化的影响"});
        this.addNotes("item.attribute.basic.streng-value", new String[]{"解析固有属性时,替换的内容", "当 @装备模板@ 或者 @宝石模板@ 解析到 \"{attribute.value.streng}\" 变量时替换的内容", "{value} = 强化后所增加的值"});
        this.addNotes("item.attribute.add", new String[]{"随机属性"});
        this.addNotes("item.attribute.gem", new String[]{"宝石属性", "@装备模板@ 内生效"});
        // The note says a default quality with this ID is created automatically when none is
        // found.
        this.addNotes("item.default-quality", new String[]{"默认品质节点", "未找到时,会自动创建一个ID为该品质的默认品质"});
        this.addNotes("item.qualitys", new String[]{"品质相关", "@自定节点@"});
        this.addNotes("item.qualitys.普通", new String[]{"我自己定义的 \"普通\" 品质"});
        this.addNotes("item.qualitys.普通.display", new String[]{"品质的显示名称"});
        // Per the note, the value is a decimal typically used as a multiplier in attribute
        // formulas, so a better quality yields higher attributes.
        this.addNotes("item.qualitys.普通.value", new String[]{"品质的值 [小数]", "一般用于属性属性内做公式乘积计算", "例如品质越好,属性越高"});
    }
}
