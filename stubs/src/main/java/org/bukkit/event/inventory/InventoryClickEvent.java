// Stand-in for Paper's InventoryClickEvent: a player clicks a slot of the inventory open to them.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player who, Inventory inventory, int slot) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() { return who; }

    public Inventory getInventory() { return inventory; }

    public ItemStack getCurrentItem() { return inventory.getItem(slot); }

    // The host moves no item on a click, so a cancel has nothing to undo.
    public void setCancelled(boolean cancel) {}
}
