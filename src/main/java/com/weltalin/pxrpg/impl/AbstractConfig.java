/*
 * Holds the state shared by configuration sections: a raw backing object, a parent section and a
 * file, each in a plain field with a getter and setter. Every read, type check, write, save, key
 * listing, item-stack and meta-parsing operation from Config is left abstract. A concrete subclass
 * therefore decides how paths resolve against the backing object and how the section is written
 * out. This class never sets the three fields itself, so each reads as null until its setter has
 * been called.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.meta.MetaCompound;

import java.io.File;
import java.util.List;
import java.util.Set;

public abstract class AbstractConfig implements Config {
    /**
     * Raw backing object of this section, returned as-is by getObject; it stays null until
     * setObject is called, and replacing it does not touch the parent or file fields.
     */
    private Object value;
    /**
     * Enclosing section, or null for a section whose setParent was never called.
     */
    private Config parent;
    /**
     * File tied to this section; getFile returns whatever setFile last stored, with no check that
     * it exists.
     */
    private File file;

    @Override
    public Object getObject() {
        return this.value;
    }

    public abstract String getTypeName();

    public void setObject(Object object) {
        this.value = object;
    }

    @Override
    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public abstract void save();

    @Override
    public abstract void save(File file);

    @Override
    public abstract String getString(String path);

    @Override
    public abstract String getString(String path, String def);

    @Override
    public abstract List<String> getStringList(String path);

    @Override
    public abstract List<Integer> getIntList(String path);

    @Override
    public abstract int getInt(String path, int def);

    @Override
    public abstract boolean getBoolean(String path, boolean def);

    @Override
    public abstract double getDouble(String path, double def);

    @Override
    public abstract void set(String path, Object value);

    @Override
    public abstract void set(String path, List<String> value);

    @Override
    public abstract Config getConfig(String path);

    @Override
    public abstract boolean contains(String path);

    @Override
    public abstract boolean isString(String path);

    @Override
    public abstract boolean contains(String path, boolean ignoreDefault);

    @Override
    public Config getParent() {
        return this.parent;
    }

    @Override
    public abstract Set<String> getKeys(boolean deep);

    @Override
    public void setParent(Config parent) {
        this.parent = parent;
    }

    @Override
    public abstract boolean isConfig(String path);

    @Override
    public abstract boolean isInt(String path);

    @Override
    public abstract Object get(String path);

    @Override
    public abstract MetaCompound parsingMeta(String path);

    @Override
    public abstract MetaCompound parsingMeta();

    @Override
    public abstract boolean isBoolean(String path);

    @Override
    public abstract boolean isList(String path);

    @Override
    public abstract long getLong(String path, long def);

    @Override
    public abstract long getLong(String path);

    @Override
    public abstract AdapterItemStack getItemStack(String path);

    @Override
    public abstract void setItemStack(String path, AdapterItemStack itemStack);

    @Override
    public abstract boolean isItemStack(String path);

    @Override
    public abstract int getInt(String path);

    @Override
    public abstract boolean isDouble(String path);

    @Override
    public abstract boolean isLong(String path);
}
