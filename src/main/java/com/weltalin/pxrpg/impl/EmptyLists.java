/*
 * Static helpers that return new mutable java.util collections, plus new instances of several
 * implementation classes, so callers only see the interface types. The copy* methods and
 * newHashSet build a new collection filled from the argument. newItemStackList wraps an ArrayList
 * in ItemStackList, so adds to it merge item stacks.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.item.common.WithAttributeConfig;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class EmptyLists {
    /**
     * 新建一个 HashMap，不可保证有序性。
     *
     * @param <K> 键比较类
     * @param <V> 值类
     * @return HashMap
     */
    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<>();
    }

    /**
     * A shallow copy: keys and values are shared with origin, and later changes to origin are not
     * seen.
     */
    public static <K, V> Map<K, V> copyHashMap(Map<K, V> origin) {
        return new HashMap<>(origin);
    }

    /**
     * 新建一个 LinkedHashMap，保证有序性。
     *
     * @param <K> 键比较类
     * @param <V> 值类
     * @return LinkedHashMap
     */
    public static <K, V> Map<K, V> newLinkedHashMap() {
        return new LinkedHashMap<>();
    }

    public static <K, V> Map<K, V> copyLinkedHashMap(Map<K, V> origin) {
        return new LinkedHashMap<>(origin);
    }

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, unlike the HashMap
     * variants.
     */
    public static <K, V> Map<K, V> newConcurrentHashMap() {
        return new ConcurrentHashMap<>();
    }

    public static <K, V> Map<K, V> copyConcurrentHashMap(Map<K, V> origin) {
        // Throws NullPointerException if origin holds any null key or value.
        return new ConcurrentHashMap<>(origin);
    }

    public static <T> List<T> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * Same result as newArrayList.
     */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    /**
     * Builds a copy even though the name says "new". Duplicates in copy collapse to one element.
     */
    public static <T> Set<T> newHashSet(Collection<T> copy) {
        return new HashSet<>(copy);
    }

    public static <T> Set<T> newEmptyHashSet() {
        return new HashSet<>();
    }

    public static List<AdapterItemStack> newItemStackList() {
        return wrapItemStackList(newArrayList());
    }

    /**
     * The wrapper writes through to wrap rather than copying it. add and addAll merge stacks,
     * while the other methods act directly on wrap.
     */
    public static List<AdapterItemStack> wrapItemStackList(List<AdapterItemStack> wrap) {
        return new ItemStackList(wrap);
    }

    public static <T> List<T> newEmptyArrayList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> copyArrayList(Collection<T> copy) {
        return new ArrayList<T>(copy);
    }

    /**
     * Same as copyArrayList: a one-time copy taken at call time.
     */
    public static <T> List<T> copyArrayListSnapshot(Collection<T> copy) {
        return new ArrayList<T>(copy);
    }
    /**
     * Vector synchronizes each method, unlike the ArrayList helpers.
     */
    public static <T> List<T> newVector() {
        return new Vector<T>();
    }

    public static <T> List<T> copyVector(Collection<T> copy) {
        return new Vector<T>(copy);
    }

    public static AttributeGroupContainer newDefaultAttributeGroupContainer() {
        return new AttributeGroupContainerImpl(new DefaultAttributeGroupGenerator());
    }

    /**
     * Differs from the default container only in the generator it passes.
     */
    public static AttributeGroupContainer newAlternateAttributeGroupContainer() {
        return new AttributeGroupContainerImpl(new SimpleAttributeGroupGenerator());
    }

    public static PlayerSuit newPlayerSuit(PlayerData data, AdapterPlayer player) {
        return new PlayerSuitImpl(data, player);
    }

    public static WithAttributeConfig newWithAttributeConfig(){
        return new AttributeGroupConfigHolder();
    }

}
