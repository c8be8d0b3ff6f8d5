/*
 * Registry of DecomposeGenerator objects built on AbstractRegister, which adds only its type name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.decompose.DecomposeGenerator;
import com.weltalin.pxrpg.api.item.decompose.DecomposeGeneratorManager;

public class DecomposeGeneratorManagerImpl extends AbstractRegister<DecomposeGenerator> implements DecomposeGeneratorManager {
    @Override
    public String getType() {
        return "DecomposeGeneratorManager";
    }
}
