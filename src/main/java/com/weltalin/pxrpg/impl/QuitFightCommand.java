/*
 * Takes a player out of the fight state, either the sender or a player named in the first
 * argument, by calling quitFight on the player's data. Because getPermission returns null, run
 * checks permissions itself, with one node for oneself and another for a named player. Unloaded
 * data stops the command, and the result message goes to the sender, not the target.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class QuitFightCommand extends BaseCommand{

    private final MainControlAdapter adapter;
    private final List<String> commands;
    private final List<String> parameters;

    public QuitFightCommand(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("quitfight");
        this.commands.add("qf");
        this.parameters = EmptyLists.newEmptyArrayList();
        this.parameters.add("player");
    }

    @Override
    public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
        AdapterPlayer player;
        if(args.isEmpty()) {
            // Without an argument the sender is the target: it needs pxrpg.class.quitfight.me and
            // has to be a player, so a console sender must name someone.
            if(sender.hasPermission("pxrpg.class.quitfight.me") == false) {
                sender.sendNotPermissionMsg();
                return;
            }
            if(sender instanceof AdapterPlayer) {
                player = (AdapterPlayer) sender;
            } else {
                sender.sendMessage("Please enter player");
                return;
            }
        } else {
            if(sender.hasPermission("pxrpg.class.quitfight.player") == false) {
                sender.sendNotPermissionMsg();
                return;
            }
            // With a name, pxrpg.class.quitfight.player is required and the target comes from
            // PxUtil.findPlayer; a null result is reported as an unknown or offline player.
            AdapterPlayer playerFromString = PxUtil.findPlayer(args.get(0));
            if(playerFromString == null) {
                sender.sendMessage("enter player do not exist or are not online");
                return;
            } else {
                player = playerFromString;
            }
        }
        PlayerData pd = adapter.getApi().getPlayerDataManager().getPlayerData(player);
        if(pd == null) {
            player.sendDataNotLoadedMessage();
            return;
        }
        pd.quitFight();
        sender.sendMessage("player {0} quit fight",player.getName());
    }

    @Override
    public List<String> getCommands() {
        return commands;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return parameters;
    }

    @Override
    public String getCommandIntroduce() {
        return "quit fight";
    }

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    @Override
    public boolean consoleCanRun() {
        return true;
    }
}
