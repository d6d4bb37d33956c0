/*
 * Shows the user's desk name and location in the settings screen and lets them either open
 * onboarding again or remove their link to the workstation. A removal disables the button, shows
 * the loading view, and sends a request through LiveFlowables for the first assigned durable's
 * serial. Success and failure both end in showRemovedAlert, which hides the loading view and shows
 * a dialog that can't be cancelled. On success the first durable is dropped from the profile in
 * memory and OK leaves the screen; on failure the button is enabled again once the dialog closes.
 * Back does nothing but show a toast while the loading view is up, and a nested AsyncTask can send
 * the same removal request through Retrofit and report SUCCESS or FAILURE to a callback.
 */
package com.obrevel.smartsuite.view.preferences;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.RemoveOwnedDevicesResponse;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.LoadingView;

import retrofit2.Call;

import timber.log.Timber;

public class DeskPreferenceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.desk_name)
    SettingsItem deskName;
    @BindView(R.id.desk_location)
    SettingsItem deskLocation;
    @BindView(R.id.review_onboarding_btn)
    Button reviewOnboardingBtn;
    @BindView(R.id.remove_from_workstation)
    Button removeFromWorkstationBtn;
    @BindView(R.id.space_onboarding)
    Space spacerAbove;
    @BindView(R.id.space_onboarding2)
    Space spacerBelow;
    @BindView(R.id.desk_removing_loading_view)
    LoadingView loadingView;

    /**
     * Handle returned by ButterKnife.bind; its unbind nulls every bound field, and a second unbind
     * throws.
     */
    Unbinder butterknife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the annotated
        // views in it by id.
        setContentView(R.layout.pref_activity_desk);

        butterknife = ButterKnife.bind(this);
        // The getSupportActionBar calls below depend on this toolbar being installed first.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.pref_workstation_desk);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));

        // Both subtitles are read once, when the screen is created, so later profile changes do
        // not refresh them.
        deskName.setSubTitleText(this.userProfileHelper.deskName());
        deskLocation.setSubTitleText(this.userProfileHelper.deskLocation());

        reviewOnboardingBtn.setOnClickListener(v -> Navigator.navigateToUserOnboard(DeskPreferenceActivity.this, true));
        removeFromWorkstationBtn.setOnClickListener(v -> {
            removeFromWorkstation();
        });

        // With no durable assigned the remove button is hidden, which keeps removeFromWorkstation
        // from reading index 0 of an empty list.
        if (userProfileHelper.getAssignedDurables().isEmpty()){
            removeFromWorkstationBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty: nothing is injected for this screen.
     */
    @Override
    protected void initializeDependencies() {
    }

    /**
     * Precondition: at least one durable is assigned, as onCreate makes sure by hiding the button
     * otherwise. The outcome goes to showRemovedAlert, which clears the loading view and decides
     * whether the button comes back.
     */
    private void removeFromWorkstation() {
        // Disable the button
        removeFromWorkstationBtn.setEnabled(false);

        // Start the loading view
        loadingView.fadeInLoading();

        // Use the first assigned durable's serial; it leaves the user profile only once the server
        // has removed it
        String assignedDurableSerial = userProfileHelper.getAssignedDurables().get(0).getSerial();

        // A null or empty serial sends no request and goes straight to the failure dialog, so the
        // button is still enabled again afterwards.
        if (assignedDurableSerial != null && !assignedDurableSerial.equals("")) {
            // Remove the desk association
            LiveFlowables.removeOwnedDeviceFlowable(storageManager, storageManager.getUserId(), assignedDurableSerial)
                    .subscribe(removeDeskResponse -> showRemovedAlert(getString(R.string.remove_workstation_success)), error -> {
                        // A request error gets the failure dialog, which re-enables the button.
                        Timber.d("An error occurred while trying to remove owned device: " + error.getMessage());
                        showRemovedAlert(getString(R.string.remove_workstation_fail));
                    });
        } else {
            showRemovedAlert(getString(R.string.remove_workstation_fail));
        }
    }

    /**
     * Success is told apart by comparing the message to the success string, so only the exact text
     * of remove_workstation_success takes the success branch; any other message counts as a
     * failure.
     */
    private void showRemovedAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        // Stop the loading view
        loadingView.fadeOutLoading();
        if (message.equals(getString(R.string.remove_workstation_success))) {
            builder.setTitle(R.string.desk_removed);

            // The removed durable is still first in the list, as removeFromWorkstation left it.
            if(!userProfileHelper.getAssignedDurables().isEmpty()) {
                // Hide the remove_from_workstation btn
                removeFromWorkstationBtn.setVisibility(View.GONE);

                // Take off only the removed durable; any others stay assigned.
                userProfileHelper.getUserProfile().getAssignedDurables().remove(0);
            }
            // OK on success calls this activity's onBackPressed, which leaves the screen only if
            // loadingView no longer reports loading.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> getActivity().onBackPressed());
        } else {
            // The button is shown again in case it was hidden, and enabled only when the dialog
            // goes away.
            removeFromWorkstationBtn.setVisibility(View.VISIBLE);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.setOnDismissListener(dialog -> removeFromWorkstationBtn.setEnabled(true));
        }

        // Stretch the positive button across the dialog
        AlertDialog ad = builder.create();
        // With both cancel paths off, OK is the only way to close the dialog, so neither leaving
        // the screen nor enabling the button again gets skipped.
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        // getButton returns the button only after show(), so this layout change has to come after
        // ad.show().
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER;
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // While a removal is in progress back only shows a toast, so the screen stays open until
        // the result arrives.
        if (!loadingView.isLoading()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getActivity(), getString(R.string.loading), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Takes the StorageManager as its first execute argument, runs the request on a background
     * thread and passes SUCCESS or FAILURE to the callback on the main thread.
     */
    private static class RemoveDeskAsyncTask extends AsyncTask<StorageManager, Void, RemoveDeskAsyncTask.RemoveDeskResult> {
        public enum RemoveDeskResult {
            SUCCESS,
            FAILURE
        }

        private final String mDurableSerial;
        private final RemoveDeskCallback mCallback;


        RemoveDeskAsyncTask(String removeDeskSerial,
                            RemoveDeskCallback callback) {
            mDurableSerial = removeDeskSerial;
            mCallback = callback;
        }

        @Override
        protected RemoveDeskResult doInBackground(StorageManager... params) {
            // Only params[0] is read, so execute needs at least one StorageManager. The service is
            // built with its stored token, and the user id comes from the same object.
            UserInterface userInterface = ServiceGenerator.createService(UserInterface.class, params[0].getTokenResponse(), params[0]);
            Call<RemoveOwnedDevicesResponse> call = userInterface.removeOwnedDevice(params[0].getUserId(), mDurableSerial);
            try {
                ServiceGenerator.performRequest(call);
            } catch (Exception ex) {
                return RemoveDeskResult.FAILURE;
            }

            return RemoveDeskResult.SUCCESS;

        }

        @Override
        protected void onPostExecute(RemoveDeskResult removeDeskResult) {
            super.onPostExecute(removeDeskResult);
            // onPostExecute runs on the main thread, so the callback may touch views.
            mCallback.onComplete(removeDeskResult);
        }

        public interface RemoveDeskCallback {
            void onComplete(RemoveDeskResult removeDeskResult);
        }
    }

}
