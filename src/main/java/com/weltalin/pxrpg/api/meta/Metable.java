/*
 * Converts an object to and from a MetaCompound and adds separate join and quit hooks.
 */
package com.weltalin.pxrpg.api.meta;

public interface Metable {
    MetaCompound toMetaCompound();

    void fromMetaCompound(MetaCompound meta);

    void quit();

    void join();
}
