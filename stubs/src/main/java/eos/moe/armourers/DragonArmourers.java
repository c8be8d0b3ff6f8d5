// Stand-in for the DragonArmourers plug-in: creating one empties the skin items kept by DragonAPI.
package eos.moe.armourers;

import eos.moe.armourers.api.DragonAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class DragonArmourers extends JavaPlugin {
    public DragonArmourers() {
        DragonAPI.reset();
    }
}
