/*
 * A set of attributes under a note, held by an AttributeGroupContainer set through setParent,
 * flagged to lapse or not when its owner goes offline, and summed by id through AttributeSummary.
 */
package com.weltalin.pxrpg.api.attribute.group;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.meta.Metable;

import java.util.Collection;
import java.util.List;

public interface AttributeGroup extends AttributeSummary, Metable {

    /*获取属性汇总备注*/
    String getNote();

    /*设置备注*/
    void setNote(String note);

    /*是否为离线失效的属性*/
    boolean isOffLineCancel();

    /*设置是否离线失效*/
    void setOffLineCancel(boolean offLineCancel);

    /*获取该集中的属性阵列*/
    List<Attribute> getAttributes();

    /**
     * Returns a list for one id, since a group may hold several attributes sharing that id.
     */
    List<Attribute> getAttributesFormId(String id);

    void addAttribute(Collection<Attribute> attributes);

    void addAttribute(Attribute attribute);

    boolean removeAttribute(Attribute attribute);

    void setParent(AttributeGroupContainer parent);

}
