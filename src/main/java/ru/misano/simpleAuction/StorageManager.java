/*
 * Persists auction state as YAML through Bukkit's YamlConfiguration. Active and expired lots go
 * into listings.yml under the "items" and "expired" sections, and seller totals go into stats.yml
 * under "stats". Each config is loaded once at construction and kept in memory. Every save clears
 * its section, rewrites it from the given collection and then writes the whole file.
 */
package ru.misano.simpleAuction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class StorageManager {
    private final File listingsFile, statsFile;
    private final YamlConfiguration listingsConfig, statsConfig;

    public StorageManager(AuctionPlugin plugin) {
        this.listingsFile = new File(plugin.getDataFolder(), "listings.yml");
        this.statsFile = new File(plugin.getDataFolder(), "stats.yml");
        // Both files are created only when listings.yml is absent.
        if (!listingsFile.exists()) {
            plugin.getDataFolder().mkdirs();
            try {
                listingsFile.createNewFile();
                statsFile.createNewFile();
            } catch (Exception ignored) {}
        }
        // An empty file gives an empty config, so the first loads return empty collections.
        this.listingsConfig = YamlConfiguration.loadConfiguration(listingsFile);
        this.statsConfig = YamlConfiguration.loadConfiguration(statsFile);
    }

    public void saveListings(List<AuctionManager.Listing> listings) { save(listingsConfig, listingsFile, "items", listings); }
    public void saveExpired(List<AuctionManager.Listing> expired) { save(listingsConfig, listingsFile, "expired", expired); }
    public void saveStats(Map<UUID, AuctionManager.PlayerStats> statsMap) {
        // Clearing first removes players no longer in statsMap; entries are keyed by UUID string,
        // with e holding total earned and s holding items sold.
        statsConfig.set("stats", null);
        statsMap.forEach((uuid, stats) -> {
            statsConfig.set("stats." + uuid + ".e", stats.totalEarned);
            statsConfig.set("stats." + uuid + ".s", stats.itemsSold);
        });
        try { statsConfig.save(statsFile); } catch (Exception ignored) {}
    }

    public Map<UUID, AuctionManager.PlayerStats> loadStats() {
        Map<UUID, AuctionManager.PlayerStats> res = new HashMap<>();
        if (statsConfig.getConfigurationSection("stats") == null) return res;
        // Each key is parsed back into a UUID, and a missing number reads as 0.
        statsConfig.getConfigurationSection("stats").getKeys(false).forEach(key -> {
            AuctionManager.PlayerStats s = new AuctionManager.PlayerStats();
            s.totalEarned = statsConfig.getDouble("stats." + key + ".e");
            s.itemsSold = statsConfig.getInt("stats." + key + ".s");
            res.put(UUID.fromString(key), s);
        });
        return res;
    }

    /**
     * Lots are stored by list index: the first active lot sits at items.0 with id, s (seller), p,
     * t and i (the ItemStack). Clearing the section first keeps stale higher indices from
     * surviving when the list shrinks.
     */
    private void save(YamlConfiguration conf, File file, String section, List<AuctionManager.Listing> list) {
        conf.set(section, null);
        for (int i = 0; i < list.size(); i++) {
            String path = section + "." + i;
            AuctionManager.Listing l = list.get(i);
            conf.set(path + ".id", l.lotId().toString());
            conf.set(path + ".s", l.seller().toString());
            conf.set(path + ".p", l.price());
            conf.set(path + ".t", l.timestamp());
            conf.set(path + ".i", l.item());
        }
        // The whole config is written, so the other listing section is saved again from its
        // in-memory state.
        try { conf.save(file); } catch (Exception ignored) {}
    }

    public List<AuctionManager.Listing> loadListings() { return load("items"); }
    public List<AuctionManager.Listing> loadExpired() { return load("expired"); }

    private List<AuctionManager.Listing> load(String section) {
        List<AuctionManager.Listing> res = new ArrayList<>();
        if (listingsConfig.getConfigurationSection(section) == null) return res;
        // Lots are rebuilt in the key order read from the file.
        listingsConfig.getConfigurationSection(section).getKeys(false).forEach(key -> {
            String path = section + "." + key;
            res.add(new AuctionManager.Listing(
                    UUID.fromString(listingsConfig.getString(path + ".id")),
                    UUID.fromString(listingsConfig.getString(path + ".s")),
                    listingsConfig.getItemStack(path + ".i"),
                    listingsConfig.getDouble(path + ".p"),
                    listingsConfig.getLong(path + ".t")
            ));
        });
        return res;
    }
}
