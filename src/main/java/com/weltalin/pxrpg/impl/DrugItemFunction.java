/*
 * Restores health and mana when an item with this function is used, after the same sneak and
 * click-type checks as the command function. The optional health and mana compounds each add
 * either a flat amount or a fraction of the maximum, capped at that maximum. A summary of old and
 * new values is sent to the log relation when it is enabled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunction;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionBasic;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionType;

public class DrugItemFunction extends ItemFunctionBasic implements ItemFunction {
    //function keys
    public static final String DRUG = "drug";
    public static final String SNEAK = "sneak";
    public static final String CLICK_TYPES = "click-types";
    public static final String HEALTH = "health";
    public static final String MANA = "mana";
    public static final String AMOUNT = "amount";
    public static final String PERCENTAGE = "percentage";

    @Override
    public String getPrefix() {
        return "drug";
    }

    @Override
    public boolean run(AdapterPlayer p, ItemInter inter, MetaCompound data, ItemFunctionType ift) {
        if (data.contains(SNEAK) && data.isBoolean(SNEAK)) {
            if (data.getBoolean(SNEAK) != p.isSneaking()) return false;
        }
        if (!data.contains(CLICK_TYPES) || !data.isMetaList(CLICK_TYPES)) return false;
        MetaList metaList = data.getMetaList(CLICK_TYPES);
        if (!isThatClickTypes(ift, metaList)) return false;
        boolean can = false;
        StringBuilder sb = new StringBuilder();
        // Amount defaults to 0 and percentage to false when their keys are absent, so an empty
        // health compound still counts as a use.
        if (data.contains(HEALTH) && data.isMetaCompound(HEALTH)) {
            MetaCompound health = data.getMetaCompound(HEALTH);
            double amount = 0;
            boolean percentage = false;
            if (health.contains(AMOUNT)) {
                amount = health.getDouble(AMOUNT);
            }
            if (health.contains(PERCENTAGE)) {
                percentage = health.getBoolean(PERCENTAGE);
            }
            double newHealth;
            // In percentage mode the amount is a fraction of the maximum: with max health 20,
            // health 10 and amount 0.25 the result is 20*0.25+10 = 15.
            if (percentage) {
                newHealth = (p.getMaxHealth() * amount + p.getHealth());
            } else {
                newHealth = p.getHealth() + amount;
            }
            sb.append("血量:").append(p.getHealth()).append("=>").append(Math.min(p.getMaxHealth(), newHealth));
            // The cap keeps health at or below the maximum; e.g. health 18 plus amount 5 with max
            // 20 is set to 20.
            p.setHealth(Math.min(p.getMaxHealth(), newHealth));
            can = true;
        }
        if (data.contains(MANA) && data.isMetaCompound(MANA)) {
            MetaCompound mana = data.getMetaCompound(MANA);
            double amount = 0;
            boolean percentage = false;
            if (mana.contains(AMOUNT)) {
                amount = mana.getDouble(AMOUNT);
            }
            if (mana.contains(PERCENTAGE)) {
                percentage = mana.getBoolean(PERCENTAGE);
            }
            double newMana;
            if (percentage) {
                newMana = (p.getMaxMana() * amount + p.getMana());
            } else {
                newMana = p.getMana() + amount;
            }
            // A semicolon separates the mana entry only when a health entry was already written.
            if (sb.toString().trim().length() > 0) sb.append(";");
            sb.append("蓝量:").append(p.getMana()).append("=>").append(Math.min(p.getMaxMana(), newMana));
            p.setMana(Math.min(p.getMaxMana(), newMana));
            can = true;
        }
        // Either block alone makes the use count as a success.
        if (can) {
            RelationManager relationManager = ApiProvider.getApi().getRelationManager();
            if (relationManager.isEnableAPI(RelationType.LOG)) {
                LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                log.useItem(p, inter, getPrefix(), sb.toString());
            }
        }
        return can;
    }
}
