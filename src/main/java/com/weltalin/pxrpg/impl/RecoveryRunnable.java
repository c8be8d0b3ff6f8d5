/*
 * A background loop that, for each loaded online player, tracks changes in fight state and fires
 * registered Recovery notices once their interval has passed while the player is out of fight. The
 * owner toggles enabled and running. Per-player last notice times and last fight states are shared
 * between the loop thread and the worker threads it starts.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.recovery.Recovery;
import com.weltalin.pxrpg.api.recovery.RecoveryManager;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

final class RecoveryRunnable implements Runnable {
	// Uuid -> Type -> Time
	private final Map<UUID, Map<String, Long> > lastRecoveryTimes = EmptyLists.newConcurrentHashMap();
	
	// Uuid -> state
	private final Map<UUID,Boolean> lastFightStates;

	private final RecoveryManager recoveryManager;
	private final MainControlAdapter mainControl;
	/**
	 * enabled starts false, so the inner loop stays idle until setEnabled(true); running starts
	 * true in the constructor, and setting it false ends both loops.
	 */
	private volatile boolean enabled;
	private volatile boolean running;
	
	protected void setRunning(boolean start) {
		running=start;
	}
	
	protected void setEnabled(boolean enable) {
		this.enabled=enable;
	}

	public RecoveryRunnable(RecoveryManager iRecoveryManager, MainControlAdapter iMainControlAdapter) {
		recoveryManager=iRecoveryManager;
		mainControl=iMainControlAdapter;
		lastFightStates=EmptyLists.newConcurrentHashMap();
		running = true;
	}

	@Override
	public void run() {
		while(running) {
			try {
				// While enabled is off, the outer loop wakes once a second to check again.
				Thread.sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// While enabled and running, every 50 ms each loaded online player gets
			// a new thread.
			while (this.enabled && this.running) {
				try {
					PxRpgAPI api = mainControl.getApi();
					final Collection<AdapterPlayer> list = api.getUtil().getAllOnlinePlayer();
					for (AdapterPlayer p : list) {
						if (!p.isLoadOver()) {
							continue;
						}
						if (p.getPlayerData() == null) {
							continue;
						}
						final PlayerData pd = p.getPlayerData();
						// The time map is created here, before the worker starts, so the worker's
						// get never sees a missing entry.
						if (!lastRecoveryTimes.containsKey(p.getUUID())) {
							lastRecoveryTimes.put(p.getUUID(), EmptyLists.newConcurrentHashMap());
						}
						(new Thread(()->{
							final boolean fightState = pd.isFightState();
							// A player not seen before counts as out of fight, so a player who is
							// first seen fighting gets the join message.
							if(!lastFightStates.containsKey(p.getUUID())) {
								lastFightStates.put(p.getUUID(), false);
							}
							boolean lastState = lastFightStates.get(p.getUUID());
							if(lastState!=fightState) {
								p.sendMessage(fightState?"join fight":"quit fight");
								lastFightStates.put(p.getUUID(), fightState);
							}
							if(!fightState) {
								Map<String,Long> loc = lastRecoveryTimes.get(p.getUUID());
								for (String key : recoveryManager.getKeys()) {
									if(!recoveryManager.isEnableRecovery(key)) {
										continue;
									}
									loc.putIfAbsent(key, 0L);
									long time = loc.get(key);
									long now = System.currentTimeMillis();
									// A stored 0 fires at once. Otherwise, with interval 5000,
									// last 1000 and now 6500, the gap is 5500 ≥ 5000, so it fires.
									// The conditional replace succeeds only if the time that was
									// read is still the stored one, so overlapping workers for one
									// player do not both notice.
									if ((time == 0L || now - time >= recoveryManager.getinterval(key))
											&& loc.replace(key, time, now)) {
										Recovery r = recoveryManager.getRegister(key);
										try {
											r.notice(p);
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}
							}
						})).start();
					}
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
