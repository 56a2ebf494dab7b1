// Stand-in for Paper's YamlConfiguration: nested sections by dotted path, saved and loaded through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> root;

    private YamlConfiguration(Map<String, Object> root) { this.root = root; }

    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> data = null;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            data = new Yaml().load(in);
        } catch (IOException ignored) {}
        return new YamlConfiguration(data == null ? new LinkedHashMap<>() : data);
    }

    public void save(File file) throws IOException {
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml().dump(root, out);
        }
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // Creates missing parents even when removing, and a non-section value in the way
            // throws ClassCastException. Bukkit skips such removals and replaces that value with a
            // section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        String key = keys[keys.length - 1];
        if (value == null) section.remove(key);
        else section.put(key, value instanceof ItemStack item ? item.serialize() : value);
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public YamlConfiguration getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new YamlConfiguration((Map<String, Object>) section) : null;
    }

    /** The plug-in asks only for the top level (deep = false). */
    public Set<String> getKeys(boolean deep) { return root.keySet(); }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public int getInt(String path) { return (int) getLong(path, 0); }

    public long getLong(String path) { return getLong(path, 0); }

    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    public ItemStack getItemStack(String path) {
        return get(path) instanceof Map<?, ?> item ? ItemStack.deserialize((Map<String, Object>) item) : null;
    }
}
