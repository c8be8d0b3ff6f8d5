/*
 * Builds a configured item for the player who runs the command and puts it in that player's
 * inventory. run reads the positional args as id, level, bind, quality and amount, where all but
 * the id are optional. It fills a ParameterResolver with level, bind and quality and has the item
 * manager create the item. The result is converted to a Bukkit ItemStack, rendered, given the
 * amount, converted back to an adapter stack and handed to the give utility. A failed step sends a
 * message or writes a log entry and returns before anything is given.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class GetPropItemCommand extends BaseCommand {
    private final List<String> aliases = EmptyLists.newEmptyArrayList();
    /**
     * Names for the five positional arguments, in the order run reads them from args.
     */
    private final List<String> parameterNames;

    public GetPropItemCommand() {
        aliases.add("get");
        aliases.add("g");
        parameterNames = EmptyLists.newEmptyArrayList();
        parameterNames.add("id");
        parameterNames.add("level");
        parameterNames.add("bind");
        parameterNames.add("quality");
        parameterNames.add("amount");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        AdapterPlayer player = (AdapterPlayer) sender;
        //获取物品id
        if (args.size() < 1) {
            sender.sendMessage("Please enter item ID");
            return;
        }
        String id = args.get(0);
        ItemManager icm = ApiProvider.getApi().getItemManager();
        // The id is checked before any other argument is parsed, so an unknown id fails even when
        // the later arguments are valid.
        if (!icm.isRegistered(id)) {
            ApiProvider.getApi().getLogger().debug("This item does not exist in the configuration, please check [{0}]", "config", id);
            sendGenerationFailed(sender, id);
            return;
        }
        // oldArgs is used only to build this space-joined text for the debug logs; the values that
        // drive generation come from args.
        StringBuilder all = new StringBuilder();
        for (String string : oldArgs) {
            all.append(string).append(" ");
        }
        ParameterResolver pr = new ParameterResolver();
        TextReplacerPlayer trp = new TextReplacerPlayer(player);
        //level
        if (args.size() > 1) {
            // The level string is passed on exactly as typed, and the item manager evaluates it.
            pr.putParameter("level", args.get(1));
        }
        //bind and bind type
        BindTypeManager btm = ApiProvider.getApi().getBindTypeManager();
        BindType bt = btm.getDefault();
        if (args.size() > 2) {
            // The bind name first goes through the player's text replacer. An unregistered name
            // falls back to the default bind type with a notice instead of ending the command.
            String bind = trp.calculatedText(args.get(2));
            if (!btm.isRegistered(bind)) {
                sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]", bind, bt.getType());
            } else {
                bt = btm.getRegister(bind);
            }
        }
        pr.putParameter("bind", bt.getType());
        //quality
        ItemQualityManager iqm = ApiProvider.getApi().getItemQualityManager();
        ItemQuality itemQuality = iqm.getDefault();
        if (args.size() > 3) {
            String itemQualityStr = args.get(3);
            // Unlike bind, an unknown quality ends the command, and the quality name is looked up
            // as typed without the text replacer.
            if (!iqm.isRegistered(itemQualityStr)) {
                player.sendMessage("Item quality type [{0}] does not exist", itemQualityStr);
                return;
            }
            itemQuality = iqm.getRegister(itemQualityStr);
        }
        pr.putParameter("quality", itemQuality.getType());

        //amount
        int amount = 1;
        if (args.size() > 4) {
            Map<String, Object> data = EmptyLists.newHashMap();
            data.put("AdapterPlayer", player);
            // The amount expression is expanded by the replace manager with the player stored
            // under the key AdapterPlayer, then evaluated by the calculator and cast to int.
            String levelString = ApiProvider.getApi().getReplaceManager().replace(args.get(4), data);
            try {
                amount = (int) ApiProvider.getApi().getCalculatorManager().calculation(levelString);
            } catch (Exception e) {
                sender.sendMessage("Item generation failed, please contact the administrator for investigation");
                ApiProvider.getApi().getLogger().debug("Number calculation failed, please check [{0}], after parsing [{1}]", "config", all.toString(), levelString);
                return;
            }
            // A result below 1 is raised to 1, so an expression that gives 0 or -3 yields a stack
            // of 1.
            if (amount < 1) {
                ApiProvider.getApi().getLogger().debug("Number calculation is less than 1, automatically replaced by 1, instruction: [{0}]", "config", all.toString());
                amount = 1;
            }
        }
        //生成
        ItemConfig ic = icm.getRegister(id);
        ItemInter item;
        try {
            item = icm.createItem(ic, player, trp, pr);
        } catch (Exception e) {
            e.printStackTrace();
            sendGenerationFailed(sender, id);
            return;
        }
        // createItem can fail either by throwing or by returning null, and both paths send the
        // same failure message.
        if (item == null) {
            ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }
        AdapterPlugin mainPluginAdapter = ApiProvider.getPlugin();
        // The Bukkit API is reached through the main plugin object, which this cast requires to be
        // a PxRpg.
        PxRpg pl = (PxRpg) mainPluginAdapter.getObject();

        BukkitPxRpgAPI api = pl.getBukkitPxRpgAPI();

        ItemStack itemStack = api.toBukkitItem(item);
        if (itemStack == null) {
            ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender, id);
            return;
        }
        itemStack = api.renderItem(itemStack, item);
        // A null from rendering ends the command without a message, unlike the earlier failure
        // checks.
        if (itemStack == null) {
            return;
        }
        //数量
        itemStack.setAmount(amount);

        // The amount is set on the stack after rendering. The stack is then converted back to the
        // adapter type that the give utility takes.
        AdapterItemStack pxrpgItemStack = ApiProvider.getBukkitApi().toPxRpgItemStack(itemStack);
        //给予自己物品
        ApiProvider.getApi().getUtil().giveItemStack(player, pxrpgItemStack);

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
        return "Get an item";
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
