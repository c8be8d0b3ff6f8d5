package com.weltalin.pxrpg.api.attribute.group;

import com.weltalin.pxrpg.api.register.Register;

/*用于标注AttributeGroup的各种类别*/
public interface AttributeGroupType extends Register<AttributeGroupConfig> {
    /*获取该注册类的类别*/
    @Override
    String getType();
}
