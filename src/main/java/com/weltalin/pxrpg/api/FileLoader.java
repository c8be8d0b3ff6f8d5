/*
 * Loads configuration objects from disk for every registered Loader. Each loader's folder sits
 * under the plugin data folder, inside the type subfolder when one is set. A missing folder is
 * created and filled with the loader's example files. Then every file beneath it, at any depth, is
 * parsed by the loader, and each object is registered in that loader's own register. The loadOver
 * flag stops onEnable from loading twice until onDisable or unload resets it. Loaders must be
 * registered before onEnable runs.
 */
package com.weltalin.pxrpg.api;

import com.weltalin.pxrpg.impl.AbstractRegister;
import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * 文件加载器
 */

public class FileLoader<T> extends AbstractRegister<Loader<T>> {
    /**
     * Subfolder name taken from the constructor; null or blank puts loader folders directly in the
     * data folder. It is also what getType returns and what the load-count log reports.
     */
    private final String type;

    public FileLoader(String path) {
        this.type = path;
    }

    private boolean loadOver = false;

    public String getExt() {
        return ".yml";
    }

    /**
     * Builds the folder path: with type "equip" and subPath "sword" the result is
     * dataFolder/equip/sword, while a blank type gives dataFolder/sword.
     */
    private String path(String subPath) {
        if (type == null || type.trim().equals("")) {
            return mainAdapter.getPlugin().getDataFolder() + File.separator + subPath;
        }
        return mainAdapter.getPlugin().getDataFolder() + File.separator + type + File.separator + subPath;
    }

    @Override
    public void onLoad() {

    }

    /**
     * Only clears the flag so the next onEnable loads again; objects already registered stay in
     * their registers.
     */
    @Override
    public void unload() {
        if (!loadOver) {
            return;
        }
        loadOver = false;
    }

    @Override
    public boolean isLoadOver() {
        return loadOver;
    }

    /**
     * Walks depth-first and returns only regular files; a path that is not a readable directory
     * makes listFiles return null, which requireNonNull turns into a NullPointerException.
     */
    public static List<File> getFileList(File path) {
        List<File> files = EmptyLists.newList();
        for (File f : Objects.requireNonNull(path.listFiles())) {
            if (f.isDirectory()) {
                files.addAll(getFileList(f));
            } else {
                files.add(f);
            }
        }
        return files;
    }

    @Override
    public void onEnable() {
        if (loadOver) {
            return;
        }

        for (String key : getKeys()) {
            AdapterPlugin plugin = getRegistedPlugin(key);
            Loader<T> loader = getRegister(key);
            File loadPath = new File(path(loader.getPath()));
            Logger logger = mainAdapter.getApi().getLogger();
            // Examples are written only when the folder is missing and mkdirs succeeds; if
            // creation fails, as when a plain file already has that name, the loader is skipped
            // and nothing is loaded for it.
            if (!loadPath.isDirectory()) {
                if (loadPath.mkdirs()) {
                    List<String> names = loader.getExampleNames();
                    if (names != null) {
                        for (String name : names) {
                            try {
                                String localName = name;
                                // Only the file name gets the extension, e.g. "sword" becomes
                                // "sword.yml"; fillExample still receives the bare name.
                                if (!name.endsWith(getExt())) {
                                    localName = name + this.getExt();
                                }
                                Config config = plugin.createConfig();
                                YamlNotesWrite yamlNotesWrite = loader.getYamlNotesWrite();
                                if (yamlNotesWrite != null) {
                                    yamlNotesWrite.accept(config);
                                }
                                loader.fillExample(name, config);
                                File configFile = new File(loadPath, localName);
                                config.save(configFile);
                                logger.info("example spawn: [{0}]", configFile.getPath());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        logger.warn("[{0}] may be no examples of this pattern", key);
                    }
                } else {
                    logger.warn("directory create fail,path is [{0}]", loadPath.getPath());
                    continue;
                }
            }
            // Counts only objects whose register call returned true.
            int count = 0;
            for (File f : getFileList(loadPath)) {
                try {
                    List<T> list = loader.fromFile(f);
                    for (T t : list) {
                        if (t == null) {
                            logger.warn("file load failed: [{0}]", f.getPath());
                            continue;
                        }
                        Register.RegisterData<T> registerData = Register.createRegisterData(loader.getId(t), plugin, t);
                        if (loader.getRegister().register(registerData)) {
                            count++;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logger.warn("file load warn: [{0}] -> [{1}]", f.getPath(), key);
                }
            }
            logger.info("type [{0}] loading count  [{1}] [{2}]", this.type, count, loadPath.getPath());

        }
        // Set even when some loaders were skipped or failed, so a second onEnable does nothing.
        loadOver = true;
    }

    @Override
    public void onDisable() {
        for (Loader<T> loader : this.getValues()) {
            loader.getRegister().clear();
        }
        loadOver = false;
    }

    @Override
    public String getType() {
        return this.type;
    }
}
