// Stand-in for Paper's Player: a console player; what they see and hear back is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends OfflinePlayer implements CommandSender {
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();
    private final PlayerInventory inventory = new PlayerInventory();
    private final PrintStream out;
    private Inventory open;

    public Player(String name, UUID id, PrintStream out) {
        super(id, name);
        this.out = out;
    }

    public PlayerInventory getInventory() { return inventory; }

    /**
     * Null when nothing is open; Paper's getOpenInventory returns an InventoryView, at least the
     * player's own crafting view.
     */
    public Inventory getOpenInventory() { return open; }

    @Override
    public void sendMessage(Component message) { out.println("[" + getName() + "] " + PLAIN.serialize(message)); }

    public void openInventory(Inventory inventory) {
        open = inventory;
        show(inventory);
    }

    public void closeInventory() {
        open = null;
        out.println("[" + getName() + "] (inventory closed)");
    }

    public Location getLocation() { return new Location(); }

    // The console plays no sound.
    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    public void show(Inventory inventory) {
        out.println("[" + getName() + "] " + PLAIN.serialize(inventory.title()) + ":");
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String name = meta == null || meta.displayName() == null ? "" : " \"" + PLAIN.serialize(meta.displayName()) + "\"";
            out.println("  " + i + ": " + item.getType() + " x" + item.getAmount() + name);
            if (meta != null && meta.hasLore()) meta.lore().forEach(line -> out.println("      " + PLAIN.serialize(line)));
        }
    }
}
