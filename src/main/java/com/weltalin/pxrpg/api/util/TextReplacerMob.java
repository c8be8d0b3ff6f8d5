/*
 * Uses literal replaces, not args: {level} and {mob.level} map to the mob's level and {mob.id} to
 * its id, all read once at construction.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.adapter.AdapterMob;

public class TextReplacerMob extends TextReplacer {

    public TextReplacerMob(AdapterMob mob) {
        Checks.requireNonNull(mob, "mob");
        setReplace("{level}", mob.getLevel());
        setReplace("{mob.level}", mob.getLevel());
        setReplace("{mob.id}", mob.getId());
    }

}
