/*
 * Shows a list of coloured text lines as temporary VexView world tags stacked downward from a
 * point. Each line becomes its own tag with a random id, and a removal task is scheduled for each
 * tag after the configured duration. setAdapter must have been called first, because the
 * scheduling uses the adapter's plugin.
 */
package com.weltalin.pxrpg.impl;

import java.util.List;
import java.util.UUID;

import lk.vexview.api.VexViewAPI;
import lk.vexview.tag.TagDirection;
import lk.vexview.tag.components.VexTextTag;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldTextTags {
    private static MainControlAdapter adapter;
    private final List<String> lines;
    private final TagDirection direction;
    private double lineSpacing;
    private Long duration;

    /**
     * Only the first adapter is kept; later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter iMainControlAdapter) {
        if (adapter == null) {
            adapter = iMainControlAdapter;
        }
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long time) {
        this.duration = time;
    }

    public WorldTextTags(List<String> list, double space, Long time) {
        this.lines = list;
        this.lineSpacing = space;
        this.duration = time;
        this.direction = new TagDirection(0f, 0f, 0f, true, true);
    }


    public void show(Location loc) {
        showAt(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ());
    }

    public void showAt(World world, double x, double y, double z) {
        //创建TextTag并添加到世界
        for (int i = 0; i < lines.size(); i++) {
            String msg = lines.get(i);
            // '&' colour codes are converted to section-sign codes.
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            String uuid = UUID.randomUUID().toString();
            // Line i sits i × lineSpacing below the given y; with spacing 0.25, the third line is
            // at y − 0.5.
            VexTextTag vtt = new VexTextTag(uuid, x, y - (i * lineSpacing), z, msg, true, direction);
            // The removal delay is duration in server ticks; a null duration fails on unboxing
            // when the task is scheduled.
            VexViewAPI.addWorldTag(world, vtt);
            //定时后移除
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Removes by the id captured for this line, so each task removes only its own
                    // tag.
                    VexViewAPI.removeWorldTag(world, uuid);
                }
            }.runTaskLaterAsynchronously(adapter.getBukkitApi().toBukkitPlugin(adapter.getPlugin()), duration);
        }
    }

}
