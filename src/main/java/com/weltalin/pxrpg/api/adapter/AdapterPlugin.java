/*
 * Wraps the host plugin: its name, config path and data folder, config creation, console logging,
 * saving bundled resources and checking whether another plugin is enabled.
 */
package com.weltalin.pxrpg.api.adapter;

import com.weltalin.pxrpg.api.config.Config;

public interface AdapterPlugin extends Adapter {
    /*获取插件名字*/
    String getName();

    /*获取该插件配置文件路径*/
    String getPath();

    /*创建一个配置文件*/
    Config createConfig();

    /*发送log*/
    void sendConsoleLog(String str);

    /*获取插件目录*/
    String getDataFolder();

    /*保存资源*/
    void saveResource(String source, boolean replace);

    /*是否开启某个插件*/
    boolean isEnablePlugin(String plugin);
}
