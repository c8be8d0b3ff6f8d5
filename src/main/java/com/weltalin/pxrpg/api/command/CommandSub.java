/*
 * Wraps a CommandRun as a leaf of the command tree, taking its aliases at construction. Its run
 * method builds a dotted permission from the inherited node chain plus the command's own
 * permission. It then checks whether the sender kind may use the command and, if so, delegates.
 * sendHelp prints nothing to senders without that permission and otherwise prints one usage line.
 * run returns true on every path, so a parent path never shows help instead.
 */
package com.weltalin.pxrpg.api.command;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import java.util.List;

/**
 * 子命令执行器
 * 单命令转发路由
 */
public final class CommandSub extends CommandBase {
    /**
     * 命令对象
     */
    private final CommandRun command;

    /**
     * Instantiates a new Command sub.
     *
     * @param iCommandRun the command interface
     */
    public CommandSub(CommandRun iCommandRun) {
        this.command = iCommandRun;
        for (String cmd : command.getCommands()) {
            appendCommand(cmd);
        }
    }


    @Override
    public boolean run(AdapterCommandSender playerEntity, List<String> permissionList, List<String> oldArgs, List<String> args) {
        // A null or empty permission skips the check. For example, the chain ["rpg", "item"] with
        // permission "give" is checked as "rpg.item.give".
        if (getPermission() != null && !getPermission().equalsIgnoreCase("")) {
            StringBuilder sb = new StringBuilder();
            for (String c : permissionList) {
                sb.append(c).append(".");
            }
            sb.append(getPermission());
            if (!playerEntity.hasPermission(sb.toString())) {
                sendNotPermissionMessage(playerEntity);
                return true;
            }
        }

        // Players are refused when the command allows the console but not players. The next branch
        // mirrors this for non-player senders, and its null test keeps null senders out of that
        // branch.
        if (playerEntity instanceof AdapterPlayer && !this.command.playerCanRun() && this.command.consoleCanRun()) {
            sendConsoleCommand(playerEntity);
            return true;
        } else if (playerEntity != null && !(playerEntity instanceof AdapterPlayer) && !this.command.consoleCanRun() && this.command.playerCanRun()) {
            sendPlayerCommand(playerEntity);
            return true;
        } else {
            this.command.run(playerEntity, oldArgs, args);
        }
        return true;
    }

    @Override
    public void sendHelp(AdapterCommandSender playerEntity, List<String> permissionList, List<String> oldArgs) {
        // A sender without permission gets no message at all, so commands they cannot use simply
        // vanish from help.
        if (getPermission() != null && !getPermission().equalsIgnoreCase("")) {
            StringBuilder sb = new StringBuilder();
            for (String c : permissionList) {
                sb.append(c).append(".");
            }
            sb.append(this.command.getPermission());
            if (!playerEntity.hasPermission(sb.toString())) {
                return;
            }
        }

        // For example, prefix ["rpg", "item"], aliases give|g, hints ["player", "id"] and intro
        // "Give item" print "/rpg item give|g [player] [id] Give item".
        StringBuilder sb = new StringBuilder("/");
        for (String cmd : oldArgs) {
            sb.append(cmd).append(" ");
        }
        for (int i = 0; i < this.getCommands().size(); i++) {
            if (i > 0) {
                sb.append("|");
            }
            String cmd = this.getCommands().get(i);
            sb.append(cmd);
        }
        sb.append(" ");
        List<String> list = command.getParametersIntroduce();
        for (String string : list) {
            sb.append("[").append(string).append("] ");
        }
        sb.append(command.getCommandIntroduce());
        playerEntity.sendMessage(sb.toString());

    }

    @Override
    public String getPermission() {
        return this.command.getPermission();
    }
}
