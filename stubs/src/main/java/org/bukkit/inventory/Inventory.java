// Stand-in for Paper's Inventory: numbered slots, each empty (null) or holding a stack.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public Component title() { return title; }

    public int getSize() { return slots.length; }

    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) { slots[index] = item; }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
        return -1;
    }

    /**
     * Never merges stacks and drops whatever finds no free slot; Bukkit merges stacks and returns
     * the leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = firstEmpty();
            if (slot != -1) slots[slot] = item;
        }
    }
}
