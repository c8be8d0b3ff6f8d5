/*
 * Resolves PlaceholderAPI placeholders for the plugin. A request first goes through the player
 * resolver when a player is given, then through the class resolver. Each resolver returns its
 * input when nothing matches, so an unknown placeholder comes back as its own text. Player
 * placeholders cover main-class stats, class and suit ownership, fight state and attribute values.
 * resolveAttributePlaceholder computes the attribute values from the player's attribute totals at
 * their level.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.entity.Player;

public class PxRpgPlaceholder extends PlaceholderHook {


    private final MainControlAdapter controlAdapter;

    public PxRpgPlaceholder(MainControlAdapter mainControlAdapter) {
        this.controlAdapter = mainControlAdapter;
    }

    @Override
    public String onPlaceholderRequest(Player player, String placeholder) {
        // The class resolver runs on the player resolver's output. A null from an unresolved att_
        // placeholder therefore stays null. Without a player, only class_ placeholders resolve.
        String result = placeholder;
        if (player != null) {
            result = resolvePlayerPlaceholder(player, result);
        }
        return resolveClassPlaceholder(result);
    }

    private String resolveClassPlaceholder(String placeholder) {
        String result = placeholder;
        if (result == null) {
            return null;
        }
        // Format is class_<id>_<field>, and the id ends at the first underscore.
        // "class_warrior_name" gives id "warrior" and field "name". If the id is unregistered or
        // the field isn't "name", the text after "class_" is returned, e.g. "warrior_name". With
        // no underscore after the prefix, the text after "class_" is returned as well.
        if (result.startsWith("class_")) {
            result = result.substring("class_".length());
            int sep = result.indexOf('_');
            String id = result.substring(0, sep < 0 ? result.length() : sep);
            String ver = sep < 0 ? "" : result.substring(sep + 1);
            ClassesManager cm = controlAdapter.getApi().getClassesManager();
            if (cm.isRegistered(id)) {
                Classes c = cm.getRegister(id);
                if (ver.equals("name")) {
                    result = c.getDisplay();
                }
            }
        }
        return result;
    }

    /**
     * Every branch compares the whole placeholder or a prefix and replaces the result. Unmatched
     * text falls through unchanged.
     */
    private String resolvePlayerPlaceholder(Player player, String placeholder) {
        String result = placeholder;
        if (placeholder == null) {
            return null;
        }
        BukkitPxRpgAPI api = this.controlAdapter.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(player);
        PlayerDataManager pdm = this.controlAdapter.getApi().getPlayerDataManager();
        PlayerData pd = pdm.getPlayerData(ap);
        // With no player data, main_class_ and has_ placeholders, including has_amount_suit_, come
        // back as their own text. is_fighting never reads the data, and att_ does its own lookup,
        // so those continue.
        if (pd == null && (placeholder.startsWith("main_class_") || placeholder.startsWith("has_"))) {
            return result;
        }
        if (placeholder.equals("main_class_name")) {
            result = pd.getMainClass().getClasses().getDisplay();
        }else if (placeholder.equals("main_class_id")) {
            result = pd.getMainClass().getClasses().getType();
        }else if (placeholder.equals("main_class_level")) {
            result = Integer.toString(pd.getMainClass().getLevel());
        }else if (placeholder.equals("main_class_maxlevel")) {
            result = Integer.toString(pd.getMainClass().getClasses().getMaxLevel());
        }else if (placeholder.equals("main_class_mana")) {
            result = Double.toString(pd.getMainClass().getMana());
        }else if (placeholder.equals("main_class_maxmana")) {
            result = Double.toString(pd.getMainClass().getMaxMana());
        }else if (placeholder.equals("main_class_exp")) {
            result = Double.toString(pd.getMainClass().getExp());
        }else if (placeholder.equals("main_class_uplevelexp")) {
            result = Double.toString(pd.getMainClass().getUpLevelExp());
        }else if (placeholder.startsWith("has_class_")) {
            String loc = placeholder.substring("has_class_".length());
            if (pd.hasPlayerClass(loc)) {
                result = "true";
            }else {
                result = "false";
            }
        }else if (placeholder.startsWith("has_suit_")) {
            String loc = placeholder.substring("has_suit_".length());
            PlayerSuit ps = pd.getPlayerSuit();
            result = ps.haveSuit(loc) ? "true" : "false";
        }else if (placeholder.startsWith("has_amount_suit_") && placeholder.lastIndexOf('_') >= "has_amount_suit_".length()) {
            // Format is has_amount_suit_<id>_<amount>. The amount follows the last underscore, so
            // ids may contain underscores: "has_amount_suit_fire_set_4" gives id "fire_set" and
            // amount 4. Without an underscore after the prefix, the placeholder text is the result.
            String loc = placeholder.substring("has_amount_suit_".length());
            String amount = loc.substring(loc.lastIndexOf('_') + 1);
            String id = loc.substring(0,loc.lastIndexOf('_'));
            PlayerSuit ps = pd.getPlayerSuit();
            if (!ps.haveSuit(id)) {
                result = "false";
            }else {
                int suitAmount = ps.getSuitAmount(id);
                // If the amount isn't an integer, e.g. "has_amount_suit_fire_x" for an owned suit,
                // the result stays the placeholder text.
                try {
                    int requiredAmount = Integer.parseInt(amount);
                    result = suitAmount >= requiredAmount ? "true" : "false";
                } catch (NumberFormatException e) {
                }
            }
        }else if (placeholder.startsWith("is_fighting")) {
            result = ap.isFightState() ? "true" : "false";
        }else if (placeholder.startsWith("att_")) {
            String loc = placeholder.substring("att_".length());
            result = resolveAttributePlaceholder(player, loc);
        }
        return result;
    }

    /**
     * Takes "<stat>_<type>_<attId>" with the "att_" prefix already removed. It returns null when
     * there is no player data, either prefix is unknown, or the attribute is unregistered.
     * getAttributeTotal is read with two flags: the first is true for the sign component and the
     * second is true for the minimum.
     */
    private String resolveAttributePlaceholder(Player player, String placeholder){
        AdapterPlayer adapterPlayer = controlAdapter.getBukkitApi().toPxRpgPlayer(player);
        PlayerData playerData = controlAdapter.getApi().getPlayerDataManager().getPlayerData(adapterPlayer);
        if (playerData == null){
            return null;
        }
        byte statsValue;       //esp: min_total_curesaaa,statsValue = 0;                    max_total_curesaaa,statsValue = 1;             random_total_curesaaa,statsValue = 2
        byte statsType;        //esp: min_total_curesaaa,statsValue = 0,statsType = 0 esp_1; min_value_curesaaa,statsValue = 0,statsType = 1 esp_2; min_sign_curesddd,statsValue = 0,statsType = 2 esp_3; min_sign_display_curesddd,statsValue = 0,statsType = 3 esp_4
        String split;          //esp: min_total_curesaaa,split = "total_curesaaa";      min_value_curesaaa,split = "value_curesaaa";   min_sign_curesddd,split = "sign_curesddd";    min_sign_display_curesddd,split = "sign_display_curesddd"
        String attId;          //esp: min_total_curesaaa,attId = "curesaaa"             
        if (placeholder.startsWith("min_")){
            split = placeholder.substring("min_".length());
            statsValue = 0;
        }else if (placeholder.startsWith("max_")){
            split = placeholder.substring("max_".length());
            statsValue = 1;
        }else if (placeholder.startsWith("random_")){
            split = placeholder.substring("random_".length());
            statsValue = 2;
        }else {
            return null;
        }
        if (split.startsWith("total_")){
            attId = split.substring("total_".length());
            statsType = 0;
        }else if (split.startsWith("value_")){
            attId = split.substring("value_".length());
            statsType = 1;
        }else if (split.startsWith("sign_display_")){
            attId = split.substring("sign_display_".length());
            statsType = 3;
        }else if (split.startsWith("sign_")){
            attId = split.substring("sign_".length());
            statsType = 2;
        }else {
            return null;
        }
        AttributeConfigManager attributeManager = controlAdapter.getApi().getAttributeManager();
        if (!attributeManager.isRegistered(attId)) {           //没有在注册表里找到属性
            return null;
        }
        String ret = "";
        PxRpgUtil util = controlAdapter.getApi().getUtil();
        // All total lookups use the player's current level.
        int level = playerData.getLevel();
        // The total form scales the value by one plus the sign. Example: minimum value 100 and
        // minimum sign 0.25 give round(100 × 1.25) = "125".
        if (statsType == 0){
            if (statsValue == 2){
                double minV = playerData.getAttributeTotal(attId,false,true,level);
                double maxV = playerData.getAttributeTotal(attId,false,false,level);
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                // Value and sign are drawn separately, each between its own minimum and maximum.
                Double vDouble = util.nextDouble(minV,maxV);
                Double sDouble = util.nextDouble(minS,maxS);
                return (int)Math.round(vDouble * (1 + sDouble)) + "";
            }else if (statsValue == 1){
                double maxV = playerData.getAttributeTotal(attId,false,false,level);
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                return (int)Math.round(maxV * (1 + maxS)) + "";
            }else if (statsValue == 0){
                double minV = playerData.getAttributeTotal(attId,false,true,level);
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                return (int)Math.round(minV * (1 + minS)) + "";
            }
        }else if (statsType == 1){
            if (statsValue == 2){
                double minV = playerData.getAttributeTotal(attId,false,true,level);
                double maxV = playerData.getAttributeTotal(attId,false,false,level);
                Double vDouble = util.nextDouble(minV,maxV);
                return (int)Math.round(vDouble) + "";
            }else if (statsValue == 1){
                double maxV = playerData.getAttributeTotal(attId,false,false,level);
                return (int)Math.round(maxV) + "";
            }else if (statsValue == 0){
                double minV = playerData.getAttributeTotal(attId,false,true,level);
                return (int)Math.round(minV) + "";
            }
        }else if (statsType == 2){
            if (statsValue == 2){
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                Double vDouble = util.nextDouble(minS,maxS);
                return vDouble + "";
            }else if (statsValue == 1){
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                return maxS + "";
            }else if (statsValue == 0){
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                return minS + "";
            }
        }else if (statsType == 3){
            if (statsValue == 2){
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                Double vDouble = util.nextDouble(minS,maxS);
                return (int)Math.round(vDouble * 100) + "%";
            }else if (statsValue == 1){
                double maxS = playerData.getAttributeTotal(attId,true,false,level);
                return (int)Math.round(maxS * 100) + "%";
            }else if (statsValue == 0){
                double minS = playerData.getAttributeTotal(attId,true,true,level);
                return (int)Math.round(minS * 100) + "%";
            }
        }
        // Every statsType and statsValue pair set above returns earlier; this line only ends the
        // method.
        return null;
    }
}
