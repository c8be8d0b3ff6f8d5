/*
 * Gives an online player a timed attribute group holding one registered attribute, stored in the
 * player's data under a note chosen by the sender. Player, note and attribute name are required;
 * min, max, percentage, time and offline-cancel follow by position and are read with defaults.
 * After the values are checked, a TimedAttributeGroup is filled with the duration, start time,
 * note and the single created attribute, and is then set on the player's data. The sender gets a
 * summary showing the attribute's value as formatted by TextReplacerAttribute.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;

import java.util.List;

public class SetAttributeCommand extends BaseCommand{

    private final MainControlAdapter adapter;
    private final List<String> commands;
    private final List<String> parameters;

    public SetAttributeCommand(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("setattribute");
        this.commands.add("sa");
        this.parameters = EmptyLists.newEmptyArrayList();
        this.parameters.add("player");
        this.parameters.add("note");
        this.parameters.add("attribute");
        this.parameters.add("min");
        this.parameters.add("max");
        this.parameters.add("percentage");
        this.parameters.add("time");
        this.parameters.add("offlinecancel");
    }

    @Override
    public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
        if(args.isEmpty()) {
            sender.sendMessage("Please enter player");
            return;
        }
        // Argument counts are checked before the player lookup, so a missing note or attribute is
        // reported even when the name is wrong.
        if(args.size() < 2) {
            sender.sendMessage("Please enter note");
            return;
        }
        if(args.size() < 3) {
            sender.sendMessage("Please enter attribute");
            return;
        }
        AdapterPlayer player = adapter.getBukkitApi().getPlayerFormName(args.get(0));
        if(player == null) {
            sender.sendMessage("enter player do not exist or are not online",args);
            return;
        }
        PlayerData pd = adapter.getApi().getPlayerDataManager().getPlayerData(player);
        if(pd == null) {
            player.sendDataNotLoadedMessage();
            return;
        }

        String note = getStringArg(args,1,null);
        String attribute = getStringArg(args,2,null);
        AttributeConfigManager am = adapter.getApi().getAttributeManager();
        // The attribute name must be registered in the attribute config manager; its config is
        // fetched later from the same manager to create the attribute.
        if(am.isRegistered(attribute) == false) {
            sender.sendMessage("attribute [{0}] not found or not registered",attribute);
            return;
        }
        double min;
        try {
            min = getDoubleArg(args,3,0);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        double max;
        try {
            // The minimum is passed as the default for max, so "sa p1 power strength 5" yields min
            // 5 and max 5, a fixed value rather than a range.
            max = getDoubleArg(args,4,min);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        // Only the all-zero case is rejected: min 0 with max 3 passes, while min 0 with max
        // omitted falls back to 0 and is refused.
        if(min == 0 && max == min) {
            sender.sendMessage("Both the minimum and maximum values are 0, and there will be no effect");
            return;
        }
        // Percentage defaults to false, and offline-cancel further down defaults to true, when
        // their arguments are left out.
        boolean percentage = getBooleanArg(args,5,false);
        long time;
        try {
            // time defaults to 0, which is rejected below, so a duration must in practice be
            // given. 0 and values below -1 are rejected here; -1 makes the group permanent.
            time = getLongArg(args,6,0);
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        if(time == 0 || time < -1) {
            sender.sendMessage("The time entered is less than 0 and will have no effect");
            return;
        }
        boolean offlinecancel = getBooleanArg(args,7,true);
        AttributeGroupTime attributeGroupTime = new TimedAttributeGroup();
        attributeGroupTime.setDuration(time);
        attributeGroupTime.setOffLineCancel(offlinecancel);
        attributeGroupTime.setStart(System.currentTimeMillis());
        attributeGroupTime.setNote(note);
        AttributeConfig attributeConfig = am.getRegister(attribute);
        Attribute att = am.createAttribute(attributeConfig,min,max,percentage);
        attributeGroupTime.addAttribute(att);
        // The group is stored under the note, the same key the clearattribute command uses to
        // remove it.
        pd.setAttributeGroup(note,attributeGroupTime);
        TextReplacerAttribute textReplacerAttribute = new TextReplacerAttribute(att);
        // The placeholder is filled from the created attribute, so the message shows its value in
        // the form that replacer produces.
        String replace = textReplacerAttribute.replace("{attribute.value.display}");
        sender.sendMessage("Successfully added an attribute for player[{0}], note [{1}], attribute [{2}], value [{3}], offline disappear [{4}], duration [{5}]"
                ,player.getName(),note,attributeConfig.getName(),replace,offlinecancel,time);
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
        return "set player an attribute";
    }


    @Override
    public String getPermission() {
        return "setattribute";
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
