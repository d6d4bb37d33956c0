/*
 * Reuses the session-almost-expired layout as a screen for extending a desk session. onCreateView
 * swaps in the extend title and description, shows the confirm button, and hides the original save
 * button and check-out text. Confirming hands the TimerControl's chosen duration to the host
 * DeskConnectActivity. Closing goes back, and first disconnects from the desk when no session time
 * is stored.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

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
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class ExtendSessionTime extends BaseFragment {

    @BindView(R.id.timer_control) TimerControl timerControl;
    @BindView(R.id.save_extended_session_button) Button saveSessionButton;
    @BindView(R.id.save_extended_session_button_confirm) Button saveSessionButtonConfirm;
    @BindView(R.id.page_title) TextView pageTitle;
    @BindView(R.id.page_description) TextView pageDescription;
    @BindView(R.id.check_out_text) TextView checkOutText;

    public ExtendSessionTime() {
    }

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }

    public static ExtendSessionTime newInstance(){
        return new ExtendSessionTime();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.desk_session_almost_expired, container, false);
        ButterKnife.bind(this, view);

        // The layout is shared, so its texts and button visibility are overridden here for the
        // extend case.
        pageTitle.setText(R.string.extend_my_time);
        pageDescription.setText(R.string.extend_time_description);
        saveSessionButtonConfirm.setText(R.string.confirm);
        saveSessionButtonConfirm.setVisibility(View.VISIBLE);
        saveSessionButton.setVisibility(View.GONE);
        checkOutText.setVisibility(View.GONE);

        return view;
    }

    /**
     * When the stored session duration is zero, the desk connection is dropped before going back,
     * so closing with no session time does not leave the desk connected. Otherwise the close only
     * goes back.
     */
    @OnClick(R.id.close_overlay_button)
    protected void onCloseOverlayClick() {
        // The cast requires the host activity to be a DeskConnectActivity; any other host throws a
        // ClassCastException.
        DeskConnectActivity activity = (DeskConnectActivity) getActivity();
        if(storageManager.getSessionDuration() == 0) {
            deskInteractor.disconnectFromDesk();
        }
        activity.onBackPressed();
    }

    @OnClick(R.id.save_extended_session_button_confirm)
    protected void onSaveSessionButtonClick() {
        // The extend timer is removed before the session is extended by the duration picked on the
        // timer control.
        DeskConnectActivity activity = (DeskConnectActivity) getActivity();
        activity.removeExtendSessionTimer();
        activity.extendDeskSession(timerControl.getDuration());
    }
}
