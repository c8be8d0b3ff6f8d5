package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.ReloadContainer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Runs the phases over the reloads in append order (the order they were built in), disable in
 * the reverse order, so the config manager drops its cache before the managers built earlier log
 * while disabling. Each reload is wrapped in a GuardedReload so disable and unload only follow a
 * completed enable and load. Every phase walks a snapshot, so reloads appended during a phase join
 * the next one; a reload that throws is printed and the others still run.
 */
public class ReloadContainerImpl implements ReloadContainer {

    private final Map<Reload, GuardedReload> reloads = new LinkedHashMap<>();
    private boolean load;

    /**
     * A reload that is already in the container is ignored.
     */
    @Override
    public synchronized void appendReload(Reload reload) {
        Checks.requireNonNull(reload, "reload");
        reloads.computeIfAbsent(reload, GuardedReload::new);
    }

    /**
     * Drops every reload, for a new start of the plug-in in the same JVM.
     */
    public synchronized void clear() {
        reloads.clear();
        load = false;
    }

    @Override
    public synchronized List<Reload> getReloads() {
        return EmptyLists.copyArrayList(reloads.keySet());
    }

    private void each(Consumer<Reload> phase) {
        each(phase, false);
    }

    private void each(Consumer<Reload> phase, boolean reverse) {
        List<GuardedReload> snapshot;
        synchronized (this) {
            snapshot = EmptyLists.copyArrayList(reloads.values());
        }
        if (reverse) {
            Collections.reverse(snapshot);
        }
        for (GuardedReload reload : snapshot) {
            try {
                phase.accept(reload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onload() {
        each(Reload::onLoad);
        load = true;
    }

    @Override
    public void unload() {
        each(Reload::unload);
        load = false;
    }

    @Override
    public boolean isload() {
        return load;
    }

    /**
     * notice follows once every reload is enabled, e.g. classes link their parents then.
     */
    @Override
    public void onEnable() {
        each(Reload::onEnable);
        each(Reload::notice);
    }

    @Override
    public void onDisable() {
        each(Reload::onDisable, true);
    }
}
