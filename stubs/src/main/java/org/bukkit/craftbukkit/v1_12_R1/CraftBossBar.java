// Stand-in for the Bukkit API (in-memory test server): a boss bar (plain state).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Keeps boss bar state in plain fields and a player list. CraftBukkit's boss bar sends packets to
 * the bar's players; here, changing the title, progress or visibility or adding a player sends
 * nothing.
 */
public class CraftBossBar implements BossBar {
    private String title;
    private BarColor color;
    private BarStyle style;
    private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
    private double progress = 1.0;
    private boolean visible = true;
    private final List<Player> players = new ArrayList<>();

    public CraftBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
        this.color = color;
        this.style = style;
        for (BarFlag f : flags) this.flags.add(f);
    }

    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public BarColor getColor() { return color; }
    @Override public BarStyle getStyle() { return style; }
    @Override public double getProgress() { return progress; }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    @Override public synchronized void addPlayer(Player player) { if (!players.contains(player)) players.add(player); }
    @Override public synchronized void removeAll() { players.clear(); }
    @Override public synchronized List<Player> getPlayers() { return new ArrayList<>(players); }
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }

    @Override
    public String toString() { return "BossBar{" + title + ", " + color + ", " + style + ", " + progress + ", visible=" + visible + "}"; }
}
