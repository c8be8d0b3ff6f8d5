/*
 * Shared base for commands: it holds one adapter reference used by every subclass, reads
 * positional arguments with fallback defaults, and sends fixed feedback messages to the sender.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.command.CommandRun;

import java.util.List;

public abstract class BaseCommand implements CommandRun {

    /**
     * Static, so a single adapter is shared across all command subclasses.
     */
    protected static MainControlAdapter adapter;

    /**
     * Once a non-null adapter is stored, later calls are ignored and it cannot be replaced.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter){
        if (adapter == null) adapter = mainControlAdapter;
    }

    /**
     * An index at or past the list size returns def. For example, with args [a, b], index 2 gives
     * def.
     */
    protected String getStringArg(List<String> args, int index, String def){
        if (args.size() > index){
            return args.get(index);
        }else {
            return def;
        }
    }

    /**
     * A missing argument returns def. An argument that is present but not numeric throws
     * NumberFormatException instead of falling back, so callers must catch it. The same holds for
     * the int and double readers.
     */
    protected long getLongArg(List<String> args, int index,long def) throws NumberFormatException{
        long arg = def;
        String value = getStringArg(args,index,null);
        if (value == null){
            return arg;
        }
        arg = Long.parseLong(value);
        return arg;
    }

    protected int getIntArg(List<String> args, int index,int def) throws NumberFormatException{
        int arg = def;
        String value = getStringArg(args,index,null);
        if (value == null){
            return arg;
        }
        arg = Integer.parseInt(value);
        return arg;
    }

    /**
     * Boolean.parseBoolean never throws. Any text other than "true" in any case, such as "yes",
     * yields false, not def.
     */
    protected boolean getBooleanArg(List<String> args, int index,boolean def){
        boolean arg = def;
        String value = getStringArg(args,index,null);
        if (value == null){
            return arg;
        }
        arg = Boolean.parseBoolean(value);
        return arg;
    }

    protected double getDoubleArg(List<String> args, int index,double def) throws NumberFormatException{
        double arg = def;
        String value = getStringArg(args,index,null);
        if (value == null){
            return arg;
        }
        arg = Double.parseDouble(value);
        return arg;
    }

    protected void sendGenerationFailed(AdapterCommandSender sender, String itemId){
        // The {0} placeholder is paired with itemId, which is passed as a separate argument to
        // sendMessage.
        sender.sendMessage("Item generation failed, please contact the administrator for investigation, Item ID: [{0}]",itemId);
    }

    protected void sendNoPermission(AdapterCommandSender sender){
       sender.sendMessage("You have no right to execute this instruction");
    }

    protected void sendPlayerOnly(AdapterCommandSender sender){
        sender.sendMessage("This command can only be executed by the player");
    }

    protected void sendConsoleOnly(AdapterCommandSender sender){
        sender.sendMessage("This instruction can only be executed by the console");
    }
}
