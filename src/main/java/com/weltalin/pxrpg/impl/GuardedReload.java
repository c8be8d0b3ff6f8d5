/*
 * Wraps a Reload so that enable and load each run once until the matching disable or unload, and
 * the in-progress flags make repeated or re-entrant calls return at once. notice passes straight
 * through, and isLoadOver reports the enabled state, not the loaded one.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Reload;

public class GuardedReload implements Reload {

    private final Reload delegate;
    private boolean enabling, enabled, loading, loaded;

    public GuardedReload(Reload reload) {
        Checks.requireNonNull(reload, "reload");
        this.delegate = reload;
    }

    @Override
    public void notice() {
        delegate.notice();
    }

    @Override
    public void onEnable() {
        if (enabled || enabling) {
            return;
        }
        this.enabling = true;
        try {
            delegate.onEnable();
            // Set only after the delegate returns; if it throws, enabled stays false and finally
            // clears enabling, so a later onEnable retries.
            this.enabled = true;
        } finally {
            this.enabling = false;
        }
    }

    @Override
    public void onDisable() {
        if (!enabled) {
            return;
        }
        delegate.onDisable();
        this.enabled = false;
    }

    @Override
    public void onLoad() {
        if (loaded || loading) {
            return;
        }
        this.loading = true;
        try {
            delegate.onLoad();
            this.loaded = true;
        } finally {
            this.loading = false;
        }
    }

    @Override
    public void unload() {
        if (!loaded) {
            return;
        }
        delegate.unload();
        this.loaded = false;
    }

    @Override
    public boolean isLoadOver() {
        return enabled;
    }
}
