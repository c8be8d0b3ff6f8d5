/*
 * Gives every window factory in this package the shared window type name "inventory".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.window.WindowFactory;

public abstract class AbstractWindowFactory implements WindowFactory {

    @Override
    public String getType() {
        return "inventory";
    }
}
