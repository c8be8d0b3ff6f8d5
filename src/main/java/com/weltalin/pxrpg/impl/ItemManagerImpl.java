/*
 * Stores item configs and turns them into item instances. generateItem reads the level, bind and
 * quality from string arguments, evaluates each through a text replacer and falls back to the
 * manager defaults. The five-argument createItem then builds the instance. It asks the config for
 * the concrete item class, copies name, id, template and function sections from the config, and
 * sets level, bind type, quality and author name. The parameter path finishes by firing a spawn
 * event and, optionally, logging asynchronously.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgItemSpawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemManagerImpl extends AbstractRegister<ItemConfig> implements ItemManager {
    private final MainControlAdapter adapter;

    public ItemManagerImpl(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
    }

    /**
     * A missing tr is replaced by a player replacer when an author exists, otherwise by a plain
     * one. args must be non-null.
     */
    protected ItemInter generateItem(ItemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args) {
        if (tr == null) {
            if (auther != null) {
                tr = new TextReplacerPlayer(auther);
            } else {
                tr = new TextReplacer();
            }
        }
        int level = 0;
        // Level defaults to 0. When given, it is evaluated as an expression by the replacer into
        // an int.
        if (args.has("level")) {
            level = tr.calculateRound(args.getOldArg("level"));
        }


        BindTypeManager btm = adapter.getApi().getBindTypeManager();
        BindType bt = btm.getDefault();
        //Read bind parameters
        if (args.has("bind")) {
            // The bind argument is evaluated as text before lookup. An unknown result only logs at
            // debug level and keeps the default bind type.
            String bind = tr.calculatedText(args.getOldArg("bind"));
            if (!btm.isRegistered(bind)) {
                //Binding type does not exist
                //Alert
                adapter.getApi().getLogger().debug("The binding type [{0}] was not found when the article was created, The default binding type [{1}] will be used, item id [{2}]", "config", bind, bt.getType(), config.getId());
            } else {
                //There are currently binding types
                bt = btm.getRegister(bind);
            }
        }
        //Quality system configuration
        ItemQualityManager iqm = adapter.getApi().getItemQualityManager();
        //Set to default quality type
        ItemQuality iq = iqm.getDefault();
        //Additional quality nodes processing
        if (args.has("quality")) {
            // The variable reuses the name bind but holds the quality id. It follows the same
            // lookup and fallback as the bind type.
            String bind = tr.calculatedText(args.getOldArg("quality"));
            if (!iqm.isRegistered(bind)) {
                //Quality type does not exist
                //Alert
                adapter.getApi().getLogger().debug("The quality configuration [{0}] was not found when the article was created, The default quality type [{1}] will be used, item id [{2}]", "config", bind, iq.getType(), config.getId());
            } else {
                //There are currently quality types
                iq = iqm.getRegister(bind);
            }
        }

        // Dispatches to the overridable five-argument createItem, so a subclass override of it
        // also applies to this path.
        ItemInter item = createItem(config, level, bt, auther, iq);

        return item;
    }

    @Override
    public ItemInter createItem(ItemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args, boolean writeLog) {
        // The event is fired on the calling thread. The log runs later on an async task and only
        // if the LOG relation API is enabled.
        ItemInter itemInter = generateItem(config, auther, tr, args);

        //triggering events
        PxRpgItemSpawnEvent pxRpgItemSpawnEvent = new PxRpgItemSpawnEvent(itemInter, auther);
        Bukkit.getPluginManager().callEvent(pxRpgItemSpawnEvent);
        //saving logs
        if (writeLog) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    RelationManager relationManager = adapter.getApi().getRelationManager();
                    if (relationManager.isEnableAPI(RelationType.LOG)) {
                        LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                        log.spawnItem(auther, itemInter, args.getOldParameters());
                    }
                }
            }.runTaskAsynchronously(PxRpg.getInstance());
        }

        return itemInter;
    }

    @Override
    public ItemInter createItem(ItemConfig config, AdapterPlayer auther, TextReplacer tr, ParameterResolver args) {
        // The short overload always writes the log.
        return createItem(config, auther, tr, args, true);
    }

    @Override
    public ItemInter createInstance() {
        return new DefaultItemInter();
    }

    @Override
    public ItemInter createInstance(AdapterItemStack itemStack) {
        return new DefaultItemInter(itemStack);
    }

    /**
     * Function data is read only when "function" is a section. Each child section is parsed into a
     * MetaCompound and stored under its key. A child that is not a section is logged at debug
     * level with its file path and skipped.
     */
    private ItemInter applyConfig(ItemConfig itemConfig, ItemInter ii) {
        ii.setConfig(itemConfig);
        //Apply items to the ID
        ii.setName(itemConfig.getName());
        ii.setId(itemConfig.getId());
        //Placing templates on items
        ii.setTemplate(itemConfig.getTemplate());
        //Item function processing (depending on the situation)
        Config config = itemConfig.getConfig();
        if (config.contains("function") && config.isConfig("function")) {
            Config functions = config.getConfig("function");
            for (String key : functions.getKeys(false)) {
                if (functions.isConfig(key)) {
                    MetaCompound map = functions.getConfig(key).parsingMeta();
                    ii.setFunction(key, map);
                    continue;
                }
                adapter.getApi().getLogger().debug("Item function node error, please check [{0} - > {1}]", "config", itemConfig.getConfig().getFile().getPath(), "function." + key);
            }
        }
        return ii;
    }

    /**
     * Negative levels are clamped, so -5 becomes 0. The author name comes from "item.auther" in
     * the main config, defaulting to "none".
     */
    private ItemInter applyProperties(ItemConfig itemConfig, ItemInter ii, int level, BindType bind, AdapterPlayer auther, ItemQuality itemQuality) {
        //Application level
        if (level < 0) {
            level = 0;
        }
        ii.setLevel(level);
        //Setting the binding type
        ii.setBindType(bind);
        //Set the quality of the items
        ii.setItemQuality(itemQuality);
        //Set the author name
        ii.setAutherName(adapter.getApi().getConfigManager().getMainConfig().getString("item.auther", "none"));
        TextReplacer tr = new TextReplacerItem(ii);
        if (auther != null) {
            tr.append(new TextReplacerPlayer(auther));
        }
        return ii;
    }

    @Override
    public ItemInter createItem(ItemConfig itemConfig, int level, BindType bind, ItemQuality itemQuality) {
        // Builds the item with no author.
        return createItem(itemConfig, level, bind, null, itemQuality);
    }

    @Override
    public ItemInter createItem(ItemConfig itemConfig, int level, BindType bind, AdapterPlayer auther, ItemQuality itemQuality) {
        // Only itemConfig is checked. bind, quality and author are passed through as given.
        Checks.requireNonNull(itemConfig, "itemConfig");
        //Create an item class
        ItemInter ii = itemConfig.createItemInter();

        //Configuration article
        ii = applyConfig(itemConfig, ii);

        //Apply level, bind type and quality
        ii = applyProperties(itemConfig, ii, level, bind, auther, itemQuality);

        return ii;
    }

    @Override
    public String getType() {
        return "item-manager";
    }

}
