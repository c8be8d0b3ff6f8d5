/*
 * Supplies the plugin API's utility helpers: lang-keyed message lookup with MessageFormat
 * formatting, bounded random numbers and weighted index picks, regex group collection, attribute
 * range text and literal string splitting. The lang and main config are fetched through the
 * adapter's API on every call rather than being held in fields. Player and item helpers hand off
 * to PxUtil, converting items through the adapter's Bukkit API first.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.PxRpgUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PxRpgUtilImpl implements PxRpgUtil {

    private final MainControlAdapter adapter;

    public PxRpgUtilImpl(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
    }

    /**
     * The same lookup as BukkitLogger: "item.drop.fail" is read from the lang key "item_drop_fail",
     * and a missing key is saved with the message itself as its text.
     */
    @Override
    public String analysisString(String msg, Object... args) {
        // A null or blank message is returned unchanged, with no lang lookup or save.
        if (msg == null || msg.trim().isEmpty()) {
            return msg;
        }
        Config lang = adapter.getApi().getConfigManager().getLang();
        String path = msg.replaceAll("\\.", "_");
        String result = msg;
        if (lang.contains(path)) {
            result = lang.getString(path);
        } else {
            // An unknown key is written back and saved at once, so the first use of each new
            // message writes the lang file.
            lang.set(path, msg);
            lang.save();
        }
        // Text from lang and the raw message both pass through MessageFormat, so quotes and braces
        // in them follow its quoting rules.
        return format(result, args);
    }

    @Override
    public String format(String msg, Object... args) {
        return MessageFormat.format(msg, args);
    }

    @Override
    public Collection<AdapterPlayer> getAllOnlinePlayer() {
        return PxUtil.getOnlinePlayerMap().values();
    }

    @Override
    public void giveItemStack(AdapterPlayer player, AdapterItemStack itemStack) {
        PxUtil.giveItem(player, adapter.getBukkitApi().toBukkitItemStack(itemStack));
    }

    @Override
    public double nextDouble(double min, double max) {
        // An empty or reversed range gives min; otherwise max is exclusive.
        return max <= min ? min : ThreadLocalRandom.current().nextDouble(min, max);
    }

    @Override
    public int nextInt(int min, int max) {
        // Unlike nextDouble, max is inclusive through max + 1, so nextInt(1, 3) can return 1, 2 or
        // 3.
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * Weights [5,0,3] give index 0 for a draw of 1-5 and index 2 for 6-8; zero weights are never
     * picked unless all are zero, which gives 0.
     */
    @Override
    public int randomAmount(List<Integer> weights) {
        int sum = 0;
        for (int weight : weights) {
            sum += Math.max(weight, 0);
        }
        int random = nextInt(1, sum);
        int index = 0;
        for (int i = 0; i < weights.size(); i++) {
            if (weights.get(i) <= 0) {
                continue;
            }
            // The index of the last positive weight seen is returned if no weight brings the draw
            // to zero.
            index = i;
            random -= weights.get(i);
            if (random <= 0) {
                return i;
            }
        }
        return index;
    }

    @Override
    public Map<Integer, List<String>> regexFromGroup(String text, String regex, int... groups) {
        // Each requested group gets a list before matching, so map.get below never finds a missing
        // entry; a repeated group number shares one list and gets each match twice.
        Map<Integer, List<String>> map = EmptyLists.newHashMap();
        for (int group : groups) {
            map.put(group, EmptyLists.newArrayList());
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            for (int group : groups) {
                // A group that took no part in a match adds null to its list.
                map.get(group).add(matcher.group(group));
            }
        }
        return map;
    }

    @Override
    public AttributeGroup spawnAttributeGroup() {
        return new BaseAttributeGroup();
    }

    /**
     * Uses item.template.attribute.decimals, .split and .percentage-mark. A percentage is stored
     * as a fraction, so 0.03 to 0.05 shows as "3%-5%".
     */
    @Override
    public String spawnAttributeString(double min, double max, boolean percentage) {
        Config config = adapter.getApi().getConfigManager().getMainConfig();
        int decimals = config.getInt("item.template.attribute.decimals", 2);
        String mark = "";
        if (percentage) {
            min *= 100;
            max *= 100;
            mark = config.getString("item.template.attribute.percentage-mark", "%");
        }
        // With 2 decimals, min 1.5 and max 1.504 both round to "1.5", so only one value is shown.
        String text = round(min, decimals) + mark;
        if (round(min, decimals).equals(round(max, decimals))) {
            return text;
        }
        return text + config.getString("item.template.attribute.split", "-") + round(max, decimals) + mark;
    }

    private String round(double value, int decimals) {
        // Rounding then stripping gives 2.50 as "2.5", and toPlainString shows 100.00 as "100"
        // instead of "1E+2".
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    public List<String> split(String text, String separator) {
        // The separator is quoted, so it is split on literally; String.split drops trailing empty
        // parts, so "a,b,," gives [a, b].
        return EmptyLists.copyArrayList(Arrays.asList(text.split(Pattern.quote(separator))));
    }
}
