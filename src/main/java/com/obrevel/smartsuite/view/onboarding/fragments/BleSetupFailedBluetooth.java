/*
 * Shows a Bluetooth setup failure screen with an optional error text and two buttons that hand
 * control back to the hosting DeskConnectActivity. A caller may set the message with
 * setErrorDescription before the view exists. onCreateView applies it once after binding, so
 * setting it later does not change a view already on screen. Cancel calls failCancel and try again
 * calls tryAgain on the activity.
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

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class BleSetupFailedBluetooth extends BaseFragment {
    @BindView(R.id.cancel_button)
    Button cancelButton;

    @BindView(R.id.try_again_button)
    Button tryAgainButton;

    @BindView(R.id.error_description)
    TextView errorDescription;

    /**
     * Kept here because the TextView does not exist until onCreateView; null leaves the layout's
     * own text in place.
     */
    private CharSequence errorMessage;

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
        View rootView = inflater.inflate(R.layout.fragment_ble_fail_bluetooth, container, false);

        // Binding must come before the lines below, since errorDescription and both buttons stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);

        if (errorMessage != null) {
            errorDescription.setText(errorMessage);
        }

        // The cast needs the host to be a DeskConnectActivity; any other host throws
        // ClassCastException on click.
        cancelButton.setOnClickListener(view -> {
            ((DeskConnectActivity) getActivity()).failCancel();
        });

        tryAgainButton.setOnClickListener(view -> {
            ((DeskConnectActivity) getActivity()).tryAgain();
        });

        return rootView;
    }

    public void setErrorDescription(CharSequence errorMessage){
        this.errorMessage = errorMessage;
    }
}
