/*
 * Gathers all of one player's equipment containers and answers questions across them: attribute
 * sums, equipped types and ids, and the first item in each armour or weapon role. The constructor
 * builds one container for every id of every container type registered with the API, so the shared
 * static adapter must be set first; custom suit containers are added later, one per type.
 * toMetaCompound and fromMetaCompound move container state to and from storage. Stored data that
 * matches no registered type or id is parked in unknownMeta and written back on save, so it is not
 * dropped. join parses and then refreshes every container.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;
import com.weltalin.pxrpg.api.item.equip.container.SuitContainer;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PlayerEquipImpl implements PlayerEquip {

    private static MainControlAdapter mainAdapter;

    /**
     * Keeps only the first non-null adapter; the constructor reads it, so this must run before any
     * instance is created.
     */
    public static void initMainAdapter(MainControlAdapter mainControlAdapter) {
        if (mainAdapter == null) {
            mainAdapter = mainControlAdapter;
        }
    }

    /**
     * <p>
     * key: 容器类型
     * </p>
     * <p>
     * value: Map&lt;(容器ID),(容器)&gt;
     * </p>
     */
    private final Map<String, Map<String, EquipContainer>> containers;
    /**
     * Custom suit containers keyed by type; they count toward getEquipAmountForId and
     * getAllEquipIds but not toward attribute totals, equip types or the getFirst lookups.
     */
    private final Map<String, SuitContainer> suitContainers;
    private final AdapterPlayer player;
    /**
     * Stored entries that matched no registered container type or id during fromMetaCompound, laid
     * out like the saved new-containers compound and merged into every save.
     */
    private MetaCompound unknownMeta = new MetaCompoundImpl();


    private final PlayerData playerData;

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public boolean haveEquipContainer(String type, String id) {
        return containers.containsKey(type) && containers.get(type).containsKey(id);
    }

    @Override
    public EquipContainer getEquipContainer(String type, String id) {
        // The type must be registered, otherwise containers.get returns null and this throws
        // NullPointerException; haveEquipContainer checks both keys first, and an unknown id under
        // a known type returns null.
        return containers.get(type).get(id);
    }

    @Override
    public boolean hasEquipType(String rej) {
        // Returns true as soon as any container of any type reports the type; suit containers are
        // not searched.
        Collection<Map<String, EquipContainer>> values = containers.values();
        for (Map<String, EquipContainer> map : values) {
            for (EquipContainer ec : map.values()) {
                if (ec.hasEquipType(rej))
                    return true;
            }
        }
        return false;
    }

    public PlayerEquipImpl(PlayerData playerData) {
        this.playerData = playerData;
        player = playerData.getPlayer();
        containers = EmptyLists.newHashMap();
        suitContainers = EmptyLists.newHashMap();
        // Each container is created for this player's data and refreshed at once, so the nested
        // map is fully built when the constructor returns.
        EquipContainerTypeManager ecm = mainAdapter.getApi().getEquipContainerTypeManager();
        for (String type : ecm.getKeys()) {
            EquipContainerManager register = ecm.getRegister(type);
            Map<String, EquipContainer> typeContainers = EmptyLists.newHashMap();
            for (String key : register.getKeys()) {
                EquipContainer ec = register.getRegister(key).createAttributeContainer(playerData);
                ec.refresh();
                typeContainers.put(key, ec);
            }
            containers.put(type, typeContainers);
        }
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // Each container's total is added, so two containers giving 5 and 3 for the id yield 8;
        // suit containers are not included.
        double max = 0D;
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                max += container.getAttributeTotal(id, percentage, isMin, level);
            }
        }
        return max;
    }


    @Override
    public Set<String> getAllEquipType() {
        // Union of the types across all containers, so a type present in several containers
        // appears once.
        Set<String> set = EmptyLists.newEmptyHashSet();
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                set.addAll(container.getAllEquipType());
            }
        }
        return set;
    }


    @Override
    public AdapterItemStack getFirstWeapon() {
        // Scans containers in map iteration order and returns the item in the first slot whose
        // equip type is an EquipTypeSub marked as a weapon; plain EquipType entries are skipped.
        // When nothing matches, the default weapon from the PxRpg instance is converted to an
        // AdapterItemStack and returned.
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isWeapon())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultWeapon());
    }

    @Override
    public AdapterItemStack getFirstHat() {
        // Same scan as getFirstWeapon, matching isHelmet and falling back to the default hat; the
        // chest, leg, boot and off-hand lookups below follow the same pattern with their own test
        // and default.
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isHelmet())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultHat());
    }

    @Override
    public AdapterItemStack getFirstChest() {
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isChestplate())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultChest());
    }

    @Override
    public AdapterItemStack getFirstLeg() {
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isLeggings())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultLeg());
    }

    @Override
    public AdapterItemStack getFirstBoot() {
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isBoots())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultBoot());
    }

    @Override
    public AdapterItemStack getFirstOffHand() {
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                for (Integer slot : container.getAllEquipSlot()) {
                    EquipInter equip = container.getEquip(slot);
                    EquipType equipType = equip.getEquipType();
                    if (equipType.isEquipTypeSub()) {
                        if (((EquipTypeSub) equipType).isOffHand())
                            return container.getItem(slot);
                    }
                }
            }
        }
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(PxRpg.getInstance().getBukkitPxRpgAPI().getDefaultOffHandWeapon());
    }

    @Override
    public boolean hasCustomSuitContainer(String type) {
        return suitContainers.containsKey(type);
    }

    @Override
    public boolean putCustomSuitContainer(String type, SuitContainer suitContainer) {
        // A type can be registered only once: a second put returns false and leaves the existing
        // container in place.
        if (hasCustomSuitContainer(type)) {
            return false;
        }
        suitContainers.put(type, suitContainer);
        return true;
    }

    @Override
    public boolean haveEquip(String type, String id, int slot) {
        // An unknown type or id gives false here and null from getEquip, instead of the exception
        // that getEquipContainer throws.
        if (containers.containsKey(type) && containers.get(type).containsKey(id)) {
            return containers.get(type).get(id).isEquip(slot);
        }
        return false;
    }

    @Override
    public EquipInter getEquip(String type, String id, int slot) {
        if (containers.containsKey(type) && containers.get(type).containsKey(id)) {
            return containers.get(type).get(id).getEquip(slot);
        }
        return null;
    }



    @Override
    public AdapterPlayer getAdapterPlayer() {
        return player;
    }

    @Override
    public void parser() {
        containers.values().forEach(stringEquipContainerMap -> stringEquipContainerMap.values().forEach(EquipContainer::parser));
    }

    @Override
    public void refresh() {
        containers.values().forEach(stringEquipContainerMap -> stringEquipContainerMap.values().forEach(EquipContainer::refresh));
    }

    @Override
    public String toString() {
        return "PxRpgPlayerEquip [equips=" + containers + "]";
    }

    @Override
    public MetaCompound toMetaCompound() {
        // Saved layout is new-containers, then container type, then container id, then that
        // container's own compound; a container whose toMetaCompound returns null is left out,
        // though its type still gets a compound, possibly empty.
        MetaCompound meta = new MetaCompoundImpl();
        MetaCompound equips = new MetaCompoundImpl();
        for (Entry<String, Map<String, EquipContainer>> entry : containers.entrySet()) {
            MetaCompound container = new MetaCompoundImpl();
            for (Entry<String, EquipContainer> containerEntry : entry.getValue().entrySet()) {
                MetaCompound metaCompound = containerEntry.getValue().toMetaCompound();
                if (metaCompound != null)
                    container.set(containerEntry.getKey(), metaCompound);
            }
            equips.set(entry.getKey(), container);
        }
        meta.set("new-containers", equips);
        // unknownMeta is merged last, so data that fromMetaCompound could not place is saved again
        // with the rest.
        meta.merge(this.unknownMeta);
        return meta;
    }

    @Override
    public void fromMetaCompound(MetaCompound meta) {
        Logger logger = mainAdapter.getApi().getLogger();
        //旧格式的装备数据导入
        if (meta.isMetaCompound("containers")) {
            MetaCompound equips = meta.getMetaCompound("containers");
            for (String key : equips.getKeys()) {
                if (containers.containsKey("inventory")) {
                    Map<String, EquipContainer> inventory = containers.get("inventory");
                    if (inventory.containsKey(key)) {
                        EquipContainer ec = inventory.get(key);
                        // A value under a known id that is not a compound is skipped.
                        if (equips.isMetaCompound(key))
                            ec.fromMetaCompound(equips.getMetaCompound(key));
                    } else {
                        // The unknown id is reported and, like the new-format branches, copied into
                        // unknownMeta under the inventory type.
                        unknownContainersOfType("inventory").set(key, equips.get(key));
                        player.sendMessage("The item container has been cancelled, please contact the administrator, container ID:[{0}]", key);
                        logger.debug("The item container has been cancelled, please contact the administrator, container ID:[{0}]", "old", key);
                    }
                }
            }
        }
        //新格式的数据导入
        if (meta.isMetaCompound("new-containers")) {

            // New format, as written by toMetaCompound: type, then id, then container data.
            MetaCompound equips = meta.getMetaCompound("new-containers");
            for (String key : equips.getKeys()) {
                //检查是否非容器 属于异常数据
                if (!equips.isMetaCompound(key)) {
                    if (!this.unknownMeta.has("new-containers")) {
                        unknownMeta.set("new-containers", new MetaCompoundImpl());
                    }
                    unknownMeta.getMetaCompound("new-containers").set(key, equips.get(key));
                    logger.warn("玩家 [{0}] 在载入装备容器时,发现 [{1}] 属于非容器的异常数据,请及时处理,以免数据丢失", player.getName(), key);
                    logger.warn("为保证数据安全,该数据将保留在数据库");
                    continue;
                }
                //检查是否注册了这个容器类型
                if (!containers.containsKey(key)) {
                    if (!this.unknownMeta.has("new-containers")) {
                        unknownMeta.set("new-containers", new MetaCompoundImpl());
                    }
                    unknownMeta.getMetaCompound("new-containers").set(key, equips.get(key));
                    logger.warn("玩家 [{0}] 在载入装备容器时,未找到容器类型 [{1}] ,有可能是其他插件未正确注册处理,请及时处理,以免装备数据丢失", player.getName(), key);
                    logger.warn("为保证数据安全,该容器类型的数据将保留在数据库,直到容器重新正确生成并重新载入");
                    continue;
                }
                Map<String, EquipContainer> inventory = containers.get(key);
                MetaCompound typeMeta = equips.getMetaCompound(key);
                for (String k : typeMeta.getKeys()) {
                    // An id missing from a registered type is kept under that type in unknownMeta,
                    // so a save stores it next to the known containers of the same type.
                    if (!inventory.containsKey(k)) {
                        unknownContainersOfType(key).set(k, typeMeta.getMetaCompound(k));
                        logger.warn("玩家 [{0}] 在载入装备容器类型 [{1}] 时,未发现指定容器 [{2}] 的配置,请及时处理,以免装备数据丢失", player.getName(), key, k);
                        logger.warn("如果是自行删除该容器配置,请重新开启并通知玩家上线处理之后进行删除");
                        logger.warn("为保证数据安全,该容器类型的数据将保留在数据库,直到容器重新正确生成并重新载入");
                        continue;
                    }
                    MetaCompound metaCompound = typeMeta.getMetaCompound(k);
                    EquipContainer ec = inventory.get(k);
                    // Matched data is loaded into the container object already built by the
                    // constructor.
                    ec.fromMetaCompound(metaCompound);
                }
            }

        }
    }

    @Override
    public Set<String> getEquipContainerKeys(String type) {
        // An unknown type returns a new empty set; a known type returns the inner map's key set,
        // which is backed by that map.
        if (!containers.containsKey(type))
            return EmptyLists.newEmptyHashSet();
        return containers.get(type).keySet();
    }

    @Override
    public Set<String> getEquipContainerTypeKeys() {
        return containers.keySet();
    }

    @Override
    public int getEquipAmountForId(String id) {
        // Counts across the registered containers and the custom suit containers alike, so 2 in
        // one container and 1 in a suit give 3.
        int amount = 0;
        for (Map<String, EquipContainer> containerMap : containers.values()) {
            for (EquipContainer container : containerMap.values()) {
                amount += container.getEquipAmountForId(id);
            }
        }
        for (SuitContainer suitContainer : suitContainers.values()) {
            amount += suitContainer.getEquipAmountForId(id);
        }
        return amount;
    }

    @Override
    public Set<String> getAllEquipIds() {
        Set<String> ids = EmptyLists.newEmptyHashSet();
        // Ids from both container kinds go into one set, so an id equipped in several places
        // appears once.
        containers.values().forEach(stringEquipContainerMap -> stringEquipContainerMap.values().forEach(equipContainer -> ids.addAll(equipContainer.getAllEquipIds())));
        suitContainers.values().forEach(suitContainer -> ids.addAll(suitContainer.getAllEquipIds()));
        return ids;
    }

    @Override
    public void quit() {
    }

    @Override
    public void join() {
        // Every container is parsed before any is refreshed.
        parser();
        refresh();
    }

    /**
     * The compound in unknownMeta under "new-containers" for one container type, created when
     * missing, so unknown containers are saved back under their type.
     */
    private MetaCompound unknownContainersOfType(String type) {
        // Used for unknown ids in both formats: in the old format under inventory, in the new
        // format under their own type.
        if (!this.unknownMeta.has("new-containers")) {
            unknownMeta.set("new-containers", new MetaCompoundImpl());
        }
        MetaCompound newContainers = unknownMeta.getMetaCompound("new-containers");
        if (!newContainers.has(type)) {
            newContainers.set(type, new MetaCompoundImpl());
        }
        return newContainers.getMetaCompound(type);
    }
}
