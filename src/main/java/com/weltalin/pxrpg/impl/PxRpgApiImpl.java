/*
 * Creates and holds the plugin's managers, registries and file loaders, and hands them out through
 * the PxRpgAPI getters. The constructor keeps only the adapter, the two containers and the util
 * object. Every other field is null until build() fills it, and each getter returns its field as
 * it stands. build() relies on two helpers: register adds objects to a registry under an id taken
 * from each object, and files attaches loaders to a FileLoader. The logger and the config manager
 * are not fields but are fetched from the PxRpg instance on each call, and the server values are
 * read from config.yml on each call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.FileLoader;
import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.ReloadContainer;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.ui.PlayerDataDisplayUIManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageTypeManager;
import com.weltalin.pxrpg.api.fight.SpoilsType;
import com.weltalin.pxrpg.api.fight.SpoilsTypeManager;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.common.ItemUtil;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGenerator;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGeneratorManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeType;
import com.weltalin.pxrpg.api.item.decompose.DecomposeTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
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
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.player.PlayerDataUpdate;
import com.weltalin.pxrpg.api.player.PlayerDataUpdateManager;
import com.weltalin.pxrpg.api.recovery.Recovery;
import com.weltalin.pxrpg.api.recovery.RecoveryManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.register.RegisterContainer;
import com.weltalin.pxrpg.api.replace.Replace;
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
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunction;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionManager;
import com.weltalin.tools.sql.api.SQL;

import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

/**
 * The plugin's managers and file loaders. build() makes them in dependency order, which is also
 * the order the reload container enables them in: registries read from config.yml, attributes,
 * attribute groups, templates, items, suits, containers, classes, drops, mobs and last the player
 * data. One FileLoader per level, because a FileLoader enables its own loaders in no set order.
 */
public class PxRpgApiImpl implements PxRpgAPI {

    /**
     * Passed to most managers built here, and its plugin is recorded as the owner of every
     * registration made by register and files.
     */
    private final MainControlAdapter mca;
    /**
     * Besides being returned by getReloadContainer, it is handed to CommandRegistrar, where the
     * reload subcommand receives it.
     */
    private final ReloadContainer reloadContainer;
    private final RegisterContainer registerContainer;
    /**
     * Made in the constructor, unlike the other managers, so getUtil returns a value even before
     * build() runs.
     */
    private final PxRpgUtil util;

    /**
     * From here on, each field is assigned only in build(); before it runs, the matching getter
     * returns null.
     */
    private ReplaceManager replaceManager;
    private CalculatorManager calculatorManager;
    private RelationManager relationManager;
    private EquipTypeManager equipTypeManager;
    private GemTypeManager gemTypeManager;
    private ItemQualityManager itemQualityManager;
    private BindTypeManager bindTypeManager;
    private DamageManager damageManager;
    private DamageTypeManager damageTypeManager;
    private SpoilsTypeManager spoilsTypeManager;
    private WorldManager worldManager;
    private WindowFactoryManager windowFactoryManager;
    private ItemUtil itemUtil;
    private AttributeConfigManager attributeManager;
    private FileLoader<AttributeConfig> attributeLoaderManager;
    private AttributeGroupTypeManager attributeGroupTypeManager;
    /**
     * The basic and add group types are kept in fields because the same instances are registered
     * by type, handed to their group loaders and returned by their getters.
     */
    private AttributeGroupType attributeGroupBasicManager;
    private AttributeGroupType attributeGroupAddManager;
    private FileLoader<AttributeGroupConfig> equipAttributeConfigLoaderManager;
    private TemplateEquipManager equipTemplateManager;
    private TemplateItemManager itemTemplateManager;
    private TemplateGemManager gemTemplateManager;
    private FileLoader<TemplateItem> itemTempLateLoaderManager;
    private ItemManager itemManager;
    private EquipManager equipManager;
    private GemManager gemManager;
    private FileLoader<ItemConfig> itemLoaderManager;
    private FileLoader<ItemConfig> equipLoaderManager;
    private FileLoader<ItemConfig> gemLoaderManager;
    private TemplatePlayerSuitManager playerSuitTemplateManager;
    private FileLoader<TemplatePlayerSuit> playerSuitTemplateLoaderManager;
    private SuitManager suitManager;
    private FileLoader<Suit> suitLoader;
    private EquipContainerTypeManager equipContainerTypeManager;
    private FileLoader<EquipContainerCreator> equipContainerLoaderManager;
    private FileLoader<Classes> classesLoaderManager;
    private ClassesManager classesManager;
    private DropManager dropManager;
    private DropBagManager dropBagManager;
    private FileLoader<DropBag> dropBagLoaderManager;
    private MobDataManager mobDataManager;
    private FileLoader<MobDataConfig> mobDataLoaderManager;
    private PlayerDataUpdateManager playerDataUpdateManager;
    private ItemFunctionManager itemFunctionManager;
    private DecomposeTypeManager decomposeTypeManager;
    private DecomposeGeneratorManager decomposeGeneratorManager;
    private DecomposeManager decomposeManager;
    private RecoveryManager recoveryManager;
    private PlayerDataDisplayUIManager playerDataDisplayUIManager;
    /**
     * The player data table, built from the storage.mysql settings during build().
     */
    private PlayerDataTable modelManager;
    private PlayerDataManagerImpl playerDataManager;

