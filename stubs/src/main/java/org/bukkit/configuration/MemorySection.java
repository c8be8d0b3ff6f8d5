// Stand-in for the Bukkit API (in-memory test server): an in-memory configuration section keeping keys in insertion order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;
    private final String fullPath;

    /** A root section. */
    protected MemorySection() {
        this.parent = null;
        this.name = "";
        this.fullPath = "";
    }

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
        this.fullPath = parent.fullPath.isEmpty() ? name : parent.fullPath + "." + name;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection) {
                for (String k : ((MemorySection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof MemorySection) {
                for (Map.Entry<String, Object> c : ((MemorySection) e.getValue()).getValues(true).entrySet()) {
                    values.put(e.getKey() + "." + c.getKey(), c.getValue());
                }
            }
        }
        return values;
    }

    @Override public boolean contains(String path) { return get(path) != null; }
    /**
     * ignoreDefault is ignored; with no defaults kept, this answers the same as contains(path).
     */
    @Override public boolean contains(String path, boolean ignoreDefault) { return get(path) != null; }
    @Override public boolean isSet(String path) { return get(path) != null; }
    @Override public String getCurrentPath() { return fullPath; }
    @Override public String getName() { return name; }
    @Override public ConfigurationSection getParent() { return parent; }

    @Override
    public ConfigurationSection getRoot() {
        MemorySection s = this;
        while (s.parent != null) s = s.parent;
        return s;
    }

    /**
     * This stub keeps no defaults, so get, contains and the typed getters see only values set in
     * this tree, where Bukkit also falls back to the root's defaults.
     */
    @Override public Object get(String path) { return get(path, null); }

    @Override
    public Object get(String path, Object def) {
        if (path == null) throw new IllegalArgumentException("Path cannot be null");
        if (path.isEmpty()) return this;
        MemorySection section = this;
        int start = 0, dot;
        while ((dot = path.indexOf('.', start)) != -1) {
            Object o = section.map.get(path.substring(start, dot));
            if (!(o instanceof MemorySection)) return def;
            section = (MemorySection) o;
            start = dot + 1;
        }
        Object value = section.map.get(path.substring(start));
        return value == null ? def : value;
    }

    /** The section holding the last key of the path, created when missing. */
    private MemorySection parentFor(String path) {
        MemorySection section = this;
        int start = 0, dot;
        while ((dot = path.indexOf('.', start)) != -1) {
            String node = path.substring(start, dot);
            Object o = section.map.get(node);
            if (o instanceof MemorySection) {
                section = (MemorySection) o;
            } else {
                MemorySection child = new MemorySection(section, node);
                section.map.put(node, child);
                section = child;
            }
            start = dot + 1;
        }
        return section;
    }

    @Override
    public void set(String path, Object value) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Cannot set to an empty path");
        MemorySection section = parentFor(path);
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            section.createSection(key, (Map<?, ?>) value);
        } else if (value instanceof ConfigurationSection) {
            section.createSection(key, ((ConfigurationSection) value).getValues(false));
        } else {
            section.map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Cannot create section at empty path");
        MemorySection section = parentFor(path);
        String key = path.substring(path.lastIndexOf('.') + 1);
        MemorySection child = new MemorySection(section, key);
        section.map.put(key, child);
        return child;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) section.set(String.valueOf(e.getKey()), e.getValue());
        return section;
    }

    @Override public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    @Override public boolean isString(String path) { return get(path) instanceof String; }
    @Override public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    @Override public boolean isInt(String path) { return get(path) instanceof Integer; }
    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    @Override public boolean isBoolean(String path) { return get(path) instanceof Boolean; }
    @Override public double getDouble(String path) { return getDouble(path, 0); }

    @Override
    public double getDouble(String path, double def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    @Override public boolean isDouble(String path) { return get(path) instanceof Double; }
    @Override public long getLong(String path) { return getLong(path, 0); }

    @Override
    public long getLong(String path, long def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    @Override public boolean isLong(String path) { return get(path) instanceof Long; }
    @Override public List<?> getList(String path) { return getList(path, null); }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object v = get(path);
        return v instanceof List ? (List<?>) v : def;
    }

    @Override public boolean isList(String path) { return get(path) instanceof List; }

    private List<?> listOrEmpty(String path) {
        List<?> list = getList(path);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        }
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) {
            if (o instanceof Number) out.add(((Number) o).intValue());
            else if (o instanceof Character) out.add((int) (Character) o);
            else if (o instanceof String) {
                try {
                    // Surrounding whitespace is trimmed before parsing, so " 7" gives 7 here,
                    // while Bukkit parses the raw string and skips such an entry.
                    out.add(Integer.valueOf(((String) o).trim()));
                } catch (NumberFormatException ignored) {
                    // skipped like any other non-number
                }
            }
        }
        return out;
    }

    @Override
    public List<Long> getLongList(String path) {
        List<Long> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) {
            // Character entries are dropped from long and double lists here, while Bukkit converts
            // them to their char code as getIntegerList does.
            if (o instanceof Number) out.add(((Number) o).longValue());
            else if (o instanceof String) {
                try {
                    out.add(Long.valueOf(((String) o).trim()));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
        }
        return out;
    }

    @Override
    public List<Double> getDoubleList(String path) {
        List<Double> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) {
            if (o instanceof Number) out.add(((Number) o).doubleValue());
            else if (o instanceof String) {
                try {
                    out.add(Double.valueOf(((String) o).trim()));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
        }
        return out;
    }

    @Override
    public List<Boolean> getBooleanList(String path) {
        List<Boolean> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) {
            if (o instanceof Boolean) out.add((Boolean) o);
            else if ("true".equals(o) || "false".equals(o)) out.add(Boolean.valueOf((String) o));
        }
        return out;
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : listOrEmpty(path)) if (o instanceof Map) out.add((Map<?, ?>) o);
        return out;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "', root='" + getRoot().getClass().getSimpleName() + "']";
    }
}
