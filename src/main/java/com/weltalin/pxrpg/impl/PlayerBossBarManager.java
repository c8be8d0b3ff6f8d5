/*
 * Builds one player's boss bars from the main config section ui.player-data.bossbar, one bar per
 * subsection key. Each bar is shown at once and kept by key, so the bars can be refreshed or
 * hidden together. Color and style are optional and fall back to red and solid when absent or
 * unrecognised. The static adapter must be set before loadBars is called.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;

@SuppressWarnings("all")
public class PlayerBossBarManager {
    /**
     * Shared by all instances and assigned once through setMainAdapter.
     */
    private static MainControlAdapter mainAdapter;

    /**
     * Keyed by subsection name; this class only adds entries and never removes them.
     */
    private final Map<String, PlayerBossBar> bars;

    private final AdapterPlayer player;

    public static void setMainAdapter(MainControlAdapter mainControlAdapter) {
        if (mainAdapter == null) {
            mainAdapter = mainControlAdapter;
        }
    }

    public PlayerBossBarManager(AdapterPlayer player) {
        this.player = player;
        this.bars = EmptyLists.newHashMap();
    }

    public void loadBars() {
        Config config = mainAdapter.getApi().getConfigManager().getMainConfig();
        // If the section is missing or is not a section, the player gets no bars.
        if (config.contains("ui.player-data.bossbar") && config.isConfig("ui.player-data.bossbar")) {
            Config loc = config.getConfig("ui.player-data.bossbar");
            for (String key : loc.getKeys(false)) {
                // Plain values directly under the section are skipped; only nested sections become
                // bars.
                if (loc.isConfig(key)) {
                    Config bbConfig = loc.getConfig(key);
                    BarColor color = BarColor.RED;
                    if (bbConfig.contains("color") && bbConfig.isString("color")) {
                        String colorStr = bbConfig.getString("color");
                        try {
                            // The name is upper-cased first, so "blue" resolves to BLUE. An
                            // unknown name throws, and the default stays in place.
                            color = BarColor.valueOf(colorStr.toUpperCase());
                        } catch (Exception e) {
                            // Logged at debug level only, with the file path, the full key path
                            // and the rejected value.
                            mainAdapter.getApi().getLogger().debug("Bossbar color resolution error, " +
                                            "automatically replaced with [{0}], please check :[{1}]->[{2}]",
                                    "config", color.toString(), config.getFile().getPath(), "ui.player-data.bossbar" + "." + key + ".color", colorStr);
                        }
                    }
                    BarStyle style = BarStyle.SOLID;
                    if (bbConfig.contains("style") && bbConfig.isString("style")) {
                        String styleStr = bbConfig.getString("style");
                        try {
                            style = BarStyle.valueOf(styleStr.toUpperCase());
                        } catch (Exception e) {
                            mainAdapter.getApi().getLogger().debug("Bossbar style resolution error, " +
                                            "automatically replaced with [{0}], please check :[{1}]->[{2}]",
                                    "config", style.toString(), config.getFile().getPath(), "ui.player-data.bossbar" + "." + key + ".style", styleStr);
                        }
                    }
                    String title = bbConfig.getString("title", "");
                    // Progress is an expression that refresh evaluates later; the default 0.99 is
                    // the top of PlayerBossBar's clamp.
                    String progress = bbConfig.getString("progress", "0.99");
                    // The raw title is used at creation; placeholders are resolved on the first
                    // refresh.
                    BossBar bb = Bukkit.createBossBar(title, color, style, new BarFlag[0]);
                    PlayerBossBar ibb = new PlayerBossBar(player, bb, title, progress);
                    ibb.show();
                    bars.put(key, ibb);
                }
            }
        }
    }

    public void hideAll() {
        for (PlayerBossBar ibb : bars.values()) {
            ibb.hide();
        }
    }

    public void updateAll() {
        for (PlayerBossBar ibb : bars.values()) {
            ibb.refresh();
        }
    }
}
