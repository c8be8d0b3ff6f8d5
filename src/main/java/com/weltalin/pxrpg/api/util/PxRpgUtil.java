package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Shared text, random and player helpers, reached through PxRpgAPI.getUtil().
 */
public interface PxRpgUtil {

    /**
     * Looks the message up in the lang config ('.' becomes '_', unknown keys are stored under
     * their own text), then formats it with the arguments.
     */
    String analysisString(String msg, Object... args);

    /**
     * MessageFormat: {0} is the first argument.
     */
    String format(String msg, Object... args);

    Collection<AdapterPlayer> getAllOnlinePlayer();

    /**
     * Puts the stack into the inventory; what does not fit drops at the player's feet.
     */
    void giveItemStack(AdapterPlayer player, AdapterItemStack itemStack);

    /**
     * A random value from min to max.
     */
    double nextDouble(double min, double max);

    /**
     * A random value from min to max, both included.
     */
    int nextInt(int min, int max);

    /**
     * A random index of the list, each index weighted by its value.
     */
    int randomAmount(List<Integer> weights);

    /**
     * Every match of the regex, per requested group. Each requested group has a list, empty when
     * nothing matched.
     */
    Map<Integer, List<String>> regexFromGroup(String text, String regex, int... groups);

    AttributeGroup spawnAttributeGroup();

    /**
     * The range as shown on items, e.g. "10-20", or "3%" for a percentage of 0.03.
     */
    String spawnAttributeString(double min, double max, boolean percentage);

    /**
     * Splits on the literal separator as String.split does: trailing empty parts are dropped.
     */
    List<String> split(String text, String separator);
}
