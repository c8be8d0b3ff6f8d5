/*
 * Registry of TemplateItem entries that keeps a second default, used for items not yet appraised,
 * besides the usual Register default.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.register.Register;

public interface TemplateEquipManager extends Register<TemplateItem> {

    /**
     * 获取未鉴定的模板。
     * 
     * @return 未鉴定的默认模板
     */
    TemplateItem getNotAppraisalDefault();

    /**
     * 获取未鉴定的默认模板Id。
     * 
     * @return 获取未鉴定的默认模板Id
     */
    String getNotAppraisalDefaultId();
}