    public PxRpgApiImpl(MainControlAdapter mca, ReloadContainer reloadContainer, RegisterContainer registerContainer) {
        this.mca = mca;
        this.reloadContainer = reloadContainer;
        this.registerContainer = registerContainer;
        this.util = new PxRpgUtilImpl(mca);
    }

    /**
     * Runs inside PxRpg.onEnable at its first getApi call: the plugin is enabled, so listeners
     * can be registered here. The reload container runs onload and onEnable afterwards.
     */
    void build() {
        // The replace manager is made first and filled straight away; each replacer is registered
        // under its own getType value, in the order listed.
        replaceManager = new ReplaceManagerImpl();
        register(replaceManager, Replace::getType, new AttackerVictimDataReplacer(mca), new AttributeReplacer(mca),
                new AttributeSummaryReplacer(mca), new ColorCodeReplacer(), new EquipReplacer(mca),
                new FightCalculationReplacer(mca), new GemReplacer(mca), new ItemReplace(mca), new PlayerReplace(mca),
                new SuitReplace(mca), new PlaceholderApiReplacer());
        calculatorManager = new CalculatorManagerImpl();
        relationManager = new RelationManagerImpl(mca);
        equipTypeManager = new EquipTypeManagerImpl(mca);
        gemTypeManager = new GemTypeRegistry(mca);
        // GetPropItemCommand falls back to the getDefault values of the quality and bind
        // registries when no valid argument is given.
        itemQualityManager = new ItemQualityRegistry(mca);
        bindTypeManager = new BindTypeManagerImpl(mca);
        damageManager = new DamageManagerImpl(mca);
        damageTypeManager = new DamageTypeManagerImpl(mca);
        // Damage types are registered with getPath as their id, not a type name.
        register(damageTypeManager, DamageType::getPath, new MeleeDamageType(mca), new SacrificeDamageType(mca),
                new MagicDamageType(mca), new ProjectileDamageType(mca));
        spoilsTypeManager = new SpoilsTypeManagerImpl(mca);
        // Each spoils type is built with its SpoilsTypeManager key constant and is registered
        // under whatever its getType returns.
        register(spoilsTypeManager, SpoilsType::getType, new ExpSpoilsType(SpoilsTypeManager.EXP_SPOILS_KEY),
                new BalanceSpoilsType(SpoilsTypeManager.ECONOMY_SPOILS_KEY), new PointSpoilsType(SpoilsTypeManager.POINT_SPOILS_KEY));
        worldManager = new DefaultWorldManager(mca);
        windowFactoryManager = new DefaultWindowFactoryManager(mca);
        itemUtil = new ItemRenderUtil(mca);

        attributeManager = new AttributeConfigManagerImpl();
        // Attribute configs and attribute groups each get their own FileLoader, although both are
        // created with the folder name "attribute"; the attribute config one is made first.
        attributeLoaderManager = files(new FileLoader<>("attribute"), new AttributeConfigLoader(mca));
        attributeGroupTypeManager = new AttributeGroupTypeManagerImpl();
        attributeGroupBasicManager = new BasicAttributeGroupType();
        attributeGroupAddManager = new AddAttributeGroupType();
        // Both group types are registered before the loaders that receive them are created on the
        // next statement.
        register(attributeGroupTypeManager, AttributeGroupType::getType, attributeGroupBasicManager, attributeGroupAddManager);
        // The two group loaders receive the very instances registered above, so they work on the
        // same objects that the type registry and the two group getters return.
        equipAttributeConfigLoaderManager = files(new FileLoader<>("attribute"),
                new BasicAttributeGroupLoader(mca, attributeGroupBasicManager), new AddAttributeGroupLoader(mca, attributeGroupAddManager));

        equipTemplateManager = new TemplateEquipManagerImpl();
        itemTemplateManager = new TemplateItemManagerImpl();
        gemTemplateManager = new TemplateGemManagerImpl();
        // One template FileLoader carries the item, equipment and gem template loaders; the three
        // template managers are made just before it.
        itemTempLateLoaderManager = files(new FileLoader<>("template"),
                new ItemTemplateLoader(mca), new EquipTemplateLoader(mca), new GemTemplateLoader(mca));
        // The item manager is the one that commands and the drop code call createItem on.
        itemManager = new ItemManagerImpl(mca);
        equipManager = new EquipManagerImpl(mca);
        gemManager = new GemItemManager(mca);
        // Items, equipment and gems each get a separate FileLoader with one loader apiece, so each
        // can be fetched on its own through its getter.
        itemLoaderManager = files(new FileLoader<>(""), new ItemConfigLoader());
        equipLoaderManager = files(new FileLoader<>(""), new EquipConfigLoader(mca));
        gemLoaderManager = files(new FileLoader<>(""), new GemConfigLoader(mca));
        playerSuitTemplateManager = new TemplatePlayerSuitManagerImpl();
        // Player suit templates get their own "template" FileLoader, separate from the one for
        // item, equipment and gem templates.
        playerSuitTemplateLoaderManager = files(new FileLoader<>("template"), new PlayerSuitTemplateLoader(mca));
        suitManager = new SuitManagerImpl();
        suitLoader = files(new FileLoader<>(""), new SuitLoader(mca));

        equipContainerTypeManager = new EquipContainerTypeManagerImpl();
        // The two container managers are locals shared by the type registry and the container
        // loaders, so each loader is given the instance that is registered.
        EquipInventoryManager inventoryManager = new EquipInventoryManager();
        VexEquipContainerManager vexManager = new VexEquipContainerManager();
        register(equipContainerTypeManager, EquipContainerManager::getType, inventoryManager, vexManager);
        // Runs after both container types are registered and before the container FileLoader is
        // made.
        ContainerRegistry.registerContainers();
        equipContainerLoaderManager = files(new FileLoader<>("container"),
                new EquipContainerLoader(mca, inventoryManager), new VexEquipContainerLoader(vexManager));

        // The classes loader is made before the classes manager, the reverse of the
        // manager-then-loader pattern used elsewhere in build().
        classesLoaderManager = files(new FileLoader<>(""), new ClassesLoader());
        classesManager = new ClassesManagerImpl();

        dropManager = new DropManagerImpl();
        // Drop types are registered with getPrefix as their id.
        register(dropManager, DropType::getPrefix, new CommandDropType(mca), new DropBagType(mca), new ExpDropType(mca),
                new MoneyDropType(mca), new PointDropType(mca), new PxRpgDropType(mca));
        dropBagManager = new DropBagManagerImpl(mca);
        // Drop bags and mob data each get their own FileLoader, both created with the folder name
        // "mob".
        dropBagLoaderManager = files(new FileLoader<>("mob"), new DropBagLoader(mca));
        mobDataManager = new MobDataManagerImpl(mca);
        mobDataLoaderManager = files(new FileLoader<>("mob"), new MobDataLoader(mca));

        playerDataUpdateManager = new PlayerDataUpdateRegistry(mca);
        // Player data updates are registered with getId as their id; item functions, decompose
        // types and decompose generators below all use getPrefix.
        register(playerDataUpdateManager, PlayerDataUpdate::getId, new AttackSpeedUpdate(mca), new HealthUpdate(mca),
                new ManaUpdate(mca), new PointUpdate(mca), new SpeedUpdate(mca));
        itemFunctionManager = new ItemFunctionManagerImpl(mca);
        register(itemFunctionManager, ItemFunction::getPrefix, new CommandItemFunction(), new DrugItemFunction());
        decomposeTypeManager = new DecomposeTypeManager();
        register(decomposeTypeManager, DecomposeType::getPrefix, new PxRpgDecomposeType(mca));
        decomposeGeneratorManager = new DecomposeGeneratorManagerImpl();
        register(decomposeGeneratorManager, DecomposeGenerator::getPrefix, new ItemDecomposeGenerator(mca));
        decomposeManager = new DecomposeManagerImpl(mca);
        recoveryManager = new RecoveryRegistry(mca);
        // Recovery entries are registered with getType as their id.
        register(recoveryManager, Recovery::getType, new HealthRecovery(mca), new ManaRecovery(mca), new SacrificeRecovery(mca));
        playerDataDisplayUIManager = new PlayerDataDisplayManager(mca);
        // The display UI manager starts with the boss bar UI set.
        playerDataDisplayUIManager.setPlayerDataDisplayUI(new PlayerDataBossBarUI(mca));

        // The MySQL settings are read only here, while build() runs, from the storage.mysql
        // section of config.yml.
        Config mysql = getConfigManager().getMainConfig().getConfig("storage.mysql");
        // Missing keys fall back to the defaults written here: url localhost, port 3306, table,
        // user and password pxrpg. The table-prefix value goes to PlayerDataTable, not to SQL.
        modelManager = new PlayerDataTable(new SQL(mysql.getString("url", "localhost"), mysql.getInt("port", 3306),
                mysql.getString("table", "pxrpg"), mysql.getString("user", "pxrpg"), mysql.getString("password", "pxrpg")),
                mysql.getString("table-prefix", ""));
        // The player data manager gets its table through the setter right after construction, so
        // it holds the same PlayerDataTable that getModelManager returns.
        playerDataManager = new PlayerDataManagerImpl(mca);
        playerDataManager.setModelManager(modelManager);

        // MobListener clears a dead player's vanilla drops before DeathDropListener adds back the
        // ones that should drop, so it is registered first (same priority runs in that order).
        for (Listener listener : new Listener[]{new DamageListener(mca), new MobListener(mca), new DeathDropListener(mca),
                new EquipContainerListener(mca), new ReservedSlotListener(mca), new ItemBindListener(mca),
                new PlayerListener(mca)}) {
            // Each listener is registered with PxRpg.getInstance() as its owning plugin, once for
            // each build() call.
            Bukkit.getPluginManager().registerEvents(listener, PxRpg.getInstance());
        }
        // These last steps run only after every manager field has been assigned, so the listeners,
        // window and commands set up here find all managers already in place.
        ListenerRegistrar.registerListeners();
        GemRemoveWindow.initialize(mca);
        // Commands are attached last; CommandRegistrar builds the whole /pxrpg tree and sets the
        // executor of the plugin.yml command.
        CommandRegistrar.registerCommands(PxRpg.getInstance(), mca, reloadContainer);
    }

