/*
 * Handles the auction command for players only: with no arguments it opens the active-lot GUI
 * sorted newest first. "stats" prints the sender's sales totals, "expired" opens their expired
 * lots, and "sell <price>" lists the item held in the main hand. Any other subcommand, like any
 * non-player sender, does nothing and still returns true.
 */
package ru.misano.simpleAuction;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class CommandManager implements CommandExecutor {
    private final AuctionPlugin plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();

    public CommandManager(AuctionPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) return true;
        if (args.length == 0) {
            // Открываем ее списком, отсортированным по умолчанию (новые)
            plugin.getGuiManager().openAuctionGui(player, plugin.getAuctionManager().getSortedListings("newest"), 0, "Аукцион", false, "newest");
            return true;
        }
        switch (args[0].toLowerCase()) {
            case "stats" -> {
                AuctionManager.PlayerStats stats = plugin.getAuctionManager().getStats(player.getUniqueId());
                player.sendMessage(mm.deserialize("<gold>--- Ваша статистика ---"));
                player.sendMessage(mm.deserialize("<gray>Продано предметов: <white>" + stats.itemsSold));
                player.sendMessage(mm.deserialize("<gray>Всего заработано: <green>" + stats.totalEarned + "$"));
            }
            case "expired" -> plugin.getGuiManager().openAuctionGui(player, plugin.getAuctionManager().getExpiredByPlayer(player.getUniqueId()), 0, "Склад", true, "newest");
            case "sell" -> {
                // Without a price nothing happens and no message is sent.
                if (args.length < 2) return true;
                // A non-numeric price such as "abc" makes parseDouble throw, which lands in the
                // catch below and shows the error message.
                try {
                    double price = Double.parseDouble(args[1]);
                    // NaN, infinities and negative prices are rejected, but a price of 0 is
                    // accepted.
                    if (!Double.isFinite(price) || price < 0) {
                        player.sendMessage(mm.deserialize("<red>Ошибка!"));
                        return true;
                    }
                    ItemStack item = player.getInventory().getItemInMainHand();
                    if (item.getType() == Material.AIR) return true;
                    // The clone is stored before the hand is cleared, so the lot keeps its own
                    // copy of the whole stack.
                    plugin.getAuctionManager().addListing(player.getUniqueId(), item.clone(), price);
                    player.getInventory().setItemInMainHand(null);
                    player.sendMessage(mm.deserialize("<green>Успешно выставлено!"));
                } catch (Exception e) { player.sendMessage(mm.deserialize("<red>Ошибка!")); }
            }
        }
        return true;
    }
}
