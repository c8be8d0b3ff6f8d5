/*
 * Wraps a platform item stack so plugin code can read and change its display name, lore, amount,
 * durability damage, hide flags, unbreakable state and model id without the platform API. The
 * checks isEquip, isGem, isItem and isPxRpgItem pair with getEquip, getGem, getItem and
 * getPxRpgItem to reach the plugin's own item data.
 */
package com.weltalin.pxrpg.api.adapter;

import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.List;

public interface AdapterItemStack extends Adapter {
    /*生成模型物品*/
    AdapterItemStack spawnModelItem();

    /*判断是否为模型物品*/
    boolean isModelItem();

    /*判断是否为空气*/
    boolean isAir();

    /*设置描述*/
    void setLore(List<String> lore);

    /*获取描述*/
    List<String> getLore();

    /*设置名字*/
    void setDisplayName(String displayName);

    /*获取名字*/
    String getDisplayName();

    /*是否为装备*/
    boolean isEquip();

    /*设置损耗量*/
    void setDamage(int i);

    /*获取损耗量*/
    int getDamage();

    /*是否为宝石*/
    boolean isGem();

    /*是否为物品*/
    boolean isItem();

    /*获取装备数据*/
    EquipInter getEquip();

    /*获取宝石数据*/
    GemInter getGem();

    /*获取物品数据*/
    ItemInter getItem();

    /*是否为rpg项的物品*/
    boolean isPxRpgItem();

    /*获取rpg物品数据*/
    ItemInter getPxRpgItem();

    /*获取数量*/
    int getAmount();

    /*获取物品最大堆叠*/
    int getMaxStackSize();

    /*设置数量*/
    void setAmount(int amount);

    /*获取隐藏flag*/
    int getHide();

    /*设置隐藏flag*/
    void setHide(int hide);

    /*是否不可破坏*/
    boolean isUnbreakable();

    /*设置不可破坏*/
    void setUnbreakable(boolean unbreakable);

    /*获取模型id*/
    int getCustomModelData();

    /*设置模型id*/
    void setCustomModelData(int customModelData);

    /**
     * Redeclared as public with an AdapterItemStack return, so callers can copy a stack without
     * going through Object's protected clone or casting.
     */
    AdapterItemStack clone();
}
