/*
 * Handles a player command that opens one of the player's equipment containers by type and id. The
 * first argument must be a registered container type. The second must be an id registered under
 * that type's manager. The container is then fetched from the player's loaded equipment data and
 * opened. A missing or unknown type lists the registered types, and a missing or unknown id lists
 * the ids registered for that type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.player.PlayerEquip;

import java.util.List;

public class OpenContainerCommand extends BaseCommand {

    /**
     * Aliases for this command, returned as-is by getCommands.
     */
    private final List<String> commands;
    /**
     * Help text naming the id parameter; run actually takes a type followed by an id.
     */
    private final List<String> parameters;

    public OpenContainerCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("open");
        commands.add("o");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("id");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, as consoleCanRun returns false.
        AdapterPlayer player = (AdapterPlayer) sender;
        EquipContainerTypeManager elm = ApiProvider.getApi().getEquipContainerTypeManager();
        // No argument, or an unregistered type, falls to the outer else, which lists the
        // registered types.
        if (args.size() >= 1 && elm.isRegistered(args.get(0))) {
            String type = args.get(0);
            EquipContainerManager ecm = elm.getRegister(type);
            // The id is checked against the manager of the chosen type, so the same id can mean
            // different containers under different types.
            if (args.size() >= 2 && ecm.isRegistered(args.get(1))) {
                String id = args.get(1);

                PlayerDataManager pdm = ApiProvider.getApi().getPlayerDataManager();
                PlayerData pd = pdm.getPlayerData(player);
                // Null player data means the player's data is not loaded yet; the command stops
                // with that notice.
                if (pd == null) {
                    player.sendDataNotLoadedMessage();
                    return;
                }
                PlayerEquip pe = pd.getEquip();
                // Ownership is checked first, so getEquipContainer is called only for a container
                // this player has.
                if (!pe.haveEquipContainer(type, id)) {
                    sender.sendMessage("你没有此装备容器 [{0}] [{1}] ,可以尝试重登,如继续出现请联系管理员", type, id);
                    return;
                }
                EquipContainer ec = pe.getEquipContainer(type, id);
                ec.open(player);
            } else {
                int i = 0;
                StringBuilder sb = new StringBuilder();
                for (String key : ecm.getKeys()) {
                    // The post-increment adds a comma before every key except the first: keys a,
                    // b, c give "a,b,c", and no keys give an empty list.
                    if ((i++) != 0) {
                        sb.append(",");
                    }
                    sb.append(key);
                }
                sender.sendMessage("容器类型 [{0}] 下的容器ID错误,目前已注册 [{1}]", type, sb.toString());
            }
        } else {
            // Fetches the same type manager as elm in order to list the registered type names.
            EquipContainerTypeManager equipContainerLoaderManager = ApiProvider.getApi().getEquipContainerTypeManager();
            int i = 0;
            StringBuilder sb = new StringBuilder();
            for (String key : equipContainerLoaderManager.getKeys()) {
                if ((i++) != 0) {
                    sb.append(",");
                }
                sb.append(key);
            }
            sender.sendMessage("容器类型错误,目前已注册 [{0}]", sb.toString());
        }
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
        return "Open a designated equipment container";
    }

    @Override
    public String getPermission() {
        return "open";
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
