// Stand-in for Paper's ItemStack: a material, an amount and a meta; saved to YAML as type, amount, name and lore.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta.clone(); }

    /**
     * Edits even AIR and always returns true; Paper's returns false when there is no meta.
     */
    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        consumer.accept(meta);
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    /**
     * Persistent data is left out, so a save and load loses it; Bukkit's saved meta keeps it.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.displayName() != null) map.put("name", MM.serialize(meta.displayName()));
        if (meta.hasLore()) map.put("lore", meta.lore().stream().map(MM::serialize).toList());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.get("name") instanceof String name) item.meta.displayName(MM.deserialize(name));
        if (map.get("lore") instanceof List<?> lore) item.meta.lore(((List<String>) lore).stream().map(MM::deserialize).toList());
        return item;
    }
}
