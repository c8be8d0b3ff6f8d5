/*
 * Creates a configured gem for a named online player and puts it in that player's inventory; a
 * player or the console may run it. run resolves the target by name and checks the gem id against
 * the gem manager. It then fills a ParameterResolver with level, bind and quality before the gem
 * manager creates the gem. The gem is converted to a Bukkit ItemStack, rendered and converted back
 * to an adapter stack for the give utility. A failed lookup or generation step sends a message and
 * returns before anything is given.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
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

public class GiveGemCommand extends BaseCommand {
    private final List<String> aliases = EmptyLists.newEmptyArrayList();
    /**
     * Names for the positional arguments, listed in the order run indexes args.
     */
    private final List<String> parameterNames;

    public GiveGemCommand() {
        aliases.add("give");
        aliases.add("gv");
        parameterNames = EmptyLists.newEmptyArrayList();
        parameterNames.add("player");
        parameterNames.add("id");
        parameterNames.add("level");
        parameterNames.add("bind");
        parameterNames.add("quality");
        parameterNames.add("add");
    }


    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        //给某玩家一件宝石
        //获取目标玩家
        if (args.size() < 1) {
            sender.sendMessage("Please enter player ID");
            return;
        }
        String name = args.get(0);

        BukkitPxRpgAPI bukkitPxRpgAPI = ApiProvider.getBukkitApi();
        AdapterPlayer playerFormName = bukkitPxRpgAPI.getPlayerFormName(name);
        // A null lookup result ends the command before the gem id is read.
        if (playerFormName == null) {
            sender.sendMessage("enter player do not exist or are not online");
            return;
        }

        // Each later argument sits one index higher than in the get command, because index 0 holds
        // the player name.
        if (args.size() < 2) {
            sender.sendMessage("Please enter item ID");
            return;
        }
        String id = args.get(1);
        StringBuilder all = new StringBuilder();
        for (String string : oldArgs) {
            all.append(string).append(" ");
        }
        PxRpgAPI mainControl = ApiProvider.getApi();
        GemManager gm = mainControl.getGemManager();
        // The log entry records the full command text and the target, while the sender only sees
        // the id.
        if (!gm.isRegistered(id)) {
            mainControl.getLogger().debug("This item does not exist in the configuration, please check [{0}],instruction: [{1}],player: [{2}]",
                    "config", id, all.toString(), playerFormName.getName());
            sender.sendMessage("This item does not exist,Please contact the administrator, Item ID is [{0}]", id);
            return;
        }
        ParameterResolver pr = new ParameterResolver();
        // The text replacer is built for the receiving player rather than the sender, so
        // placeholders in the bind argument resolve against the receiver.
        TextReplacerPlayer trp = new TextReplacerPlayer(playerFormName);
        //level
        if (args.size() > 2) {
            pr.putParameter("level", args.get(2));
        }
        //bind and bind type
        BindTypeManager btm = mainControl.getBindTypeManager();
        BindType bt = btm.getDefault();
        if (args.size() > 3) {
            String bind = trp.calculatedText(args.get(3));
            // An unregistered bind name falls back to the default bind type with a notice, whereas
            // an unknown quality below ends the command.
            if (!btm.isRegistered(bind)) {
                sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]", bind, bt.getType());
            } else {
                bt = btm.getRegister(bind);
            }
        }
        pr.putParameter("bind", bt.getType());
        //quality
        ItemQuality itemQuality = mainControl.getItemQualityManager().getDefault();
        if (args.size() > 4) {
            String itemQualityStr = args.get(4);
            if (!mainControl.getItemQualityManager().isRegistered(itemQualityStr)) {
                sender.sendMessage("Item quality type [{0}] does not exist", itemQualityStr);
                return;
            }
            itemQuality = mainControl.getItemQualityManager().getRegister(itemQualityStr);
        }
        pr.putParameter("quality", itemQuality.getType());
        GemConfig ec = gm.getRegister(id);
        GemInter gem;
        // A thrown exception and a null result from createItem both end with the same failure
        // message.
        try {
            gem = gm.createItem(ec, playerFormName, trp, pr);
        } catch (Exception e) {
            e.printStackTrace();
            sendGenerationFailed(sender, id);
            return;
        }
        if (gem == null) {
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }

        //generation
        AdapterPlugin mainPluginAdapter = ApiProvider.getPlugin();
        // The Bukkit API used for conversion comes from the main plugin object, which must be a
        // PxRpg for this cast.
        PxRpg pl = (PxRpg) mainPluginAdapter.getObject();

        BukkitPxRpgAPI api = pl.getBukkitPxRpgAPI();
        ItemStack itemStack = api.toBukkitItem(gem);
        if (itemStack == null) {
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }
        itemStack = api.renderItem(itemStack, gem);
        //give
        AdapterItemStack pxrpgItemStack = bukkitPxRpgAPI.toPxRpgItemStack(itemStack);
        mainControl.getUtil().giveItemStack(playerFormName, pxrpgItemStack);
    }


    @Override
    public List<String> getCommands() {
        return aliases;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return parameterNames;
    }

    @Override
    public String getCommandIntroduce() {
        return "Give an gem";
    }

    @Override
    public String getPermission() {
        return "give";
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
