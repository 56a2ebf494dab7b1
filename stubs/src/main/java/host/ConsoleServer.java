// Stand-in for a Paper server with Vault and an economy plug-in (balances in memory): loads a plug-in jar as a
// server loads plugins/, then runs players' lines from standard input (see README.md).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, Economy {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final PrintStream out;
    private final JavaPlugin plugin;

    /** Loads the plug-in (a jar or a classes folder) with its data folder in serverDir/plugins, and enables it. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File pluginFile, File serverDir, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = Class.forName((String) description.get("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(serverDir, "plugins/" + name), loader, ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[0]).getBytes(StandardCharsets.UTF_8));
        Player player = players.computeIfAbsent(id, key -> new Player(words[0], key, out));
        String[] args = Arrays.copyOfRange(words, 2, words.length);
        if (words[1].startsWith("/")) {
            // Calls the executor directly, without the permission test that Paper's
            // PluginCommand.execute makes from plugin.yml.
            plugin.getCommand(words[1].substring(1)).execute(player, words[1].substring(1), args);
            return;
        }
        switch (words[1]) {
            case "click" -> pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(args[0])));
            case "give" -> player.getInventory().addItem(
                    new ItemStack(Material.valueOf(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 1));
            case "money" -> {
                if (args.length > 0) balances.put(id, Double.parseDouble(args[0]));
                out.println("[" + words[0] + "] balance " + balance(player));
            }
            default -> player.show(player.getInventory());
        }
    }

    public void stop() { plugin.onDisable(); }

    @Override
    public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public ServicesManager getServicesManager() { return servicesManager; }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        OfflinePlayer player = players.get(id);
        return player != null ? player : new OfflinePlayer(id, null);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        server.stop();
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) { return balance(player) >= amount; }

    /**
     * Returns nothing and lets a balance go below zero; Vault's withdrawPlayer and depositPlayer
     * return an EconomyResponse.
     */
    @Override
    public void withdrawPlayer(OfflinePlayer player, double amount) { depositPlayer(player, -amount); }

    @Override
    public void depositPlayer(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), balance(player) + amount); }

    private double balance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
}
