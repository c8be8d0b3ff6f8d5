/*
 * Builds and fills basic attribute group configs for the "basic" path, as BaseAttributeGroupConfig
 * instances without weights. fillExample writes sample entries through the inherited add helpers.
 * Two examples also set a "parent" key that names the "基础" example.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;

import java.util.List;

public class BasicAttributeGroupLoader extends AttributeGroupLoader {
	private final List<String> exampleNames;
	protected final Register<AttributeGroupConfig> register;
	public BasicAttributeGroupLoader(MainControlAdapter mainControlAdapter,Register<AttributeGroupConfig> register) {
		super(mainControlAdapter);
		this.register = register;
		// Each name matches one case in fillExample.
		exampleNames=EmptyLists.newArrayList();
		exampleNames.add("基础属性示例_武器");
		exampleNames.add("基础属性示例_盔甲");
		exampleNames.add("基础属性示例_基础");
		exampleNames.add("基础属性示例_符文");
		exampleNames.add("基础属性示例_宝石1");
		exampleNames.add("基础属性示例_宝石2");
		exampleNames.add("基础属性示例_怪物");
	}
	
	@Override
	protected YamlNotesWrite getYamlNotesWrite() {
		return YamlNotesWrite.parentAttributeDocs;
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
		config.set("attributes." + key + ".float",floatValue);
	}
	
	
	@Override
	public void fillExample(String name, Config config) {
		
		switch (name) {
		case "基础属性示例_宝石2":
		{
			addAttribute(config,"示例_基础属性_实际值_防御","防御");
			addAttributeWithSign(config,"示例_基础属性_百分比_闪避","闪避", true);
			break;
		}
		case "基础属性示例_宝石1":
		{
			addAttribute(config,"示例_基础属性_实际值_攻击","攻击");
			addAttribute(config,"示例_基础属性_实际值_命中","命中");
			addAttributeWithSign(config,"示例_基础属性_百分比_爆伤","爆伤", true);
			break;
		}
		case "基础属性示例_武器":
		{
			// Inherits from "基础属性示例_基础", so this example also gets that group's "示例_继承" entry.
			config.set("parent","基础属性示例_基础");
			addAttribute(config,"示例_基础属性_实际值_攻击","攻击");
			addAttributeWithSign(config,"示例_基础属性_百分比_攻击","攻击", true);
			addAttribute(config,"示例_基础属性_实际值_命中","命中");
			addAttribute(config,"示例_基础属性_实际值_暴击","暴击");
			break;
		}
		case "基础属性示例_怪物":
		{
			// A mob has no item, so its formulas scale by the mob level alone.
			addAttributeWithRange(config,"示例_基础属性_实际值_攻击","攻击","{level}*10","{min}+10");
			addAttributeWithRange(config,"示例_基础属性_实际值_防御","防御","{level}*10","{min}+10");
			break;
		}
		case "基础属性示例_盔甲":
		{
			addAttribute(config,"示例_基础属性_实际值_防御","防御");
			addAttributeWithSign(config,"示例_基础属性_百分比_防御","防御", true);
			addAttribute(config,"示例_基础属性_实际值_生命","生命");
			addAttribute(config,"示例_基础属性_实际值_暴击","暴击");
			break;
		}
		case "基础属性示例_符文":
		{
			config.set("parent","基础属性示例_基础");
			addAttribute(config,"示例_基础属性_百分比_生命","生命");
			// Reuses the parent's "示例_继承" key with min 150 against the parent's 100; once the
			// parent is linked, getDatas merges the child last, so 150 wins.
			addAttributeWithMin(config,"示例_继承","攻击","150");
			break;
		}
		case "基础属性示例_基础":
		{
			addAttributeWithMin(config,"示例_继承","攻击","100");
			break;
		}
		default:break;	
		}
	}
	@Override
	public List<String> getExampleNames() {
		return exampleNames;
	}
	@Override
	protected AttributeGroupConfig createGroupConfig() {
		return new BaseAttributeGroupConfig();
	}
	@Override
	public String getPath() {
		return "basic";
	}
	@Override
	public String getType() {
		return "AttributeGroupConfigBasicLoader";
	}
}
