/*
 * Shows a claim screen for a desk and, when the claim button is pressed, hands the desk over to
 * the user. If the user already has an assigned desk, the screen warns about it, and on the claim
 * the first entry is taken out of the local list and a request is sent to remove it on the server.
 * A session is then started for the serial in the "newSerial" argument. On success,
 * claimDeskSuccess is called on the hosting DeskConnectActivity and the back stack is popped. On
 * failure, or when the close button is pressed, the back stack is popped and connectCancel is
 * called. The host must be a DeskConnectActivity, or the casts throw ClassCastException.
 */
package com.obrevel.smartsuite.view.connections;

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

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.models.RemoveOwnedDevicesResponse;
import com.obrevel.smartsuite.models.StartSessionResponse;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class ClaimDeskFragment extends BaseFragment {

    /**
     * Both detail lines get one of two message pairs in onCreateView, chosen by whether the user's
     * assigned desk list is empty.
     */
    @BindView(R.id.detail_1)
    TextView detail1;
    @BindView(R.id.detail_2)
    TextView detail2;
    @BindView(R.id.claim_btn)
    Button claim_btn;
    @BindView(R.id.page_description)
    TextView deskLocation;
    @BindView(R.id.page_title)
    TextView titleLabel;

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }


    @OnClick({R.id.close_overlay_button})
    protected void onCloseOverlayButtonClick() {
        // The fragment is popped before the activity hears of the cancel, so the activity's
        // connectCancel runs with this screen already off the back stack.
        getFragmentManager().popBackStack();
        final DeskConnectActivity deskConnectActivity = (DeskConnectActivity) getActivity();
        deskConnectActivity.connectCancel();
    }


    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_this_desk, container, false);
        // Binding comes first, because every text set below and the claim listener use the bound
        // view fields.
        ButterKnife.bind(this, view);

        // set up desk location label
        deskLocation.setText(userProfileHelper.deskLocation());

        titleLabel.setText("Claim This Desk");

        // if desk available and user already has a desk, it will be replaced
        if (!userProfileHelper.getAssignedDurables().isEmpty()) {
            detail1.setText(R.string.desk_available_but_already_connected);
            detail2.setText(R.string.current_desk_will_be_removed);
        } else {
            detail1.setText(R.string.desk_available);
            detail2.setText(R.string.press_claim);
        }

        // set up desk location label
        deskLocation.setText(userProfileHelper.deskLocation());

        claim_btn.setOnClickListener(clickedView -> {
            // With an assigned desk, the first entry is removed from the local list and its serial
            // is sent for removal under the stored user id. The session start further down does
            // not wait for that request, and its result or error is only logged.
            if (!userProfileHelper.getAssignedDurables().isEmpty()) {
                AssignedDurable removedDurable = userProfileHelper.getAssignedDurables().remove(0);
                String removeSerial = removedDurable.getSerial();
                // A null or empty serial stops the claim before any session is started, and the
                // removed entry is put back.
                if (removeSerial == null || removeSerial.equals("")) {
                    userProfileHelper.getAssignedDurables().add(0, removedDurable);
                    showMessage("There is no desk currently");
                    return;
                } else {
                    LiveFlowables.removeOwnedDeviceFlowable(storageManager, storageManager.getUserId(),
                            removeSerial).subscribe(new Consumer<RemoveOwnedDevicesResponse>() {
                        @Override
                        public void accept(RemoveOwnedDevicesResponse removeOwnedDevicesResponse) throws Exception {
                            Timber.d("Successfully removed owned device");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Timber.d("An error occurred while trying to remove owned device: "
                                    + throwable.getMessage());
                        }
                    });
                }
            }
            // Without fragment arguments the serial stays empty. With arguments but no "newSerial"
            // key, Bundle.getString gives null and that is passed on as is.
            String newSerial = "";
            Bundle newSerialBundle = getArguments();
            if (newSerialBundle != null) {
                newSerial = getArguments().getString("newSerial");
            }
            // The activity is told of the claim once the server has started the session; a
            // failed start is shown and closes the connect flow as the close button does. The
            // button is off meanwhile, so a second press starts no second claim.
            claim_btn.setEnabled(false);
            // The activity is captured once before the request, so both callbacks use this
            // reference rather than asking the fragment for its activity later.
            final DeskConnectActivity deskConnectActivity = (DeskConnectActivity) getActivity();
            LiveFlowables.startDeskSessionFlowable(storageManager, newSerial, 0).subscribe(new Consumer<StartSessionResponse>() {
                @Override
                public void accept(StartSessionResponse startSessionResponse) throws Exception {
                    deskConnectActivity.claimDeskSuccess();
                    deskConnectActivity.getFragmentManager().popBackStack();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    showMessage(R.string.error_starting_session);
                    deskConnectActivity.getFragmentManager().popBackStack();
                    deskConnectActivity.connectCancel();
                }
            });
        });

        return view;
    }


}
