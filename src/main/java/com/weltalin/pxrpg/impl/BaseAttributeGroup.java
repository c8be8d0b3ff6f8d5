/*
 * Holds a runtime attribute group with a note and an offline-cancel flag. Attributes are kept in
 * two places: an ordered list, and a map from attribute id to the attributes carrying that id.
 * addAttribute, removeAttribute and fromMetaCompound update both places together.
 * getAttributeTotal reads only the map. toMetaCompound and fromMetaCompound convert the list and
 * the note to and from a MetaCompound.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BaseAttributeGroup implements AttributeGroup {

	protected AttributeGroupContainer parent;
	/**
	 * Shared by all instances and set only by the first setAdapter call; logParseFailure depends
	 * on it.
	 */
	private static MainControlAdapter adapter;
	public static void setAdapter(MainControlAdapter mainControlAdapter) {
		if (adapter == null) {
			adapter = mainControlAdapter;
		}
	}
	@Override
	public void setParent(AttributeGroupContainer parent) {
		this.parent = parent;
	}

	
	private String note = "none";
	
	private boolean offlineCancel = false;
	
	/**
	 * Index of attributes by id, kept in step with the attributes list; getAttributeTotal sums
	 * over it.
	 */
	private final Map<String, List<Attribute>> attributesById;
	
	private final List<Attribute> attributes = EmptyLists.newArrayList();
	private List<Attribute> removeAttributesById(String id) {
		if (!attributesById.containsKey(id))
		{
			// Absent ids yield a new empty list rather than null.
			return EmptyLists.newArrayList();
		}
		return attributesById.remove(id);
	}
	private void addAttributes(Collection<Attribute> atts) {
		for (Attribute att:atts)
		{
			indexAttribute(att);
		}
	}
	private void indexAttribute(Attribute att) {
		if (!attributesById.containsKey(att.getId()))
		{
			// The per-id list is created the first time an id is seen.
			attributesById.put(att.getId(), EmptyLists.newVector());
		}
		attributesById.get(att.getId()).add(att);
	}

	
	@Override
	public String getNote() {
		return note;
	}
	
	@Override
	public void setNote(String note) {
		this.note = note;
	}
	
	@Override
	public boolean isOffLineCancel() {
		return this.offlineCancel;
	}
	
	@Override
	public void setOffLineCancel(boolean b) {
		this.offlineCancel = b;
	}
	
	@Override
	public List<Attribute> getAttributes() {
		return EmptyLists.copyArrayListSnapshot(attributes);
	}
	
	@Override
	public List<Attribute> getAttributesFormId(String id) {
		if (attributesById.containsKey(id))
		{
			// Returns the indexed list itself, so removeAttribute can remove through it and keep
			// the index in step.
			return attributesById.get(id);
		}
		return EmptyLists.newArrayList();
	}
	
	@Override
	public void addAttribute(Collection<Attribute> atts) {
		this.attributes.addAll(atts);
		addAttributes(atts);
	}
	
	@Override
	public void addAttribute(Attribute att) {
		this.attributes.add(att);
		indexAttribute(att);
	}
	
	@Override
	public boolean removeAttribute(Attribute att) {
		// Removes from the index first, then from the list; the return value reflects only the
		// list.
		getAttributesFormId(att.getId()).remove(att);
		return this.attributes.remove(att);
	}
	
	/**
	 * Clones each attribute and adds it through addAttribute, so the index is rebuilt for the
	 * copy.
	 */
	public BaseAttributeGroup(AttributeGroup group) {
		this();
		offlineCancel = group.isOffLineCancel();
		note = group.getNote();
		for (Attribute attribute:group.getAttributes())
		{
			addAttribute(attribute.clone());
		}
	}
	
	public BaseAttributeGroup() {
		this.attributesById = EmptyLists.newHashMap();
	}
	@Override
	public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
		double max = 0D;
		if (attributesById.containsKey(id))
		{
			for (Attribute attribute:attributesById.get(id))
			{
				max = max + attribute.getAttributeTotal(id,percentage, isMin,level);
			}
		}
		return max;
	}
	@Override
	public void join() {
	}
	@Override
	public void quit() {
	}
	@Override
	public MetaCompound toMetaCompound() {
		// Writes only the attribute list and the note; fromMetaCompound reads back the same two
		// keys.
		MetaCompound mc=new MetaCompoundImpl();
		MetaList attributesMeta=new MetaListImpl();
		for (Attribute attribute:attributes) {
			attributesMeta.add(attribute.toMetaCompound());
		}
		mc.set("attributes", attributesMeta);
		mc.set("note", note);
		return mc;
	}
	
	protected void logParseFailure(String old) {
		adapter.getApi().getLogger().debug("Inverse parsing of Item Configuration failed, Please see if it was caused by updating the plug-in, [{0}]","old",old);
	}
	@Override
	public void fromMetaCompound(MetaCompound mc) {
		if (mc.contains("note")) {
			MetaBase mb = mc.get("note");
			// A note that is not primitive is logged and the existing note is kept.
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp=(MetaPrimitive) mb;
				setNote(mp.getString());
			}
			else {
				logParseFailure("note");
			}
		}
		// Both the list and the index are cleared, so loading replaces the attributes rather than
		// merging them; list items that are not compounds are skipped.
		attributes.clear();
		attributesById.clear();
		if (mc.isMetaList("attributes")) {
			MetaList listMeta=mc.getMetaList("attributes");
			for (MetaBase meta:listMeta.getList()) {
				if (meta instanceof MetaCompound) {
					MetaCompound compound=(MetaCompound) meta;
					Attribute attribute=new AttributeImpl();
					attribute.fromMetaCompound(compound);
					addAttribute(attribute);
				}
			}
		}
	}
}
