/*
 * Registry of DamageHandle entries that also produces DamageData. The calculationDamage overloads
 * range from a full form down to shorter ones. The full form takes both entities, their attribute
 * summaries, a FormulaContainer, both levels and explicit attack and damage types. The shorter
 * forms take only the two entities, optionally with a damage cause or the two types.
 * judgeAttackType and judgeDamageType derive those types from the entities and a cause. A
 * DamageTypeData can be stored, queried and removed per attacker and victim pair, and per-world
 * checks report whether PVP, PVE and EVP are enabled.
 */
package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.player.FormulaContainer;
import com.weltalin.pxrpg.api.register.Register;

public interface DamageManager extends Register<DamageHandle> {
    long getFightTime();

    void setFightTime(long time);

    boolean isEanble(String world, String path);

    /**
     * 获取一个世界是否支持PVP
     *
     * @param world 世界名称
     * @return boolean
     */
    public boolean isWorldEnablePVP(String world);

    /**
     * 获取一个世界是否支持PVE
     *
     * @param world 世界名称
     * @return boolean
     */
    public boolean isWorldEnablePVE(String world);

    /**
     * 获取一个世界是否支持EVP
     *
     * @param world 世界名称
     * @return boolean
     */
    public boolean isWorldEnableEVP(String world);

    DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AttributeSummary attacker_summary, AttributeSummary victim_summary,
                                 FormulaContainer container, int attacker_level, int victim_level, AttackType attackType, DamageType damageType);

    DamageData calculationDamage(AdapterLivingEntity attacker, AdapterLivingEntity victim);

    DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

    DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AttackType attackType, DamageType damageType);

    public AttackType judgeAttackType(AdapterEntity attacker, AdapterEntity victim);

    public DamageType judgeDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

    DamageTypeData createDamageTypeData(AttackType attackType, DamageType damageType);

    boolean hasDamageTypeData(AdapterEntity attacker, AdapterEntity victim);

    void removeDamageTypeData(AdapterEntity attacker, AdapterEntity victim);

    DamageTypeData getDamageTypeData(AdapterEntity attacker, AdapterEntity victim);

    public void setDamageTypeData(AdapterEntity attacker, AdapterEntity victim, AttackType attackType, DamageType damageType);

    /**
     * Mutable pairing of an AttackType with a DamageType; it is the value that setDamageTypeData
     * stores per attacker and victim.
     */
    interface DamageTypeData {
        AttackType getAttackType();
        void setAttackType(AttackType attackType);
        DamageType getDamageType();
        void setDamageType(DamageType damageType);
    }

    /**
     * Each constant carries a lowercase path string, distinct from name(): PVE.name() is "PVE"
     * while PVE.getPath() is "pve".
     */
    enum AttackType {
        PVP("pvp"),
        PVE("pve"),
        EVP("evp");

        private final String path;

        AttackType(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }
}
