// Stand-in for the Bukkit API (in-memory test server): a configuration root that is read from and written to text (UTF-8 files).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public FileConfiguration() { super(); }

    public void save(File file) throws IOException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        File parentDir = file.getAbsoluteFile().getParentFile();
        if (parentDir != null) parentDir.mkdirs();
        String data = saveToString();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(data);
        }
    }

    public abstract String saveToString();

    public void load(File file) throws IOException, InvalidConfigurationException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
        loadFromString(sb.toString());
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
