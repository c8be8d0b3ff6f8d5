/*
 * Routes one node of a nested command tree. Construction copies the given aliases and fixes the
 * node's permission, and appendCommand registers children that are either further paths or leaf
 * CommandSub entries. Both run and sendHelp first extend the prefix list with this node's joined
 * aliases and the permission list with its permission, then pass the extended lists to the
 * children. A leaf therefore sees the whole chain above it.
 */
package com.weltalin.pxrpg.api.command;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;

import java.util.List;

/**
 * 命令路径，可任意嵌套的节点
 * 命令转发路由
 */
public final class CommandPath extends CommandBase {
    /**
     * 子命令
     */
    private final List<CommandBase> subCommands = EmptyLists.newArrayList();
    /**
     * 此路径的权限节点
     */
    private final String permission;

    /**
     * Instantiates a new Command path.
     *
     * @param permission 节点
     * @param command    命令别称
     */
    public CommandPath(String permission, List<String> command) {
        this.permission = permission;
        for (String string : command) {
            appendCommand(string);
        }
    }

    /**
     * 注册子命令
     *
     * @param command 子命令
     */
    public void appendCommand(CommandBase command) {
        subCommands.add(command);
    }

    @Override
    public boolean run(AdapterCommandSender players, List<String> permissionList, List<String> oldArgs, List<String> args) {
        // Joins the aliases for display, so aliases ["item", "i"] become "item|i" in the prefix
        // passed down.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.getCommands().size(); i++) {
            if (i > 0) {
                sb.append("|");
            }
            sb.append(this.getCommands().get(i));
        }
        List<String> clonePermissionList=EmptyLists.copyArrayList(permissionList);
        List<String> cloneoldArgs=EmptyLists.copyArrayList(oldArgs);
        cloneoldArgs.add(sb.toString());
        clonePermissionList.add(this.getPermission());

        // If no argument is left, there is nothing to route on, so every child prints its help and
        // the call counts as handled.
        if (args.size() < 1) {
            for (CommandBase cb : subCommands) {
                cb.sendHelp(players, clonePermissionList, cloneoldArgs);
            }
            return true;
        }
        // Takes the first argument out of the caller's own args list, so the matching child gets
        // only the arguments that remain after it.
        String prefix = args.remove(0);
        for (CommandBase cb : subCommands) {
            for (String cmd : cb.getCommands()) {
                // Alias matching ignores case, so "ITEM" selects a child registered as "item".
                if (cmd.equalsIgnoreCase(prefix.toLowerCase())) {
                    // A child that returns false has its help shown. Either way this path returns
                    // true, so a parent path never falls back to its own help because of a child.
                    if (!cb.run(players, clonePermissionList, cloneoldArgs, args)) {
                        cb.sendHelp(players, clonePermissionList, cloneoldArgs);
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        }
        // An argument that matches no child's alias leads to help from every child.
        for (CommandBase cb : subCommands) {
            cb.sendHelp(players, clonePermissionList, cloneoldArgs);
        }
        return true;
    }

    @Override
    public void sendHelp(AdapterCommandSender players, List<String> permissionList, List<String> oldArgs) {
        List<String> clonePermissionList=EmptyLists.copyArrayList(permissionList);

        List<String> cloneOldArgs =EmptyLists.copyArrayList(oldArgs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.getCommands().size(); i++) {
            if (i > 0) {
                sb.append("|");
            }
            sb.append(this.getCommands().get(i));
        }
        // Adds the same permission and alias text as run does, so nested help lines show the full
        // command path.
        clonePermissionList.add(this.getPermission());
        cloneOldArgs.add(sb.toString());

        for (CommandBase cb : this.subCommands) {
            cb.sendHelp(players, clonePermissionList, cloneOldArgs);
        }

    }

    @Override
    public String getPermission() {
        return this.permission;
    }
}
