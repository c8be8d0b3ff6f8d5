/*
 * IllegalArgumentException whose message is read from the language config. The key is the raw
 * message with dots turned into underscores, so "item.not.found" becomes "item_not_found". A
 * missing key is stored with the raw text and saved at once. The chosen text is then filled with
 * the arguments via MessageFormat.
 */
package com.weltalin.pxrpg.api.exception;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.impl.MainControlAdapter;

import java.text.MessageFormat;

public class ParameterException extends IllegalArgumentException{
    private static MainControlAdapter mainControlAdapter;
    /**
     * Must be called before any exception is constructed; once an adapter is set, later calls are
     * ignored.
     */
    public static void setMainControlAdapter(MainControlAdapter adapter){
        if(mainControlAdapter==null){
            mainControlAdapter=adapter;
        }
    }
    private static final long serialVersionUID = 1L;
    private String message;

    public ParameterException(String msg,Object ... object) {
        super(msg);
        Config lang = mainControlAdapter.getApi().getConfigManager().getLang();
        String path=msg.replaceAll("\\.","_");
        String text=msg;
        if(lang.contains(path)){
            text= lang.getString(path);
        }else{
            lang.set(path,msg);
            lang.save();
        }
        this.message=MessageFormat.format(text,object);
    }
    @Override
    public String getMessage(){
        return message;
    }
}
