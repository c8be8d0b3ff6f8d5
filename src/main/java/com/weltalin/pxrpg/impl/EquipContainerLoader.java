/*
 * Turns each file in the inventory folder into one equipment container creator, and can write
 * example files for the two built-in example names. fromFile takes the container type from the
 * file name, reads size and title with defaults, and keeps the whole config on the creator, where
 * FillableEquipContainer later reads its fill-items section. fillExample writes that section in
 * the slot-key form the container parses: a single slot number or an inclusive range such as 0-53.
 * getId keys registered creators by their type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class EquipContainerLoader extends Loader {

    /**
     * Names passed to fillExample; only these two get a size and fill items written there.
     */
    private final List<String> exampleNames;
    private final MainControlAdapter adapter;
    private final EquipContainerManager manager;

    public EquipContainerLoader(MainControlAdapter mainControlAdapter, EquipContainerManager manager) {
        this.manager = manager;
        adapter = mainControlAdapter;
        exampleNames = EmptyLists.newArrayList();
        exampleNames.add("装备栏");
        exampleNames.add("符文栏");
    }

    @Override
    public String getPath() {
        return "inventory";
    }

    /**
     * The raw Register cast is unchecked and assumes every entry registered under the inventory
     * path is an EquipContainerCreator.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Register<EquipContainerCreator> getRegister() {
        return (Register) adapter.getApi().getEquipContainerTypeManager().getRegister(getPath());
    }

    /**
     * Writes one fill item under fill-items.<path>, where path is the slot key, so one call can
     * cover a whole range of slots.
     */
    private void writeFillItem(Config config, String path, String type, int damage, String name) {
        config.set("fill-items." + path + ".type", type);
        config.set("fill-items." + path + ".damage", damage);
        config.set("fill-items." + path + ".name", name);
        config.set("fill-items." + path + ".unbreakable", true);
        config.set("fill-items." + path + ".amount", 1);
        config.set("fill-items." + path + ".hide", 63);
        List<String> list = EmptyLists.newArrayList();
        list.add("&7只是填充物");
        config.set("fill-items." + path + ".lore", list);
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.containerDocs;
    }

    @Override
    public void fillExample(String name, Config config) {
        config.set("title", name);
        switch (name) {
            // Slots such as 10 and 4 also lie inside the 0-53 range, and loadFillItems lets the
            // last put win, so which item such a slot shows depends on the order in which the
            // config returns its keys.
            case "装备栏": {
                config.set("size", 54);
                writeFillItem(config, "0-53", "stained_glass_pane", 15, "&f填充物!! %player_name%");
                writeFillItem(config, "10", "stained_glass_pane", 1, "&7武器");
                writeFillItem(config, "11", "stained_glass_pane", 1, "&7副手");
                writeFillItem(config, "4", "stained_glass_pane", 1, "&7头盔");
                writeFillItem(config, "16", "stained_glass_pane", 1, "&7项链");
                writeFillItem(config, "25", "stained_glass_pane", 1, "&7戒指");
                writeFillItem(config, "24", "stained_glass_pane", 1, "&7手镯");
                writeFillItem(config, "15", "stained_glass_pane", 1, "&7耳环");
                writeFillItem(config, "13", "stained_glass_pane", 1, "&7衣服");
                writeFillItem(config, "22", "stained_glass_pane", 1, "&7裤子");
                writeFillItem(config, "31", "stained_glass_pane", 1, "&7鞋子");
                break;
            }
            case "符文栏": {
                config.set("size", 27);
                writeFillItem(config, "0-26", "stained_glass_pane", 15, "&f符文填充物!! %player_name%");
                break;
            }
            // Any other name gets only its title, and its size falls back to 54 when the file is
            // loaded.
            default:
        }
    }

    @Override
    public List<String> getExampleNames() {
        return exampleNames;
    }

    protected void logWarning(String msg, String... args) {
        adapter.getApi().getLogger().warn(msg, args);
    }

    @Override
    public List<EquipContainerCreator> fromFile(File file) {
        List<EquipContainerCreator> list = EmptyLists.newArrayList();
        String type = getFileName(file);
        // A file whose name yields no type is skipped with a warning and returns an empty list, so
        // loading goes on with the other files.
        if (type == null) {
            logWarning("The file is not a valid configuration file, skip it [{0}]", file.getPath());
            return list;
        }
        Config config = adapter.getApi().getConfigManager().createConfig(file);
        // Missing keys fall back to 54 slots and the title equip.
        int size = config.getInt("size", 54);
        String title = config.getString("title", "equip");
        BukkitEquipContainerCreator ecc = new BukkitEquipContainerCreator(manager, type);
        ecc.setConfig(config);
        ecc.setSize(size);
        ecc.setTitle(title);
        list.add(ecc);
        return list;
    }

    public String getCreatorType(EquipContainerCreator o) {
        return o.getType();
    }

    @Override
    public String getType() {
        return "equip-container-loader";
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    /**
     * The cast has no check, so passing anything other than an EquipContainerCreator throws
     * ClassCastException.
     */
    @Override
    public String getId(Object o) {
        return getCreatorType((EquipContainerCreator) o);
    }

}
