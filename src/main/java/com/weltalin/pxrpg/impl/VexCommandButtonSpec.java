/*
 * Extends the configured button with a click handler that runs the "cmds" list. Commands are read
 * at load time and bound when the button is built. Each command has its placeholders filled for
 * the clicking player. With the "op:" prefix it runs as that player with operator status granted
 * for the call, with "con:" it runs from the console, and otherwise it runs as the player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.List;

import lk.vexview.gui.components.VexButton;

import org.bukkit.Bukkit;

/**
 * A button that runs the "cmds" list in order when clicked, as the clicking player unless a command has the "con:" prefix.
 */
public class VexCommandButtonSpec extends VexButtonSpec {
    List<String> commands = EmptyLists.newArrayList();

    @Override
    public void load(Config config) {
        super.load(config);
        commands = config.getStringList("cmds");
    }

    @Override
    public VexButton createButton(Object id, int offsetX, int offsetY) {
        VexButton spawn = super.createButton(id, offsetX, offsetY);
        // With no commands the base no-op function is kept.
        if (!commands.isEmpty()) {
            spawn.setFunction((arg) -> {
                for (String cmd : commands) {
                    PxRpg instance = PxRpg.getInstance();
                    // The player adapter and placeholder replacer are created again for each
                    // command.
                    AdapterPlayer adapterPlayer = instance.getBukkitPxRpgAPI().toPxRpgPlayer(arg);
                    TextReplacerPlayer tr = new TextReplacerPlayer(adapterPlayer);
                    if (cmd.startsWith("op:")) {
                        cmd = cmd.substring("op:".length());
                        // The previous operator flag is saved so the finally block can restore it
                        // even when the command throws; a player who was already an operator stays
                        // one.
                        final boolean isOp = arg.isOp();
                        try {
                            arg.setOp(true);
                            arg.performCommand(tr.calculatedText(cmd));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            arg.setOp(isOp);
                        }
                    } else if (cmd.startsWith("con:")) {
                        cmd = cmd.substring("con:".length());
                        try {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), tr.calculatedText(cmd));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            arg.performCommand(tr.calculatedText(cmd));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return spawn;
    }

    /**
     * Overridden so the no-offset call reaches the command-binding version above; the base class
     * would route it through the four-argument createButton and skip the commands.
     */
    @Override
    public VexButton createButton(Object id) {
        return createButton(id, 0, 0);
    }
}
