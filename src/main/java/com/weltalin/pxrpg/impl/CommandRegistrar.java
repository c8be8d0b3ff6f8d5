package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.ReloadContainer;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.command.CommandPath;
import com.weltalin.pxrpg.api.command.CommandRun;
import com.weltalin.pxrpg.api.command.CommandSub;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.entity.Player;

public class CommandRegistrar {

    /**
     * Builds the /pxrpg tree and joins it to the "pxrpg" command of plugin.yml. Each path name is
     * also its permission segment, e.g. "pxrpg.class.join"; the aliases of the commands clash
     * across paths (get, give, list, open, s, r), so each group has its own path. The short path
     * aliases are the ones the example files name ("pr e a", "pr g o", "pr i sb", "pr w o").
     */
    public static void registerCommands(PxRpg plugin, MainControlAdapter mca, ReloadContainer rc) {
        CommandPath root = new CommandPath("pxrpg", Arrays.asList("pxrpg"));
        root.appendCommand(new CommandSub(new ReloadCommand(rc)));
        root.appendCommand(path(new CommandPath("window", Arrays.asList("window", "w")), new OpenCommand()));
        root.appendCommand(path(new CommandPath("class", Arrays.asList("class")),
                new JoinClassCommand(mca), new QuitClassCommand(mca), new SetMainCommand(mca),
                new SetLevelCommand(mca), new SetExpCommand(mca), new AddExpCommand(mca), new AddManaCommand(mca),
                new JoinFightCommand(mca), new QuitFightCommand(mca)));
        root.appendCommand(path(new CommandPath("player", Arrays.asList("player")),
                new OpenInfoCommand(mca), new BuffWindowCommand(mca),
                new AddAttributeCommand(mca), new SetAttributeCommand(mca), new ClearAttributeCommand(mca)));
        root.appendCommand(path(new CommandPath("item", Arrays.asList("item", "i")),
                new GetPropItemCommand(), new GiveCommand(), new ListCommand(), new SellCommand(),
                new SetBindCommand(), new DecomposeCommand()));
        root.appendCommand(path(new CommandPath("equip", Arrays.asList("equip", "e")),
                new GetItemCommand(), new GiveItemCommand(), new OpenEquipListCommand(),
                new AddHoleCommand(), new SetHoleCommand(), new AddStrengCommand(), new SetStrengCommand(),
                new AppraisalCommand(), new ResetWindowCommand(), new StrengWindowCommand(),
                new StrengSettingsWindowCommand(), new SuitWindowCommand(), new OpenContainerCommand()));
        root.appendCommand(path(new CommandPath("gem", Arrays.asList("gem", "g")),
                new GetGemCommand(), new GiveGemCommand(), new OpenGemListCommand(),
                new OpenGemSetCommand(), new TakeOutGemCommand(), new OpenGuiCommand()));

        plugin.getCommand("pxrpg").setExecutor((sender, command, label, args) -> {
            AdapterCommandSender s = sender instanceof Player
                    ? mca.getBukkitApi().toPxRpgPlayer((Player) sender) : mca.getBukkitApi().getConsoleSender();
            return root.run(s, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(Arrays.asList(args)));
        });
    }

    private static CommandPath path(CommandPath path, CommandRun... commands) {
        for (CommandRun command : commands) {
            path.appendCommand(new CommandSub(command));
        }
        return path;
    }
}
