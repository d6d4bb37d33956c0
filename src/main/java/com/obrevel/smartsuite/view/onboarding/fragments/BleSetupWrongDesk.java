/*
 * Shows a wrong-desk screen whose try again button sends the host activity back to connecting.
 * newInstance builds the fragment with an empty argument bundle. On click, the activity first
 * removes this fragment and then starts a new desk connection.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class BleSetupWrongDesk extends BaseFragment {

    /**
     * The bundle holds nothing, but setting it still gives the fragment a non-null getArguments.
     */
    public static BleSetupWrongDesk newInstance(){
        Bundle args = new Bundle();
        BleSetupWrongDesk fragment = new BleSetupWrongDesk();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ble_setup_wrong_desk, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.try_again_button)
    protected void onTryAgainClick() {
        // The host must be a DeskConnectActivity, or the cast throws when the button is pressed.
        DeskConnectActivity activity = (DeskConnectActivity) getActivity();
        // Removal runs first, so this page has already been asked to go when connectToDesk starts.
        activity.removeWrongDeskFragment();
        activity.connectToDesk();
    }
}
