// Stand-in for Paper's Material: the plug-in's own and a few items to sell.
package org.bukkit;

public enum Material { AIR, ARROW, HOPPER, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, STONE }
