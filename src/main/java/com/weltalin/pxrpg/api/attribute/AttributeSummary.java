package com.weltalin.pxrpg.api.attribute;

/*方便属性引用中获取其值*/
public interface AttributeSummary {
    /**
     * @param id   想要获取属性的id
     * @param use  取出来的属性是否可用
     * @param plus 是否包含百分比中的"+"
     * @param str  玩家力量
     */
    double getAttributeTotal(String id, boolean use, boolean plus, int str);
}
