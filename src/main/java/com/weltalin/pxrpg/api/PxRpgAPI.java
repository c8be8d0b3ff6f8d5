/*
 * Central access point of the plugin API: one getter per file loader and per manager, plus the
 * logger, reload container and server identity values. FileLoader reaches the logger through it.
 * Each FileLoader getter is typed by the object its folder yields, and several share a type: the
 * equip, item and gem loaders all yield ItemConfig, and the equip and mob attribute loaders both
 * yield AttributeGroupConfig. The element type alone therefore does not tell loaders apart.
 */
package com.weltalin.pxrpg.api;

import com.weltalin.pxrpg.impl.DatabaseProvider;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.ui.PlayerDataDisplayUIManager;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageTypeManager;
import com.weltalin.pxrpg.api.fight.SpoilsTypeManager;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.common.ItemUtil;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGeneratorManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.item.equip.suit.SuitManager;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.gem.type.GemTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.manager.CalculatorManager;
import com.weltalin.pxrpg.api.manager.MobDataManager;
import com.weltalin.pxrpg.api.mob.DropBag;
import com.weltalin.pxrpg.api.mob.DropBagManager;
import com.weltalin.pxrpg.api.mob.DropManager;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.player.PlayerDataUpdateManager;
import com.weltalin.pxrpg.api.recovery.RecoveryManager;
import com.weltalin.pxrpg.api.register.RegisterContainer;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.api.template.TemplateEquipManager;
import com.weltalin.pxrpg.api.template.TemplateGemManager;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.template.TemplateItemManager;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuitManager;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.world.WorldManager;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionManager;

public interface PxRpgAPI {

    /**
     * File loaders, one per configuration folder; each returns a FileLoader whose registered
     * Loaders parse files into the given element type.
     */
    FileLoader<AttributeConfig> getAttributeLoaderManager();

    FileLoader<Classes> getClassesLoaderManager();

    FileLoader<ItemConfig> getEquipLoaderManager();

    FileLoader<ItemConfig> getItemLoaderManager();

    FileLoader<AttributeGroupConfig> getEquipAttributeConfigLoaderManager();

    FileLoader<EquipContainerCreator> getEquipContainerLoaderManager();

    /**
     * Returns a FileLoader like the other loader getters, although its name lacks the Manager
     * suffix.
     */
    FileLoader<Suit> getSuitLoader();

    FileLoader<TemplateItem> getItemTempLateLoaderManager();

    FileLoader<MobDataConfig> getMobDataLoaderManager();

    FileLoader<DropBag> getDropBagLoaderManager();

    FileLoader<AttributeGroupConfig> getMobAttributeConfigLoaderManager();

    FileLoader<TemplatePlayerSuit> getPlayerSuitTemplateLoaderManager();

    FileLoader<ItemConfig> getGemLoaderManager();

    /**
     * FileLoader logs example creation, load failures and load counts through this logger.
     */
    Logger getLogger();

    /**
     * Container of Reload components driven together through load, enable and disable.
     */
    ReloadContainer getReloadContainer();

    ConfigManager getConfigManager();

    RegisterContainer getRegisterContainer();

    PlayerDataManager getPlayerDataManager();

    ClassesManager getClassesManager();

    AttributeConfigManager getAttributeManager();

    ReplaceManager getReplaceManager();

    EquipManager getEquipManager();

    ItemManager getItemManager();

    CalculatorManager getCalculatorManager();

    EquipTypeManager getEquipTypeManager();

    PxRpgUtil getUtil();

    GemTypeManager getGemTypeManager();

    GemManager getGemManager();

    /**
     * This and getAttributeGroupAddManager return AttributeGroupType values, not managers; the
     * manager is getAttributeGroupTypeManager.
     */
    AttributeGroupType getAttributeGroupBasicManager();

    AttributeGroupType getAttributeGroupAddManager();

    AttributeGroupTypeManager getAttributeGroupTypeManager();

    EquipContainerTypeManager getEquipContainerTypeManager();

    SuitManager getSuitManager();

    /**
     * Equip, item, player suit and gem templates each have their own manager.
     */
    TemplateEquipManager getEquipTemplateManager();

    TemplateItemManager getItemTemplateManager();

    MobDataManager getMobDataManager();

    /**
     * Drop handling is split between DropManager and DropBagManager, the latter matching the
     * DropBag objects from getDropBagLoaderManager.
     */
    DropManager getDropManager();

    DropBagManager getDropBagManager();

    DamageManager getDamageManager();

    TemplatePlayerSuitManager getPlayerSuitTemplateManager();

    TemplateGemManager getGemTemplateManager();

    WorldManager getWorldManager();

    PlayerDataDisplayUIManager getPlayerDataDisplayUIManager();

    PlayerDataUpdateManager getPlayerDataUpdateManager();

    /**
     * ItemFunctionManager is imported from the bukkit package, so this getter ties the API to that
     * platform layer.
     */
    ItemFunctionManager getItemFunctionManager();

    DecomposeManager getDecomposeManager();

    WindowFactoryManager getWindowFactoryManager();

    RecoveryManager getRecoveryManager();

    DamageTypeManager getDamageTypeManager();

    ItemQualityManager getItemQualityManager();

    RelationManager getRelationManager();

    BindTypeManager getBindTypeManager();

    DecomposeTypeManager getDecomposeTypeManager();

    DecomposeGeneratorManager getDecomposeGeneratorManager();

    SpoilsTypeManager getSpoilsTypeManager();

    /**
     * Server identity values; getServerPost returns an int while the other three return strings.
     */
    String getServerUid();

    String getServerAddress();

    String getServerIp();

    int getServerPost();

    /**
     * Returns a DatabaseProvider despite the getter's name.
     */
    DatabaseProvider getModelManager();

    /**
     * Item helper object, separate from the PxRpgUtil returned by getUtil.
     */
    ItemUtil getItemUtil();
}
