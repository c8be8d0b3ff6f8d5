/*
 * Holds an optional Config; hasConfig is true whenever getConfig returns non-null.
 */
package com.weltalin.pxrpg.api.config;

public interface Configable {
    default boolean hasConfig(){
        return getConfig()!=null;
    }
    Config getConfig();
    void setConfig(Config config);
}
