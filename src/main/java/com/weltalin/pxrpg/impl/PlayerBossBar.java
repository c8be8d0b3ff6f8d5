/*
 * Wraps one Bukkit boss bar for one player. Title and progress are held as unevaluated
 * expressions, which refresh evaluates for that player and pushes to the bar. show and hide attach
 * or detach the owner, and show needs the static adapter to be set first.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

@SuppressWarnings("all")
public class PlayerBossBar {

    /**
     * Set by the first caller only; later calls to setMainAdapter are ignored.
     */
    private static MainControlAdapter mainAdapter;

    private final BossBar bossBar;

    private String title;

    private String progress;

    private final AdapterPlayer player;

    public static void setMainAdapter(MainControlAdapter mainControlAdapter) {
        if (mainAdapter == null) {
            mainAdapter = mainControlAdapter;
        }
    }

    /**
     * Title and progress are only stored; nothing reaches the bar until refresh is called.
     */
    public PlayerBossBar(AdapterPlayer player, BossBar bar, String title, String progress) {
        this.player = player;
        this.bossBar = bar;
        setTitle(title);
        setProgress(progress);
    }

    public AdapterPlayer getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Clamps into 0.001..0.99, inside the 0..1 range a Bukkit boss bar accepts: 1.4 becomes 0.99
     * and -2 becomes 0.001.
     */
    private void applyProgress(double progress) {
        if (progress < 0.001) {
            progress = 0.001;
        }

        if (progress > 0.99) {
            progress = 0.99;
        }

        bossBar.setProgress(progress);
    }

    public void refresh() {
        TextReplacerPlayer tr = new TextReplacerPlayer(getPlayer());
        String title = tr.calculatedText(getTitle());
        bossBar.setTitle(title);
        double calculated = tr.calculated(getProgress());
        applyProgress(calculated);
    }

    public void hide() {
        bossBar.removeAll();
        bossBar.setVisible(false);
    }

    public void show() {
        // Clearing first leaves the owner as the bar's only viewer.
        bossBar.removeAll();

        Player player = mainAdapter.getBukkitApi().toBukkitPlayer(getPlayer());
        bossBar.addPlayer(player);
        bossBar.setVisible(true);
    }
}
