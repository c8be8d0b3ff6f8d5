/*
 * Keeps attribute groups keyed by type and sums a given attribute's total across all of them. It
 * saves and loads the groups as a nested MetaCompound under "groups" and drops groups when the
 * owner quits or joins. Each group added through setAttributeGroup or fromMetaCompound gets this
 * container as its parent. The generator supplies the empty groups that fromMetaCompound then
 * fills.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupGenerator;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.meta.MetaCompound;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeGroupContainerImpl implements AttributeGroupContainer {
    private final AttributeGroupGenerator attributeGroupGenerator;
    private final Map<String,AttributeGroup> attributeGroups;
    public AttributeGroupContainerImpl(AttributeGroupGenerator attributeGroupGenerator) {
        this.attributeGroupGenerator = attributeGroupGenerator;
        attributeGroups= EmptyLists.newConcurrentHashMap();
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage,boolean isMin,int level) {
        double max=0;
        for(AttributeGroup attribute:attributeGroups.values()){
            max+=attribute.getAttributeTotal(id,percentage,isMin,level);
        }
        return max;
    }

    @Override
    public AttributeGroup getAttributeGroup(String type) {
        return attributeGroups.get(type);
    }

    @Override
    public void setAttributeGroup(String type, AttributeGroup attributeGroup) {
        // The group goes through Checks.requireNonNull before it is stored and linked back to this
        // container.
        Checks.requireNonNull(attributeGroup,"AttributeGroup");
        attributeGroups.put(type,attributeGroup);
        attributeGroup.setParent(this);
    }

    @Override
    public MetaCompound toMetaCompound() {
        MetaCompound meta=new MetaCompoundImpl();
        MetaCompound attributes=new MetaCompoundImpl();
        for(Map.Entry<String,AttributeGroup> entry:attributeGroups.entrySet()){
            attributes.set(entry.getKey(),entry.getValue().toMetaCompound());
        }
        // The result has the shape {groups: {type: groupMeta}}.
        meta.set("groups",attributes);
        return meta;
    }

    @Override
    public void fromMetaCompound(MetaCompound mc) {
        // Without a compound under "groups", the current groups are kept untouched. Otherwise they
        // are cleared and fully replaced, and entries that are not compounds are skipped.
        if (mc.contains("groups")&&mc.isMetaCompound("groups")){
            MetaCompound metaCompound=mc.getMetaCompound("groups");
            attributeGroups.clear();
            for(String key:metaCompound.getKeys()){
                if (!metaCompound.isMetaCompound(key)) continue;
                AttributeGroup attributeGroup=attributeGroupGenerator.spawn();
                attributeGroup.fromMetaCompound(metaCompound.getMetaCompound(key));
                attributeGroup.setParent(this);
                attributeGroups.put(key,attributeGroup);
            }
        }
    }

    @Override
    public String toString() {
        return "AttributeOtherContainer [groups=" + attributeGroups + "]";
    }

    @Override
    public Set<String> getAttributeGroupKeys() {
        return attributeGroups.keySet();
    }

    @Override
    public AttributeGroup removeAttributeGroup(String type) {
        return attributeGroups.remove(type);
    }

    @Override
    public boolean hasAttributeGroup(String type) {
        return attributeGroups.containsKey(type);
    }

    @Override
    public void quit() {
        // Keys are gathered first and removed after the loop. On quit, a group flagged for offline
        // cancel is removed, and so is a time group that is not any-time.
        List<String> keysToRemove=EmptyLists.newArrayList();
        for(Map.Entry<String,AttributeGroup> entry:attributeGroups.entrySet()){
            if(entry.getValue().isOffLineCancel()){
                keysToRemove.add(entry.getKey());
            }else if (entry.getValue() instanceof AttributeGroupTime){
                AttributeGroupTime timeGroup=(AttributeGroupTime) entry.getValue();
                if (!timeGroup.isAnyTime()){
                    keysToRemove.add(entry.getKey());
                }
            }
        }
        for(String key:keysToRemove){
            removeAttributeGroup(key);
        }
    }

    @Override
    public void join() {
        // On join, only time groups that are not any-time are removed; offline-cancel groups
        // survive a join.
        List<String> keysToRemove=EmptyLists.newArrayList();
        for(Map.Entry<String,AttributeGroup> entry:attributeGroups.entrySet()){
            AttributeGroup value=entry.getValue();
            if (value instanceof AttributeGroupTime){
                AttributeGroupTime timeGroup=(AttributeGroupTime) value;
                if (!timeGroup.isAnyTime()){
                    keysToRemove.add(entry.getKey());
                }
            }
        }
        for(String key:keysToRemove){
            removeAttributeGroup(key);
        }
    }
}
