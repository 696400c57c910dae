/*
 * Holds every queued refresh task and, on each PeriodicTimer tick, asks ConfigLoader to refresh
 * those whose nextRunMs has passed. Tasks are never removed, and start is called from
 * ConfigLoader's first initialization.
 */
package com.qb.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigRefresher
        implements PeriodicTimer.TickListener {

    private PeriodicTimer timer;
    private List<RefreshTask> pending = new ArrayList<>();

    @Override
    public void onTick() {
        if (pending.isEmpty()) {
            return;
        }

        for (RefreshTask task : pending) {
            // Once the screen is off, the rest of the list waits for a later tick.
            if (!ConfigLoader.getInstance().isScreenOn()) {
                return;
            }
            if (task.nextRunMs <= System.currentTimeMillis()) {
                ConfigLoader.getInstance().refresh(task);
            }
        }
    }

    private static final class InstanceHolder {
        private static final ConfigRefresher instance = new ConfigRefresher();
    }

    public static ConfigRefresher getInstance() {
        return InstanceHolder.instance;
    }

    public void enqueue(RefreshTask task) {
        pending.add(task);
    }

    public void start() {
        timer = new PeriodicTimer();
        timer.start(this);
    }


    private ConfigRefresher() {
    }
}