    @SafeVarargs
    private <T> void register(Register<T> register, Function<T, String> id, T... objects) {
        for (T object : objects) {
            // Objects are registered one at a time in argument order, each under the id computed
            // from the object itself and with mca's plugin as owner.
            register.register(Register.createRegisterData(id.apply(object), mca.getPlugin(), object));
        }
    }

    /**
     * The file loader is made before its loaders, so it is enabled first: loaders such as the
     * attribute group loader link entries in their own onEnable, after the files are read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> FileLoader<T> files(FileLoader<T> fileLoader, Loader... loaders) {
        // Each loader is registered under its own getType value. Loaders arrive as raw Loader
        // types and are treated as Loader<T>, which is why unchecked and rawtypes warnings are
        // suppressed.
        for (Loader loader : loaders) {
            fileLoader.register(Register.<Loader<T>>createRegisterData(loader.getType(), mca.getPlugin(), loader));
        }
        // Returns the FileLoader it was given, so build() can create, fill and assign a loader in
        // one statement.
        return fileLoader;
    }

    @Override
    public FileLoader<AttributeConfig> getAttributeLoaderManager() {
        // Like every getter below that returns a field, this hands back the field as it stands,
        // null before build().
        return attributeLoaderManager;
    }

    @Override
    public FileLoader<Classes> getClassesLoaderManager() {
        return classesLoaderManager;
    }

    @Override
    public FileLoader<ItemConfig> getEquipLoaderManager() {
        return equipLoaderManager;
    }

    @Override
    public FileLoader<ItemConfig> getItemLoaderManager() {
        return itemLoaderManager;
    }

    @Override
    public FileLoader<AttributeGroupConfig> getEquipAttributeConfigLoaderManager() {
        return equipAttributeConfigLoaderManager;
    }

    @Override
    public FileLoader<EquipContainerCreator> getEquipContainerLoaderManager() {
        return equipContainerLoaderManager;
    }

    @Override
    public FileLoader<Suit> getSuitLoader() {
        return suitLoader;
    }

    @Override
    public FileLoader<TemplateItem> getItemTempLateLoaderManager() {
        return itemTempLateLoaderManager;
    }

    @Override
    public FileLoader<MobDataConfig> getMobDataLoaderManager() {
        return mobDataLoaderManager;
    }

    @Override
    public FileLoader<DropBag> getDropBagLoaderManager() {
        return dropBagLoaderManager;
    }

    /**
     * Mob attribute groups live in the same basic and add folders as the equipment ones.
     */
    @Override
    public FileLoader<AttributeGroupConfig> getMobAttributeConfigLoaderManager() {
        // Returns the same object as getEquipAttributeConfigLoaderManager, so a loader registered
        // through one getter is also seen through the other.
        return equipAttributeConfigLoaderManager;
    }

