package com.weltalin.pxrpg.api.command;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;

import java.util.List;

public interface CommandRun {
    /**
     * 处理参数, 命令执行者, 前缀, 后缀
     */
    void run(AdapterCommandSender player, List<String> oldArgs, List<String> args);

    /**
     * 获取命令别名组
     */
    List<String> getCommands();

    /**
     * 后缀参数提示
     */
    List<String> getParametersIntroduce();

    /**
     * 获取命令介绍
     *
     * @return String string
     */
    String getCommandIntroduce();

    /**
     * 获取权限字符串
     *
     * @return permission
     */
    String getPermission();

    /**
     * 是否允许玩家执行
     */
    boolean playerCanRun();

    /**
     * 是否允许控制台执行
     */
    boolean consoleCanRun();
}
