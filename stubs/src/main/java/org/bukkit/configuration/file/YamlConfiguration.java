// Stand-in for the Bukkit API (in-memory test server): a configuration read from and dumped to YAML (SnakeYAML; block style, 2-space indent).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {}

    private static Yaml dumper() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        options.setWidth(Integer.MAX_VALUE);
        options.setSplitLines(false);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        String dump = dumper().dump(toMap(this));
        return "{}\n".equals(dump) ? "" : dump;
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof ConfigurationSection ? toMap((ConfigurationSection) v) : v);
        }
        return out;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) throw new IllegalArgumentException("Contents cannot be null");
        Object input;
        try {
            input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        } catch (ClassCastException e) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (input != null) fill((Map<?, ?>) input, this);
    }

    private static void fill(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> e : input.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) fill((Map<?, ?>) e.getValue(), section.createSection(key));
            else section.set(key, e.getValue());
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // an absent file gives an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            // Load failures are printed to standard error here, where Bukkit logs them at SEVERE
            // level through its server logger.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
