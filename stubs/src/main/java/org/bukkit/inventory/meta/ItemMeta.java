// Stand-in for Paper's ItemMeta: an item's name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Keeps an item's name, lore and persistent data in plain fields as a concrete class, unlike
 * Paper's ItemMeta, which is an interface.
 */
public class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() { return displayName; }

    public void displayName(Component name) { displayName = name; }

    public boolean hasLore() { return lore != null; }

    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }

    public void lore(List<? extends Component> lines) { lore = lines == null ? null : new ArrayList<>(lines); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.data = data.clone();
        return copy;
    }
}
