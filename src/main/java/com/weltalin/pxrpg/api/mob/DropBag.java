/*
 * A configurable drop bag made of a list of drop strings and a type string.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.config.Configable;

import java.util.List;

public interface DropBag extends Configable {

    List<String> getDrops();

    void setDrops(List<String> drops);

    String getType();

    void setType(String type);
}
