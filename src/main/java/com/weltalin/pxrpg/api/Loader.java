/*
 * Base for one kind of file-backed object: subclasses name the folder, parse a file into objects,
 * give each an id, supply the register to fill, and may provide example names and contents;
 * FileLoader drives these calls and appends its own getExt, not this one.
 */
package com.weltalin.pxrpg.api;

import com.weltalin.pxrpg.impl.AutoRegisterReload;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public abstract class Loader<T> extends AutoRegisterReload implements Reload {

    protected YamlNotesWrite getYamlNotesWrite() {
        return null;
    }

    public abstract String getPath();

    @Override
    public void unload() {

    }

    public abstract Register<T> getRegister();

    public abstract void fillExample(String name, Config config);

    public abstract List<String> getExampleNames();

    public abstract List<T> fromFile(File file);

    public abstract String getId(T t);

    public String getExt() {
        return ".yml";
    }

    /**
     * Strips the last extension: "sword.yml" gives "sword", "a.b.yml" gives "a.b"; a name without
     * a dot is returned whole, and null or a non-file yields null.
     */
    protected String getFileName(File file) {
        if (file != null && file.isFile()) {
            int dot = file.getName().lastIndexOf(".");
            if (dot < 0) {
                return file.getName();
            }
            return file.getName().substring(0, dot);
        }
        return null;
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {

    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public void onLoad() {

    }

}
