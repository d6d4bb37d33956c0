/*
 * Lets the user pick a session duration for a connected desk and start the session through the
 * host activity. While resumed, it listens for desk disconnects. If the desk is already
 * disconnected on resume, or drops later, it reports to the attached activity through Callbacks.
 * The description shows the desk location, or the desk name when the location is empty.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.liveos.components.TimerControl;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.desk.DeskResponse;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.utils.CallbackUtils;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

import timber.log.Timber;

public class BleDeskSessionTime extends BaseFragment {

    @BindView(R.id.timer_control) TimerControl timerControl;
    @BindView(R.id.save_extended_session_button) Button saveSessionButton;
    @BindView(R.id.page_title) TextView pageTitle;
    @BindView(R.id.page_description) TextView pageDescription;

    /**
     * Set in onAttach from the host activity; the null checks cover any time before then.
     */
    private Callbacks mCallbacks;

    public BleDeskSessionTime() {
        // Required empty public constructor
    }

    DeskInteractor.DisconnectListener disconnectListener = new DeskInteractor.DisconnectListener() {
        @Override
        public void onDeskDisconnected(DeskResponse response) {
            Timber.e("Desk unexpectedly disconnected during Live Desk session time selection");

            if (mCallbacks != null) {
                mCallbacks.onDeskDisconnectWhileWaitingForSessionTime();
            }
        }
    };
    /**
     * Must be implemented by the host activity, because onAttach takes the activity as its
     * callback target.
     */
    public interface Callbacks {
        void onDeskNotConnectedWhenStartingSessionTime();
        void onDeskDisconnectWhileWaitingForSessionTime();
    }

    public static BleDeskSessionTime newInstance() {
        return new BleDeskSessionTime();
    }

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here so it is in place before onResume, the first lifecycle call that reports
        // through it.
        mCallbacks = CallbackUtils.assertCallbacks(this, activity, Callbacks.class);
    }

    @OnClick(R.id.close_overlay_button)
    protected void onCloseOverlayButtonClick() {
        ((DeskConnectActivity)getActivity()).updateUI();
        getActivity().onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ble_desk_session_time, container, false);

        ButterKnife.bind(this, rootView);

        pageTitle.setText(R.string.set_time_duration);

        final String deskLocation = userProfileHelper.deskLocation();
        // An empty location falls back to the desk name. deskLocation must not be null.
        final String deskName = deskLocation.isEmpty()
                ? userProfileHelper.deskName()
                : deskLocation;
        pageDescription.setText(deskName);
        saveSessionButton.setText(R.string.start_working);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the add in onResume, so the listener is registered only while the page is
        // resumed.
        deskInteractor.removeDisconnectListener(disconnectListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the desk is disconnected, the host is told and no listener is added. When
        // mCallbacks is null, the listener is added even if the desk is disconnected.
        if (!deskInteractor.isConnected() && mCallbacks != null) {
            mCallbacks.onDeskNotConnectedWhenStartingSessionTime();
        } else {
            deskInteractor.addDisconnectListener(disconnectListener);
        }
    }

    @OnClick(R.id.save_extended_session_button)
    protected void onSaveSessionButtonClick() {
        ((DeskConnectActivity)getActivity()).startDeskSession(timerControl.getDuration());
    }

}
