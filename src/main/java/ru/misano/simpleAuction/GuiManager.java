/*
 * Renders auction lots into a 54-slot chest inventory and turns clicks in it into paging, sort
 * switching, buying or reclaiming. Each opened inventory carries an AuctionHolder that records the
 * shown list, page, title, expired flag and sort mode, and the click handler reads it back to
 * build the next view. Icons are tagged in their persistent data: lot icons with the lot ID,
 * arrows with a nav action and the hopper with the sort mode. The handler dispatches on whichever
 * key is present. After a purchase or reclaim, the view reopens on the same page from current
 * AuctionManager data.
 */
package ru.misano.simpleAuction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class GuiManager implements Listener {
    private final AuctionPlugin plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();
    /**
     * One persistent-data key per kind of clickable icon; the click handler checks them in the
     * order nav, sort, lot.
     */
    private final NamespacedKey lotKey, navKey, sortKey;

    /**
     * Serves as a marker and as a carrier of view state; its list is the snapshot shown when the
     * inventory opened, and paging reuses that snapshot.
     */
    public record AuctionHolder(List<AuctionManager.Listing> list, int page, String title, boolean isExpired, String sortMode) implements InventoryHolder {
        @Override public @NotNull Inventory getInventory() { return null; }
    }

    public GuiManager(AuctionPlugin plugin) {
        this.plugin = plugin;
        this.lotKey = new NamespacedKey(plugin, "l_id");
        this.navKey = new NamespacedKey(plugin, "n_at");
        this.sortKey = new NamespacedKey(plugin, "s_md");
    }

    public void openAuctionGui(Player p, List<AuctionManager.Listing> list, int page, String title, boolean expired, String sortMode) {
        Inventory gui = Bukkit.createInventory(new AuctionHolder(list, page, title, expired, sortMode), 54,
                mm.deserialize("<black>" + title));

        // Slots 0–44 hold up to 45 lots per page, and the bottom row holds the controls. Page 2 of
        // a 100-lot list gives start 90 and end min(135, 100) = 100, filling slots 0–9.
        int start = page * 45;
        int end = Math.min(start + 45, list.size());

        for (int i = start; i < end; i++) {
            AuctionManager.Listing lot = list.get(i);
            // The tag and lore are added to a clone, so the stored lot's item stays unchanged.
            ItemStack item = lot.item().clone();
            item.editMeta(meta -> {
                // This ID tag is what the click handler uses to find the lot; the lore is only for
                // display.
                meta.getPersistentDataContainer().set(lotKey, PersistentDataType.STRING, lot.lotId().toString());
                // New lines are appended below any lore the item already has.
                List<Component> lore = meta.hasLore() ? meta.lore() : new ArrayList<>();
                if (lore == null) lore = new ArrayList<>(); // Ensure no null
                lore.add(Component.empty());
                if (expired) {
                    lore.add(mm.deserialize("<red>ПРОСРОЧЕНО"));
                    lore.add(mm.deserialize("<yellow>Кликни, чтобы забрать предмет"));
                } else {
                    lore.add(mm.deserialize("<gray>Цена: <gold>" + lot.price() + "$"));
                    lore.add(mm.deserialize("<gray>Продавец: <white>" + Bukkit.getOfflinePlayer(lot.seller()).getName()));
                    lore.add(Component.empty());
                    lore.add(mm.deserialize("<yellow>Нажми, чтобы купить"));
                }
                meta.lore(lore);
            });
            gui.setItem(i - start, item);
        }

        if (page > 0) gui.setItem(45, createBtn(Material.ARROW, "<yellow><- Назад", navKey, "prev", null));
        // A next arrow appears only while lots remain after this page; in the 100-lot example end
        // equals the size, so slot 53 stays empty.
        if (end < list.size()) gui.setItem(53, createBtn(Material.ARROW, "<yellow>Вперед ->", navKey, "next", null));

        // Expired views show lots in stored order and get no sort button.
        if (!expired) {
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(sortMode.equals("newest") ? "<white>▶ <green>Сначала новые" : "<gray>Сначала новые");
            lore.add(sortMode.equals("price_asc") ? "<white>▶ <green>Сначала дешевые" : "<gray>Сначала дешевые");
            lore.add(sortMode.equals("price_desc") ? "<white>▶ <green>Сначала дорогие" : "<gray>Сначала дорогие");
            lore.add("");
            lore.add("<yellow>Кликни для переключения");
            // The tag marks this slot as the sort button; the click handler takes the current mode
            // from the holder, not from the tag value.
            gui.setItem(49, createBtn(Material.HOPPER, "<gold><bold>Сортировка", sortKey, sortMode, lore));
        }

        p.openInventory(gui);
        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.2f);
    }

    /**
     * Builds a control icon whose action string is stored under the given key; loreLines is
     * optional, and each line is parsed as MiniMessage.
     */
    private ItemStack createBtn(Material m, String name, NamespacedKey key, String action, List<String> loreLines) {
        ItemStack item = new ItemStack(m);
        item.editMeta(meta -> {
            meta.displayName(mm.deserialize(name));
            meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, action);
            if (loreLines != null) {
                List<Component> comp = new ArrayList<>();
                for (String line : loreLines) comp.add(mm.deserialize(line));
                meta.lore(comp);
            }
        });
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only inventories opened by openAuctionGui carry this holder; each click in them is
        // cancelled, so items cannot be moved out directly.
        if (!(event.getInventory().getHolder() instanceof AuctionHolder holder)) return;
        event.setCancelled(true);
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;
        Player player = (Player) event.getWhoClicked();
        ItemMeta meta = clicked.getItemMeta();
        if (meta == null) return;

        if (meta.getPersistentDataContainer().has(navKey, PersistentDataType.STRING)) {
            String action = meta.getPersistentDataContainer().get(navKey, PersistentDataType.STRING);
            // Any nav value other than "prev" pages forward.
            int targetPage = action.equals("prev") ? holder.page - 1 : holder.page + 1;
            openAuctionGui(player, holder.list, targetPage, holder.title, holder.isExpired, holder.sortMode);
            return;
        }

        if (meta.getPersistentDataContainer().has(sortKey, PersistentDataType.STRING)) {
            // The sort order cycles newest → price_asc → price_desc → newest, and an unexpected
            // stored mode falls back to newest.
            String nextMode = switch (holder.sortMode) {
                case "newest" -> "price_asc";
                case "price_asc" -> "price_desc";
                default -> "newest";
            };
            // Re-sorts the live listings and returns to page 0 with the expired flag cleared.
            openAuctionGui(player, plugin.getAuctionManager().getSortedListings(nextMode), 0, holder.title, false, nextMode);
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.8f, 1.2f);
            return;
        }

        String uuidStr = meta.getPersistentDataContainer().get(lotKey, PersistentDataType.STRING);
        if (uuidStr == null) return;

        // The lot may be gone if it was bought or reclaimed after this view opened; the lookup
        // also finds expired lots.
        AuctionManager.Listing lot = plugin.getAuctionManager().getByLotId(UUID.fromString(uuidStr));
        if (lot == null) {
            player.sendMessage(mm.deserialize("<red>Этот товар больше не доступен!"));
            player.closeInventory();
            return;
        }

        // A full inventory blocks the action before any state changes.
        if (player.getInventory().firstEmpty() == -1) {
            player.sendMessage(mm.deserialize("<red>Ваш инвентарь полон!"));
            return;
        }
        // Clicks in the expired view and clicks on one's own active lot both return the item
        // without payment; they differ only in which list the lot is removed from.
        if (holder.isExpired || lot.seller().equals(player.getUniqueId())) {
            if (holder.isExpired) plugin.getAuctionManager().removeExpired(lot);
            else plugin.getAuctionManager().removeListing(lot);
            player.getInventory().addItem(lot.item());
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 0.6f, 1.2f);
            player.sendMessage(mm.deserialize("<green>Вы забрали предмет."));
        } else {
            if (!AuctionPlugin.getEconomy().has(player, lot.price())) {
                player.sendMessage(mm.deserialize("<red>У вас недостаточно денег!"));
                player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.5f, 1f);
                return;
            }
            AuctionPlugin.getEconomy().withdrawPlayer(player, lot.price());
            // The seller is paid through an OfflinePlayer lookup, so they need not be online;
            // after the lot is removed, the seller's stats are credited with the full price.
            AuctionPlugin.getEconomy().depositPlayer(Bukkit.getOfflinePlayer(lot.seller()), lot.price());
            plugin.getAuctionManager().removeListing(lot);
            plugin.getAuctionManager().addStats(lot.seller(), lot.price());
            player.getInventory().addItem(lot.item());
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.8f, 1f);
            player.sendMessage(mm.deserialize("<green>Вы успешно купили предмет за <gold>" + lot.price() + "$</gold>!"));
        }

        // The view is rebuilt from current data on the same page, and the expired view lists only
        // the clicking player's lots.
        openAuctionGui(player, holder.isExpired ? plugin.getAuctionManager().getExpiredByPlayer(player.getUniqueId())
                : plugin.getAuctionManager().getSortedListings(holder.sortMode), holder.page, holder.title, holder.isExpired, holder.sortMode);
    }
}
