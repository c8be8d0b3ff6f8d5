/*
 * Expands @-delimited tokens in note text into longer descriptive phrases through one shared
 * instance. getInstance creates that instance on first use. Its constructor fills a
 * token-to-phrase map once, and both replacePlaceholders overloads then read that map without
 * changing it. The list overload passes each string through the single-string overload and
 * collects the results in a new list.
 */
package com.weltalin.pxrpg.impl;

import java.util.List;
import java.util.Map;

public class NoteTokenReplacer
{
  private static NoteTokenReplacer instance;
  
  public static NoteTokenReplacer getInstance() {
    if (instance == null) instance = new NoteTokenReplacer(); 
    return instance;
  }
  /**
   * Token-to-phrase pairs; filled only in the constructor, so the contents stay fixed for the
   * lifetime of the instance.
   */
  private final Map<String, String> replacements;
  
  /**
   * Returns a new list of the same size and order, and leaves the input list unchanged.
   */
  public List<String> replacePlaceholders(List<String> strs) {
    List<String> l = EmptyLists.newArrayList();
    for (int i = 0; i < strs.size(); i++) {
      l.add(replacePlaceholders(strs.get(i)));
    }
    return l;
  }

  
  public String replacePlaceholders(String string) {
    for (Map.Entry<String, String> e : this.replacements.entrySet()) {
      string = string.replace(e.getKey(), e.getValue());
    }
    return string;
  }


  
  /**
   * Private, so the only instance is the one getInstance creates.
   */
  private NoteTokenReplacer() {
    this.replacements = EmptyLists.newHashMap();

    
    initReplacements();
  }

  
  private void initReplacements() {
    this.replacements.put("@开发@", "由开发者自行注册");
    this.replacements.put("@玩家变量@", "支持玩家变量");
    this.replacements.put("@公式@", "支持公式函数");
    this.replacements.put("@掉落包@", "掉落包( \"PxRpg\\mob\\drops\" 文件夹)");
    this.replacements.put("@官网@", "https://www.rpgplugin.example/");
    this.replacements.put("@自定节点@", "可自定义添加/删除节点(不要重复)");
    this.replacements.put("@队伍@", "队伍插件( \"Config.yml\" 内的 \"relation.team.associated\" 节点)");
    this.replacements.put("@经济@", "经济插件( \"Config.yml\" 内的 \"relation.economy.associated\" 节点)");
    this.replacements.put("@技能@", "技能插件( \"Config.yml\" 内的 \"relation.skill.associated\" 节点)");
    this.replacements.put("@点券@", "点券插件( \"Config.yml\" 内的 \"relation.point.associated\" 节点)");
    this.replacements.put("@职业@", "职业配置( \"PxRpg\\class\" 文件夹)");
    this.replacements.put("@装备类型@", "装备类型( \"Config.yml\" 内的 \"equip-type\" 节点)");
    this.replacements.put("@装备容器@", "装备容器( \"PxRpg\\container\" 文件夹)");
    this.replacements.put("@容器ID@", "容器ID( \"PxRpg\\container\\*\" 文件夹下的文件名)");
    this.replacements.put("@主手兼容@", "主手兼容( \"Config.yml\" 内的 \"base.weapon\" 节点)");
    this.replacements.put("@主手Slot@", "主手Slot( \"Config.yml\" 内的 \"base.weapon.slot\" 节点)");
    this.replacements.put("@副手兼容@", "副手兼容( \"Config.yml\" 内的 \"base.offhand\" 节点)");
    this.replacements.put("@头盔兼容@", "头盔兼容( \"Config.yml\" 内的 \"base.hat\" 节点)");
    this.replacements.put("@衣服兼容@", "衣服兼容( \"Config.yml\" 内的 \"base.chest\" 节点)");
    this.replacements.put("@裤子兼容@", "裤子兼容( \"Config.yml\" 内的 \"base.leg\" 节点)");
    this.replacements.put("@鞋子兼容@", "鞋子兼容( \"Config.yml\" 内的 \"base.boot\" 节点)");
    this.replacements.put("@模板@", "模板( \"PxRpg\\template\" 文件夹)");
    this.replacements.put("@装备模板@", "装备模板( \"PxRpg\\template\\equip\" 文件夹)");
    this.replacements.put("@道具模板@", "道具模板( \"PxRpg\\template\\item\" 文件夹)");
    this.replacements.put("@宝石模板@", "宝石模板( \"PxRpg\\template\\gem\" 文件夹)");
    this.replacements.put("@套装模板@", "套装模板( \"PxRpg\\template\\suit\" 文件夹)");
    this.replacements.put("@兼容职业@", "兼容职业( \"Config.yml\" 内的 \"relation.class\" 节点)");
    this.replacements.put("@属性@", "自定义属性( \"PxRpg\\attribute\\attribute\" 文件夹下)");
    this.replacements.put("@属性ID@", "自定义属性( \"PxRpg\\attribute\\attribute\" 文件夹下的文件名)");
    this.replacements.put("@PAPI@", "支持PlaceholderAPI变量");
    this.replacements.put("@生命调度@", "生命调度系统( \"Config.yml\" 内的 \"fight.recovery.registers.health\" 节点)");
    this.replacements.put("@魔法调度@", "魔法调度系统( \"Config.yml\" 内的 \"fight.recovery.registers.mana\" 节点)");
    this.replacements.put("@攻速系统@", "攻速系统( \"Config.yml\" 内的 \"base.unlimited-attack-speed\" 节点)");
    this.replacements.put("@Lib@", "ProtocolLib");
    this.replacements.put("@伤害类型ID@", "伤害类型ID( \"Config.yml\" 内的 \"fight.register-damage-types\" 节点下的ID)");
  }
}
