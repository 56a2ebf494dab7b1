// Stand-in for Paper's Sound: the sounds the plug-in plays.
package org.bukkit;

public enum Sound { UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_CHIME, ENTITY_ITEM_PICKUP, BLOCK_ANVIL_LAND, ENTITY_EXPERIENCE_ORB_PICKUP }
