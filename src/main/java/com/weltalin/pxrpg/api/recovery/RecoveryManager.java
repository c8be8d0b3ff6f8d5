/*
 * Extends the registry of Recovery objects with a per-type enable flag and a per-type long
 * interval, plus one overall enable switch.
 */
package com.weltalin.pxrpg.api.recovery;

import com.weltalin.pxrpg.api.register.Register;

public interface RecoveryManager extends Register<Recovery> {
    void setEnableRecovery(String type, boolean bol);

    boolean isEnableRecovery(String type);

    long getinterval(String type);

    void setInterval(String type, long l);

    void setEnable(boolean bol);

}
