/*
 * Creates a configured equipment item and gives it to a named online player; the sender may be a
 * player or the console. Arguments are read by position: the player name first, then the get
 * command's sequence, each shifted one index. The target player supplies the text replacer and
 * receives the item, while every error message goes to the sender. Conversion and rendering use
 * the Bukkit API fetched from the plugin object, and no log relation is called.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GiveItemCommand extends BaseCommand{
    private final List<String> commands;
    /**
     * Positional argument names as run reads them; index 0 is the target player's name.
     */
    private final List<String> parameters;
    public GiveItemCommand() {
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("give");
        this.commands.add("gv");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("player");
        parameters.add("id");
        parameters.add("level");
        parameters.add("bind");
        parameters.add("quality");
        parameters.add("appraisal");
        parameters.add("streng-level");
        parameters.add("hole");
        parameters.add("add");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        //检查玩家
        if (args.size()<1){
            sender.sendMessage("Please enter player");
            return;
        }
        String name = args.get(0);
        BukkitPxRpgAPI bukkitPxRpgAPI = adapter.getBukkitApi();
        // The player is resolved before the id is checked, so an unknown name is reported first. A
        // null result means the player was not found or is not online.
        AdapterPlayer playerFormName = bukkitPxRpgAPI.getPlayerFormName(name);
        if (playerFormName==null){
            sender.sendMessage("enter player do not exist or are not online");
            return;
        }
        //检查物品
        if (args.size()<2){
            sender.sendMessage("Please enter item ID");
            return;
        }
        String id = args.get(1);
        //创建oldInstruction
        final StringBuilder all = new StringBuilder();
        for (String oldArg : oldArgs){
            all.append(oldArg).append(" ");
        }
        //检查物品是否存在
        PxRpgAPI mainControl = adapter.getApi();
        EquipManager equipManager = mainControl.getEquipManager();
        if(!equipManager.isRegistered(id)){
            mainControl.getLogger().debug("This item does not exist in the configuration, please check [{0}],instruction: [{1}],player: [{2}]",
                    "config",id,all.toString(),playerFormName.getName());
            sender.sendMessage("This item does not exist,Please contact the administrator, Item ID is [{0}]",id);
            return;
        }
        //解析参数
        ParameterResolver parameterResolver = new ParameterResolver();
        // Text in arguments such as bind is replaced for the target player, not for the sender.
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(playerFormName);
        //解析等级
        if (args.size()>2){
            parameterResolver.putParameter("level",args.get(2));
        }
        //判断绑定类型
        BindTypeManager bindTypeManager = mainControl.getBindTypeManager();
        BindType bindType = bindTypeManager.getDefault();
        // An unregistered bind falls back to the default named in the warning, whereas an
        // unregistered quality at index 4 ends the command.
        if (args.size()>3){
            String bind = textReplacerPlayer.calculatedText(args.get(3));
            if(!bindTypeManager.isRegistered(bind)){
                sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]",bind,bindType.getType());
            }else {
                bindType = bindTypeManager.getRegister(bind);
            }
        }
        // Bind and quality are always put, using manager defaults when not given; the others only
        // when their index exists. For example, four arguments (player, id, level, bind) leave
        // quality at the default and appraisal, streng, hole and add unset.
        parameterResolver.putParameter("bind",bindType.getType());
        //判断品质类型
        ItemQualityManager itemQualityManager = mainControl.getItemQualityManager();
        ItemQuality itemQuality = itemQualityManager.getDefault();
        if (args.size()>4){
            String itemQualityStr = args.get(4);
            if (!itemQualityManager.isRegistered(itemQualityStr)){
                sender.sendMessage("Item quality type [{0}] does not exist",itemQualityStr);
                return;
            }else {
                itemQuality = itemQualityManager.getRegister(itemQualityStr);
            }
        }
        parameterResolver.putParameter("quality",itemQuality.getType());
        //解析鉴定字符串
        if (args.size()>5){
            parameterResolver.putParameter("appraisal",args.get(5));
        }
        //解析强化等级
        if (args.size()>6){
            parameterResolver.putParameter("streng",args.get(6));
        }
        //解析孔
        if (args.size()>7){
            parameterResolver.putParameter("hole",args.get(7));
        }
        //解析add参数
        if (args.size()>8){
            parameterResolver.putParameter("add",args.get(8));
        }
        //生成物品
        EquipConfig equipConfig = equipManager.getRegister(id);
        EquipInter item;
        try {
            // Exceptions from item creation are printed and reported to the sender as a generation
            // failure for this id.
            item = equipManager.createItem(equipConfig,playerFormName,textReplacerPlayer,parameterResolver);
        }catch (Exception e){
            e.printStackTrace();
            sendGenerationFailed(sender,id);
            return;
        }
        // A null item is also a failure and adds a warning to the plugin log.
        if (item == null){
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender,id);
            return;
        }
        //生成真实物品
        AdapterPlugin adapterPlugin = adapter.getPlugin();
        // This API is reached by casting the plugin object to PxRpg, so that object must be a
        // PxRpg instance. The earlier bukkitPxRpgAPI came from the adapter instead.
        BukkitPxRpgAPI api = ((PxRpg)adapterPlugin.getObject()).getBukkitPxRpgAPI();
        ItemStack itemStack = api.toBukkitItem(item);
        if (itemStack == null){
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender,id);
            return;
        }
        //渲染
        itemStack = api.renderItem(itemStack,item);
        AdapterItemStack pxrpgItemStack = bukkitPxRpgAPI.toPxRpgItemStack(itemStack);
        //给予
        mainControl.getUtil().giveItemStack(playerFormName,pxrpgItemStack);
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
        return "Give an item";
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
