/*
 * A process-wide singleton, registered once on the Application, keeps the activities from creation
 * until they are destroyed. It also counts started minus stopped activities. The list and the
 * counter are guarded by the instance lock, so isAppBackground and exit can be called from any
 * thread.
 */
package com.yb.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** Tracks the app's live activities and whether any of them is started. */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppMonitor INSTANCE = new AppMonitor();
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount = 0;

    public static AppMonitor get() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** True when no activity of the app is started. */
    public synchronized boolean isAppBackground() {
        // Using <= rather than == covers a count that went below zero, when an activity started
        // before initialize ran and then stopped.
        return startedCount <= 0;
    }

    /** Finishes every tracked activity and ends the process. */
    public void exit() {
        List<Activity> copy;
        synchronized (this) {
            // Finishing works on a copy made under the lock, so lifecycle callbacks that remove
            // entries cannot disturb the loop, and the lock is not held while activities finish.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : copy) {
            if (!a.isFinishing()) a.finish();
        }
        // The process is killed right after the finish calls, without waiting for the activities
        // to be destroyed.
        Process.killProcess(Process.myPid());
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
