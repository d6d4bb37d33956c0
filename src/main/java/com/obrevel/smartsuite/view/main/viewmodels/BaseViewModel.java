package com.obrevel.smartsuite.view.main.viewmodels;

import android.databinding.BaseObservable;
import android.support.annotation.NonNull;

import com.obrevel.smartsuite.view.main.View;
import com.obrevel.smartsuite.view.main.ViewModel;

/**
 * This is the base ViewModel. All view models within this project should
 * extend this class. This class's implementation handles the binding between
 * the view and the view model, as well as exposing methods for accessing the
 * view callback, or using it to tell the view to do something.
 */

public abstract class BaseViewModel extends BaseObservable implements ViewModel {

    /* This object is set when this viewModel is attached to a
     * view. If the view is detached, this value will be set to null */
    private View viewCallback;

    /* Set initial state */
    protected NetworkState state = NetworkState.IDLE;

    /**
     * Allows the child class to access the view callback
     */
    protected View getViewCallback() {
        // Returns null while no view is attached. Callers check hasViewCallback first.
        return viewCallback;
    }

    /**
     * Allows the child class to repeatably check whether there is an attached view.
     * This is useful when a background operation completes and we need to see if the
     * view is still there.
     */
    protected boolean hasViewCallback() {
        return viewCallback != null;
    }

    /**
     * Stores the view callback when a view is attached.
     */
    @Override
    public void onViewAttached(@NonNull View viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onViewDetached() {
        this.viewCallback = null;
    }

    /**
     * When the view is resumed we need to check if view model data should be
     * refreshed and refresh it accordingly.
     */
    @Override
    public void onViewResumed() {
        // refreshData checks shouldRefresh again itself, so this outer check only avoids the call.
        if (shouldRefresh()) {
            refreshData();
        }
    }

    /**
     * Only refresh when the view model is idle to not cause unwanted network operations and race
     * conditions.
     *
     * @return true only if current state is idle
     */
    protected boolean shouldRefresh() {
        // Only IDLE permits a refresh. Subclasses must set state back to IDLE when their fetch
        // ends, or no further refresh will run.
        return state == NetworkState.IDLE;
    }

    /**
     * This method will called after the {@link #onViewResumed()}, which also verifies the
     * current state of the view model and if data should refetched. It will call this method as
     * side effect of that.
     */
    protected abstract void refreshData();

    /**
     * The two states of the refresh cycle. IDLE allows a new fetch, and REFRESHING_DATA blocks
     * one.
     */
    public enum NetworkState {
        IDLE, REFRESHING_DATA;

        public boolean isRefreshing() {
            return this == REFRESHING_DATA;
        }
    }
}
