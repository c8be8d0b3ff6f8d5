/*
 * Sets the player's walk speed from a formula; defaultFormula reads base.player.default-speed from
 * the main config, default 0.2.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.scheduler.BukkitRunnable;

public class SpeedUpdate extends AbstractFormulaUpdate {
    public SpeedUpdate(MainControlAdapter mainControl) {
        super(mainControl);
    }

    @Override
    public void update(PlayerData playerData, String formula) {
        // Formula evaluation and setWalkSpeed both run in a main-thread task on a later tick, so
        // the data read is what it holds then, not at call time.
        new BukkitRunnable() {
            @Override
            public void run() {
                String f = evaluateFormula(formula, playerData);
                double speed = calculateFormula(f, playerData);
                // Bukkit rejects walk speeds outside -1 to 1.
                playerData.getPlayer().setWalkSpeed((float) speed);
            }
        }.runTask(PxRpg.getInstance());
    }

    @Override
    public String defaultFormula() {
        return mainControl.getApi().getConfigManager().getMainConfig().getString("base.player.default-speed", "0.2");
    }

    @Override
    public String getId() {
        return "speed";
    }
}
