/*
 * Loads VexView equipment container types from files under the "vexview" path. fromFile turns each
 * file into a single VexEquipContainerCreator whose type is the file name. getId reports that
 * type, so creators can be keyed in the register that getRegister fetches by the same "vexview"
 * key. No examples are provided: fillExample does nothing and the example name list stays empty.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.io.File;
import java.util.List;

public class VexEquipContainerLoader extends Loader {
    private final List<String> exampleNames;
    private final EquipContainerManager manager;

    public VexEquipContainerLoader(EquipContainerManager manager) {
        this.manager = manager;
        this.exampleNames = EmptyLists.newArrayList();
    }

    @Override
    public String getPath() {
        return "vexview";
    }

    @Override
    public Register<EquipContainerCreator> getRegister() {
        // The raw cast lets the register from the type manager be returned with the creator
        // element type.
        return (Register) PxRpg.getInstance().getPxRpgAPI().getEquipContainerTypeManager().getRegister(getPath());
    }

    @Override
    public void fillExample(String name, Config config) {
    }

    @Override
    public List<String> getExampleNames() {
        return exampleNames;
    }

    protected void logWarn(String msg, String... args) {
        PxRpg.getInstance().getPxRpgAPI().getLogger().warn(msg, args);
    }

    @Override
    public List<EquipContainerCreator> fromFile(File file) {
        List<EquipContainerCreator> list = EmptyLists.newArrayList();
        // The file name becomes the container type id; a null name is logged and the file
        // contributes nothing.
        String type = getFileName(file);
        if (type == null) {
            logWarn("VexView装备栏配置文件名不能为空 [{0}]", file.getPath());
            return list;
        }
        // One creator per file, each sharing this loader's manager.
        Config config = PxRpg.getInstance().getConfigManager2().createConfig(file);
        VexEquipContainerCreator ecc = new VexEquipContainerCreator(manager, config, type);
        list.add(ecc);
        return list;
    }

    public String typeOf(EquipContainerCreator o) {
        return o.getType();
    }

    @Override
    public String getType() {
        return "equip-vexview-container-loader";
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public String getId(Object o) {
        // Expects an EquipContainerCreator; any other object makes the cast throw
        // ClassCastException.
        return typeOf((EquipContainerCreator) o);
    }
}
