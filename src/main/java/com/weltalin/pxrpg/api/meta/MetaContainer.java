/*
 * Holds named MetaCompound entries and lets callers get, remove, test, set and list them by string
 * key.
 */
package com.weltalin.pxrpg.api.meta;

import java.util.Set;

public interface MetaContainer {

    MetaCompound getMetaCompound(String key);

    MetaCompound removeMetaCompound(String key);

    boolean hasMetaCompound(String key);

    void setMetaCompound(String key, MetaCompound meta);

    Set<String> getMetaKeys();
}
