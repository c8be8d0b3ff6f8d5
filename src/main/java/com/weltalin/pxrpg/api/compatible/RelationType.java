/*
 * Lists the integration categories. Each one pairs a lowercase key with the interface an
 * implementation is expected to satisfy, and isAssignableFrom lets registration code check an
 * instance against its category.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.compatible.ui.DamageDisplayUI;

public enum RelationType {
    CLASS("class", com.weltalin.pxrpg.api.compatible.ClassAPI.class),
    POINT("point", com.weltalin.pxrpg.api.compatible.PointAPI.class),
    MOB("mob", com.weltalin.pxrpg.api.compatible.MobAPI.class),
    SKILL("skill", com.weltalin.pxrpg.api.compatible.SkillAPI.class),
    TEAM("team", com.weltalin.pxrpg.api.compatible.TeamAPI.class),
    ECONOMY("economy", com.weltalin.pxrpg.api.compatible.EconomyAPI.class),
    ITEMPROTECT("itemprotect", com.weltalin.pxrpg.api.compatible.ItemProtectAPI.class),
    LOG("log", com.weltalin.pxrpg.api.compatible.LogAPI.class),
    /**
     * DAMAGE is checked against DamageDisplayUI from the ui package rather than against a type in
     * this package.
     */
    DAMAGE("damage", DamageDisplayUI.class);

    private final String type;
    private final Class<?> classes;

    RelationType(String type, Class<?> classes) {
        this.type = type;
        this.classes = classes;
    }

    /**
     * 获取类型键名
     */
    public String getType() {
        return type;
    }

    /**
     * 判断API是否属于该类型
     */
    public boolean isAssignableFrom(API api) {
        // The test uses the instance's runtime class, so implementing classes and subclasses
        // match. A null api throws NullPointerException here.
        return this.classes.isAssignableFrom(api.getClass());
    }

    public Class<?> getClasses() {
        return classes;
    }
}
