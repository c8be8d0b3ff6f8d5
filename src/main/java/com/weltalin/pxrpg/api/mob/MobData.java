/*
 * Per-mob data that combines attribute groups with an indexed list of DropExecutors. The list can
 * be edited by position or by object, and death handling takes a MobDeathData.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;

import java.util.Collection;
import java.util.List;

public interface MobData extends AttributeGroupContainer {

    boolean addDropInfo(DropExecutor dropExecutor);

    boolean addAllDropInfo(Collection<? extends DropExecutor> collection);

    DropExecutor getDropInfo(int index);

    /**
     * The int overload removes by position; a boxed Integer argument selects the Object overload
     * below instead, since that needs no unboxing.
     */
    DropExecutor removeDropInfo(int index);

    boolean removeDropInfo(Object o);

    int sizeDropInfo();

    List<DropExecutor> getDrops();

    void death(MobDeathData mobDeathData);
}
