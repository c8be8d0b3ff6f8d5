package com.weltalin.pxrpg.api.replace;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.List;
import java.util.Map;

public interface Replace {

    String getType();

    /**
     * 判断是否可替换文本内容。
     * 
     * @param text     原文
     * @param textArgs 文本替换参数
     * @return 是否可替换
     */
    boolean canReplace(String text, Map<String, Object> textArgs);

    /**
     * 对文本进行替换并返回结果。
     * 
     * @param text     原文
     * @param textArgs 文本替换参数
     * @return 替换后的结果
     */
    String replace(String text, Map<String, Object> textArgs);

    /**
     * 对文本列表进行替换并返回结果。
     * 
     * @param text     原文列表
     * @param textArgs 文本替换参数
     * @return 替换后的结果列表
     */
    List<String> replaceList(List<String> text, Map<String, Object> textArgs);

    /**
     * Delegates to the shared PxRpgUtil, so the plugin instance must already be set up.
     */
    default String spawnAttributeString(double min, double max, boolean isPer) {
        PxRpgUtil config = PxRpg.getInstance().getPxRpgAPI().getUtil();
        return config.spawnAttributeString(min, max, isPer);
    }

    /**
     * A null author falls back to "item.template.auther" in the main config, and to "none" if that
     * key is absent. Any non-null value, even an empty one, is returned unchanged.
     */
    default String toAuther(String auther) {
        Config mainConfig = PxRpg.getInstance().getPxRpgAPI().getConfigManager().getMainConfig();
        return auther == null ? mainConfig.getString("item.template.auther", "none") : auther;
    }
}
