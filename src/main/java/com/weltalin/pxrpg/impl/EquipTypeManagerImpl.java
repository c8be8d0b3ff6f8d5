/*
 * Registry of equipment types read from the main config's "equip-type" section. That section is a
 * tree: keys with a "sub" section become EquipTypeNode parents holding their parsed children.
 * Other keys become EquipTypeImpl leaves with slot flags, rejections and container slots. Only
 * top-level keys are registered, but isRegistered and getRegister also search inside each
 * registered type, so nested names still resolve. onEnable loads once and guarantees a "default"
 * type; onDisable unregisters everything and allows a reload.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypePath;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.register.Register;

import java.util.List;
import java.util.Map;

public class EquipTypeManagerImpl extends AbstractRegister<EquipType> implements EquipTypeManager {

    private boolean loaded;
    private final MainControlAdapter adapter;
    /**
     * Name of the list under container.<type>.<id> that holds slot numbers or ranges.
     */
    public static final String SLOTS_KEY = "slots";

    public EquipTypeManagerImpl(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
    }

    @Override
    public boolean isRegistered(String type) {
        // Top-level names are checked first, then each registered type's nested types.
        if(super.isRegistered(type))return true;
        for(EquipType e : getValues()){
            if(e.haveEquipType(type))return true;
        }
        return false;
    }

    /**
     * The first match wins, in the order getValues returns; an unknown name gives null.
     */
    public EquipType findEquipType(String type){
        if(super.isRegistered(type))return super.getRegister(type);
        for(EquipType e : getValues()){
            if(e.haveEquipType(type))return e.getEquipType(type);
        }
        return null;
    }

    @Override
    public void onEnable() {
        if(loaded)return;
        final Config main = adapter.getApi().getConfigManager().getMainConfig();
        // Without this section, only the "default" type gets registered.
        if(main.isConfig("equip-type")){
            Config equipTypeConfig = main.getConfig("equip-type");
            Map<String,EquipType> map = parseEquipTypes(equipTypeConfig);
            for(Map.Entry<String,EquipType> e : map.entrySet()){
                Register.RegisterData<EquipType> crd = Register.createRegisterData(e.getKey(), adapter.getPlugin(), e.getValue());
                register(crd);
            }
        }
        //创建默认类型
        if (!isRegistered("default")) {
            // Added only when no top-level or nested type is already called "default", because
            // isRegistered searches nested types as well.
            EquipTypeSub ets = new EquipTypeImpl();
            ets.setDisplay("default");
            ets.setType("default");
            Register.RegisterData<EquipType> crd = Register.createRegisterData("default", adapter.getPlugin(), ets);
            register(crd);
        }
        loaded = true;
    }

    /**
     * 解析有子节点的装备类型,直到不再遇到子节点
     */
    private Map<String,EquipType> parseEquipTypes(Config config){
        Map<String,EquipType> map = EmptyLists.newHashMap();
        for(String key : config.getKeys(false)){
            // A key is a parent only when "sub" is a section; a plain "sub" value makes it a leaf.
            if(config.contains(key+".sub") && config.isConfig(key+".sub")){
                //为父节点
                EquipTypePath etp = new EquipTypeNode();
                // The display name falls back to the key.
                String display = config.getString(key + ".name", key);
                etp.setType(key);
                etp.setDisplay(display);
                Config sunConfig = config.getConfig(key + ".sub");
                // Children are attached to their parent, not registered on their own; lookups
                // reach them through the parent.
                for(Map.Entry<String,EquipType> e : parseEquipTypes(sunConfig).entrySet()){
                    etp.setSub(e.getKey(),e.getValue());
                }
                map.put(key, etp);
            }else{
                //为子节点
                EquipTypeSub ets = new EquipTypeImpl();
                String display = config.getString(key + ".name", key);
                List<String> reject = config.getStringList(key + ".rejection");
                for (String rej : reject) {
                    ets.addRejection(rej);
                }
                ets.setType(key);
                ets.setDisplay(display);
                // Each slot flag defaults to false when it is absent.
                ets.setWeapon(config.getBoolean(key + ".weapon",false));
                ets.setLeggings(config.getBoolean(key + ".leg",false));
                ets.setBoots(config.getBoolean(key + ".boot",false));
                ets.setChestplate(config.getBoolean(key + ".chest",false));
                ets.setHelmet(config.getBoolean(key + ".hat",false));
                ets.setOffHand(config.getBoolean(key + ".offhand",false));
                // The leaf is stored before its container is parsed, so a type with a missing or
                // bad container list is still registered.
                map.put(key, ets);
                //检查有无对equip-container进行配置
                boolean b = (ets.isHelmet() && !adapter.getBukkitApi().isEnableCompatibleHat()) ||
                (ets.isChestplate()&&!adapter.getBukkitApi().isEnableCompatibleChest()) ||
                (ets.isLeggings()&&!adapter.getBukkitApi().isEnableCompatibleLeg()) ||
                (ets.isBoots()&&!adapter.getBukkitApi().isEnableCompatibleBoot()) ||
                (ets.isOffHand()&&!adapter.getBukkitApi().isEnableCompatibleOffHand())||
                        //判断是否关闭了武器格子限制,关闭了但仍把类型设置成了武器
                (ets.isWeapon()&&!adapter.getBukkitApi().isEnableWeaponLimitation());
                // b is true when a type claims a slot whose compatibility option is off, or claims
                // weapon while weapon limitation is off. Only when b is false and there is no
                // container section is the type logged and its container parsing skipped.
                if(!config.isConfig(key + ".container")&&!b){
                    adapter.getApi().getLogger().debug("装备类型未填写可穿戴的容器节点 [{0}]","config",key);
                    continue;
                }
                Config container = config.getConfig(key + ".container");
                // Expected layout is container.<type>.<id>.slots, a list of strings.
                for(String type : container.getKeys(false)){
                    Config idConfig = container.getConfig(type);
                    for (String id : idConfig.getKeys(false)) {
                        String path = id + "." + SLOTS_KEY;
                        if (!idConfig.contains(path)) {
                            adapter.getApi().getLogger().debug("未设置装备类型的可穿戴列表 [{0}] -> [{1}] -> [{2}]", "config", key, type, id);
                            adapter.getApi().getLogger().debug("如果是更新了3.2.0版本导致,请到官网查看新版修改兼容方法","config");
                            continue;
                        }
                        if (!idConfig.isList(path)) {
                            adapter.getApi().getLogger().debug("可穿戴列表无法识别,只能是数组 [{0}] -> [{1}] -> [{2}]", "config", key, type, id);
                            adapter.getApi().getLogger().debug("从3.2.0起,不再支持字符串类型,请自行修改","config");
                            continue;
                        }
                        for (String s : idConfig.getStringList(path)) {
                            // "3-5" adds slots 3, 4 and 5, while "5-3" adds nothing because the
                            // loop never runs.
                            if (s.matches("^\\d+-\\d+$")) {
                                String[] mm = s.split("-");
                                int min = Integer.parseInt(mm[0]);
                                int max = Integer.parseInt(mm[1]);
                                for (int j = min; j <= max; j++) {
                                    ets.addSlot(type, id, j);
                                }
                            } else {
                                try {
                                    // A single entry such as "7" adds slot 7; a non-number is
                                    // logged and skipped, and the remaining entries are still
                                    // read.
                                    int slot = Integer.parseInt(s);
                                    ets.addSlot(type, id, slot);
                                } catch (NumberFormatException e) {
                                    adapter.getApi().getLogger().debug("可穿戴列表的数字解析失败 [{0}] -> [{1}] -> [{2}]", "config", key, type, id, s);
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void onDisable() {
        // Removes every type this plugin registered and resets the flag so onEnable parses again.
        unregister(adapter.getPlugin());
        loaded = false;
    }

    @Override
    public String getType() {
        return "equip-type-maneger";
    }

    @Override
    public EquipType getRegister(String type) {
        // Delegates to findEquipType so nested type names resolve too, with null for unknown
        // names.
        return findEquipType(type);
    }
}
