/*
 * Runs one drop command after a mob death. Player and mob placeholders are filled in, and the text
 * is dispatched by the console, by the player, or by the player temporarily raised to operator.
 * The raw command is then logged asynchronously when the log integration is enabled. The adapter
 * is static and must be set through setAdapter before executeCommand is called.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.api.util.TextReplacerMob;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.impl.Checks;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandExecutor {

    private static MainControlAdapter adapter;

    public static void setAdapter(MainControlAdapter adapter) {
        // Only the first call takes effect; later adapters are ignored.
        if (CommandExecutor.adapter == null)
            CommandExecutor.adapter = adapter;
    }

    private final String command;

    /**
     * Stays PLAYER when the one-argument constructor is used.
     */
    private Type type = Type.PLAYER;

    public CommandExecutor(String cmd, Type type) {
        this(cmd);
        setType(type);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public CommandExecutor(String cmd) {
        Checks.requireNonNull(cmd, "command");
        this.command = cmd;
    }

    public void executeCommand(Player player, MobDeathData mobDeathData) {
        AdapterPlayer ap = adapter.getBukkitApi().toPxRpgPlayer(player);
        TextReplacerPlayer trp = new TextReplacerPlayer(ap);
        trp.append(new TextReplacerMob(mobDeathData.getDeathMob()));
        trp.setDebug(true);
        String cmd1 = trp.calculatedText(command);
        Logger logger = adapter.getApi().getLogger();
        // A null player is checked only for OP and PLAYER; CONSOLE dispatches even without one.
        switch (type) {
            case CONSOLE:
                try {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case OP:
                if (player == null) {
                    logger.warn("指令掉落物玩家不存在,将不会触发该指令: {0}", cmd1);
                    // Returning here also skips the log task below.
                    return;
                }
                // 临时授予OP权限执行指令, 之后恢复原状态
                boolean isOp = player.isOp();
                try {
                    player.setOp(true);
                    Bukkit.dispatchCommand(player, cmd1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Restoring in finally puts the original operator flag back even when dispatch
                    // throws, so a non-operator does not keep the raised state.
                    player.setOp(isOp);
                }
                break;
            case PLAYER:
                if (player == null) {
                    logger.warn("指令掉落物玩家不存在,将不会触发该指令: {0}", cmd1);
                    return;
                }
                try {
                    Bukkit.dispatchCommand(player, cmd1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                return;
        }
        // Runs off the main thread and is reached after any dispatch attempt, including one that
        // threw; it logs the command text before placeholder replacement.
        new BukkitRunnable() {
            @Override
            public void run() {
                RelationManager relationManager = adapter.getApi().getRelationManager();
                if (relationManager.isEnableAPI(RelationType.LOG)) {
                    AdapterPlayer adapterPlayer = mobDeathData.getHighestInjuryPlayer();
                    LogAPI logAPI = (LogAPI) relationManager.getAPI(RelationType.LOG);

                    Map<String, Object> args = EmptyLists.newHashMap();
                    Map<AdapterPlayer, Double> allDamages = mobDeathData.getAllDamages();
                    // Damage is keyed by player name, e.g. p1 dealing 12.5 gives {"p1": 12.5};
                    // players sharing a name overwrite each other.
                    for (Map.Entry<AdapterPlayer, Double> e : allDamages.entrySet()) {
                        args.put(e.getKey().getName(), e.getValue());
                    }
                    logAPI.spawnDrop(mobDeathData, "cmd", command, null, args);
                }
            }
        }.runTaskAsynchronously(PxRpg.getInstance());

    }

    /**
     * OP and PLAYER need a player to dispatch as; CONSOLE uses the server console sender.
     */
    public enum Type {OP, PLAYER, CONSOLE}

}
