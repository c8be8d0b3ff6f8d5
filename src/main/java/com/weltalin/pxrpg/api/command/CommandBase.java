package com.weltalin.pxrpg.api.command;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;

import java.util.List;

/**
 * Base of the command tree. Each node holds the aliases it answers to and supplies one permission
 * segment.
 */
public abstract class CommandBase {
    /**
     * 此命令的所有名称
     */
    private final List<String> commands = EmptyLists.newArrayList();

    /**
     * 获取命令 Name 列表
     *
     * @return the command array list clone
     */
    public List<String> getCommands() {
        // Callers get the list built by copyArrayListSnapshot, not the field, so alias changes
        // must go through appendCommand and removeCommand.
        return EmptyLists.copyArrayListSnapshot(commands);
    }

    /**
     * add command aliases
     *
     * @param command command aliases
     */
    protected void appendCommand(String command) {
        // Duplicates are not checked, so an alias added twice is shown twice in help.
        commands.add(command);
    }

    /**
     * remove a command aliases
     *
     * @param command command aliases
     * @return if it had been removed, return true,else return false
     */
    protected boolean removeCommand(String command) {
        // Removes only the first matching entry.
        return commands.remove(command);
    }

    /**
     * 执行
     *
     * @param c        发起命令玩家
     * @param nodelist 权限节点
     * @param oldArgs  命令前缀
     * @param args     命令参数
     */
    public abstract boolean run(AdapterCommandSender c, List<String> nodelist, List<String> oldArgs, List<String> args);

    /**
     * 帮助信息
     *
     * @param c        发起命令玩家
     * @param nodelist 权限节点
     * @param oldArgs  命令前缀
     */
     public abstract void sendHelp(AdapterCommandSender c, List<String> nodelist, List<String> oldArgs);

    /**
     * 权限不足
     *
     * @param c 发起命令玩家
     */
    protected void sendNotPermissionMessage(AdapterCommandSender c) {
        c.sendMessage("You have no right to execute this instruction");
    }

    /**
     * 发送消息
     *
     * @param p 发起命令玩家
     */
    protected void sendPlayerCommand(AdapterCommandSender p) {
        p.sendMessage("This command can only be executed by the player");
    }

    /**
     * 发送消息
     *
     * @param p 发起命令玩家
     */
    protected void sendConsoleCommand(AdapterCommandSender p) {
        p.sendMessage("This instruction can only be executed by the console");
    }

    /**
     * 获取命令所需权限
     *
     * @return permission
     */
    public abstract String getPermission();
}
