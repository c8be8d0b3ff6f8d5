package com.weltalin.pxrpg.api.attribute;

import com.weltalin.pxrpg.api.config.Configable;

import java.util.List;
import java.util.Set;

/**
 * 属性的基本设置
 */
public interface AttributeConfig extends Configable {
    /*获取id*/
    String getId();

    /*获取该属性的力量公式*/
    String getFormulaStreng();

    /*设置是否为范围属性*/
    void setRange(boolean range);

    /*设置是否显示*/
    void setView(boolean view);

    /*获取是否为范围属性*/
    boolean isRange();

    /*获取是否显示*/
    boolean isView();

    /*获取提示*/
    List<String> getTip();

    /*设置提示*/
    void setTip(List<String> tip);

    /*设置某个属性id的addPoint*/
    void setAddPoint(String id,String num);

    /*根据属性id获取addPoint*/
    String getAddPoint(String id);

    /*是否有该属性id的addPoint*/
    boolean hasAddPoint(String id);

    /*移除该属性id的addPoint*/
    String removeAddPoint(String id);

    /*获取addPoint的id集*/
    Set<String> getAddPointKeys();

    /*设置该属性的力量公式*/
    void setFormulaStreng(String formulaStreng);

    /*该属性是否会被玩家力量影响*/
    boolean isAffectedByStreng();

    /*设置该属性是否会被玩家力量影响*/
    void setAffectedByStreng(boolean affectedByStreng);

    /*获取属性名字*/
    String getName();

    /*设置属性名字*/
    void setName(String name);
}
