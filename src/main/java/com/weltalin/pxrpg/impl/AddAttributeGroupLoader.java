/*
 * Builds and fills attribute group configs for the "add" path, where the attributes are drawn at
 * random. It reuses the superclass parser in fromFile and then adds two things to each
 * WeightedAttributeGroupConfig it gets back. The first is a per-attribute draw weight, read from
 * that attribute's own config. The second is the group's "random-amount" list, which sets how many
 * attributes get drawn. fillExample writes sample YAML in the same layout: a random-amount list
 * plus entries made by writeAttributeConfig, whose "weight" key is what fromFile reads back.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class AddAttributeGroupLoader extends BasicAttributeGroupLoader {
	
	private final List<String> exampleNames;
	private final MainControlAdapter adapter;
	
	public AddAttributeGroupLoader(MainControlAdapter mainControlAdapter, Register<AttributeGroupConfig> register) {
		super(mainControlAdapter,register);
		adapter = mainControlAdapter;
		// fillExample matches these names in its switch, except "随机属性示例_怪物", which has no case and
		// falls into the default branch.
		exampleNames=EmptyLists.newArrayList();
		exampleNames.add("随机属性示例_武器");
		exampleNames.add("随机属性示例_盔甲");
		exampleNames.add("随机属性示例_符文");
		exampleNames.add("随机属性示例_宝石1");
		exampleNames.add("随机属性示例_宝石2");
		exampleNames.add("随机属性示例_怪物");
	}
	
	@Override
	protected YamlNotesWrite getYamlNotesWrite() {
		return YamlNotesWrite.randomAttributeDocs;
	}
	
	
	@Override
	public Register<AttributeGroupConfig> getRegister(){
		return register;
	}
	
	@Override
	protected void writeAttributeConfig(Config config,String key,String id,String min,String max,boolean sign,int weigth,float floatValue) {
		config.set("attributes." + key + ".id", id);
		config.set("attributes." + key + ".min",min);
		config.set("attributes." + key + ".max",max);
		config.set("attributes." + key + ".sign",sign);
		config.set("attributes." + key + ".weight",weigth);
		config.set("attributes." + key + ".float",floatValue);
	}
	
	
	/**
	 * Writes two entries per id, a flat value and a signed percentage, each keyed with the id so
	 * that different ids never collide.
	 */
	protected void writeRandomExample(Config config,String id) {
		addAttributeWithMin(config,"示例_随机属性_实际值_" + id,id , "({level}*10)*{item.quality.value}");
		addAttributeWithMinSign(config,"示例_随机属性_百分比_" + id,id , "({level}*0.01+0.01)*{item.quality.value}", true);
	}
	
	protected void writeBonusExamples(Config config) {
		writeRandomExample(config,"经验加成");
		writeRandomExample(config,"点券加成");
		writeRandomExample(config,"金币加成");
	}
	
	/**
	 * "爆伤" and the bonus entries also appear in writeOffenseExamples, so the "符文" case sets those
	 * same keys twice.
	 */
	protected void writeDefenseExamples(Config config) {
		writeRandomExample(config,"防御");
		writeRandomExample(config,"闪避");
		writeRandomExample(config,"生命");
		writeRandomExample(config,"魔法");
		writeRandomExample(config,"爆伤");
		writeRandomExample(config,"魔法恢复");
		writeRandomExample(config,"生命恢复");
		writeBonusExamples(config);
	}
	
	protected void writeOffenseExamples(Config config) {
		writeRandomExample(config,"攻击");
		writeRandomExample(config,"吸血");
		writeRandomExample(config,"命中");
		writeRandomExample(config,"暴击");
		writeRandomExample(config,"爆伤");
		writeBonusExamples(config);
	}
	
	@Override
	protected void logWarning(String msg,String...args) {
		adapter.getApi().getLogger().warn(msg, args);
	}
	
	
	@Override
	public void fillExample(String name, Config config) {
		EmptyLists.newArrayList();
		// Index i holds the weight of drawing exactly i attributes. Here the total is 14: 0 or 1
		// attribute with weight 5 each, 2 with weight 3, 3 never (weight 0) and 4 with weight 1.
		List<Integer> amounts=EmptyLists.newArrayList();
		amounts.add(5);
		amounts.add(5);
		amounts.add(3);
		amounts.add(0);
		amounts.add(1);
		config.set("random-amount", amounts);
		switch (name) {
		case "随机属性示例_宝石2":
		case "随机属性示例_盔甲":
		{
			writeDefenseExamples(config);
			break;
		}
		case "随机属性示例_宝石1":
		case "随机属性示例_武器":
		{
			writeOffenseExamples(config);
			break;
		}
		case "随机属性示例_符文":
		{
			writeOffenseExamples(config);
			writeDefenseExamples(config);
			break;
		}
		// Unknown names, including the monster example, get an empty attributes map and an empty
		// random-amount list.
		default:
			config.set("attributes", EmptyLists.newHashMap());
			config.set("random-amount", EmptyLists.newArrayList());
			break;
		}
	}
	

	
	
	@Override
	public List<String> getExampleNames() {
		return exampleNames;
	}
	@Override
	protected AttributeGroupConfig createGroupConfig() {
		return new WeightedAttributeGroupConfig();
	}
	@Override
	public List<AttributeGroupConfig> fromFile(File file) {
		List<AttributeGroupConfig> list=super.fromFile(file);
		for (AttributeGroupConfig attributeGroup:list) {
			if (attributeGroup instanceof WeightedAttributeGroupConfig) {
				WeightedAttributeGroupConfig weighted=(WeightedAttributeGroupConfig) attributeGroup;
				for (AttributeData data:weighted.getDatas().values()) {
					Config c=data.getConfig();
					// A missing or non-int weight becomes 1, and an int below 1 is raised to 1, so
					// every entry stays drawable. For example, weight: 0 or weight: -3 both end up
					// as 1.
					if (c.isInt("weight")) {
						int weight = c.getInt("weight",1);
						if (weight<1) {
							weight = 1;
						}
						weighted.setWeight(data.getKey(),weight);
					}
					else {
						weighted.setWeight(data.getKey(),1);
					}
				}
				Config c=weighted.getConfig();
				// Reads random-amount from the group-level config, not from an attribute's config.
				weighted.setRandomAmount(c.getIntList("random-amount"));
			}
		}
		return list;
	}
	@Override
	public String getPath() {
		return "add";
	}
	@Override
	public String getType() {
		return "AttributeGroupConfigAddLoader";
	}
}
