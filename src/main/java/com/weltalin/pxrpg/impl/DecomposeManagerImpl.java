/*
 * Reads decompose entries from the "decompose" config once in onEnable and registers each under
 * its id, owned by the plugin. canDecompose asks whether any entry's decomposable resolver
 * satisfies any registered DecomposeType. decompose first collects the matching entries, cached
 * per item hash. It then asks each entry for its output resolvers and sends each one to the
 * DecomposeGenerator named by its "type" value, after checking that generator's required
 * arguments. All produced stacks are gathered into one list. onDisable unregisters the plugin's
 * entries, clears the cache and resets the loaded flag so onEnable can load again.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.decompose.Decompose;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGenerator;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGeneratorManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeManager;
import com.weltalin.pxrpg.api.item.decompose.DecomposeType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecomposeManagerImpl extends AbstractRegister<Decompose> implements DecomposeManager {

    private final MainControlAdapter adapter;
    /**
     * key 物品对象的hashCode
     * value 分解项ID-分解项
     */
    private final Map<Integer, Map<String,Decompose>> decomposeCache = new HashMap<>();
    public static final String TYPE_KEY = "type";
    private static final String DECOMPOSE_KEY = "decompose";
    /**
     * 是否已加载
     */
    private boolean loaded;

    public DecomposeManagerImpl(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
        // DecomposeImpl receives the adapter statically, so a manager must be constructed before
        // DecomposeImpl.fromConfig runs in onEnable.
        DecomposeImpl.setMainControlAdapter(iMainControlAdapter);
    }

    @Override
    public String getType() {
        return "DecomposeManager";
    }
    @Override
    public void onLoad() {

    }

    @Override
    public void onEnable() {
        // Repeated onEnable calls do nothing until onDisable resets the flag, which prevents
        // registering the same ids twice.
        if(loaded){
            return;
        }
        Config config = adapter.getApi().getConfigManager()
                .get(DECOMPOSE_KEY);
        // Only top-level keys are read; each key is one entry id whose section describes that
        // entry.
        for(String key:config.getKeys(false)){
            //解析分解项
            if(!config.isConfig(key)){
                //错误的分解项
                adapter.getApi().getLogger().debug("Decomposition configuration error, should not be a value, please check: [{0}] -> [{1}]"
                        ,"config",config.getFile().getPath(),key);
                // A key that holds a plain value instead of a section is logged and skipped, and
                // loading continues with the next key.
                continue;
            }
            Config loc = config.getConfig(key);
            Decompose dd = DecomposeImpl.fromConfig(key,loc);
            // Entries are owned by the plugin, which lets onDisable remove all of them with one
            // unregister(plugin) call.
            Register.RegisterData<Decompose> crd = Register.createRegisterData(dd.getId(),adapter.getPlugin(),dd);
            register(crd);
        }
        loaded = true;
    }

    @Override
    public void unload() {

    }

    @Override
    public boolean canDecompose(AdapterItemStack item, AdapterPlayer player) {
        // Tries every entry, resolver and registered type, and returns true at the first match;
        // with no entries or no types it returns false. Unlike findDecomposesFor, this check is
        // not cached.
        for(Decompose d:getValues()){
            for(ParameterResolver pr:d.getDecomposables()){
                for(DecomposeType dt:adapter.getApi()
                        .getDecomposeTypeManager().getValues()){
                    if(dt.isRequirements(item,player,pr)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 找到物品对应的分解项
     * @param item 物品
     * @param player 触发者
     * @return key 分解项ID , value 分解项
     */
    private Map<String,Decompose> findDecomposesFor(AdapterItemStack item,AdapterPlayer player){
        // The cache key is only the hashCode of the underlying item object, so a later call with
        // an equal hash reuses the stored map whatever player is passed, until onDisable clears
        // it.
        int i = item.getObject().hashCode();
        if(decomposeCache.containsKey(i)){
            return this.decomposeCache.get(i);
        }
        // An empty result is cached too, so an item that matched nothing is not scanned again.
        Map<String,Decompose> list = EmptyLists.newHashMap();
        for(Decompose d:getValues()){
            for(ParameterResolver pr:d.getDecomposables()){
                for(DecomposeType dt:adapter.getApi()
                        .getDecomposeTypeManager().getValues()){
                    if(dt.isRequirements(item,player,pr)){
                        // Keying by entry id collapses duplicates when several resolvers or types
                        // match the same entry.
                        list.put(d.getId(),d);
                    }
                }
            }
        }
        this.decomposeCache.put(i,list);
        return list;
    }

    @Override
    public List<AdapterItemStack> decompose(AdapterItemStack item, AdapterPlayer player) {
        //解析目标产出物品列表
        List<AdapterItemStack> list = EmptyLists.newItemStackList();
        //获取物品对应的PxRpg物品
        ItemInter ii = item.getPxRpgItem();
        //寻找所有对应的分解项
        Map<String,Decompose> dds = findDecomposesFor(item,player);
        DecomposeGeneratorManager dgm = adapter.getApi().getDecomposeGeneratorManager();
        for(Decompose dd : dds.values()){
            // Each matching entry yields its own output resolvers; one resolver describes one
            // generator call.
            List<ParameterResolver> prs = dd.decpmpose(item,player);
            resolvers:
            for(ParameterResolver pr:prs){
                // Resolvers without a "type" value are skipped without any log.
                if(!pr.has(TYPE_KEY)) continue;
                String type = pr.get(TYPE_KEY);
                if(!dgm.isRegistered(type)){
                    adapter.getApi().getLogger().debug("Registered decomposition article [{0}] not found, [{1}] -> [{2}] -> [{3}]",
                            "config",type,dd.getConfig().getFile().getPath(),dd.getId(),pr.getOldLine());
                    continue;
                }
                DecomposeGenerator dg = dgm.getRegister(type);
                for(String mustArg : dg.getMustArgs()){
                    if(!pr.has(mustArg)){
                        adapter.getApi().getLogger().debug("Required argument not found: [{0}] ,path: [{1}] -> [{2}] -> [{3}]",
                                "config",mustArg,dd.getConfig().getFile().getPath(),dd.getId(),pr.getOldLine());
                        // The labelled continue drops the whole resolver at the first missing
                        // required argument, instead of only leaving the inner loop.
                        continue resolvers;
                    }
                }
                // The replacer is item-aware when the stack maps to a PxRpg item, otherwise plain;
                // the player's values are appended when a player is given.
                TextReplacer tr = new TextReplacer();
                if (ii != null) {
                    tr = new TextReplacerItem(ii);
                }
                if (player != null) {
                    tr.append(new TextReplacerPlayer(player));
                }
                // A failing generator only prints its stack trace. Stacks from the other resolvers
                // and entries are still collected, so the result can be partial.
                try{
                    List<AdapterItemStack> generator = dg.generator(item,tr,player,pr);
                    list.addAll(generator);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return list;
    }


    @Override
    public void onDisable() {
        // Removes every entry this plugin registered and clears the item cache, so stale matches
        // do not survive a reload.
        unregister(this.adapter.getPlugin());
        this.decomposeCache.clear();
        loaded = false;
    }

    @Override
    public boolean isLoadOver() {
        return loaded;
    }

}
