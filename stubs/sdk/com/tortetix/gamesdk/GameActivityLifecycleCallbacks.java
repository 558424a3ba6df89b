// Stand-in for the maker's game SDK (com.tortetix.gamesdk): counts the app's started activities and
// calls appRunningForeground() each time the app comes back from the background (not at its first
// start).
package com.tortetix.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class GameActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int started;
    private boolean wasInBackground;

    protected abstract void appRunningForeground();

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && wasInBackground) {
            appRunningForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
