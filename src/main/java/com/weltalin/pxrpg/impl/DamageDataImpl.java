/*
 * Record of one hit. It holds the attacker and victim as given and the real attacker and victim,
 * which the DamageType resolves once at construction. It also holds the attack type, a cancel
 * flag, an optional extra parameter, an optional value replacement, and one Data result per
 * DamageHandle. Callers get a blank result from createData, fill it, then store it with setData,
 * because createData alone adds nothing to the map. getDatas and entrySet hand out the live map,
 * so changes made through them change this record.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageHandle;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;

import java.util.Map;
import java.util.Set;

public final class DamageDataImpl implements DamageData {
	
	private boolean cancelled;

	private final AdapterEntity attacker;
	private final AdapterEntity victim;
	// 真实的攻击者和受害者
	private final AdapterEntity realAttacker;
	private final AdapterEntity realVictim;

	private final DamageType damageType;
	private final DamageManager.AttackType attackType;
	private String additionalParameter;
	private DamageValueReplace damageValueReplace;

	/**
	 * Map lookups go through equals, and DamageHandleImpl keys compare by type string only, so two
	 * handle objects with the same type share one slot.
	 */
	private final Map<DamageHandle, Data> datas;

	@Override
	public Set<Map.Entry<DamageHandle, Data>> entrySet() {
		return datas.entrySet();
	}

	@Override
	public void setDamageValueReplace(DamageValueReplace damageValueReplace) {
		this.damageValueReplace = damageValueReplace;
	}

	@Override
	public void setAdditionalParameter(String additionalParameter) {
		this.additionalParameter = additionalParameter;
	}

	@Override
	public DamageValueReplace getDamageValueReplace() {
		return damageValueReplace;
	}

	@Override
	public String getAdditionalParameter() {
		return additionalParameter;
	}

	@Override
	public DamageType getDamageType() {
		return damageType;
	}

	@Override
	public DamageManager.AttackType getAttackType() {
		return attackType;
	}

	@Override
	public boolean isEmpty() {
		return datas.isEmpty();
	}

	@Override
	public boolean isCancel() {
		return cancelled;
	}

	@Override
	public void setCancel(boolean cancel) {
		this.cancelled = cancel;
	}

	@Override
	public AdapterEntity getRealAttacker() {
		return realAttacker;
	}

	@Override
	public AdapterEntity getRealVictim() {
		return realVictim;
	}

	public DamageDataImpl(AdapterEntity attacker, AdapterEntity victim,DamageManager.AttackType attackType,DamageType damageType) {
		this.attacker = attacker;
		this.victim = victim;
		// damageType must be non-null here; with AbstractDamageType's defaults the real entities
		// are the same objects as attacker and victim.
		this.realAttacker = damageType.getRealAttacker(attacker);
		this.realVictim = damageType.getRealVictim(victim);
		this.damageType = damageType;
		this.attackType = attackType;
		this.datas = EmptyLists.newLinkedHashMap();
	}

	@Override
	public AdapterEntity getAttacker() {
		return attacker;
	}

	@Override
	public AdapterEntity getVictim() {
		return victim;
	}

	/**
	 * Putting a handle that is already present replaces its earlier Data.
	 */
	@Override
	public void setData(DamageHandle type, Data damage) {
		datas.put(type, damage);
	}

	@Override
	public Map<DamageHandle, Data> getDatas() {
		return datas;
	}

	/**
	 * Mutable result for one handle: hit and crit flags and damage and vampire amounts, all false
	 * or zero until set, plus a free-form map for any other values.
	 */
	public static class DamageRecord implements Data {
		private boolean hit;
		private boolean crit;
		private double damage;
		private double vampire;

		private Map<String, Object> otherValues;

		@Override
		public boolean isHit() {
			return hit;
		}

		@Override
		public void setHit(boolean hit) {
			this.hit = hit;
		}

		@Override
		public boolean isCrit() {
			return crit;
		}

		@Override
		public void setCrit(boolean crit) {
			this.crit = crit;
		}

		@Override
		public double getDamage() {
			return damage;
		}

		@Override
		public void setDamage(double damage) {
			this.damage = damage;
		}

		@Override
		public double getVampire() {
			return vampire;
		}

		@Override
		public void setVampire(double vampire) {
			this.vampire = vampire;
		}

		@Override
		public Set<String> getOtherKeys() {
			return this.otherValues.keySet();
		}

		@Override
		public Object getOther(String key) {
			return this.otherValues.get(key);
		}

		@Override
		public void setOther(String key, Object o) {
			this.otherValues.put(key, o);
		}

		/**
		 * Private, so records come only from createData, and each record gets its own map for
		 * extra values.
		 */
		private DamageRecord() {
			super();
			this.otherValues = EmptyLists.newHashMap();
		}
	}

	@Override
	public Data createData() {
		return new DamageRecord();
	}



}
