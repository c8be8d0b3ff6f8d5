/*
 * Creates a configured equipment item and gives it to the player who runs the command. run reads
 * positional arguments into a ParameterResolver, resolving bind and quality against their managers
 * with defaults. It then passes the config, player, text replacer and resolver to the equip
 * manager. The equipment is converted to a Bukkit stack, rendered and wrapped as a plugin item
 * stack, optionally recorded through the log relation, and handed over. Each failure before the
 * hand-over messages the sender and stops.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GetItemCommand extends BaseCommand {
    private final List<String> commands;
    /**
     * Names of the positional arguments in the order run reads them from args, index 0 being the
     * id.
     */
    private final List<String> parameters;
    public GetItemCommand() {
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("get");
        this.commands.add("g");
        parameters = EmptyLists.newEmptyArrayList();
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
        AdapterPlayer player = (AdapterPlayer)sender;
        //检查物品
        if (args.size()<1){
            sender.sendMessage("Please enter item ID");
            return;
        }
        String id = args.get(0);
        //创建oldInstruction
        final StringBuilder all = new StringBuilder();
        for (String oldArg : oldArgs){
            all.append(oldArg).append(" ");
        }
        //检查物品是否存在
        PxRpgAPI mainControl = adapter.getApi();
        EquipManager equipManager = mainControl.getEquipManager();
        // Unknown ids stop the command before any parsing. The debug log gets the id, the joined
        // instruction and the player name, while the sender sees only the id.
        if(!equipManager.isRegistered(id)){
            mainControl.getLogger().debug("This item does not exist in the configuration, please check [{0}],instruction: [{1}],player: [{2}]",
                    "config",id,all.toString(),player.getName());
            sender.sendMessage("This item does not exist,Please contact the administrator, Item ID is [{0}]",id);
            return;
        }
        //解析参数
        ParameterResolver parameterResolver = new ParameterResolver();
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(player);
        //解析等级
        if (args.size()>1){
            // Later arguments are optional and read by position, so leaving one out leaves every
            // later one unset. Level, appraisal, streng, hole and add are put only when present,
            // while bind and quality always get a value.
            parameterResolver.putParameter("level",args.get(1));
        }
        //判断绑定类型
        BindTypeManager bindTypeManager = mainControl.getBindTypeManager();
        // The default is chosen first so the warning can name it and so "bind" is always put, even
        // with no third argument.
        BindType bindType = bindTypeManager.getDefault();
        if (args.size()>2){
            // The bind argument passes through the player's text replacer before lookup, so it may
            // hold player-dependent text; quality below is looked up raw.
            String bind = textReplacerPlayer.calculatedText(args.get(2));
            if(!bindTypeManager.isRegistered(bind)){
                sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]",bind,bindType.getType());
            }else {
                bindType = bindTypeManager.getRegister(bind);
            }
        }
        parameterResolver.putParameter("bind",bindType.getType());
        //判断品质类型
        ItemQualityManager itemQualityManager = mainControl.getItemQualityManager();
        ItemQuality itemQuality = itemQualityManager.getDefault();
        if (args.size()>3){
            String itemQualityStr = args.get(3);
            // An unknown bind falls back to the default, but an unknown quality aborts the whole
            // command.
            if (!itemQualityManager.isRegistered(itemQualityStr)){
                player.sendMessage("Item quality type [{0}] does not exist",itemQualityStr);
                return;
            }else {
                itemQuality = itemQualityManager.getRegister(itemQualityStr);
            }
        }
        parameterResolver.putParameter("quality",itemQuality.getType());
        //解析鉴定字符串
        if (args.size()>4){
            parameterResolver.putParameter("appraisal",args.get(4));
        }
        //解析强化等级
        if (args.size()>5){
            // Stored under the key "streng", while the help list names this argument
            // "streng-level".
            parameterResolver.putParameter("streng",args.get(5));
        }
        //解析孔
        if (args.size()>6){
            parameterResolver.putParameter("hole",args.get(6));
        }
        //解析add参数
        if (args.size()>7){
            parameterResolver.putParameter("add",args.get(7));
        }
        //生成物品
        EquipConfig equipConfig = equipManager.getRegister(id);
        EquipInter item;
        try {
            // Any exception thrown while building the item is printed and reported as a generation
            // failure for this id.
            item = equipManager.createItem(equipConfig,player,textReplacerPlayer,parameterResolver);
        }catch (Exception e){
            e.printStackTrace();
            sendGenerationFailed(sender,id);
            return;
        }
        // A null result is treated as a failure too, with a warning in the plugin log as well as
        // the message to the sender.
        if (item == null){
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender,id);
            return;
        }
        //生成真实物品
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        ItemStack itemStack = api.toBukkitItem(item);
        if (itemStack == null){
            mainControl.getLogger().warn("Item generation failed, please check the error report");
            sendGenerationFailed(sender,id);
            return;
        }
        //渲染
        itemStack = api.renderItem(itemStack,item);
        AdapterItemStack pxrpgItemStack = adapter.getBukkitApi().toPxRpgItemStack(itemStack);
        //日志
        RelationManager relationManager = adapter.getApi().getRelationManager();
        // The spawn is recorded only when the LOG relation is enabled. The log receives the
        // player, the equipment and the resolver's getOldParameters result.
        if (relationManager.isEnableAPI(RelationType.LOG)){
            LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
            log.spawnItem(player,item,parameterResolver.getOldParameters());
        }
        //给予
        mainControl.getUtil().giveItemStack(player,pxrpgItemStack);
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
