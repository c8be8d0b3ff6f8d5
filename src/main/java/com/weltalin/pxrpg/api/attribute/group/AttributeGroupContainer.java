package com.weltalin.pxrpg.api.attribute.group;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.meta.Metable;

import java.util.Set;

/**
 * 装载属性集的容器，如Entity,物品等
 */
public interface AttributeGroupContainer extends AttributeSummary, Metable {

    /*根据备注检测是否有*/
    boolean hasAttributeGroup(String note);

    /*根据备注获取一个attributeGroup集*/
    AttributeGroup getAttributeGroup(String note);

    /*设置一组属性集*/
    void setAttributeGroup(String note, AttributeGroup attributeGroup);

    /*获取该容器下所有属性集的所属备注*/
    Set<String> getAttributeGroupKeys();

    /*移除属性备注集*/
    AttributeGroup removeAttributeGroup(String note);

}
