/*
 * Keeps MainApplication's task stack in step with the activity lifecycle once it is registered on
 * the application.
 */
package com.lanbelio.client.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanbelio.client.MainApplication;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.Map;

/**
 * Feeds MainApplication's activity stack: each created activity is pushed and the same reference
 * is removed when the activity is destroyed.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * A single instance, created eagerly; each caller works through getAppManager.
     */
    private static final AppManager instance = new AppManager();
    /**
     * Maps each activity to the exact WeakReference that was pushed, so removeTask later gets that
     * same object. Being a WeakHashMap, it also drops an entry once its activity is collected.
     */
    private final Map<Activity, WeakReference<Activity>> tasks = new WeakHashMap<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void registerActivityLifecycleCallback(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unRegisterActivityLifecycleCallback(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WeakReference<Activity> task = new WeakReference<>(activity);
        // Storing the reference before pushing it makes sure onActivityDestroyed can always look
        // it up for activities created after registration.
        tasks.put(activity, task);
        MainApplication.getInstance().pushTask(task);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // tasks.remove returns the reference stored at creation, or null when none was stored for
        // this activity.
        MainApplication.getInstance().removeTask(tasks.remove(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
