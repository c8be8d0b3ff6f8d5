/*
 * Base adapter that holds one non-null platform object and returns it from getObject. It also
 * keeps a static MainControlAdapter slot, which setMainControl overwrites on every call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.Adapter;

public class ObjectAdapter implements Adapter {
    protected static MainControlAdapter mainControl;

    public static void setMainControl(MainControlAdapter mainControlAdapter) {
        mainControl = mainControlAdapter;
    }

    private final Object wrapped;

    public ObjectAdapter(final Object object) {
        Checks.requireNonNull(object, "object");
        this.wrapped = object;
    }

    @Override
    public Object getObject() {
        return wrapped;
    }


}
