/*
 * Keeps one boss-bar manager per player UUID. It creates the manager on join or enable, and hides
 * and drops it on quit or unload. update is called from an asynchronous timer, which is why the
 * map is concurrent. update refreshes only players who are online and whose data has finished
 * loading.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ui.PlayerDataDisplayUI;
import com.weltalin.pxrpg.api.config.Config;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class PlayerDataBossBarUI extends AbstractDisplayUI implements PlayerDataDisplayUI {

    private final Map<UUID, PlayerBossBarManager> bars = EmptyLists.newConcurrentHashMap();
    private final MainControlAdapter mainAdapter;

    public PlayerDataBossBarUI(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
    }

    @Override
    public void update() {
        for (Map.Entry<UUID, PlayerBossBarManager> e : bars.entrySet()) {
            OfflinePlayer p = Bukkit.getOfflinePlayer(e.getKey());
            if (p.isOnline()) {
                AdapterPlayer ap = mainAdapter.getBukkitApi().toPxRpgPlayer(p.getPlayer());
                // Bars are not refreshed until the player data manager reports loading done for
                // that player.
                if (mainAdapter.getApi().getPlayerDataManager().isLoadOver(ap)) {
                    e.getValue().updateAll();
                }
            }
        }
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {
        // The display toggle is set first, then the bars are built.
        super.playerJoinGame(player);
        initialize(player);
    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {
        super.playerQuitGame(player);
        unloadPlayer(player);
    }

    @Override
    public void initialize(AdapterPlayer player) {
        // Any existing bars are hidden and dropped first, so calling initialize twice for one
        // player never leaves an older set visible.
        unloadPlayer(player);
        PlayerBossBarManager bpbb = new PlayerBossBarManager(player);
        bpbb.loadBars();
        bars.put(player.getUUID(), bpbb);
    }

    @Override
    public void unloadPlayer(AdapterPlayer player) {
        if (bars.containsKey(player.getUUID())) {
            bars.get(player.getUUID()).hideAll();
            bars.remove(player.getUUID());
        }
    }

    @Override
    public void onEnable() {
        for (AdapterPlayer player : mainAdapter.getApi().getUtil().getAllOnlinePlayer()) {
            // Covers players who were already online when the UI was enabled and so get no join
            // event.
            initialize(player);
        }
    }

    @Override
    public void onUnload() {
        for (PlayerBossBarManager b : bars.values()) {
            b.hideAll();
        }
        bars.clear();
    }

    @Override
    public String getType() {
        return "UIDisplayPlayerDataBukkitBossBar";
    }

    @Override
    public boolean init(Config config) {
        // Nothing to configure here; bar definitions are read per player from the main config.
        return true;
    }

    @Override
    public void unset() {

    }

    @Override
    public void onDisplay() {

    }
}
