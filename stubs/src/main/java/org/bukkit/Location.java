// Stand-in for Paper's Location: the console host has no world, so a place is only passed on.
package org.bukkit;

public class Location {}
