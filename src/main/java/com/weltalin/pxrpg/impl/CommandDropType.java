/*
 * Turns a "cmd" drop entry into a drop that runs a command. spawnDropInfo reads the command text
 * and an optional executor type. It wraps both in a CommandExecutor inside a CommandDropInfo tied
 * to the shared control adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.modules.drop.info.CommandDropInfo;
import com.weltalin.pxrpg.bukkit.modules.drop.info.CommandExecutor;

import java.util.List;

public class CommandDropType implements DropType {
    private final List<String> mustArgs;
    private final MainControlAdapter mainControlAdapter;
    public static final String CMD_ARG = "cmd";

    public CommandDropType(MainControlAdapter mainControlAdapter) {
        this.mainControlAdapter = mainControlAdapter;
        // The argument keys a "cmd" entry must supply. The list is built once here, and
        // getMustArgs returns this same list.
        mustArgs = EmptyLists.newArrayList();
        mustArgs.add(CMD_ARG);
    }

    @Override
    public String getPrefix() {
        return "cmd";
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {

        String cmd = args.getOldArg(CMD_ARG);
        // PLAYER is used when "cmdtype" is absent. The given value is upper-cased first, so
        // "player" also selects PLAYER.
        CommandExecutor.Type type = CommandExecutor.Type.PLAYER;
        if (args.has("cmdtype")) {
            try {
                type = CommandExecutor.Type.valueOf(args.get("cmdtype").toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CommandDropInfo(mainControlAdapter, new CommandExecutor(cmd, type));

    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;
    }
}
