// Stand-in for Paper's Server: what the plug-in reaches through it.
package org.bukkit;

import java.util.UUID;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    OfflinePlayer getOfflinePlayer(UUID id);
}
