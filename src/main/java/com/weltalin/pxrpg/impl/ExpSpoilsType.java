/*
 * Spoils type under the given key that gives each instance its own ExpSpoilsExecutor through
 * BaseSpoilsType.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.SpoilsType;

public class ExpSpoilsType extends BaseSpoilsType implements SpoilsType {

    public ExpSpoilsType(String type){
        super(type,new ExpSpoilsExecutor());
    }


}
