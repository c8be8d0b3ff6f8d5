/*
 * Represents one gem item with its gem type, identical count and the config it came from. An inlay
 * check passes only when both the config and the gem type accept the equipment. Serialization
 * writes the gem fields on top of the base compound. Reading restores the config from the gem
 * registry by id, then the identical count, then the gem type, falling back to the registry's
 * default type. Registry access goes through a static adapter that must be set before display text
 * or deserialization is used.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.gem.type.GemType;
import com.weltalin.pxrpg.api.item.gem.type.GemTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.pxrpg.api.util.StringUtil;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;
import com.weltalin.pxrpg.api.util.TextReplacerItem;

import java.util.List;

public class GemItem extends AttributeItemImpl implements GemInter {
    /**
     * Shared by every gem item. Only the first call that passes a non-null value takes effect, and
     * later calls leave it unchanged.
     */
    private static MainControlAdapter adapter;

    public static void setAdapter(MainControlAdapter iMainControlAdapter) {
        if (adapter == null) {
            adapter = iMainControlAdapter;
        }
    }

    private GemType gemType;
    private int identical;

    private EquipType equipType;

    @Override
    public String getId() {
        return super.getId();
    }

    public GemItem() {
        this(null);
    }

    public GemItem(AdapterItemStack itemStack) {
        super(itemStack);
    }

    @Override
    public GemType getGemType() {
        return gemType;
    }

    @Override
    public void setGemType(GemType gemType) {
        this.gemType = gemType;
    }

    @Override
    public boolean isCanSetEquip(AdapterPlayer player, EquipInter equipInter) {
        GemConfig config = (GemConfig) getConfig();
        if (config == null) {
            if (player != null) {
                player.sendMessage("该宝石配置找不到,请联系管理员");
            }
            return false;
        }

        // The config check runs first. Because && short-circuits, the gem type's count check and
        // its message run only when the config accepts.
        return config.isCanSetEquip(player, equipInter) && getGemType().isCanSetEquip(player, equipInter);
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
    public String getCanSetDisplay() {
        List<String> dis = EmptyLists.newArrayList();
        ItemConfig config = getConfig();
        if (config != null) {
            List<String> canInlaidEquipType = ((GemConfig) config).getCanInlaidEquipType();
            EquipTypeManager equipTypeManager = adapter.getApi().getEquipTypeManager();
            // Unregistered names are dropped here without a log, unlike in the config's inlay
            // check. The line shows only the display names of registered types.
            for (String equipTypeName : canInlaidEquipType) {
                if (equipTypeManager.isRegistered(equipTypeName))
                    dis.add(equipTypeManager.getRegister(equipTypeName)
                            .getDisplay());
            }
        }
        return StringUtil.toLine(dis);
    }

    @Override
    public MetaCompound toMetaCompound() {
        MetaCompound mc = super.toMetaCompound();
        mc.set("itemType", "gem");
        mc.set("identical", getIdentical());
        // The type is stored by id so that fromMetaCompound can resolve it again through the gem
        // type registry.
        mc.set("gemType", getGemType().getId());
        return mc;
    }

    @Override
    public void fromMetaCompound(MetaCompound mc) {
        // The base call restores the id first, and the config lookup below depends on it. If the
        // id is not in the gem registry, setConfig is not called and only a warning is logged.
        super.fromMetaCompound(mc);
        GemManager gm = adapter.getApi().getGemManager();

        if (gm.isRegistered(getId())) {
            setConfig(gm.getRegister(getId()));
        } else {
            adapter.getApi().getLogger().warn("宝石配置 [{0}] 未找到,将可能无法进行相关操作", getId());
        }
        if (mc.contains("identical")) {
            setIdentical(mc.getInt("identical"));
        } else {
            logParseError("identical");
        }
        if (mc.contains("gemType")) {
            GemTypeManager gtm = adapter.getApi().getGemTypeManager();
            String gemTypeString;
            // Starting from the registry default means a non-primitive value or an unregistered id
            // still leaves the gem with a type. For example, a stored id "x" that is not
            // registered logs a warning naming the default's id and sets the default.
            GemType et = gtm.getDefault();
            MetaBase mb = mc.get("gemType");
            if (!(mb instanceof MetaPrimitive)) {
                adapter.getApi().getLogger().warn("Gem type not found, replaced with [{0}]", et.getId());
            } else {
                MetaPrimitive mp = (MetaPrimitive) mb;
                gemTypeString = mp.getString();
                if (gtm.isRegistered(gemTypeString)) {
                    GemType gemType = gtm.getRegister(gemTypeString);
                    et = gemType;
                } else {
                    adapter.getApi().getLogger().warn("Gem type not found :[{0}], replaced by [{1}]", gemTypeString, et.getId());
                }
            }

            setGemType(et);
        } else {
            // With the key absent, logParseError handles it and the current gem type is left
            // unchanged.
            logParseError("gemType");
        }

    }

    @Override
    public void recalculationValue() {
        clearAddPointMap();
        TextReplacerItem tri = new TextReplacerItem(this);
        // For each add-point key, this sums that key's formula evaluated against every attribute,
        // in every group, whose config defines the key. It then evaluates the config's own formula
        // for the key with {gem.attribute.price} replaced by that sum, and stores the rounded
        // result. For example, attribute results of 3 and 4.5 give 7.5 for the placeholder.
        for (String key : getConfig().getAddPointKeys()) {
            // This is a running sum, not a maximum, and it restarts at 0 for each key.
            double max = 0;
            for (String key1 : getAttributeGroupKeys()) {
                AttributeGroup ag = getAttributeGroup(key1);
                List<Attribute> as = ag.getAttributes();
                for (Attribute attribute : as) {
                    TextReplacerAttribute tra = new TextReplacerAttribute(attribute);
                    if (attribute.getAttributeConfig() != null && attribute.getAttributeConfig().hasAddPoint(key)) {
                        String formula = attribute.getAttributeConfig().getAddPoint(key);
                        max += tra.calculated(formula);
                    }
                }
            }
            String f = getConfig().getAddPoint(key);
            tri.setReplace("{gem.attribute.price}", max);
            setAddPoint(key, tri.calculateRound(f));
        }

    }

}
