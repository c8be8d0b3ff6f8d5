/*
 * Bukkit entry point that wires the RPG core to the server. onLoad installs the core. onEnable
 * builds the Bukkit API adapter, the plugin wrapper, the config manager and the logger, in that
 * dependency order. It then runs the EncryptAPI check, and disables the plugin if the check
 * returns false or throws. Once enabled, it schedules registerIntegrations for a later tick. That
 * method registers relation APIs only for companion plugins that are enabled, registers window
 * factories and starts the reload container. onDisable runs the container's disable and unload
 * phases.
 */
package com.weltalin.pxrpg.bukkit;

import com.weltalin.pxrpg.impl.BukkitPxRpgApiImpl;
import com.weltalin.pxrpg.impl.BukkitConfigManager;
import com.weltalin.pxrpg.impl.DragonCompat;
import com.weltalin.pxrpg.impl.PlayerPointsBank;
import com.weltalin.pxrpg.impl.VaultEconomy;
import com.weltalin.pxrpg.impl.GermInitializer;
import com.weltalin.pxrpg.impl.ItemProtectImpl;
import com.weltalin.pxrpg.impl.LogAdapter;
import com.weltalin.pxrpg.impl.BukkitLogger;
import com.weltalin.pxrpg.impl.MoreEquipmentHook;
import com.weltalin.pxrpg.impl.MythicMobsApi;
import com.weltalin.pxrpg.impl.PxRpgPlaceholder;
import com.weltalin.pxrpg.impl.ListenerRegistry;
import com.weltalin.pxrpg.impl.SkillApiAdapter;
import com.weltalin.pxrpg.impl.TeamRelationAdapter;
import com.weltalin.pxrpg.impl.HologramDamageDisplayUI;
import com.weltalin.pxrpg.impl.Stubs;
import com.weltalin.pxrpg.impl.VexViewDamageDisplayUI;
import com.weltalin.pxrpg.impl.AttributeBookWindowFactory;
import com.weltalin.pxrpg.impl.StrengthWindowFactory;
import com.weltalin.pxrpg.impl.BindWindowFactory;
import com.weltalin.pxrpg.impl.ResetWindowFactory;
import com.weltalin.pxrpg.impl.UnbindWindowFactory;
import com.weltalin.pxrpg.impl.InfoWindowFactory;
import com.weltalin.pxrpg.impl.ProfileWindowFactory;
import com.weltalin.pxrpg.impl.SkillWindowFactory;
import com.weltalin.pxrpg.impl.RankWindowFactory;
import com.weltalin.pxrpg.impl.ShopWindowFactory;
import com.weltalin.pxrpg.impl.TalentWindowFactory;
import com.weltalin.pxrpg.impl.EquipWindowFactory;
import com.weltalin.pxrpg.impl.GemWindowFactory;
import com.weltalin.pxrpg.impl.ItemWindowFactory;
import com.weltalin.pxrpg.impl.StatusWindowFactory;
import com.weltalin.pxrpg.impl.AchievementWindowFactory;
import com.weltalin.pxrpg.impl.MailWindowFactory;
import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.PxRpgCore;
import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.ReloadContainer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.compatible.API;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.encrypt.api.EncryptAPI;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PxRpg extends JavaPlugin {

    private BukkitPxRpgApiImpl bukkitAdapter;
    private AdapterPlugin adapterPlugin;
    private ConfigManager configManager;
    private BukkitLogger logger;
    private MainControlAdapter mainControlAdapter;
    private ReloadContainer reloadContainer;
    /**
     * Set by the constructor rather than in onEnable, so getInstance works from onLoad onward; it
     * stays null until Bukkit constructs the plugin.
     */
    private static PxRpg instance;

    /**
     * Passed to the EncryptAPI check and also printed as the server version in the startup log.
     */
    private static final String version = "3.3.1";
    
    /**
     * Only the first non-null value is kept and later calls are ignored; passing null leaves the
     * field open for a later call.
     */
    public void setMainControlAdapter(MainControlAdapter iMainControlAdapter){
        if (mainControlAdapter == null){
            mainControlAdapter = iMainControlAdapter;
        }
    }

    public void setReloadContainer(ReloadContainer iReloadContainer){
        if (reloadContainer == null){
            reloadContainer = iReloadContainer;
        }
    }
    
    public Logger getPxLogger(){
        return logger;
    }
    /**
     * Returns the manager created in onEnable, so it is null if called earlier.
     */
    public ConfigManager getConfigManager2(){
        return configManager;
    }

    public PxRpg() {
        instance = this;
    }

    public static PxRpg getInstance() {
        return instance;
    }

    public void onLoad() {
        PxRpgCore.install(this);
    }

    public void onEnable() {

        var apiImpl = new BukkitPxRpgApiImpl();
        // The adapter is registered as an event listener before the check below, so it is already
        // registered even when the check then disables the plugin.
        Bukkit.getPluginManager().registerEvents(apiImpl, this);
        bukkitAdapter = apiImpl;
        adapterPlugin = bukkitAdapter.toPxRpgPlugin(this);
        // The config manager needs the wrapped plugin, and the logger needs the config manager, so
        // these lines cannot be reordered.
        configManager = new BukkitConfigManager(adapterPlugin);
        logger = new BukkitLogger(configManager);
        logger.setPlugin(adapterPlugin);

        Bukkit.getConsoleSender().sendMessage("§b令牌码一手机一码,购买令牌码请登录Vendor官方网站:§chttps://www.vendor.example");
        logger.info("Buy plug-ins at &cwww.vendor.example");
        logger.info("Unable to obtain token code for offline transactions");
        logger.info("Loading...");
        // A false result and a thrown exception are handled the same way: an error is logged, the
        // plugin is disabled and onEnable returns, so registerIntegrations is never scheduled.
        try {
            if (!EncryptAPI.pxp1_0_0(this, version)) {
                logger.error("Plug-in failed to load. Check for errors");
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Plug-in failed to load. Check for errors");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        logger.info("=====Welcome to PxRpg=====");
        // mainControlAdapter must have been set through setMainControlAdapter by now, or this line
        // throws NullPointerException; the user name falls back to "" when pxp.user is absent.
        logger.info("username: {0}", mainControlAdapter.getApi().getConfigManager().getMainConfig().getString("pxp.user", ""));
        logger.info("server version: {0}", version);
        logger.info("If there is an error, please contact the author or publish a screenshot of the error on the website");
        logger.info("===================");
        logger.flushDebugLogs();

        // runTask runs registerIntegrations on the main thread on a later tick, so companion
        // plugins that enable after this one already count as enabled when they are checked.
        new BukkitRunnable() {
            @Override
            public void run() {
                registerIntegrations();
            }
        }.runTask(this);
    }

    private boolean isPluginEnabled2(String type){
        // Matches the exact plugin name and returns false when the plugin is absent or disabled.
        return Bukkit.getPluginManager().isPluginEnabled(type);
    }

    private void registerIntegrations() {
        RelationManager rm = mainControlAdapter.getApi().getRelationManager();
        // ItemProtect
        API protectApi = new ItemProtectImpl(mainControlAdapter);
        // Item protection and the hologram damage display are registered unconditionally; every
        // later integration is gated on its companion plugin being enabled.
        rm.registerAPI(adapterPlugin, RelationType.ITEMPROTECT, protectApi);
        // 伤害提示
        API holeAPI = new HologramDamageDisplayUI(mainControlAdapter);
        rm.registerAPI(adapterPlugin, RelationType.DAMAGE,holeAPI);
        // SkillApi
        if (isPluginEnabled2("SkillAPI")){
            API skillapi = new SkillApiAdapter(mainControlAdapter);
            rm.registerAPI(adapterPlugin, RelationType.SKILL, skillapi);
            // One adapter instance serves both the SKILL and CLASS relation types.
            rm.registerAPI(adapterPlugin, RelationType.CLASS, skillapi);
        }
        // Papi
        if (isPluginEnabled2("PlaceholderAPI")){
            PlaceholderAPI.registerPlaceholderHook(this, new PxRpgPlaceholder(mainControlAdapter));
        }
        //Mob
        if (isPluginEnabled2("MythicMobs")){
            API mobApi = new MythicMobsApi(mainControlAdapter);
            rm.registerAPI(adapterPlugin, RelationType.MOB, mobApi);
        }
        // Team
        if (isPluginEnabled2("PxTeam")){
            API teamAPI = new TeamRelationAdapter(mainControlAdapter);
            rm.registerAPI(adapterPlugin, RelationType.TEAM, teamAPI);
        }

        //经济
        if (isPluginEnabled2("Vault")){
            API vaultAPI = new VaultEconomy(mainControlAdapter);
            rm.registerAPI(adapterPlugin, RelationType.ECONOMY, vaultAPI);
        }
        if (isPluginEnabled2("PlayerPoints")){
            API pointAPI = new PlayerPointsBank(mainControlAdapter);
            rm.registerAPI(adapterPlugin, RelationType.POINT, pointAPI);
        }

        //VexView
        if (isPluginEnabled2("VexView")){
            API vexViewAPI = new VexViewDamageDisplayUI(mainControlAdapter);
            // This second DAMAGE registration comes after the hologram one, so when VexView is
            // present two DAMAGE providers exist; which one is used is decided by RelationManager.
            rm.registerAPI(adapterPlugin, RelationType.DAMAGE, vexViewAPI);
            Stubs.init();
        }

        //ProtocolLib
        if (isPluginEnabled2("ProtocolLib")) {
            // Static hook setups such as this one are reached only when the matching plugin is
            // enabled.
            ListenerRegistry.registerListeners(this, mainControlAdapter);
        }

        // Germ
        if (isPluginEnabled2("GermPlugin")) {
            GermInitializer.initialize();
        }

        // MoreEquipment
        if (isPluginEnabled2("MoreEquipmentPlugin")) {
            MoreEquipmentHook.registerHooks();
        }

        if (isPluginEnabled2("PxLog")){
            // The static instance passed here is this plugin, because the constructor set it.
            rm.registerAPI(adapterPlugin,RelationType.LOG,new LogAdapter(instance));
        }
        if (isPluginEnabled2("DragonArmourers")){
            DragonCompat.register();
        }

        //界面注册
        WindowFactoryManager wfm = mainControlAdapter.getApi().getWindowFactoryManager();
        // Each factory is registered under a WindowType with this plugin as owner, through the
        // manager taken from the core API.
        wfm.registerFactory(WindowType.playerSuit, adapterPlugin, new AchievementWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.itemSell, adapterPlugin, new TalentWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.playerData,adapterPlugin,new StatusWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.playerData,adapterPlugin,new AttributeBookWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.itemDecompose,adapterPlugin,new ResetWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipAppraisal,adapterPlugin,new StrengthWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipList,adapterPlugin,new EquipWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipOutGem,adapterPlugin,new ShopWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.gemList,adapterPlugin,new GemWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.itemList,adapterPlugin,new ItemWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipStreng,adapterPlugin,new RankWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipSetGem,adapterPlugin,new ProfileWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipOpenHole,adapterPlugin,new UnbindWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.equipReset,adapterPlugin,new InfoWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.buff,adapterPlugin,new BindWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.setStreng,adapterPlugin,new SkillWindowFactory(mainControlAdapter));
        wfm.registerFactory(WindowType.setBind,adapterPlugin,new MailWindowFactory(mainControlAdapter));

        // The config manager and adapter are appended before the load and enable phases are
        // triggered; the logger is appended only after them.
        reloadContainer.appendReload(configManager);
        reloadContainer.appendReload(bukkitAdapter);
        reloadContainer.onload();
        reloadContainer.onEnable();
        reloadContainer.appendReload(logger);
    }

    public void onDisable() {
        // Each phase has its own try block, so an exception in onDisable still lets unload run;
        // the null checks cover a container that was never set.
        try {
            if (reloadContainer != null) {
                reloadContainer.onDisable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (reloadContainer != null) {
                reloadContainer.unload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PxRpgAPI getPxRpgAPI() {
        // Throws NullPointerException if mainControlAdapter was never set.
        return mainControlAdapter.getApi();
    }

    public AdapterPlugin getAdapterPlugin() {
        return adapterPlugin;
    }

    public BukkitPxRpgAPI getBukkitPxRpgAPI() {
        return bukkitAdapter;
    }

}
