package com.obrevel.smartsuite.internal.di.modules;

import android.app.Activity;

import com.obrevel.smartsuite.view.common.BaseActivity;

import dagger.Provides;

/**
 * This is a Dagger module. It hands the activity that built it to the activity graphs.
 */
@dagger.Module
public class ActivityModule {
    /**
     * Held for the module's lifetime, so the module must not outlive this activity.
     */
    private final BaseActivity activity;

    /**
     * Constructor - BaseActivity
     * @param activity
     */
    public ActivityModule(BaseActivity activity) {
        // Null is accepted here; it fails only when ActivityModule_ActivityFactory.get() checks
        // the provided value.
        this.activity = activity;
    }

    /**
     * Exposes the activity to the graph
     * @return
     */
    @Provides
    Activity activity() {
        // Bound as the plain Activity type, so graphs need no BaseActivity binding.
        return this.activity;
    }
}
