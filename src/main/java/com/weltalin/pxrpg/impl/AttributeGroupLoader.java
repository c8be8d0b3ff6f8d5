/*
 * Reads one file into an AttributeGroupConfig whose id is the file name and whose attribute data
 * come from the entries under "attributes". In onEnable it then links each registered group to the
 * group named by its "parent" key. Subclasses supply the concrete group config through
 * createGroupConfig. The protected helpers write default entries into a Config in the layout
 * fromFile reads: id, min, max, sign, weight and float under attributes.<key>.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

/**
 * 属性配置加载器
 *
 */
public abstract class AttributeGroupLoader extends Loader {
    private final MainControlAdapter mainControlAdapter;

    public AttributeGroupLoader(MainControlAdapter mainControlAdapter) {
        this.mainControlAdapter = mainControlAdapter;
    }
    protected void addAttributeWithSign(Config config ,String key,String id,boolean sign){
        // With sign, min is ({level}*0.01+0.01)*{item.quality.value} and max equals min. Without
        // it, min is ({level}*10)*{item.quality.value} and max is min+10. At level 4 and quality
        // value 1 that gives 0.05 with sign, or 40 and 50 without.
        addAttributeWithRangeSign(config,key,id,sign? "({level}*0.01+0.01)*{item.quality.value}":"({level}*10)*{item.quality.value}",sign? "{min}":"{min}+10",sign);
    }
    protected void addAttribute(Config config ,String key,String id){
        addAttributeWithSign(config,key,id,false);
    }
    protected void addAttributeWithRange(Config config ,String key,String id,String min,String max){
        // Each helper that takes no weight or float writes weight 1 and float 0.
        writeAttributeConfig(config ,key,id,min,max,false,1,0);
    }
    protected void addAttributeWithRangeSign(Config config ,String key,String id,String min,String max,boolean sign){
        writeAttributeConfig(config ,key,id,min,max,sign,1,0);
    }
    protected void addAttributeWithMin(Config config ,String key,String id,String min){
        addAttributeWithRange(config,key,id,min,"{min}");
    }
    protected void addAttributeWithMinSign(Config config ,String key,String id,String min,boolean sign){
        addAttributeWithWeight(config,key,id,min,sign,1,0);
    }
    protected void addAttributeWithWeight(Config config ,String key,String id,String min,boolean sign,int weight,float floatingRange){
        writeAttributeConfig(config ,key,id,min,"{min}",sign,weight,floatingRange);
    }
    protected void addAttributeWithFloat(Config config ,String key,String id,String min,boolean sign,float floatingRange){
        writeAttributeConfig(config ,key,id,min,"{min}",sign,1,floatingRange);
    }
    protected void writeAttributeConfig(Config config ,String key,String id,String min,String max,boolean sign,int weight,float floatingRange){
        config.set("attributes."+key+".id", id);
        config.set("attributes."+key+".min", min);//初始值
        config.set("attributes."+key+".max", max);
        config.set("attributes."+key+".sign", sign);//百分比
        config.set("attributes."+key+".weight", weight);//权重
        config.set("attributes."+key+".float", floatingRange);//浮动范围
    }
    protected void logWarning(String msg,String... args){
        mainControlAdapter.getApi().getLogger().warn(msg,args);
    }

    protected abstract  AttributeGroupConfig createGroupConfig();
    
    @Override
    public List<AttributeGroupConfig> fromFile(File file) {
        List<AttributeGroupConfig> list=EmptyLists.newArrayList();
        // A null file name means the file is not accepted; an empty list is returned and nothing
        // is read.
        String fileName=getFileName(file);
        if (fileName==null) {
            logWarning("The file is not a valid configuration file, skip it [{0}]",file.getPath());
            return list;
        }
        Config config = mainControlAdapter.getApi().getConfigManager().createConfig(file);
        AttributeGroupConfig attributeItemConfig=createGroupConfig();
        attributeItemConfig.setConfig(config);
        attributeItemConfig.setId(fileName);
        // Without an "attributes" section, the list still holds one group config with no attribute
        // data.
        if (config.isConfig("attributes")) {
        	AttributeConfigManager attributeConfigManager=mainControlAdapter.getApi().getAttributeManager();
        	Config il=config.getConfig("attributes");
            for(String key:il.getKeys(false)) {
                // Each entry needs a string id and a string min; otherwise it is logged at debug
                // level and skipped.
                if (!il.contains(key+".id")||!il.isString(key+".id")) {
                    mainControlAdapter.getApi().getLogger().debug("The property ID of the property configuration formula cannot be empty, and the path is :[{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,"id");
                    continue;
                }
                if (!il.contains(key+".min")||!il.isString(key+".min")) {
                    mainControlAdapter.getApi().getLogger().debug("Property configuration MIN cannot be empty, path is :[{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,"min");
                    continue;
                }
                // Entries are stored under their section key while the data id is the type id, so
                // several entries may share one type.
                String id=key;
                String typeString=il.getString(key+".id");
                if (!attributeConfigManager.isRegistered(typeString)) {
                    mainControlAdapter.getApi().getLogger().debug("Custom attribute type not found, path :[{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,typeString);
                    continue;
                }
                AttributeConfig attributeConfig=attributeConfigManager.getRegister(typeString);
                String min=il.getString(key+".min");
                // A missing max defaults to "{min}", making max equal min. Sign defaults to false
                // and float to 0, and setFloatingRange clamps a negative float to 0.
                String max=il.getString(key+".max","{min}");
                boolean sign=il.getBoolean(key+".sign",false);
                AttributeData attributeData=new AttributeDataImpl();
                attributeData.setId(typeString);
                attributeData.setMax(max);
                attributeData.setMin(min);
                attributeData.setSign(sign);
                attributeData.setAttributeConfig(attributeConfig);
                attributeData.setKey(key);
                attributeData.setConfig(il.getConfig(key));
                attributeData.setFloatingRange(il.getDouble(key+".float",0));
                attributeItemConfig.setAttributeData(id, attributeData);
            }
        }
        list.add(attributeItemConfig);
        return list;
    }
    public String getGroupId(AttributeGroupConfig groupConfig) {
        return groupConfig.getId();
    }

    @Override
    public void onEnable() {
        // Parents are resolved against whatever is registered when this runs. A parent that is not
        // a string is ignored, and an unknown parent is logged and left unset.
        Register<AttributeGroupConfig> reg=getRegister();
        for(AttributeGroupConfig groupConfig:reg.getValues()) {
            Config config=groupConfig.getConfig();
            if (config.contains("parent")&&config.isString("parent")) {
                String parentString=config.getString("parent");
                if (reg.isRegistered(parentString)) {
                    groupConfig.setParent(reg.getRegister(parentString));
                }else {
                    mainControlAdapter.getApi().getLogger().debug("PARENT configuration for property configuration not found. Path :[{0}] -> [{1}]",
                        "config",config.getFile().getPath(),parentString);
                }
            }
        }
    }

    @Override
    public String getId(Object o) {
        // A non-AttributeGroupConfig argument fails with ClassCastException.
        return getGroupId((AttributeGroupConfig) o);
    }

}
