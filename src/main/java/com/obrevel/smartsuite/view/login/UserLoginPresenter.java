/*
 * Holds a UserLoginView and a StorageManager that Dagger injects. setView attaches the view,
 * destroy drops it, and pause and resume do nothing; the presenter itself never calls the view.
 */
package com.obrevel.smartsuite.view.login;

import android.support.annotation.NonNull;

import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.view.common.Presenter;

import javax.inject.Inject;

public class UserLoginPresenter implements Presenter {

    private static final String TAG = "UserLoginPresenter";

    /**
     * The empty injectable constructor lets Dagger build the presenter; storageManager is filled
     * in afterwards by the members injector.
     */
    @Inject
    public UserLoginPresenter() { }

    @Inject
    protected StorageManager storageManager;

    private UserLoginView userLoginView;

    @Override
    public void destroy() {
        userLoginView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }


    public void setView(@NonNull UserLoginView view) {
        userLoginView = view;
    }
}
