/*
 * Defines an open set of window kinds that works like an extensible enum. Each constructor call
 * registers the new instance in two static maps, one keyed by upper-cased name and one by a
 * sequential id. Lookups by name or id, and equality, all go through those maps and the id.
 */
package com.weltalin.pxrpg.api.window;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.api.exception.ParameterException;

import java.util.Collection;
import java.util.Map;

/**
 * 窗口类型类
 * <p>
 * 所有窗口类型均定义在此
 * <p>
 * 如需注册,请使用 {@link WindowFactoryManager} 实现
 */
public class WindowType {
    //注册表静态变量
    private static final Map<String, WindowType> nameRegistry = EmptyLists.newConcurrentHashMap();
    /**
     * Both registries are declared above the constants, so they already exist when the constants'
     * constructors run during class initialization; moving them below the constants would leave
     * them null at that point.
     */
    private static final Map<Integer, WindowType> idRegistry = EmptyLists.newConcurrentHashMap();
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + typeId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WindowType other = (WindowType) obj;
        if (typeId != other.typeId)
            return false;
        return true;
    }

    private final String upperName;
    private final int typeId;

    /**
     * Ids follow declaration order, starting at 0: playerData is 0, equipList is 9 and setStreng
     * is 15, so a subclass creating one more type gets 16.
     */
    public static final WindowType
            playerData = new WindowType("PLAYER_DATA"),
            playerSuit = new WindowType("PLAYER_SUIT"),
            setBind = new WindowType("SET_BIND"),
            equipSetGem = new WindowType("EQUIP_SET_GEM"),
            equipOutGem = new WindowType("EQUIP_OUT_GEM"),
            equipReset = new WindowType("EQUIP_RESET"),
            equipAppraisal = new WindowType("EQUIP_APPRAISAL"),
            equipOpenHole = new WindowType("EQUIP_OPEN_HOLE"),
            equipStreng = new WindowType("EQUIP_STRENG"),
            equipList = new WindowType("EQUIP_LIST"),
            gemList = new WindowType("GEM_LIST"),
            itemList = new WindowType("ITEM_LIST"),
            itemDecompose = new WindowType("ITEM_DECOMPOSE"),
            itemSell = new WindowType("ITEM_SELL"),
            buff = new WindowType("BUFF"),
            setStreng = new WindowType("SET_STRENG");

    protected WindowType(String name) {
        // Names are compared without case, so "buff" and "BUFF" collide and the second one throws.
        upperName = name.toUpperCase();
        if (nameRegistry.containsKey(upperName))
            throw new ParameterException("Window type already exists [{0}]", name);
        // The id is the registry size taken before this type is added, which yields 0, 1, 2 and so
        // on in creation order.
        typeId = nameRegistry.size();
        idRegistry.put(typeId, this);
        nameRegistry.put(upperName, this);
    }

    public int id() {
        return typeId;
    }

    public String name() {
        return upperName;
    }

    public static Collection<WindowType> values() {
        // Returns the map's live values view rather than a copy, so types created later show up in
        // it; its order need not follow id.
        return nameRegistry.values();
    }

    public static WindowType valueOf(String type) {
        // Upper-cases the argument first, so any casing matches; an unknown name yields null and a
        // null argument throws NullPointerException.
        return nameRegistry.get(type.toUpperCase());
    }

    public static WindowType getById(int id) {
        return idRegistry.get(id);
    }
}
