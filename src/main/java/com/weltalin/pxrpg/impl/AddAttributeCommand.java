/*
 * Handles a command that gives an online player an attribute, stored in a named group on that
 * player's data. The run method checks its arguments in order: player, note and attribute name,
 * then the optional min, max, percentage flag, time and offline-cancel flag. It stops with a
 * message at the first missing or invalid one. If the player already has a group under the note,
 * that group is reused; otherwise a new timed group is set up from the time and offline flag. The
 * created attribute is then added, the group is stored back under the note, and the sender gets a
 * summary.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;

import java.util.List;

public class AddAttributeCommand extends BaseCommand {
    private final MainControlAdapter controlAdapter;
    private final List<String> commands;
    private final List<String> parameters;


    public AddAttributeCommand(MainControlAdapter iMainControlAdapter) {
        this.controlAdapter = iMainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        commands.add("addattribute");
        commands.add("aa");
        // Parameter names are listed in the same order as the argument indices run reads, 0
        // through 7.
        this.parameters = EmptyLists.newEmptyArrayList();
        parameters.add("player");
        parameters.add("note");
        parameters.add("attribute");
        parameters.add("min");
        parameters.add("max");
        parameters.add("percentage");
        parameters.add("time");
        parameters.add("offlinecancel");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        if (args.isEmpty()) {
            sender.sendMessage("Please enter player");
            return;
        }
        // The size checks build on each other: a single argument gets the note message, and two
        // arguments get the attribute message.
        if (args.size() < 2) {
            sender.sendMessage("Please enter note");
            return;
        }
        if (args.size() < 3) {
            sender.sendMessage("Please enter attribute");
            return;
        }
        AdapterPlayer player = this.controlAdapter.getBukkitApi().getPlayerFormName(args.get(0));
        if (player == null) {
            sender.sendMessage("enter player do not exist or are not online", args);
            return;
        }
        // A null result means the player's data is not loaded yet, and the notice goes to the
        // player rather than the sender.
        PlayerData pd = this.controlAdapter.getApi().getPlayerDataManager().getPlayerData(player);
        if (pd == null) {
            player.sendDataNotLoadedMessage();
            return;
        }
        String note = this.getStringArg(args, 1, null);
        String attribute = this.getStringArg(args, 2, null);
        AttributeConfigManager am = this.controlAdapter.getApi().getAttributeManager();
        // The name must be registered here because the config is fetched with it further down
        // without another check.
        if (!am.isRegistered(attribute)) {
            sender.sendMessage("attribute [{0}] not found or not registered", attribute);
            return;
        }
        double min;
        try {
            min = this.getDoubleArg(args, 3, 0);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        double max;
        try {
            // Max defaults to min, so "aa Steve buff str 5" gives the fixed range 5 to 5.
            max = this.getDoubleArg(args, 4, min);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        // With min 0 and max omitted, max also becomes 0 and the command is rejected. A min of -2
        // with a max of 0 still passes.
        if (min == 0 && max == min) {
            sender.sendMessage("Both the minimum and maximum values are 0, and there will be no effect");
            return;
        }
        boolean percentage = this.getBooleanArg(args, 5, false);
        long time;
        try {
            // Time defaults to 0, so a new group created without a time argument is rejected by
            // the check below.
            time = this.getLongArg(args, 6, 0);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        boolean offlinecancel = this.getBooleanArg(args, 7, true);

        AttributeConfig config = am.getRegister(attribute);
        // A fresh timed group is the default and is replaced by the existing one when the note is
        // already in use.
        AttributeGroup ag = new TimedAttributeGroup();
        boolean isNew = true;
        if (pd.hasAttributeGroup(note)) {
            ag = pd.getAttributeGroup(note);
            isNew=false;
        }
        // Only a newly created group receives note, duration, offline flag and start time; a
        // reused group keeps its own, and the time argument then only appears in the reply.
        if (ag instanceof AttributeGroupTime&&isNew){
            // A time of 0 or below -1 is rejected here; -1 makes the group permanent. Existing
            // groups skip this check entirely.
            if (time == 0 || time < -1){
                sender.sendMessage("The time entered is less than 0 and will have no effect");
                return;
            }
            AttributeGroupTime agt = (AttributeGroupTime) ag;
            agt.setNote(note);
            agt.setDuration(time);
            agt.setOffLineCancel(offlinecancel);
            agt.setStart(System.currentTimeMillis());
        }
        Attribute createAttribute = am.createAttribute(config, min, max, percentage);
        ag.addAttribute(createAttribute);
        // Writing the group back under the note covers both cases: it inserts a new group or
        // re-stores the reused one.
        pd.setAttributeGroup(note,ag);
        TextReplacerAttribute tra = new TextReplacerAttribute(createAttribute);
        // The display text for the value is produced by running the placeholder through a replacer
        // bound to the new attribute.
        String replace = tra.replace("{attribute.value.display}");
        sender.sendMessage("Successfully added an attribute for player[{0}], note [{1}], attribute [{2}], value [{3}], offline disappear [{4}], duration [{5}]", player.getName(), note, config.getName(),replace,offlinecancel,time);
    }

    @Override
    public List<String> getCommands() {
        return this.commands;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return this.parameters;
    }

    @Override
    public String getCommandIntroduce() {
        return "add player an attribute";
    }

    @Override
    public String getPermission() {
        return "addattribute";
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
