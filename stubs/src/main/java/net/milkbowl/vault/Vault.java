// Stand-in for the Vault plug-in: on enable it registers an in-memory Economy with the services manager.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    private static MemoryEconomy economy = new MemoryEconomy();

    /** A new instance starts with no balances. */
    public Vault() {
        economy = new MemoryEconomy();
    }

    @Override
    public void onEnable() {
        Bukkit.getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
    }

    /** The economy the last created Vault instance registers (test access to balances). */
    public static MemoryEconomy getEconomy() {
        return economy;
    }
}
