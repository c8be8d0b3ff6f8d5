/*
 * Works out combat damage between two entities from per-class formula strings, and keeps the
 * registry of named damage handles read from the main config. A hit enters through the cause-based
 * calculationDamage. That method takes the attack and damage type from victim metadata left by
 * setDamageTypeData, or else derives them from the cause. The typed overload then loads
 * attributes, levels and a formula container according to PVP, PVE or EVP. The formula overload
 * evaluates hit, crit, damage and vampire expressions for each enabled formula key. Formula keys
 * end in a handle name registered by onEnable, so no formula runs until onEnable has filled the
 * registry.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageHandle;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageTypeManager;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;
import com.weltalin.pxrpg.api.manager.MobDataManager;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.FightFormula;
import com.weltalin.pxrpg.api.player.FormulaContainer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.TextReplacerFight;

import java.util.List;
import java.util.Map;

/**
 * Extends AbstractRegister of DamageHandle, so the isRegistered and getRegister calls in the
 * formula loop look up the handles added in onEnable.
 */
public class DamageManagerImpl extends AbstractRegister<DamageHandle> implements DamageManager{
    private final MainControlAdapter mainControl;
    /**
     * Prefix of the metadata key stored on a victim; getMetaKey appends the attacker's UUID to it.
     */
    public static final String DAMAGE_FROM_PREFIX="pxrpg-damage-from-";
    /**
     * Read from "fight.out-combat-time" in onEnable, with 5000 when the key is absent; it stays 0
     * until then unless setFightTime is called.
     */
    private long fightTime=0L;

    public DamageManagerImpl(MainControlAdapter iMainControlAdapter) {
        this.mainControl = iMainControlAdapter;
    }

    @Override
    public long getFightTime() {
        return fightTime;
    }

    @Override
    public void setFightTime(long fightTime) {
        this.fightTime = fightTime;
    }

    /**
     * A world-level switch for one attack mode. With "world.<type>.default" true (the default), a
     * world is on unless listed under "close". With it false, a world is on only if listed under
     * "open". Example: default false, open [arena] gives true for "arena" only.
     */
    @Override
    public boolean isEanble(String worldName,String type){
        Config config = this.mainControl.getApi().getConfigManager().getMainConfig();
        boolean enable=config.getBoolean("world."+type+".default",true);
        if(enable){
            // Matching uses List.contains, so a world name must equal a listed entry exactly,
            // including case.
            return !config.getStringList("world."+type+".close").contains(worldName);
        }
        return config.getStringList("world."+type+".open").contains(worldName);
    }

    @Override
    public boolean isWorldEnablePVP(String worldName) {
        return isEanble(worldName,"pvp");
    }

    @Override
    public boolean isWorldEnablePVE(String worldName) {
        return isEanble(worldName,"pve");
    }

    @Override
    public boolean isWorldEnableEVP(String worldName) {
        return isEanble(worldName,"evp");
    }

