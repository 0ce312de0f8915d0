// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when an activity of the host app resumes or pauses. */
public class ActivityLifecycleManager {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<ActivityLifecycleAdapter> mListeners = new CopyOnWriteArrayList<>();

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleAdapter listener : mListeners) {
                listener.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleAdapter listener : mListeners) {
                listener.onPause();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Follows the activities of a newly started app, which has no listeners yet. */
    void attach(Application application) {
        mListeners.clear();
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        mListeners.add(listener);
    }

    public List<ActivityLifecycleAdapter> getListeners() {
        return mListeners;
    }
}
