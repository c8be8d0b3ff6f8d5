// Stand-in for the Bukkit API (in-memory test server): a boss bar shown to players (plain state).
package org.bukkit.boss;

import java.util.List;
import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();
    void setTitle(String title);
    BarColor getColor();
    void setColor(BarColor color);
    BarStyle getStyle();
    void setStyle(BarStyle style);
    void addFlag(BarFlag flag);
    void removeFlag(BarFlag flag);
    boolean hasFlag(BarFlag flag);
    double getProgress();
    void setProgress(double progress);
    void addPlayer(Player player);
    void removePlayer(Player player);
    void removeAll();
    List<Player> getPlayers();
    boolean isVisible();
    void setVisible(boolean visible);
}