    @Override
    public DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AttributeSummary attackerAS, AttributeSummary victimAS, FormulaContainer formulaContainer, int attackerLevel, int victimLevel, AttackType attackType, DamageType damageType) {
        // Built with the entities as passed in, and returned in every case, cancelled or not.
        DamageData dd=new DamageDataImpl(attacker,victim,attackType,damageType);
        // Results of the previously evaluated key are kept here for the "{last}" and
        // "{last.value}" placeholders; for the first key they are false and 0.
        boolean lastHitB=false;
        boolean lastCritB=false;
        double lastDamageD=0;
        double lastVampireD=0;
        double lastCritDamageD=0;
        // Built as attack path + "." + damage path + "." and, when a replace object gives one, +
        // additional path + "."; only keys whose part up to the last dot equals this (ignoring
        // case) are used.
        StringBuilder path=new StringBuilder();
        path.append(attackType.getPath()).append(".");
        path.append(damageType.getPath()).append(".");

        // May be null; when present it rewrites every expression after the fight replacer has run,
        // and it is stored on the result.
        DamageValueReplace dvr = damageType.createReplace(attacker,victim);
        if(dvr!=null){
            String addPath = dvr.additionalPath();
            dd.setDamageValueReplace(dvr);
            if(addPath!=null&&addPath.length()>0){
                dd.setAdditionalParameter(addPath);
                path.append(addPath).append(".");
            }
        }
        int amount = formulaContainer.getEnableFormulaKeys().size();
        int enableAmount=0;
        PxRpgAPI  api= this.mainControl.getApi();
        Logger logger = api.getLogger();
        // A class with no enabled formula keys at all gives a cancelled result before any
        // expression is evaluated.
        if(amount==0){
            logger.debug("The occupation does not enable any damage of this mode [{0}],path [{1}]",
                    "config",path.toString(),formulaContainer.getConfig().getFile().getPath());
            dd.setCancel(true);
            return dd;
        }
        // One replacer serves all keys, so values set for an earlier key ({last.value}, {damage},
        // {last.value.X}) stay set for later keys until overwritten.
        TextReplacerFight textReplacerFight=new TextReplacerFight(attackerAS,attacker,victimAS,victim,attackerLevel,victimLevel);
        for (String key : formulaContainer.getEnableFormulaKeys()) {
            String enableFormula = formulaContainer.getEnableFormula(key);
            // The enable formula is checked first; a key that fails it is skipped without being
            // counted in enableAmount.
            if (!textReplacerFight.textCalculatedIsTrue(enableFormula)){
                continue;
            }
            // 46 is the '.' character, so the key splits at its last dot: "a.b.fire" gives prefix
            // "a.b." and type "fire".
            String preifx = key.substring(0, key.lastIndexOf(46) + 1);
            String type = key.substring(key.lastIndexOf(46) + 1);
            if(!path.toString().equalsIgnoreCase(preifx)){
                continue;
            }
            // The segment after the last dot must be a handle name registered in onEnable.
            if(!isRegistered(type)){
                logger.debug("Registered damage type [{0}] not found, path [{1}] -> [{2}]",
                        "config",type,formulaContainer.getConfig().getFile().getPath(),key);
                continue;
            }
            DamageHandle dh=getRegister(type);
            FightFormula ff=formulaContainer.getFightFormula(key);
            if(ff==null){
                logger.debug("The formula of occupation, including the parent class, may not be set [{0}],path [{1}] -> [{2}]",
                        "config",type,formulaContainer.getConfig().getFile().getPath(),key);
                continue;
            }
            // Counts every key that reaches evaluation, including keys whose hit turns out false,
            // so a miss alone does not cancel the result.
            enableAmount++;
            String hit=ff.getHit();
            String crit=ff.getCrit();
            String damage=ff.getDamage();
            String vampire=ff.getVampire();
            String critDamage=ff.getCritDamage();
            //****************************击中表达式
            String hit1=textReplacerFight.replace(hit);
            textReplacerFight.setDebug(true);
            if(dvr!=null){
                hit1=dvr.replace(hit1);
            }
            DamageData.Data d=dd.createData();
            boolean hitB;
            // A hit expression that is exactly "{last}" (any case) reuses the previous key's hit
            // outcome instead of evaluating.
            if(hit1.equalsIgnoreCase("{last}")){
                hitB=lastHitB;
            }else{
                hitB=textReplacerFight.textCalculatedIsTrue(hit1);
            }
            logger.debug("[{0}] calculation hit [{1}] <- [{2}] <- [{3}]","fight-formula",type,hitB,hit1,hit);
            d.setHit(hitB);
            lastHitB=hitB;
            // On a miss, the data is recorded with hit false, and crit, damage and vampire are
            // skipped. lastCritB and the last* values keep the results of the last key that hit.
            if(!hitB){
                dd.setData(dh,d);
                continue;
            }
            //******************************暴击表达式
            textReplacerFight.setDebug(false);
            String crit1 = textReplacerFight.replace(crit);
            textReplacerFight.setDebug(true);
            if(dvr!=null){
                crit1=dvr.replace(crit1);
            }
            boolean critB;
            // "{last}" here reuses the crit outcome of the previous key that hit.
            if(crit1.equalsIgnoreCase("{last}")){
                critB=lastCritB;
            }else{
                critB=textReplacerFight.textCalculatedIsTrue(crit1);
            }
            logger.debug("[{0}] calculation crit [{1}] <- [{2}] <- [{3}]","fight-formula",type,critB,crit1,crit);
            d.setCrit(critB);
            lastCritB=critB;
            //****************************伤害表达式

            textReplacerFight.setReplace("{last.value}",lastDamageD);
            textReplacerFight.setDebug(false);
            // In the damage expression, {last.value} is the previous hitting key's base damage,
            // before any crit replaced it.
            String damage1=textReplacerFight.replace(damage);
            textReplacerFight.setDebug(true);
            if(dvr!=null){
                damage1=dvr.replace(damage1);
            }
            // Finds every {last.value.NAME} placeholder; group 0 holds the whole placeholder and
            // group 1 holds NAME.
            Map<Integer, List<String>> integerListMap = api.getUtil().regexFromGroup(damage1, "\\{last\\.value\\.([^\\{\\}]+)}", 0, 1);
            // Each placeholder gets the damage already stored in dd for handle NAME, or "0" when
            // NAME is not registered or has no data yet. Only keys evaluated earlier in the loop
            // can supply a value: if "fire" dealt 20 earlier, "{last.value.fire}*0.5" becomes
            // 20*0.5 = 10.
            for(int i=0;i<integerListMap.get(1).size();i++){
                String s = integerListMap.get(1).get(i);
                if(!isRegistered(s)){
                    textReplacerFight.setReplace(integerListMap.get(0).get(i),"0");
                    continue;
                }
                DamageHandle register = getRegister(s);
                if(dd.getDatas().containsKey(register)){
                    textReplacerFight.setReplace(integerListMap.get(0).get(i),dd.getDatas().get(register).getDamage());
                }else{
                    textReplacerFight.setReplace(integerListMap.get(0).get(i),"0");
                }
            }
            double damageD= textReplacerFight.calculated(damage1);
            // Stored before any crit is applied, so later keys see base damage through
            // {last.value}.
            lastDamageD=damageD;
            if(critB){
                // In the crit expression, {last.value} is the previous crit damage and {damage} is
                // this key's base damage. The result replaces the damage: base 10 with
                // "{damage}*1.5" gives 15.
                textReplacerFight.setReplace("{last.value}",lastCritDamageD);
                textReplacerFight.setReplace("{damage}",damageD);
                textReplacerFight.setDebug(false);
                String critDamage1=textReplacerFight.replace(critDamage);
                textReplacerFight.setDebug(true);
                if(dvr!=null){
                    critDamage1=dvr.replace(critDamage1);
                }
                double critDamageD=textReplacerFight.calculated(critDamage1);
                lastCritDamageD=critDamageD;
                logger.debug("[{0}] calculation crit damage [{1}] <- [{2}] <- [{3}]","fight-formula",type,critDamageD,critDamage1,critDamage);
                d.setDamage(critDamageD);
                // Carries the crit damage forward so the vampire expression sees the final damage.
                damageD=critDamageD;
            }else{
                logger.debug("[{0}] calculation damage [{1}] <- [{2}] <- [{3}]","fight-formula",type,damageD,damage1,damage);
                d.setDamage(damageD);
            }
            //******************************吸血表达式
            textReplacerFight.setReplace("{last.value}",lastVampireD);
            // In the vampire expression, {last.value} is the previous vampire value and {damage}
            // is the final damage: with damage 15, "{damage}*0.1" gives 1.5.
            textReplacerFight.setReplace("{damage}",damageD);
            textReplacerFight.setDebug(false);
            String vampire1=textReplacerFight.replace(vampire);
            textReplacerFight.setDebug(true);
            if(dvr!=null){
                vampire1=dvr.replace(vampire1);
            }
            double vampireD=textReplacerFight.calculated(vampire1);
            lastVampireD=vampireD;
            logger.debug("[{0}] calculation vampire [{1}] <- [{2}] <- [{3}]","fight-formula",type,vampireD,vampire1,vampire);
            // Only a positive result is recorded; zero or negative leaves the vampire value unset
            // on the data.
            if(vampireD>0){
                d.setVampire(vampireD);
            }
            // The data is stored under its handle, which lets later keys read its damage through
            // {last.value.NAME}.
            dd.setData(dh,d);
        }
        // Every enabled key was filtered out by its enable formula, prefix, handle name or missing
        // formula, so the result is cancelled.
        if(enableAmount==0){
            logger.debug("There is no combat formula [{0}] available for the class,path [{1}]",
                    "config",path.toString(),formulaContainer.getConfig().getFile().getPath());
            dd.setCancel(true);
            return dd;
        }
        return dd;
    }

    @Override
    public DamageData calculationDamage(AdapterLivingEntity attacker, AdapterLivingEntity victim) {
        // Passes a null cause, so a type can only be resolved from DamageTypeData stored on the
        // victim for this attacker; otherwise the non-null check on the cause is reached.
        return calculationDamage(attacker,victim,null);
    }

    @Override
    public DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause object) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        PxRpgAPI api = this.mainControl.getApi();
        AttackType at;
        DamageType dt;
        // Metadata stored by setDamageTypeData takes precedence over the cause.
        if(hasDamageTypeData(attacker,victim)){
            DamageTypeData dtd = getDamageTypeData(attacker, victim);
            at=dtd.getAttackType();
            dt=dtd.getDamageType();
        }else{
            Checks.requireNonNull(object,"Adapter");
            // The first registered DamageType whose verification accepts this hit; null means no
            // type claims the cause.
            dt = judgeDamageType(attacker,victim,object);
            if(dt==null){
                api.getLogger().debug("Unregistered attack type [{0}], not evaluated","fight-info",object.getDamageCauseType());
                return null;
            }
            // The attack type comes from the real entities the damage type resolves, not from the
            // entities passed in.
            at = judgeAttackType(dt.getRealAttacker(attacker),dt.getRealVictim(victim));
        }
        // Unresolvable types return null, while a type that forbids the hit below returns a
        // cancelled, non-null DamageData.
        if(at==null){
            api.getLogger().debug("Unable to determine the attack type, both entity types are :[{0}] - [{1}]","fight-warn",attacker.getEntityType(),victim.getEntityType());
            return null;
        }
        if(dt==null){
            api.getLogger().debug("Unable to determine the type of damage, the entity type of both parties is :[{0}] - [{1}]","fight-warn",attacker.getEntityType(),victim.getEntityType());
            return null;
        }
        // The damage type can veto the hit; it sends its own message and the result is cancelled
        // without evaluating formulas.
        if(!dt.canDamage(attacker,victim,object)){
            dt.sendNotDamageMsg(attacker,victim,object);
            DamageData dd=new DamageDataImpl(attacker, victim, at, dt);
            dd.setCancel(true);
            return dd;
        }
        return calculationDamage(attacker,victim,at,dt);
    }

    @Override
    public DamageData calculationDamage(AdapterEntity attacker, AdapterEntity victim, AttackType attackType, DamageType damageType) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        Checks.requireNonNull(attackType,"AttackType");
        Checks.requireNonNull(damageType,"DamageType");
        // The real entities drive the type checks and the attribute and level lookups, but the
        // entities as passed are what the formula overload receives.
        AdapterEntity realAttacker=damageType.getRealAttacker(attacker);
        AdapterEntity realVictim=damageType.getRealVictim(victim);
        PxRpgAPI  api= this.mainControl.getApi();
        MobDataManager mdm = api.getMobDataManager();
        PlayerDataManager pdm = api.getPlayerDataManager();

        AttributeSummary attackerAS=null;
        AttributeSummary victimAS=null;
        FormulaContainer fightFormula=null;
        int attackerLevel=0;
        int victimLevel=0;
        DamageData dd=new DamageDataImpl(realAttacker,realVictim,attackType,damageType);
        // Each case checks that both entity kinds fit the attack type and returns a cancelled
        // result when they don't. For EVP the formulas come from the victim player's main class,
        // for PVE and PVP from the attacker's.
        switch (attackType){
            case EVP:
                if(!(realAttacker instanceof AdapterMob)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacker is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realAttacker.getEntityType(),"Mob");
                    dd.setCancel(true);
                    return dd;
                }
                if(!(realVictim instanceof AdapterPlayer)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacked party is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realVictim.getEntityType(),"Player");
                    dd.setCancel(true);
                    return dd;
                }
                AdapterMob evpAttackerMod=(AdapterMob)realAttacker;
                attackerAS=mdm.getMobData(evpAttackerMod);
                AdapterPlayer evpVictimPlayer=(AdapterPlayer) realVictim;
                PlayerData evpPlayerData = pdm.getPlayerData(evpVictimPlayer);
                // A player whose data is not loaded is told so, and the hit is cancelled.
                if(evpPlayerData==null){
                    evpVictimPlayer.sendDataNotLoadedMessage();
                    dd.setCancel(true);
                    return dd;
                }
                Classes classes = evpPlayerData.getMainClass().getClasses();
                fightFormula=classes;
                attackerLevel=evpAttackerMod.getLevel();
                victimLevel=evpPlayerData.getLevel();
                victimAS=evpPlayerData;
                break;
            case PVE:
                if(!(realAttacker instanceof AdapterPlayer)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacker is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realAttacker.getEntityType(),"Player");
                    dd.setCancel(true);
                    return dd;
                }
                if(!(realVictim instanceof AdapterMob)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacked party is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realVictim.getEntityType(),"Mob");
                    dd.setCancel(true);
                    return dd;
                }
                AdapterMob pveMob=(AdapterMob) realVictim;
                victimAS=mdm.getMobData(pveMob);
                AdapterPlayer pvePlayer=(AdapterPlayer) realAttacker;
                PlayerData pvePlayerData = pdm.getPlayerData(pvePlayer);
                if(pvePlayerData==null){
                    pvePlayer.sendDataNotLoadedMessage();
                    dd.setCancel(true);
                    return dd;
                }
                attackerAS=pvePlayerData;
                // Reuses the variable declared in the EVP case, because all cases of a switch
                // share one scope.
                classes=pvePlayerData.getMainClass().getClasses();
                fightFormula=classes;
                attackerLevel=pvePlayerData.getLevel();
                victimLevel=pveMob.getLevel();
                break;
            case PVP:
                if(!(realAttacker instanceof AdapterPlayer)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacker is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realAttacker.getEntityType(),"Player");
                    dd.setCancel(true);
                    return dd;
                }
                if(!(realVictim instanceof AdapterPlayer)){
                    api.getLogger().debug("The attack type is [{0}], the entity type [{1}] of the attacked party is not [{2}], and the damage cannot be calculated","fight-warn",attackType.name(),realVictim.getEntityType(),"Player");
                    dd.setCancel(true);
                    return dd;
                }
                AdapterPlayer pvpAttackerPlayer=(AdapterPlayer) realAttacker;
                PlayerData pvpAttackerPlayerData=pdm.getPlayerData(pvpAttackerPlayer);
                if(pvpAttackerPlayerData==null){
                    pvpAttackerPlayer.sendDataNotLoadedMessage();
                    dd.setCancel(true);
                    return dd;
                }
                AdapterPlayer pvpVictimPlayer=(AdapterPlayer) realVictim;
                PlayerData papVictimPlayerData=pdm.getPlayerData(pvpVictimPlayer);
                if(papVictimPlayerData==null){
                    pvpVictimPlayer.sendDataNotLoadedMessage();
                    dd.setCancel(true);
                    return dd;
                }
                attackerAS=pvpAttackerPlayerData;
                victimAS=papVictimPlayerData;
                classes=pvpAttackerPlayerData.getMainClass().getClasses();
                fightFormula=classes;
                attackerLevel=pvpAttackerPlayerData.getLevel();
                victimLevel=papVictimPlayerData.getLevel();
                break;
        }
        // Passes the original attacker and victim, while the attributes and levels belong to the
        // real entities.
        return calculationDamage(attacker,victim,attackerAS,victimAS,fightFormula,attackerLevel,victimLevel,attackType,damageType);
    }

    @Override
    public AttackType judgeAttackType(AdapterEntity attacker, AdapterEntity victim) {
        AttackType at=null;
        // Player on player is PVP, player on anything else is PVE, anything else on a player is
        // EVP, and two non-players give null.
        if(attacker instanceof AdapterPlayer){
            if(victim instanceof AdapterPlayer){
                at= AttackType.PVP;
            }else{
                at= AttackType.PVE;
            }
        }else if(victim instanceof AdapterPlayer){
            at= AttackType.EVP;
        }
        return at;
    }

    @Override
    public DamageType judgeDamageType(AdapterEntity attcker, AdapterEntity victim, AdapterDamageCause object) {
        Checks.requireNonNull(attcker,"attcker");
        Checks.requireNonNull(victim,"victim");
        Checks.requireNonNull(object,"AdapterDamageCause");
        DamageTypeManager damageTypeManager = this.mainControl.getApi().getDamageTypeManager();
        // When several types accept the same hit, the order of getKeys decides which one wins.
        for (String key : damageTypeManager.getKeys()) {
            DamageType dt = damageTypeManager.getRegister(key);
            if(dt.verifyDamageType(attcker,victim,object)){
                return dt;
            }
        }
        return null;
    }

    @Override
    public boolean hasDamageTypeData(AdapterEntity attacker, AdapterEntity victim) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        // One entry per attacker, stored on the victim under the prefix plus the attacker's UUID.
        String path = getMetaKey(attacker);
        if(victim.hasMeta(path)){
            Object o2 = victim.getMeta(path);
            // An entry under the key that is not a DamageTypeData counts as absent.
            if(o2 instanceof DamageTypeData) {
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public void removeDamageTypeData(AdapterEntity attacker, AdapterEntity victim) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        String path = getMetaKey(attacker);
        if(victim.hasMeta(path)){
            victim.removeMeta(path);
        }
    }

    @Override
    public DamageTypeData getDamageTypeData(AdapterEntity attacker, AdapterEntity victim) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        String path=getMetaKey(attacker);
        if(victim.hasMeta(path)){
            Object o2 = victim.getMeta(path);
            // Returns null both when the entry is missing and when it holds another type, matching
            // hasDamageTypeData.
            return o2!=null?(o2 instanceof DamageTypeData)?(DamageTypeData)o2:null:null;
        }else{
            return null;
        }
    }

    @Override
    public void setDamageTypeData(AdapterEntity attacker, AdapterEntity victim, AttackType attackType, DamageType damageType) {
        Checks.requireNonNull(attacker,"attacker");
        Checks.requireNonNull(victim,"victim");
        Checks.requireNonNull(damageType,"DamageType");
        String path = getMetaKey(attacker);
        // Overwrites any earlier entry from the same attacker; the cause-based calculationDamage
        // reads it back until removeDamageTypeData clears it.
        victim.setMeta(path,createDamageTypeData(attackType,damageType));
    }

    @Override
    public final DamageTypeData createDamageTypeData(AttackType attackType, DamageType damageType){
        Checks.requireNonNull(attackType,"AttackType");
        Checks.requireNonNull(damageType,"DamageType");
        return new DamageTypeDataImpl(attackType,damageType);
    }

    private String getMetaKey(AdapterEntity attacker){
        // UUID string form, so each attacker gets its own key on the same victim.
        return DAMAGE_FROM_PREFIX+attacker.getUUID().toString();
    }

    @Override
    public String getType() {
        return "DamageManager";
    }

    @Override
    public void onEnable() {
        ConfigManager cm = this.mainControl.getApi().getConfigManager();
        Config config = cm.getMainConfig();
        // Re-read on every enable, replacing any value set through setFightTime.
        fightTime=config.getLong("fight.out-combat-time",5000);
        if(config.isConfig("fight.register-damage-types")){
            Config types = config.getConfig("fight.register-damage-types");
            // Each direct child name becomes a handle name, which formula keys must end with to be
            // evaluated. Display defaults to "", color to "&f" and crit color to "&c".
            for (String type : types.getKeys(false)) {
                DamageHandle dh=new DamageHandleImpl(type);
                dh.setDisplay(types.getString(type+".display", ""));
                dh.setColor(types.getString(type+".color","&f"));
                dh.setCritColor(types.getString(type+".crit-color","&c"));
                // Registered with the plugin as owner, which lets onDisable remove these handles
                // in one call.
                Register.RegisterData<DamageHandle> cashpoint = Register.createRegisterData(type, this.mainControl.getPlugin(), dh);
                register(cashpoint);
            }
        } else {
            this.mainControl.getApi().getLogger().debug("If no attack type is found, it may not be able to attack", "config");
        }
    }

    @Override
    public void onDisable() {
        // Removes every handle registered under this plugin, including those added in onEnable.
        unregister(this.mainControl.getPlugin());
    }

    /**
     * Mutable pair of attack and damage type kept as victim metadata; the setters change the
     * stored entry in place.
     */
    public static final class DamageTypeDataImpl implements DamageTypeData{
        private AttackType attackType;
        private DamageType damageType;
        /**
         * Protected, so code outside this package obtains instances through createDamageTypeData,
         * which rejects nulls.
         */
        protected DamageTypeDataImpl(AttackType attackType, DamageType damageType) {
            this.attackType = attackType;
            this.damageType = damageType;
        }

        @Override
        public AttackType getAttackType() {
            return attackType;
        }

        @Override
        public void setAttackType(AttackType attackType) {
            this.attackType = attackType;
        }

        @Override
        public DamageType getDamageType() {
            return damageType;
        }

        @Override
        public void setDamageType(DamageType damageType) {
            this.damageType = damageType;
        }
    }
}
