/*
 * Joins the command-sender and living-entity views of a player and adds this plugin's game state:
 * fight state, point and balance currencies, levels and mana, equipment display, windows and saved
 * backpack text. isLoadOver reports whether stored data is ready for getPlayerData. sendLoadingMsg
 * and sendDataNotLoadedMessage tell the player when it is not ready. The default
 * updateMinecraftEquipDisplay chains every per-slot display refresh declared here.
 */
package com.weltalin.pxrpg.api.adapter;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.tools.send.api.ChatComponent;

import java.util.Collection;

/**
 * 联通插件和服务器的玩家接口
 */
public interface AdapterPlayer extends AdapterCommandSender, AdapterLivingEntity {
    /**
     * Last damage time, held as a long; setLastDamageTime below is its only writer in this
     * interface.
     */
    long getLastDamageTime();

    void setLastDamageTime(long lastDamageTime);

    /*获取玩家库存*/
    AdapterPlayerInventory getPlayerInventory();

    /*是否处于战斗状态*/
    boolean isFightState();

    /*加入战斗状态*/
    void joinFightState();

    /*玩家是否在线*/
    boolean isOnline();

    /*获取点券*/
    int getPoint();

    /*是否拥有一定数量点券*/
    boolean hasPoint(double point);

    /*扣除点券*/
    boolean makePoint(double point);

    /*获取余额*/
    double getBalance();

    /*是否拥有一定数量余额*/
    boolean hasBalance(double balance);

    /*扣除余额*/
    boolean makeBalance(double balance);

    /*打开装备容器界面*/
    void openEquipContainer(EquipContainer equipContainer);

    /*踢出玩家*/
    void kickPlayer(String reason, Object... replaces);

    /*获取等级*/
    int getLevel();

    /*获取主职业等级*/
    int getMainClassLevel();

    /*设置蓝量*/
    void setMana(double mana);

    /*获取当前蓝量*/
    double getMana();

    /*设置经验值*/
    void setExp(float v);

    /*设置玩家等级*/
    void setLevel(int i);

    /*更新套装*/
    void updateSuit();

    /*关闭当前容器*/
    void closeContainer();

    /*能否造成伤害*/
    boolean canHurt();

    /*能否射击*/
    boolean canShoot();

    /*能否使用投掷物*/
    boolean canProjectile();

    /*从数据层更新玩家数据*/
    void updateData();

    /*恢复原生hud样式*/
    void updateOriginalHUD();

    /*展示头部*/
    void updateDisplayHat();

    /*展示上衣*/
    void updateDisplayChest();

    /*展示裤子*/
    void updateDisplayLeg();

    /*展示鞋子*/
    void updateDisplayBoots();

    /*展示主手*/
    void updateDisplayWeapon();

    /*展示所有内容*/
    default void updateMinecraftEquipDisplay() {
        // Refreshes the shown equipment in a fixed order: head, chest, legs, boots, main hand,
        // then off hand.
        updateDisplayHat();
        updateDisplayChest();
        updateDisplayLeg();
        updateDisplayBoots();
        updateDisplayWeapon();
        // The off-hand refresh is declared further down but still runs last here, so this one call
        // covers all six slots.
        updateDisplayOffHandWeapon();
    }

    /*给予物品*/
    void giveItem(AdapterItemStack... adapterItemStacks);

    /**
     * Collection overload of giveItem, for stacks already held in a list or set rather than passed
     * as varargs.
     */
    void giveItem(Collection<AdapterItemStack> adapterItemStacks);

    /*设置步行速度*/
    void setWalkSpeed(float v);

    /*打开自定义窗口*/
    void openWindow(AdapterWindow adapterWindow);

    /*设置玩家的血量展示高度*/
    void setHealthScale(double healthScale);

    /*设置生命值是否展示心*/
    void setHealthScaled(boolean b);

    /*获取玩家最大蓝量*/
    double getMaxMana();

    /*设置玩家最大蓝量*/
    void setMaxMana(double maxMana);

    /*发送数据未加载完毕消息*/
    void sendDataNotLoadedMessage();

    /*当前手持的是否为武器格*/
    boolean isWeaponSlot();

    /*更新副手显示*/
    void updateDisplayOffHandWeapon();

    /*是否下蹲*/
    boolean isSneaking();

    /*发送组件消息*/
    void sendTellraw(ChatComponent message);

    /*获取存储数据*/
    PlayerData getPlayerData();

    /*数据是否加载完毕*/
    boolean isLoadOver();

    /*发送正在加载消息*/
    void sendLoadingMsg();

    /*从数据层转化为背包*/
    void readBackPackString(String data);

    /*保存背包内容*/
    String getBackPackString();
}
