// Stand-in for SkillAPI's SkillDamageEvent: a skill damages a target; tests fire it through callEvent.
package com.sucy.skill.api.event;

import com.sucy.skill.api.skills.Skill;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SkillDamageEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Skill skill;
    private final LivingEntity damager;
    private final LivingEntity target;
    /**
     * Unlike SkillAPI's event, which has setDamage for listeners to change the dealt damage, this
     * stub has no setter, so the damage stays as constructed.
     */
    private double damage;
    private final String classification;
    private boolean cancelled;

    public SkillDamageEvent(Skill skill, LivingEntity damager, LivingEntity target, double damage, String classification) {
        this.skill = skill;
        this.damager = damager;
        this.target = target;
        this.damage = damage;
        this.classification = classification;
    }

    public Skill getSkill() {
        return skill;
    }

    public LivingEntity getDamager() {
        return damager;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public double getDamage() {
        return damage;
    }

    public String getClassification() {
        return classification;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
