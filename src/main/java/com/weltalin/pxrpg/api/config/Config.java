/*
 * Extends the read-only ConfigGetter into a named configuration node that is tied to a file and
 * can be written, saved to its own file or to another one, and linked to a parent node. Alongside
 * typed getters, setters and type checks, it keeps a list of note lines per key, and getConfig
 * narrows the returned section to Config.
 */
package com.weltalin.pxrpg.api.config;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Config extends ConfigGetter {
    public String getName();
    void setNotes(String key, List<String> notes);
    /**
     * Copies the arguments into a list, blanks index 0 and passes the list on, so the first
     * argument is always dropped. Reading index 2 through get wraps it: ("x","y","Title") is
     * stored as "", "y", "Title", and get(2) returns "####<tab>Title<tab>####". With no arguments,
     * set(0, …) throws IndexOutOfBoundsException.
     */
    default void setNotes(String key,String ...strings){
        ArrayList<String> notes = new ArrayList<String>(Arrays.asList(strings)){
            @Override
            public String get(int index) {
                return index == 2 ? "####\t"+super.get(index)+"\t####":super.get(index);
            }
        };
        notes.set(0,"");
        setNotes(key, notes);
    }
    List<String> getNotes(String key);
    boolean hasNotes(String key);
    @Override
    public Config getConfig(String path);

    public void setFile(File file);

    public File getFile();

    /**
     * 保存配置到本地
     */
    public void save();
    public void save(File file);

    /**
     * 获得配置内的值(String)
     * @param key
     * @return
     */
    public String getString(String key);
    public List<String> getStringList(String key);

    public List<Integer> getIntList(String key);
    public void set(String key,Object value);
    public void set(String key,List<String> value);

    boolean isString(String key);
    boolean contains(String key, boolean ignoreDefault);

    public Config getParent();
    public void setParent(Config config);

    public Object get(String path);
    long getLong(String key);
    AdapterItemStack getItemStack(String key);

    void setItemStack(String key, AdapterItemStack value);

    boolean isItemStack(String key);
    int getInt(String key);
    AdapterItemStack getItemStack(TextReplacer replacer, String key);
    boolean isDouble(String key);
    boolean isLong(String key);
}
