/*
 * Named reward kind whose SpoilsExecutor applies the reward value.
 */
package com.weltalin.pxrpg.api.fight;

public interface SpoilsType {
    String getType();
    SpoilsExecutor getSpoilsExecutor();
}