    @Override
    public FileLoader<TemplatePlayerSuit> getPlayerSuitTemplateLoaderManager() {
        return playerSuitTemplateLoaderManager;
    }

    @Override
    public FileLoader<ItemConfig> getGemLoaderManager() {
        return gemLoaderManager;
    }

    @Override
    public Logger getLogger() {
        // Not stored; fetched from the PxRpg instance on each call, so it does not depend on
        // build() having run.
        return PxRpg.getInstance().getPxLogger();
    }

    @Override
    public ReloadContainer getReloadContainer() {
        return reloadContainer;
    }

    @Override
    public ConfigManager getConfigManager() {
        // Also fetched on each call rather than stored; build() itself reads the MySQL settings
        // through this.
        return PxRpg.getInstance().getConfigManager2();
    }

    @Override
    public RegisterContainer getRegisterContainer() {
        return registerContainer;
    }

    @Override
    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    @Override
    public ClassesManager getClassesManager() {
        return classesManager;
    }

    @Override
    public AttributeConfigManager getAttributeManager() {
        return attributeManager;
    }

    @Override
    public ReplaceManager getReplaceManager() {
        // Its replacers are registered in build() immediately after the manager is made, before
        // any other manager exists.
        return replaceManager;
    }

    @Override
    public EquipManager getEquipManager() {
        return equipManager;
    }

