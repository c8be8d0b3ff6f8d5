/*
 * Concrete registry of DecomposeType entries built on AbstractRegister.
 */
package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.impl.AbstractRegister;

public class DecomposeTypeManager extends AbstractRegister<DecomposeType> implements Register<DecomposeType> {
    @Override
    public String getType() {
        return "DecomposeTypeManager";
    }
}
