// Stand-in for the Bukkit API (in-memory test server): what plugin.yml says about a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private String description;
    private List<String> authors = Collections.emptyList();
    private List<String> depend = Collections.emptyList();
    private List<String> softDepend = Collections.emptyList();
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();
    private Map<String, Map<String, Object>> permissions = Collections.emptyMap();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        Map<?, ?> map = (Map<?, ?>) loaded;
        // Bad input throws IllegalArgumentException here, where Bukkit throws
        // InvalidDescriptionException. The name is also not checked for allowed characters, and
        // its spaces are not turned into underscores, as Bukkit does.
        if (map.get("name") == null || map.get("main") == null) throw new IllegalArgumentException("plugin.yml needs name and main");
        name = map.get("name").toString();
        main = map.get("main").toString();
        // A missing version becomes an empty string here, where Bukkit rejects the file.
        version = map.get("version") == null ? "" : map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        authors = strings(map.get("authors") != null ? map.get("authors") : map.get("author"));
        depend = strings(map.get("depend"));
        softDepend = strings(map.get("softdepend"));
        commands = sections(map.get("commands"));
        permissions = sections(map.get("permissions"));
    }

    /** A string or a list of strings as a list. */
    public static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object e : (List<?>) o) out.add(String.valueOf(e));
        else if (o != null) out.add(o.toString());
        return out;
    }

    private static Map<String, Map<String, Object>> sections(Object o) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (!(o instanceof Map)) return out;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Map<String, Object> props = new LinkedHashMap<>();
            if (e.getValue() instanceof Map) {
                for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) props.put(String.valueOf(p.getKey()), p.getValue());
            }
            out.put(String.valueOf(e.getKey()), props);
        }
        return out;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    public Map<String, Map<String, Object>> getPermissions() { return permissions; }
}
