/*
 * Stand-in for the BasePopup library's internal activity tracker razerdp.basepopup.b: e() gives the
 * tracker and f() the top (last resumed, not yet destroyed) Activity. It starts listening to the
 * application's activity callbacks on the first e(), so f() is null until an activity resumes after that.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class b implements Application.ActivityLifecycleCallbacks {
    private static b sInstance;
    private WeakReference<Activity> mTop;

    public static synchronized b e() {
        if (sInstance == null) {
            sInstance = new b();
            Application app = ActivityThread.currentApplication();
            if (app != null) app.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public Activity f() {
        return mTop == null ? null : mTop.get();
    }

    @Override public void onActivityResumed(Activity activity) { mTop = new WeakReference<>(activity); }
    @Override public void onActivityDestroyed(Activity activity) { if (f() == activity) mTop = null; }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
