/*
 * Projectile replacement that leaves formulas unchanged and supplies the lower-cased entity type
 * as its additional path, e.g. "ARROW" gives "arrow".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.DamageValueReplace;

class ProjectileDamageReplace implements DamageValueReplace {
    private final String projectileType;
    public ProjectileDamageReplace(String projectielType){
        this.projectileType=projectielType;
    }
    @Override
    public String replace(String formula) {
        return formula;
    }

    @Override
    public String additionalPath() {
        return this.projectileType.toLowerCase();
    }
}
