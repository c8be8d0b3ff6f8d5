package com.weltalin.pxrpg.api.config;

import com.weltalin.pxrpg.api.adapter.Adapter;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Set;

/**
 * Read side of a config. Each getter that takes def returns def when the key has no value, per the
 * parameter notes.
 */
public interface ConfigGetter extends Adapter {

    /**
     * 获取String
     * @param key
     * @param def 默认值
     * @return
     */
    public String getString(String key, String def);

    List<String> getStringList(String key, List<String> def);

    List<Integer> getIntList(String key, List<Integer> def);

    /**
     * 获取int
     * @param key
     * @param def 默认值
     * @return
     */
    int getInt(String key, int def);

    /**
     * 获取boolean
     * @param key
     * @param def 默认值
     * @return
     */
    boolean getBoolean(String key, boolean def);

    /**
     * 获取double
     * @param key
     * @param def 默认值
     * @return
     */
    double getDouble(String key, double def);

    /**
     * 获取一个配置部分
     * @param key
     * @return 配置部分
     */
    ConfigGetter getConfig(String key);

    /**
     * 判断一个配置值是否存在
     * @param key
     * @return 是否存在
     */
    boolean contains(String key);

    /**
     * 获取配置所有键
     * @param deep 深度
     * @return
     */
    Set<String> getKeys(boolean deep);

    /**
     * 判断是否存在其下级配置项
     * @param key
     * @return
     */
    boolean isConfig(String key);

    /**
     * 判断是否为int类型
     * @param key
     * @return
     */
    boolean isInt(String key);

    /**
     * 解析在meta数据
     * @param key
     * @return
     */
    public MetaCompound parsingMeta(String key);
    public MetaCompound parsingMeta();
    public boolean isBoolean(String key);
    public boolean isList(String key);

    /**
     * Long and item stack reads follow the same default rule as the other getters.
     */
    long getLong(String key, long def);

    AdapterItemStack getItemStack(String key,AdapterItemStack def);
    AdapterItemStack getItemStack(TextReplacer replacer, String key, AdapterItemStack def);
}
