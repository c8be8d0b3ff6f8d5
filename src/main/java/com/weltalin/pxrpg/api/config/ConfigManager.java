package com.weltalin.pxrpg.api.config;

import com.weltalin.pxrpg.api.Reload;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Owns named Config instances, the main config and the lang config. Reloading comes from Reload.
 */
public interface ConfigManager extends Reload {
    /**
     * 加载指定配置文件的值
     * @param name 配置文件名称
     */
    public void loadFile(String name);

    /**
     * 获取指定名称的配置文件
     * @param name 配置文件名称
     * @return 配置文件对象
     */
    public Config get(String name);

    /**
     * 获取指定名称的配置文件
     * @param name 配置文件名称
     * @param autoSave 是否在配置出现偏差自动保存
     * @return 配置文件对象
     */
    Config get(String name, boolean autoSave);

    /**
     * 获取所有的配置单元
     * @return 名称与配置对应
     */
    public Map<String,Config> getConfigs();

    /**
     * 获取主配置
     * @return
     */
    public Config getMainConfig();

    /**
     * ParameterException reads message patterns from this config and saves unknown keys into it.
     */
    public Config getLang();

    public void loadLang();

    public void loadConfig();

    /**
     * 创建原生Config对象
     * @param file
     * @return
     */
    Config createConfig(File file);

    /**
     * 创建原生Config对象
     * @param path
     * @return
     */
    Config createConfig(String path);

    /**
     * Declares IOException, so callers must handle a failed file creation.
     */
    public void createFile(String path) throws IOException;
}
