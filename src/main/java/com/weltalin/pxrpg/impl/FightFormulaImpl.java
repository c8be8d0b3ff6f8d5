/*
 * Holds combat formulas as strings keyed by name, with fixed keys for hit, crit, damage, vampire
 * and crit damage whose getters and setters just map onto getFormula and setFormula. Instances
 * come only from fromConfig, which copies every string-valued key of the given config. That method
 * does not store the config itself, so it must be set with setConfig.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.FightFormula;

import java.util.Map;

public class FightFormulaImpl implements FightFormula {


	public static final String HIT = "hit";
	public static final String CRIT = "crit";
	public static final String DAMAGE = "damage";
	public static final String VAMPIRE = "vampire";
	public static final String CRIT_DAMAGE = "crit-damage";

	private Map<String, String> formulas = EmptyLists.newConcurrentHashMap();

	private Config config;

	private FightFormulaImpl() {
	}

	@Override
	public boolean haveFormula(String type) {
		return formulas.containsKey(type);
	}

	@Override
	public String getFormula(String type) {
		// An unset formula reads as "0", so getCrit on a config without a crit key gives "0";
		// haveFormula tells a missing key apart from one set to "0".
		return formulas.get(type) == null ? "0" : formulas.get(type) ;
	}

	@Override
	public void setFormula(String type, String formula) {
		formulas.put(type, formula);
	}

	@Override
	public String getHit() {
		return getFormula(HIT);
	}

	@Override
	public void setHit(String formula) {
		setFormula(HIT, formula);
	}

	@Override
	public String getCrit() {
		return getFormula(CRIT);
	}

	@Override
	public void setCrit(String formula) {
		setFormula(CRIT, formula);
	}

	@Override
	public String getDamage() {
		return getFormula(DAMAGE);
	}

	@Override
	public void setDamage(String formula) {
		setFormula(DAMAGE, formula);
	}

	@Override
	public String getVampire() {
		return getFormula(VAMPIRE);
	}

	@Override
	public void setVampire(String formula) {
		setFormula(VAMPIRE, formula);
	}

	@Override
	public String getCritDamage() {
		return getFormula(CRIT_DAMAGE);
	}

	@Override
	public void setCritDamage(String formula) {
		setFormula(CRIT_DAMAGE, formula);
	}

	@Override
	public Config getConfig() {
		return config;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}

	public static FightFormula fromConfig(Config config) {
		FightFormula ff = new FightFormulaImpl();
		for (String key : config.getKeys(true)) {
			// Non-string values are skipped and the key is used as is, so a "crit-damage" entry is
			// what getCritDamage returns.
			if (config.isString(key)) {
				ff.setFormula(key, config.getString(key));
			}
		}
		return ff;
	}

}
