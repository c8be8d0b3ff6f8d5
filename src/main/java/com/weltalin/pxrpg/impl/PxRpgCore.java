package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.exception.ParameterException;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerBasic;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.register.RegisterContainer;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionBasic;
import com.weltalin.pxrpg.bukkit.modules.drop.info.CommandExecutor;

import java.util.List;

/**
 * The main control adapter. The plugin and the Bukkit API are looked up on each call, because
 * PxRpg creates them only in onEnable; the API is built on the first getApi call.
 */
public class PxRpgCore implements MainControlAdapter {

    /**
     * The static holders keep the first adapter they get, so there is one per JVM.
     */
    private static PxRpgCore core;

    private final ReloadContainerImpl reloadContainer = new ReloadContainerImpl();
    private final List<Register<?>> registers = EmptyLists.newVector();
    private final RegisterContainer registerContainer = registers::add;
    private PxRpgApiImpl api;

    /**
     * Called from PxRpg.onLoad. Creates the two containers and the adapter and hands them to every
     * static holder and to the plugin; nothing else is built here. A later start in the same JVM
     * (tests) empties the containers and drops the API, so the new plugin gets a new one.
     */
    public static synchronized void install(PxRpg plugin) {
        if (core == null) {
            core = new PxRpgCore();
            setHolders(core);
        } else {
            core.reset();
        }
        plugin.setReloadContainer(core.reloadContainer);
        plugin.setMainControlAdapter(core);
    }

    private synchronized void reset() {
        reloadContainer.clear();
        registers.clear();
        api = null;
    }

    private static void setHolders(PxRpgCore mca) {
        AutoRegisterReload.setReloadContainer(mca.reloadContainer);
        AbstractRegister.setRegisterContainer(mca.registerContainer);
        ApiProvider.setMainControlAdapter(mca);
        ParameterException.setMainControlAdapter(mca);
        TextReplacer.setMainControlAdapter(mca);
        EquipContainerBasic.setMainControlAdapter(mca);
        ItemFunctionBasic.setMainControlAdapter(mca);
        CommandExecutor.setAdapter(mca);
        AbstractEquipContainerCreator.setAdapter(mca);
        AbstractMeta.setMainControl(mca);
        AbstractRegister.setMainControlAdapter(mca);
        AbstractReplace.initAdapter(mca);
        AttributeBookWindow.setMainControl(mca);
        AttributeDataImpl.init(mca);
        AttributeGroupConfigHolder.init(mca);
        AttributeImpl.init(mca);
        BaseAttributeGroup.setAdapter(mca);
        BaseCommand.setAdapter(mca);
        BaseSpoilsType.setMainControlAdapter(mca);
        BuffWindow.setControl(mca);
        BukkitAdapterPlayer.initMainControl(mca);
        BukkitConfig.setMainControl(mca);
        BukkitItemStack.setMainControl3(mca);
        BukkitPxRpgApiImpl.setMainControl(mca);
        ClassBasicAttributeImpl.initAdapter(mca);
        ClassesImpl.initAdapter(mca);
        ClassesLoader.initAdapter(mca);
        CommandSenderAdapter.setMainControl2(mca);
        DamageHandleImpl.setMainControlAdapter(mca);
        DefaultItemInter.initAdapter(mca);
        EquipAppraisalWindow.setControl(mca);
        EquipItem.setMainControlAdapter(mca);
        EquipOpenWindow.initialize(mca);
        EquipResetWindow.initialize(mca);
        EquipStrengthWindow.init(mca);
        EquipTemplateImpl.initMainAdapter(mca);
        GemItem.setAdapter(mca);
        GemTemplate.initMainControl(mca);
        ItemConfigLoader.init(mca);
        ItemDecomposeWindow.init(mca);
        ItemPropertyWindow.init(mca);
        ItemTemplate.setMainControl(mca);
        MobDataConfigImpl.setMainAdapter(mca);
        ObjectAdapter.setMainControl(mca);
        PlayerAttributeContainer.setMainControl(mca);
        PlayerClassImpl.setMainControl(mca);
        PlayerDataImpl.setMainControl(mca);
        PlayerEquipImpl.initMainAdapter(mca);
        PlayerInfoWindow.setAdapter(mca);
        PlayerSuitImpl.setControlAdapter(mca);
        PlayerSuitTemplate.initMainControl(mca);
        PxUtil.setAdapter(mca);
        SellWindow.setAdapter(mca);
        SetGemWindow.initialize(mca);
        StrengthenEquipWindow.initialize(mca);
        SuitImpl.setControlAdapter(mca);
        SuitWindow.setAdapter(mca);
        TimedAttributeGroup.setMainControl(mca);
        UnBindWindow.setAdapter(mca);
        VexEquipContainerCreator.setAdapter(mca);
        WeightedAttributeGroupConfig.setAdapter(mca);
        WorldTextTags.setAdapter(mca);
    }

    /**
     * The field is set before build, so constructors that call getApi get this same object.
     */
    @Override
    public synchronized PxRpgAPI getApi() {
        if (api == null) {
            api = new PxRpgApiImpl(this, reloadContainer, registerContainer);
            api.build();
        }
        return api;
    }

    @Override
    public AdapterPlugin getPlugin() {
        return PxRpg.getInstance().getAdapterPlugin();
    }

    @Override
    public BukkitPxRpgAPI getBukkitApi() {
        return PxRpg.getInstance().getBukkitPxRpgAPI();
    }
}
