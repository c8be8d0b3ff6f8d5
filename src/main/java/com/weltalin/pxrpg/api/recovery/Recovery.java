/*
 * Declares a hook, named by getType, that is handed an AdapterEntity through notice.
 */
package com.weltalin.pxrpg.api.recovery;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;

public interface Recovery {

    void notice(AdapterEntity entity);

    String getType();

}
