/*
 * Runs configured commands when an item with this function is used, after checking the player's
 * sneak state and the click type against the item's data. Each string entry gets player
 * placeholders filled in and is then sent by its prefix: with temporary operator rights, from the
 * console, or as the player. The use counts as a success if at least one command ran without
 * throwing. In that case the joined command list goes to the log relation when that relation is
 * enabled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunction;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionBasic;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionType;

import java.util.List;

/**
 * Function registered under the key returned by getPrefix; its data compound holds the sneak,
 * click-types and cmds entries named below.
 */
public class CommandItemFunction extends ItemFunctionBasic implements ItemFunction {
    //function keys
    public static final String CMDS = "cmds";
    public static final String SNEAK = "sneak";
    public static final String CLICK_TYPES = "click-types";

    @Override
    public String getPrefix() {
        return "cmd";
    }


    /**
     * Sends the item's config file path, the key path function.cmd.cmds and the raw command text
     * to the debug logger, so a failing entry can be traced.
     */
    private void logCommandError(String path, String key, String command) {
        ApiProvider.getApi().getLogger().debug("An error occurred while executing the item command, Please check: [{0}] -> [{1}] -> [{2}]", "config", path, key, command);
    }

    @Override
    public boolean run(AdapterPlayer p, ItemInter inter, MetaCompound data, ItemFunctionType ift) {
        // Sneak is optional: when present as a boolean it must equal the player's current state,
        // so true fires only while sneaking and false only while standing.
        if (data.contains(SNEAK) && data.isBoolean(SNEAK)) {
            if (data.getBoolean(SNEAK) != p.isSneaking()) return false;
        }
        // Click types are required; without a list here the function never fires.
        if (!data.contains(CLICK_TYPES) || !data.isMetaList(CLICK_TYPES)) return false;
        MetaList metaList = data.getMetaList(CLICK_TYPES);
        if (!isThatClickTypes(ift, metaList)) return false;

        boolean can = false;
        if (data.contains(CMDS) && data.isMetaList(CMDS)) {
            MetaList list = data.getMetaList(CMDS);
            // Collects the stripped text of every prefixed entry for the log line, including
            // entries whose command threw.
            List<String> cmds = EmptyLists.newArrayList();
            for (MetaBase mb : list.getList()) {
                // Non-string entries are skipped without error.
                if (!(mb instanceof MetaPrimitive)) continue;
                MetaPrimitive mp = (MetaPrimitive) mb;
                if (!mp.isString()) continue;
                String cmd = mp.getString();
                // Both placeholder spellings become the player's name before the general player
                // text replacer runs; an entry without one of the three prefixes below is expanded
                // but never executed.
                cmd = cmd.replace("{player}", p.getName())
                        .replace("%player%", p.getName());
                TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(p);
                cmd = textReplacerPlayer.replace(cmd);
                if (cmd.startsWith("op:")) {
                    cmd = cmd.substring("op:".length());
                    cmds.add(cmd);
                    // The earlier operator flag is saved and restored in finally, so a player who
                    // was not an operator loses the right again even if the command throws.
                    boolean wasOp = p.isOp();
                    p.setOp(true);
                    try {
                        p.performCommand(cmd);
                        can = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.logCommandError(inter.getConfig().getConfig().getFile().getPath(), "function." + getPrefix() + "." + CMDS, mp.getString());
                    } finally {
                        p.setOp(wasOp);
                    }
                    continue;
                }
                if (cmd.startsWith("con:")) {
                    cmd = cmd.substring("con:".length());
                    cmds.add(cmd);
                    try {
                        ApiProvider.getBukkitApi().getConsoleSender().performCommand(cmd);
                        can = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.logCommandError(inter.getConfig().getConfig().getFile().getPath(), "function." + getPrefix() + "." + CMDS, mp.getString());
                    }
                    continue;
                }
                if (cmd.startsWith("player:")) {
                    cmd = cmd.substring("player:".length());
                    cmds.add(cmd);
                    try {
                        p.performCommand(cmd);
                        can = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.logCommandError(inter.getConfig().getConfig().getFile().getPath(), "function." + getPrefix() + "." + CMDS, mp.getString());
                    }
                }
            }
            // Commands are joined with semicolons, e.g. entries "op:say hi" and "player:spawn" log
            // as "say hi;spawn".
            if (can && !cmds.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cmds.size(); i++) {
                    if (i != 0) {
                        sb.append(";");
                    }
                    sb.append(cmds.get(i));
                }
                RelationManager relationManager = ApiProvider.getApi().getRelationManager();
                if (relationManager.isEnableAPI(RelationType.LOG)) {
                    LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                    log.useItem(p, inter, getPrefix(), sb.toString());
                }
            }
        }
        // False when cmds is absent or empty, or when every executed command threw.
        return can;
    }
}
