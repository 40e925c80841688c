package com.obvizo.v2.core.common.observables;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.dwsa.R;
import com.obvizo.v2.core.common.music.GBTransversalPlayerManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.lang.ref.WeakReference;

/**
 * Follows the resumed activity, and the app's start and stop as the process lifecycle reports them;
 * each activity's start and stop are handed to the external stats. Tells the transversal player
 * when an activity resumes, when an activity is destroyed and when a fragment holding its
 * placeholder loses its view.
 */
public class GBApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = GBApplicationLifecycleHandler.class.getSimpleName();

    /**
     * Weak, so a finished activity can still be collected; empty, and getForegroundActivity null,
     * until the first resume.
     */
    private WeakReference<Activity> mForegroundActivity = new WeakReference<>(null);

    /** The resumed activity, or null when none is. */
    public Activity getForegroundActivity() {
        return mForegroundActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mForegroundActivity = new WeakReference<>(activity);
        GBTransversalPlayerManager.INSTANCE.onLifeCycleResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is still the one held, so a late pause of another
        // activity never drops the resumed one.
        if (mForegroundActivity.get() == activity)
            mForegroundActivity.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only a FragmentActivity has a support fragment manager. Each one gets its own callbacks;
        // true makes them recursive, so nested child fragments are reported too.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                // Only a fragment whose own view holds the player's placeholder hands its end on.
                @Override
                public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
                    View view = fragment.getView();
                    // A fragment with no view, or whose view has no player placeholder, is
                    // ignored.
                    if (view != null && view.findViewById(R.id.view_transversal_player_placeholder) != null)
                        GBTransversalPlayerManager.INSTANCE.onFragmentLifeCycleDestroyed(fragment);
                }
            }, true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with onActivityStopped: each activity's stats tracking starts and stops with it.
        StatsManager.getInstance().getExternalStats().startTrackingExternalStats(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        StatsManager.getInstance().getExternalStats().stopTrackingExternalStats(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GBTransversalPlayerManager.INSTANCE.onActivityLifeCycleDestroyed(activity);
    }

    /**
     * Process lifecycle: once when the app comes to the foreground, not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppStarted() {
        GBLog.d(TAG, "application is in foreground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStopped() {
        GBLog.d(TAG, "application is in background");
    }
}
