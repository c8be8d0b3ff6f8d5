/*
 * Handles a player command that builds a configured gem and gives it to the player. The arguments
 * are read in the order id, level, bind type and quality. level, bind and quality are collected as
 * string parameters and passed with the gem config to the gem manager's createItem. The gem is
 * then converted to a Bukkit item, rendered, wrapped as an adapter item stack and handed to the
 * player. Exceptions, a null gem or a null Bukkit stack all end in the same generation-failed
 * message.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GetGemCommand extends BaseCommand {

    /**
     * Aliases for this command, returned as-is by getCommands.
     */
    private final List<String> commands;
    /**
     * Names shown as help text, in the order run reads positional arguments; run reads no argument
     * for the fifth name, "add".
     */
    private final List<String> parameters;

    public GetGemCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("get");
        commands.add("g");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("id");
        parameters.add("level");
        parameters.add("bind");
        parameters.add("quality");
        parameters.add("add");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, matching consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer) sender;
        if (args.size() < 1) {
            sender.sendMessage("Please enter item ID");
            return;
        }
        String id = args.get(0);
        // Joins the raw arguments with a trailing space after each one, for the debug log only:
        // ["get","ruby"] becomes "get ruby ".
        StringBuilder all = new StringBuilder();
        for (String string : oldArgs) {
            all.append(string).append(" ");
        }

        GemManager gm = ApiProvider.getApi().getGemManager();

        // An unknown id is logged and reported, and the command stops before any other argument is
        // parsed.
        if (!gm.isRegistered(id)) {
            ApiProvider.getApi().getLogger().debug("This item does not exist in the configuration, please check [{0}],instruction: [{1}],player: [{2}]", "config", id, all.toString(), player.getName());
            sender.sendMessage("This item does not exist,Please contact the administrator, Item ID is [{0}]", id);
            return;
        }
        // pr gathers the named parameters for createItem; trp applies player-specific text
        // replacement to the bind argument and is also passed to createItem.
        ParameterResolver pr = new ParameterResolver();
        TextReplacerPlayer trp = new TextReplacerPlayer(player);
        // level is passed on as unchecked text; when omitted, no level parameter is set.
        if (args.size() > 1) {
            pr.putParameter("level", args.get(1));
        }
        BindTypeManager btm = ApiProvider.getApi().getBindTypeManager();
        BindType bt = btm.getDefault();
        if (args.size() > 2) {
            // The bind argument goes through player text replacement before the registry lookup.
            String bind = trp.calculatedText(args.get(2));
            // An unregistered bind type only warns; the command continues with the default type.
            if (!btm.isRegistered(bind)) {
                sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]", bind, bt.getType());
            } else {
                bt = btm.getRegister(bind);
            }
        }
        // Set on every path, so createItem always receives a bind value, the default when the
        // argument is absent.
        pr.putParameter("bind", bt.getType());

        ItemQuality iq = ApiProvider.getApi().getItemQualityManager().getDefault();
        if (args.size() > 3) {
            String iqS = args.get(3);
            // Unlike bind, an unknown quality aborts the command.
            if (!ApiProvider.getApi().getItemQualityManager().isRegistered(iqS)) {
                player.sendMessage("Item quality type [{0}] does not exist", iqS);
                return;
            }
            iq = ApiProvider.getApi().getItemQualityManager().getRegister(iqS);
        }
        pr.putParameter("quality", iq.getType());

        GemConfig ec = gm.getRegister(id);
        GemInter gem = null;
        // A failing createItem prints its stack trace and gets the same failure message as a null
        // result.
        try {
            gem = gm.createItem(ec, player, trp, pr);
        } catch (Exception e) {
            e.printStackTrace();
            sendGenerationFailed(sender, id);
            return;
        }

        if (gem == null) {
            ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }

        // The Bukkit API is reached through the plugin object here; the cast requires that object
        // to be a PxRpg instance.
        BukkitPxRpgAPI api = ((PxRpg) ApiProvider.getPlugin().getObject()).getBukkitPxRpgAPI();
        ItemStack itemStack = api.toBukkitItem(gem);
        if (itemStack == null) {
            ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }
        // The stack is rendered before being wrapped, so the given item already has its final
        // look; giveItemStack takes adapter types.
        itemStack = api.renderItem(itemStack, gem);
        AdapterItemStack pxrpgItemStack = ApiProvider.getBukkitApi().toPxRpgItemStack(itemStack);
        ApiProvider.getApi().getUtil().giveItemStack(player, pxrpgItemStack);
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
        return "Get an gem";
    }

    @Override
    public String getPermission() {
        return "get";
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    @Override
    public boolean consoleCanRun() {
        return false;
    }
}
