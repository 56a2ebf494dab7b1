// Stand-in for Paper's Plugin: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