    @Override
    public ItemManager getItemManager() {
        return itemManager;
    }

    @Override
    public CalculatorManager getCalculatorManager() {
        return calculatorManager;
    }

    @Override
    public EquipTypeManager getEquipTypeManager() {
        return equipTypeManager;
    }

    @Override
    public PxRpgUtil getUtil() {
        // The one manager already set by the constructor.
        return util;
    }

    @Override
    public GemTypeManager getGemTypeManager() {
        return gemTypeManager;
    }

    @Override
    public GemManager getGemManager() {
        return gemManager;
    }

    @Override
    public AttributeGroupType getAttributeGroupBasicManager() {
        return attributeGroupBasicManager;
    }

    @Override
    public AttributeGroupType getAttributeGroupAddManager() {
        return attributeGroupAddManager;
    }

    @Override
    public AttributeGroupTypeManager getAttributeGroupTypeManager() {
        return attributeGroupTypeManager;
    }

    @Override
    public EquipContainerTypeManager getEquipContainerTypeManager() {
        return equipContainerTypeManager;
    }

    @Override
    public SuitManager getSuitManager() {
        return suitManager;
    }

    @Override
    public TemplateEquipManager getEquipTemplateManager() {
        return equipTemplateManager;
    }

    @Override
    public TemplateItemManager getItemTemplateManager() {
        return itemTemplateManager;
    }

