/*
 * Holds the settings shared by one kind of gem: its type name, an identical count, and the
 * equipment type names it may be inlaid into. It also builds new gem items. The inlay check looks
 * up each configured name in the plugin's equipment type registry. It accepts the equipment as
 * soon as one registered type reports that it covers the equipment's own type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.StringUtil;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.Arrays;
import java.util.List;

public class GemConfigImpl extends AbstractAttributeItemConfig implements GemConfig {
    private String gemType;
    private int identical;

    /**
     * Names are looked up in the registry only when a check runs. setCanInlaidEquipType keeps the
     * given list reference, so addCanInlaidEquipType appends to that same list.
     */
    private List<String> canInlaidEquipTypes;

    @Override
    public String getGemType() {
        return gemType;
    }

    @Override
    public void setGemType(String gemType) {
        this.gemType = gemType;
    }

    @Override
    public int getIdentical() {
        return identical;
    }

    @Override
    public void setIdentical(int number) {
        this.identical = number;
    }

    @Override
    public boolean isCanSetEquip(AdapterPlayer player, EquipInter equipInter) {
        EquipType equipType = equipInter.getEquipType();
        boolean flag = false;
        // Stops at the first registered type that covers the equipment. Unregistered names are
        // logged and skipped, so a list with no registered names rejects every equipment.
        for (String equipTypeName : getCanInlaidEquipType()) {
            EquipTypeManager equipTypeManager = PxRpg.getInstance().getPxRpgAPI().getEquipTypeManager();
            if (!equipTypeManager.isRegistered(equipTypeName)) {
                PxRpg.getInstance().getPxRpgAPI().getLogger().warn("宝石可镶嵌装备类型未找到 [{0}]", equipTypeName);
                continue;
            }
            EquipType register = equipTypeManager.getRegister(equipTypeName);

            if (register.haveEquipType(equipType.getType())) {
                flag = true;
                break;
            }
        }
        // A null player makes the check silent. Otherwise the rejection message lists every
        // configured name, registered or not.
        if (player != null && !flag) {
            player.sendMessage("该宝石只能能镶嵌在 [{0}] 内", StringUtil.toLine(getCanInlaidEquipType()));
        }

        return flag;
    }

    public GemInter newGemItem() {
        return new GemItem();
    }

    @Override
    public void setCanInlaidEquipType(List<String> canInlaidEquipType) {
        this.canInlaidEquipTypes = canInlaidEquipType;
    }

    @Override
    public List<String> getCanInlaidEquipType() {
        return canInlaidEquipTypes;
    }

    @Override
    public void addCanInlaidEquipType(String... canInlaidEquipType) {
        canInlaidEquipTypes.addAll(Arrays.asList(canInlaidEquipType));
    }

    @Override
    public ItemInter createItemInter() {
        return newGemItem();
    }
}
