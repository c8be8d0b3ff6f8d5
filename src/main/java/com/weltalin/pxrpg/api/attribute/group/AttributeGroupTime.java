package com.weltalin.pxrpg.api.attribute.group;

/**
 * 提供了时间的AttributeGroup
 */
public interface AttributeGroupTime extends AttributeGroup {
    /*获取剩余时间*/
    long getRemainingTime();

    /*是否永久*/
    boolean isAnyTime();

    /*获取持续时长*/
    long getDuration();

    /*设置持续时长*/
    void setDuration(long duration);

    /*获取开始时间*/
    long getStart();

    /*设置开始时间*/
    void setStart(long start);
}
