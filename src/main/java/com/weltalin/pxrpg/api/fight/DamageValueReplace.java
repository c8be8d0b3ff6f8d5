/*
 * Per-hit substitution hook, made by DamageType.createReplace and held by DamageData.
 */
package com.weltalin.pxrpg.api.fight;

public interface DamageValueReplace {
    //进行$类替换
    public String replace(String str);

    //追加路径类替换
    public String additionalPath();
}