    @Override
    public MobDataManager getMobDataManager() {
        return mobDataManager;
    }

    @Override
    public DropManager getDropManager() {
        return dropManager;
    }

    @Override
    public DropBagManager getDropBagManager() {
        return dropBagManager;
    }

    @Override
    public DamageManager getDamageManager() {
        return damageManager;
    }

    @Override
    public TemplatePlayerSuitManager getPlayerSuitTemplateManager() {
        return playerSuitTemplateManager;
    }

    @Override
    public TemplateGemManager getGemTemplateManager() {
        return gemTemplateManager;
    }

    @Override
    public WorldManager getWorldManager() {
        return worldManager;
    }

    @Override
    public PlayerDataDisplayUIManager getPlayerDataDisplayUIManager() {
        return playerDataDisplayUIManager;
    }

    @Override
    public PlayerDataUpdateManager getPlayerDataUpdateManager() {
        return playerDataUpdateManager;
    }

    @Override
    public ItemFunctionManager getItemFunctionManager() {
        return itemFunctionManager;
    }

    @Override
    public DecomposeManager getDecomposeManager() {
        return decomposeManager;
    }

    @Override
    public WindowFactoryManager getWindowFactoryManager() {
        return windowFactoryManager;
    }

    @Override
    public RecoveryManager getRecoveryManager() {
        return recoveryManager;
    }

    @Override
    public DamageTypeManager getDamageTypeManager() {
        return damageTypeManager;
    }

    @Override
    public ItemQualityManager getItemQualityManager() {
        return itemQualityManager;
    }

    @Override
    public RelationManager getRelationManager() {
        return relationManager;
    }

    @Override
    public BindTypeManager getBindTypeManager() {
        return bindTypeManager;
    }

    @Override
    public DecomposeTypeManager getDecomposeTypeManager() {
        return decomposeTypeManager;
    }

    @Override
    public DecomposeGeneratorManager getDecomposeGeneratorManager() {
        return decomposeGeneratorManager;
    }

    @Override
    public SpoilsTypeManager getSpoilsTypeManager() {
        return spoilsTypeManager;
    }

    /**
     * Marks this server's players in the shared table, so it must differ per server; server.uid
     * in config.yml, by default the address.
     */
    @Override
    public String getServerUid() {
        return getConfigManager().getMainConfig().getString("server.uid", getServerAddress());
    }

    @Override
    public String getServerAddress() {
        // Joins getServerIp and getServerPost with a colon, each read fresh from config.yml.
        return getServerIp() + ":" + getServerPost();
    }

    @Override
    public String getServerIp() {
        return getConfigManager().getMainConfig().getString("server.ip", "127.0.0.1");
    }

    @Override
    public int getServerPost() {
        // The port is 25565 when server.port is missing.
        return getConfigManager().getMainConfig().getInt("server.port", 25565);
    }

    @Override
    public PlayerDataTable getModelManager() {
        // The PlayerDataTable built in build(), the same object handed to the player data manager.
        return modelManager;
    }

    @Override
    public ItemUtil getItemUtil() {
        // The ItemRenderUtil made in build().
        return itemUtil;
    }
}
