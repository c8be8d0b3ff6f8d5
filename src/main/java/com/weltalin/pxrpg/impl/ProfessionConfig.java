/*
 * Registers explanatory note lines for the keys of a profession config by pairing each dotted
 * config path with an array of Chinese text lines through the inherited replaceNotes.
 * registerDefaults covers the top-level keys (display, permissions, level limits, parent,
 * inheritance, base attributes) and the single and fight formula sections, then calls
 * registerDamageTypes last. That method builds per-attack-type paths with String.format. notesFor
 * covers the damage, magic and projectiel branches for pvp, pve and evp, and addDamageTypeEntries
 * covers one damage type ID and its five formula keys. The same path segments appear under both
 * damage-types and formula.fight, which is the mirroring the note on the damage-types key asks
 * for.
 */
package com.weltalin.pxrpg.impl;

/**
 * The class declares no fields, so every effect comes from calls to replaceNotes inherited from
 * ConfigDefaultsBase.
 */
public class ProfessionConfig extends ConfigDefaultsBase{

    @Override
    protected void registerDefaults() {
        replaceNotes("display", new String[]{"职业显示名"});
        replaceNotes("permissions", new String[]{"加入职业所需的权限", "例如: 新手 需要 \"pxrpg.class.join.新手\" 权限"});
        replaceNotes("join-max-level", new String[]{"加入该职业最大等级"});
        replaceNotes("join-min-level", new String[]{"加入该职业最小等级"});
        replaceNotes("compatible", new String[]{"是否需兼容其他职业插件", "需要 @兼容职业@ 的支持", "默认实现了 SkillAPI 的职业兼容", "具体详情配置请查看视频教程"});
        replaceNotes("keep-level", new String[]{
                "转职之后是否需要保留等级",
                "例如新手转职为战士",
                "新手的最大等级为10",
                "战士加入最小等级为10",
                "转职后会保留10级"});
        replaceNotes("repelled", new String[]{"加入该职业之后不能加入以下列表的职业"});
        replaceNotes("max-level", new String[]{"职业最大等级"});
        replaceNotes("parent", new String[]{
                "加入该职业需要的前置职业",
                "并且前置职业等级需在该职业的最小等级和最大等级之间"});
        replaceNotes("damage-types", new String[]{"该职业所有启动的伤害类型","由于继承的原因,将伤害开关放置在这里","注意该层级关系与 \"formula.fight\" 节点的层级关系一致"});
        replaceNotes("basic-attribute", new String[]{"该职业天生拥有的属性配置","每个起始子节点都是 @属性ID@"});
        // The attribute paths use 攻击 as a single sample attribute ID, so only that attribute's
        // value and sign keys get notes here, not any other attribute ID.
        replaceNotes("basic-attribute.攻击", new String[]{"@属性@ 下的 \"攻击\""});
        replaceNotes("basic-attribute.攻击.value", new String[]{"天生固定值","可用变量(@PAPI@|@公式@):","","{level} = 职业当前等级"});
        replaceNotes("basic-attribute.攻击.sign", new String[]{"天生百分比","可用变量(@PAPI@|@公式@):","","{level} = 职业当前等级"});
        replaceNotes("data-parent", new String[]{
                "配置继承",
                "",
                "填入 \"新手\" 将继承 \"新手\" 职业 \"formula\"和\"basic-attribute\" 节点下的所有内容",
                "",
                "该节点的一般作用于:",
                "配置好新手职业,战士职业有些公式和配置是和新手一样的",
                "只需要在战士职业内填入该节点",
                "新手职业配置内的 \"formula\"和\"basic-attribute\" 节点下的内容战士配置下都会有",
                "就避免臃肿重复的配置了(高效|出错低|改新手职业就等于改动所有继承新手职业的配置)"});

        // The note's last variable combines the other two, for example value 10 and sign 0.5 give
        // 10*(1+0.5) = 15.
        replaceNotes("formula.single.health", new String[]{"该职业血量公式",
                "属性归属性,但是职业的实际最大生命由这个公式控制",
                "可用单例变量(@PAPI@|@公式@|未列出的请查看文档变量大全):","",
                "{att.属性ID.value} = 玩家该属性的固定值总和",
                "{att.属性ID.sign} = 玩家该属性的百分比总和",
                "{att.属性ID} = 玩家该属性 value*(1+sign)"});
        replaceNotes("formula.single.mana", new String[]{
                "该职业蓝量公式",
                "可用单例变量(@PAPI@ @公式@ 未列出的请查看文档变量大全):","需要 @兼容职业@"});
        replaceNotes("formula.single.speed", new String[]{"移动速度","原版默认为: 0.2"});
        replaceNotes("formula.single.exp", new String[]{"升级经验"});
        replaceNotes("formula.single.recovery_health", new String[]{"每次恢复生命的数量","该节点的触发频率在 @生命调度@ 内配置"});
        replaceNotes("formula.single.recovery_mana", new String[]{"每次恢复蓝量的数量","该节点的触发频率在 @魔法调度@ 内配置"});
        replaceNotes("formula.single.attack_speed", new String[]{
                "攻速频率",
                "结果为1   = 每秒可攻击1次(0.5秒攻击一次)",
                "结果为2   = 每秒可攻击2次(0.5秒攻击一次)",
                "结果为10  = 每秒可攻击10次(0.1秒攻击一次)",
                "",
                "该节点需要开启 @攻速系统@",
                "原版默认为2左右"});
        replaceNotes("formula.single", new String[]{"职业单例公式配置",
                "战斗变量和单例变量不同处:",
                "战斗变量    能够获取到  攻击方(a) 和 被攻击方(v) 2个对象的属性",
                "单例变量    只能够获取 玩家自己(att) 的属性","",
                "可用单例变量","@公式@","@PAPI@"});

        // The five formula keys listed in this note (hit, crit, damage, vampire, crit-damage) are
        // the same five child paths that addDamageTypeEntries registers for each damage type ID.
        replaceNotes("formula.fight", new String[]{"职业战斗公式配置",
                "战斗变量和单例变量不同处:",
                "战斗变量    能够获取到  攻击方(a) 和 被攻击方(v) 2个对象的属性",
                "单例变量    只能够获取 玩家自己(att) 的属性",
                "",
                "任何伤害节点后面必须跟5个公式:",
                "hit: \"命中公式\"",
                "crit: \"暴击公式\"",
                "damage: \"伤害公式\"",
                "vampire: \"吸血公式\"",
                "crit-damage: \"暴击伤害公式\"",
                "",
                "@公式@", "@PAPI@",
                "支持战斗变量",
                "战斗变量和单例变量不同处:",
                "战斗变量    能够获取到  攻击方(a) 和 被攻击方(v) 2个对象的属性",
                "单例变量    只能够获取 玩家自己(att) 的属性","",
                "{a.属性ID.v}    = 攻击方的 属性 固定值",
                "{a.属性ID.s}    = 攻击方的 属性 百分比",
                "{v.属性ID.v}    = 被攻击方的 属性 固定值",
                "{v.属性ID.s}    = 被攻击方的 属性 百分比"});

        registerDamageTypes();
    }
    /**
     * Calls notesFor for all three attack types but addDamageTypeEntries only once, for pve under
     * damage with ID 物理伤害, so pvp and evp get branch-level notes but no damage-type-ID or
     * per-formula notes.
     */
    private void registerDamageTypes(){
        notesFor("pvp");
        notesFor("pve");
        notesFor("evp");
        addDamageTypeEntries("pve","damage","物理伤害");
    }
    /**
     * attackType is the first path segment, path the branch and da the damage type ID. For example
     * ("pve","damage","物理伤害") yields damage-types.pve.damage.物理伤害 and
     * formula.fight.pve.damage.物理伤害 plus its .hit, .crit, .damage, .vampire and .crit-damage
     * children, seven paths in all.
     */
    private void addDamageTypeEntries(String attackType, String path, String da){
        // The switch under damage-types is itself documented as a formula, with the damage type
        // enabled when it evaluates to "true".
        replaceNotes(String.format("damage-types.%s.%s.%s", attackType,path,da), new String[]{
                "@伤害类型ID@ 类型在该职业的启动开关",
                "@公式@","@PAPI@",
                "支持战斗变量",
                "战斗变量和单例变量不同处:",
                "战斗变量    能够获取到  攻击方(a) 和 被攻击方(v) 2个对象的属性",
                "单例变量    只能够获取 玩家自己(att) 的属性","",
                "{a.属性ID.v}    = 攻击方的 属性 固定值",
                "{a.属性ID.s}    = 攻击方的 属性 百分比",
                "{v.属性ID.v}    = 被攻击方的 属性 固定值",
                "{v.属性ID.s}    = 被攻击方的 属性 百分比","",
                "该值结果如果为 \"true\" 表示开启该伤害"
        });
        replaceNotes(String.format("formula.fight.%s.%s.%s",attackType, path, da), new String[]{
                "@伤害类型ID@"});
        // hit and crit are documented as boolean results whose {last} refers to the previous
        // sibling type's outcome. damage, vampire and crit-damage are numeric and expose
        // {last.value} instead, and vampire and crit-damage also get {damage}.
        replaceNotes(String.format("formula.fight.%s.%s.%s.hit",attackType, path, da), new String[]{
                "该伤害类型的命中公式",
                "计算结果为 \"true\" 则表示该伤害类型命中",
                "专有变量:","",
                "{last}  = 上个伤害类型计算的命中结果,使用该变量必须这样 hit: \"{last}\" ,否则不生效, 该节点在同级伤害类型的第一个配置不生效"});
        replaceNotes(String.format("formula.fight.%s.%s.%s.crit",attackType, path, da), new String[]{
                "该伤害类型的暴击公式",
                "计算结果为 \"true\" 则表示该伤害类型暴击",
                "专有变量:","",
                "{last}  = 上个伤害类型计算的暴击结果,使用该变量必须这样 crit: \"{last}\" ,否则不生效, 该节点在同级伤害类型的第一个配置不生效"});
        replaceNotes(String.format("formula.fight.%s.%s.%s.damage",attackType, path, da), new String[]{
                "该伤害类型的伤害公式",
                "专有变量:","",
                "{last.value}  = 上个伤害类型的damage结果,可继续做其他公式操作"});
        replaceNotes(String.format("formula.fight.%s.%s.%s.vampire",attackType, path, da), new String[]{
                "该伤害类型的吸血公式",
                "专有变量:","",
                "{last.value}  = 上个伤害类型的吸血结果,可继续做其他公式操作",
                "{damage}  = 当前damage节点的结果"});
        replaceNotes(String.format("formula.fight.%s.%s.%s.crit-damage",attackType, path, da), new String[]{
                "该伤害类型的暴击伤害公式",
                "专有变量:","",
                "{last.value}  = 上个伤害类型的暴击伤害结果,可继续做其他公式操作",
                "{damage}  = 当前damage节点的结果"});
    }
    /**
     * Registers seventeen paths for one attack type: eight under damage-types and nine under
     * formula.fight. The note text interpolates the attack type itself, for example "pvp", into
     * the branch descriptions.
     */
    private void notesFor(String attackType){
        replaceNotes(String.format("damage-types.%s.damage",attackType), new String[]{
                String.format("该职业%s \"左键攻击\" 的开关配置",attackType)});
        replaceNotes(String.format("damage-types.%s.magic",attackType), new String[]{
                String.format("该职业%s \"技能攻击\" 的开关配置",attackType)});
        // The projectiel segment and its five projectile sub-keys are spelled identically in the
        // damage-types block and the formula.fight block, so a rename has to change both blocks
        // together.
        replaceNotes(String.format("damage-types.%s.projectiel",attackType), new String[]{
                String.format("该职业%s \"抛物攻击\" 的开关配置",attackType)});
        replaceNotes(String.format("damage-types.%s.projectiel.arrow",attackType), new String[]{"箭的开关"});
        replaceNotes(String.format("damage-types.%s.projectiel.snowball",attackType), new String[]{"雪球的开关"});
        replaceNotes(String.format("damage-types.%s.projectiel.fishing_hook",attackType), new String[]{"鱼钩的开关"});
        replaceNotes(String.format("damage-types.%s.projectiel.fireball",attackType), new String[]{"火球的开关"});
        replaceNotes(String.format("damage-types.%s.projectiel.egg",attackType), new String[]{"鸡蛋的开关"});
        // The formula.fight branch paths repeat the damage-types layout (damage, magic, projectiel
        // and its sub-keys) so the two hierarchies stay aligned.
        replaceNotes(String.format("formula.fight.%s",attackType), new String[]{
                String.format("该职业%s的配置",attackType)});
        replaceNotes(String.format("formula.fight.%s.damage",attackType), new String[]{
                "左键攻击时所使用的公式"});
        replaceNotes(String.format("formula.fight.%s.magic",attackType), new String[]{
                "技能伤害配置","需要 @技能@ 的支持"});
        replaceNotes(String.format("formula.fight.%s.projectiel",attackType), new String[]{
                "抛物伤害配置"});
        replaceNotes(String.format("formula.fight.%s.projectiel.arrow",attackType), new String[]{"箭"});
        replaceNotes(String.format("formula.fight.%s.projectiel.snowball",attackType), new String[]{"雪球"});
        replaceNotes(String.format("formula.fight.%s.projectiel.fishing_hook",attackType), new String[]{"鱼钩"});
        replaceNotes(String.format("formula.fight.%s.projectiel.fireball",attackType), new String[]{"火球"});
        replaceNotes(String.format("formula.fight.%s.projectiel.egg",attackType), new String[]{"鸡蛋"});
    }
}
