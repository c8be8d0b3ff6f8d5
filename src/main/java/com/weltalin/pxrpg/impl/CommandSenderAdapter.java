/*
 * Wraps a Bukkit CommandSender so plugin code can message it, read and change its operator status,
 * and run commands as it. Messages are prefixed with base.prefix from the main config, and & color
 * codes are translated. sendMessage first passes the text and its arguments through the API's
 * string analysis, while sendOldMessage sends the raw text and ignores its arguments. Both reach
 * the API through the static mainControl2, so setMainControl2 must be called before any message is
 * sent.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.TextReplacer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandSenderAdapter extends ObjectAdapter implements AdapterCommandSender {
    private final CommandSender sender;
    protected static MainControlAdapter mainControl2;

    /**
     * Once mainControl2 holds a non-null adapter, later calls leave it unchanged.
     */
    public static void setMainControl2(MainControlAdapter mainControlAdapter) {
        if (mainControl2 == null) {
            mainControl2 = mainControlAdapter;
        }

    }

    public CommandSenderAdapter(final CommandSender sender) {
        super(sender);
        Checks.requireNonNull(sender, "sender");
        this.sender = sender;
    }


    protected String translateColors(final String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    protected String analyzeMessage(String msg, Object... args) {
        return mainControl2.getApi().getUtil().analysisString(msg, args);
    }

    @Override
    public void sendOldMessage(String msg, Object... args) {
        if (msg == null || msg.trim().length() == 0) {
            return;
        }
        Config config = mainControl2.getApi().getConfigManager().getMainConfig();
        String prefix = config.getString("base.prefix");
        sender.sendMessage(translateColors(prefix + msg));
    }

    @Override
    public void sendMessage(String msg, Object... args) {
        msg = analyzeMessage(msg, args);
        // The blank check runs after analysis, so text that analyzes to only whitespace sends
        // nothing.
        if (msg == null || msg.trim().length() == 0) {
            return;
        }
        Config config = mainControl2.getApi().getConfigManager().getMainConfig();
        String prefix = config.getString("base.prefix");
        sender.sendMessage(translateColors(prefix + msg));
    }

    @Override
    public boolean hasPermission(String perm) {
        return sender.hasPermission(perm);
    }

    @Override
    public boolean isOp() {
        return sender.isOp();
    }

    @Override
    public void sendNotPermissionMsg() {
        sendMessage("You have no right to do so");
    }

    @Override
    public void setOp(boolean op) {
        sender.setOp(op);
    }

    @Override
    public void performCommand(String cmd) {
        // A leading slash is stripped because dispatchCommand expects the command without it.
        if (cmd.startsWith("/")) {
            cmd = cmd.substring(1);
        }
        TextReplacer textReplacer = new TextReplacer();
        cmd = textReplacer.replace(cmd);
        Bukkit.dispatchCommand(sender, cmd);
    }

    @Override
    public void performOpCommand(String cmd) {
        // The original op flag is captured first and restored in finally, so the sender holds op
        // only for this command, even when the command throws.
        final boolean isOp = this.isOp();
        try {
            setOp(true);
            performCommand(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setOp(isOp);
        }
    }
}
