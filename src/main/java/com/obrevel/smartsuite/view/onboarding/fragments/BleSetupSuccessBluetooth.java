/*
 * Shows a Bluetooth setup success screen by inflating its layout; the fragment has no view fields
 * or click handlers. initializeDependencies injects it through the app component, and onCreateView
 * binds the inflated view with ButterKnife before returning it.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;

/**
 * Success screen with no bound views. The Handler is created in onCreate but is not used.
 */
public class BleSetupSuccessBluetooth extends BaseFragment{

    Handler handler;

    @Override
    protected void initializeDependencies() {
        // Needs an inject method for this type on the app component.
        getAppComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ble_success_bluetooth, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
