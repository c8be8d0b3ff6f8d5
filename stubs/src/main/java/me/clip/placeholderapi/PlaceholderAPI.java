// Stand-in for PlaceholderAPI's static API: %id_params% is replaced through the hook registered for id.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Ids are kept lower-case and matched ignoring case. A placeholder is %id_params%: the id runs to
 * the first underscore and the params to the closing percent sign. Unknown ids, and hooks that
 * answer null, leave the placeholder as written.
 */
public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]+)%");
    private static final Map<String, PlaceholderHook> HOOKS = new ConcurrentHashMap<>();

    private PlaceholderAPI() {
    }

    /** Registers under the plug-in's name, lower-cased. A hook already under that id is replaced. */
    public static boolean registerPlaceholderHook(Plugin plugin, PlaceholderHook hook) {
        if (plugin == null) {
            return false;
        }
        return registerPlaceholderHook(plugin.getName(), hook);
    }

    public static boolean registerPlaceholderHook(String identifier, PlaceholderHook hook) {
        if (identifier == null || hook == null) {
            return false;
        }
        HOOKS.put(identifier.toLowerCase(), hook);
        return true;
    }

    public static void unregisterAll() {
        HOOKS.clear();
    }

    /** True when the text holds something shaped like %id_params%, registered or not. */
    public static boolean containsPlaceholders(String text) {
        return text != null && PLACEHOLDER.matcher(text).find();
    }

    public static String setPlaceholders(Player player, String text) {
        if (text == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String replacement = m.group();
            PlaceholderHook hook = HOOKS.get(m.group(1).toLowerCase());
            if (hook != null) {
                String value = hook.onPlaceholderRequest(player, m.group(2));
                if (value != null) {
                    replacement = value;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** A new list with each line replaced; null stays null. */
    public static List<String> setPlaceholders(Player player, List<String> lines) {
        if (lines == null) {
            return null;
        }
        List<String> out = new ArrayList<>(lines.size());
        for (String line : lines) {
            out.add(setPlaceholders(player, line));
        }
        return out;
    }
}
