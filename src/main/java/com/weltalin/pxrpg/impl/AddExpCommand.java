/*
 * Handles a command that adds experience to one of an online player's classes. run checks for a
 * player and an amount and uses the main class by default. If a third argument is given, it
 * switches to that class, but only when the player has it. The amount is added to the class's
 * current exp. A negative total is clamped to zero with no level step; otherwise the new exp is
 * stored and the player data's level step runs for that class type. Success sends no reply to the
 * sender.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class AddExpCommand extends BaseCommand {
    private final MainControlAdapter controlAdapter;
    private final List<String> commands;
    private final List<String> parameters;

    public AddExpCommand(MainControlAdapter iMainControlAdapter) {
        this.controlAdapter = iMainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        commands.add("addexp");
        commands.add("ae");
        this.parameters = EmptyLists.newEmptyArrayList();
        parameters.add("player");
        parameters.add("exp");
        parameters.add("class");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        if (args.isEmpty()) {
            sender.sendMessage("Please enter player");
            return;
        }
        if (args.size() < 2) {
            sender.sendMessage("Please enter amount");
            return;
        }
        AdapterPlayer player = this.controlAdapter.getBukkitApi().getPlayerFormName(args.get(0));
        if (player==null){
            sender.sendMessage("enter player do not exist or are not online",args);
            return;
        }
        PlayerData pd = this.controlAdapter.getApi().getPlayerDataManager().getPlayerData(player);
        if (pd == null) {
            player.sendDataNotLoadedMessage();
            return;
        }
        // The main class is picked first and is overridden only when a class argument is present.
        PlayerClass pc = pd.getMainClass();
        double level;
        try {
            // The amount is parsed as a double and may be negative, so this command can also
            // remove exp.
            level = Double.parseDouble(args.get(1));
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        if (args.size() > 2) {
            String type = args.get(2);
            // An unknown class name ends the command before any exp is changed.
            if (!pd.hasPlayerClass(type)) {
                sender.sendMessage("Player do not have the profession: [{0}]", type);
                return;
            }
            pc = pd.getPlayerClass(type);
        }
        double exp = pc.getExp() + level;
        // Example: exp 30 with amount -50 gives -20, which is stored as 0, and the level step is
        // skipped on this branch.
        if(exp<0){
            pc.setExp(0);
        }else{
            pc.setExp(exp);
            // Level runs after setExp so that it sees the new total; it is keyed by the type of
            // the class that was changed.
            pd.level(pc.getClasses().getType());
        }

    }

    @Override
    public List<String> getCommands() {
        return commands;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return this.parameters;
    }

    @Override
    public String getCommandIntroduce() {
        return "Setting the level of player is profession";
    }

    @Override
    public String getPermission() {
        return "addexp";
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
