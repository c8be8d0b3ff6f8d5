/*
 * Marker subtype of ConfigGetter that declares no methods of its own.
 */
package com.weltalin.pxrpg.api.config;

public interface AutoSaveConfig extends ConfigGetter{
}
