/*
 * Keeps the auction's in-memory state: active lots, expired lots waiting to go back to their
 * sellers, and per-seller sales totals, all loaded through StorageManager when the object is
 * built. lookupTable indexes lots from both lists, so a GUI click can resolve a lot ID wherever
 * that lot sits. Each method that changes state ends by calling saveAll, so callers never need a
 * separate save step.
 */
package ru.misano.simpleAuction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public class AuctionManager {
    private final List<Listing> listings = new ArrayList<>();
    private final List<Listing> expiredListings = new ArrayList<>();
    /**
     * Holds active and expired lots alike, so finding an ID here does not mean the lot is still
     * for sale.
     */
    private final Map<UUID, Listing> lookupTable = new ConcurrentHashMap<>(); // Индексация по lotId
    private final Map<UUID, PlayerStats> statsMap;
    private final StorageManager storage;
    private final AuctionPlugin plugin;

    public AuctionManager(AuctionPlugin plugin) {
        this.plugin = plugin;
        this.storage = new StorageManager(plugin);

        this.listings.addAll(storage.loadListings());
        this.expiredListings.addAll(storage.loadExpired());
        this.statsMap = storage.loadStats();

        // The index must be built after both lists are filled; checkExpirations then only moves
        // lots between lists, and their entries here stay valid.
        rebuildLookup();
        checkExpirations();
    }

    private void rebuildLookup() {
        lookupTable.clear();
        listings.forEach(l -> lookupTable.put(l.lotId, l));
        expiredListings.forEach(l -> lookupTable.put(l.lotId, l));
    }

    public void addListing(UUID seller, ItemStack item, double price) {
        Listing lot = new Listing(UUID.randomUUID(), seller, item, price, System.currentTimeMillis());
        listings.add(lot);
        lookupTable.put(lot.lotId, lot);
        saveAll();
    }

    public void checkExpirations() {
        // A lot expires once it is older than the configured number of hours; with the default of
        // 48 the window is 48 × 3,600,000 = 172,800,000 ms.
        long expireLimit = System.currentTimeMillis() - (plugin.getConfig().getLong("settings.expire-hours", 48) * 3600000L);
        Iterator<Listing> it = listings.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Listing l = it.next();
            if (l.timestamp < expireLimit) {
                expiredListings.add(l);
                // Removing through the iterator lets the list shrink during the loop, and the lot
                // keeps its lookup entry because it is still reachable as an expired lot.
                it.remove();
                changed = true;
            }
        }
        if (changed) saveAll();
    }

    /**
     * Returns a sorted copy; any mode other than the two price modes, "newest" included, puts the
     * latest listing first.
     */
    public List<Listing> getSortedListings(String mode) {
        List<Listing> sorted = new ArrayList<>(listings);
        if (mode.equals("price_asc")) {
            sorted.sort(Comparator.comparingDouble(l -> l.price));
        } else if (mode.equals("price_desc")) {
            sorted.sort((a, b) -> Double.compare(b.price, a.price));
        } else {
            sorted.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        }
        return sorted;
    }

    public void removeListing(Listing l) {
        listings.remove(l);
        lookupTable.remove(l.lotId);
        saveAll();
    }

    public void removeExpired(Listing l) {
        expiredListings.remove(l);
        lookupTable.remove(l.lotId);
        saveAll();
    }

    public Listing getByLotId(UUID id) { return lookupTable.get(id); }
    public List<Listing> getListings() { return listings; }
    public List<Listing> getExpiredByPlayer(UUID player) {
        return expiredListings.stream().filter(l -> l.seller.equals(player)).toList();
    }

    public void addStats(UUID player, double earned) {
        // The first credit to a seller creates and stores a zero record, so a first sale of 10.0
        // yields totalEarned 10.0 and itemsSold 1.
        PlayerStats stats = statsMap.computeIfAbsent(player, k -> new PlayerStats());
        stats.totalEarned += earned;
        stats.itemsSold += 1;
        saveAll();
    }

    public PlayerStats getStats(UUID player) {
        // An unknown player gets a fresh zero record that is not added to statsMap.
        return statsMap.getOrDefault(player, new PlayerStats());
    }

    public void saveAll() {
        storage.saveListings(listings);
        storage.saveExpired(expiredListings);
        storage.saveStats(statsMap);
    }

    public record Listing(UUID lotId, UUID seller, ItemStack item, double price, long timestamp) {}
    public static class PlayerStats {
        public double totalEarned = 0;
        public int itemsSold = 0;
    }
}
