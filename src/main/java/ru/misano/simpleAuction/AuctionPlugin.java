/*
 * Enables the plug-in: writes the default config, fetches the Economy service, builds the auction
 * and GUI managers around itself, and binds the auction command and the GUI as event listener.
 */
package ru.misano.simpleAuction;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class AuctionPlugin extends JavaPlugin {
    /**
     * Static, so getEconomy needs no plug-in instance; it stays null until onEnable sets it.
     */
    private static Economy economy;
    private AuctionManager auctionManager;
    private GuiManager guiManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        economy = getServer().getServicesManager().load(Economy.class);
        auctionManager = new AuctionManager(this);
        guiManager = new GuiManager(this);
        getCommand("auction").setExecutor(new CommandManager(this));
        getServer().getPluginManager().registerEvents(guiManager, this);
    }

    public static Economy getEconomy() { return economy; }
    public AuctionManager getAuctionManager() { return auctionManager; }
    public GuiManager getGuiManager() { return guiManager; }
}
