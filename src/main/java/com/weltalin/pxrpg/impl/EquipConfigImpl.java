/*
 * Holds the equipment-specific part of an item config: the equip type, a required level string,
 * toggles for strengthening, hole opening and reset, an unappraised template, and a list of
 * required classes. Class entries are trimmed on the way in, and blank or repeated values are
 * dropped. The list therefore holds distinct non-blank entries, which the single-class getter and
 * setter read from and append to.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.List;

public class EquipConfigImpl extends AbstractAttributeItemConfig implements EquipConfig {

	private EquipType equipType;

	/**
	 * Kept in insertion order, so getNeedClass reports whichever class was added first.
	 */
	private final List<String> needClasses = EmptyLists.newArrayList();

	private String needLevel;

	private String notAppraisalTemplate;

	private boolean canOpenHole;

	private boolean canReset;

	private boolean canStreng;

	@Override
	public EquipType getEquipType() {
		return equipType;
	}

	@Override
	public void setEquipType(EquipType type) {
		this.equipType = type;
	}

	@Override
	public String getNeedClass() {
		if (needClasses.isEmpty()) {
			return "";
		}
		return needClasses.get(0);
	}

	@Override
	public List<String> getNeedClassList() {
		return EmptyLists.copyArrayListSnapshot(needClasses);
	}

	@Override
	public boolean removeNeedClass(String needClass) {
		return needClasses.remove(needClass);
	}

	@Override
	public boolean addNeedClass(String needClass) {
		// Null, blank and already present values return true without changing the list, so true
		// does not mean an entry was added.
		if (needClass == null) {
			return true;
		}
		if (needClass.trim().length() == 0) {
			return true;
		}
		// The trimmed value is checked, so " warrior " and "warrior" count as the same entry.
		if (this.hasNeedClass(needClass.trim())) {
			return true;
		}
		return needClasses.add(needClass.trim());
	}

	@Override
	public boolean addNeedClass(List<String> needClass) {
		// Always returns true, and each element goes through the single-item rules above.
		for (String item : needClass) {
			addNeedClass(item);
		}
		return true;
	}

	@Override
	public void clearNeedClass() {
		needClasses.clear();
	}

	@Override
	public boolean hasNeedClass(String needClass) {
		return needClasses.contains(needClass);
	}

	@Override
	public void setNeedClass(String type) {
		// Appends rather than replaces, so setting two classes in turn leaves both in the list.
		addNeedClass(type);
	}

	@Override
	public String getNeedLevel() {
		return needLevel;
	}

	@Override
	public void setNeedLevel(String level) {
		this.needLevel = level;
	}

	@Override
	public String toString() {
		return "PxRpgEquipConfig [equipType=" + equipType + ", needClass=" + needClasses + ", needLevel=" + needLevel + ", streng=" + canStreng + "]";
	}

	@Override
	public boolean canStreng() {
		return canStreng;
	}

	@Override
	public void setCanStreng(boolean can) {
		canStreng = can;
	}

	public EquipInter newEquipInter() {
		// Each call builds a new item instance.
		return new EquipItem();
	}

	@Override
	public boolean canOpenHole() {
		return canOpenHole;
	}

	@Override
	public void setCanOpenHole(boolean can) {
		canOpenHole = can;
	}

	@Override
	public void setNotAppraisalTemplate(String template) {
		notAppraisalTemplate = template;
	}

	@Override
	public String getNotAppraisalTemplate() {
		return notAppraisalTemplate;
	}

	@Override
	public void setCanReset(boolean reset) {
		canReset = reset;
	}

	@Override
	public boolean canReset() {
		return canReset;
	}

    @Override
    public ItemInter createItemInter() {
        return newEquipInter();
    }

}
