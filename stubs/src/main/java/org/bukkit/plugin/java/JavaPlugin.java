// Stand-in for Paper's JavaPlugin: the base of a plug-in's main class; the host hands it its name, folder and jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private YamlConfiguration config;

    /** Called by the host with what plugin.yml says. */
    public final void init(String name, File dataFolder, URLClassLoader jar, Collection<String> commandNames) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.jar = jar;
        commandNames.forEach(command -> commands.put(command, new PluginCommand()));
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public String getName() { return name; }

    public File getDataFolder() { return dataFolder; }

    public Server getServer() { return Bukkit.getServer(); }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public YamlConfiguration getConfig() {
        // Reads only the file, without the defaults from the jar's config.yml that Bukkit's
        // getConfig adds.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        if (!file.exists()) {
            try (InputStream in = jar.findResource("config.yml").openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
