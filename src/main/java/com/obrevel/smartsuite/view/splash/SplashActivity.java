package com.obrevel.smartsuite.view.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.utils.HardwareUtil;
import com.obrevel.smartsuite.view.common.BaseActivity;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Entry screen that checks Bluetooth permissions and airplane mode before handing off to
 * determineStartupActivity.
 */
public class SplashActivity extends BaseActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    private Handler handler;

    private BroadcastReceiver receiver;

    @Inject
    BLECompat bleCompat;

    @Inject
    StorageManager storageManager;

    /**
     * Builds the intent that starts this activity.
     *
     * @param context is the calling context
     * @return an intent for the splash screen
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * Compares the stored first-run marker against the running version name; a new version clears
     * login and user state once, then records the version.
     */
    private void firstRun() {
        String currentVersionName = MainApplication.getAppVersion();
        boolean firstRunForVersion = storageManager.getFirstRunForVersion(currentVersionName);

        // A false result means this version has not run yet, so tokens, settings and the push
        // token are cleared before the marker is written.
        if (!firstRunForVersion) {
            // The App must have been updated, user needs to re-login.
            storageManager.clearAuthTokens();
            storageManager.clearUserSettings();
            storageManager.setPushNotificationToken("");
            // Written last so the clearing above repeats on the next launch if any earlier step
            // throws.
            storageManager.setFirstRunForVersion(currentVersionName);
        }
    }

    @Override
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_splash);

        Timber.i("Is this a debug build? %b", false);

        Timber.i("Running app support and first run methods");
        firstRun();

        // Runs after firstRun, so crash reporting starts only once stale per-version state has
        // been cleared.
        Fabric.with(this, new Answers(), new Crashlytics(), new CrashlyticsNdk());

        //register airplane mode intent receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reacts only when airplane mode turns off; turning it on needs no action because
                // onResume already shows the dialog.
                if (!HardwareUtil.isAirplaneModeOn(SplashActivity.this)) {
                    determineStartupActivity();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // Registered in onCreate and unregistered in onDestroy, so it stays active for the
        // activity's lifetime.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is handled here; other codes go to the superclass.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, continue startup.
                    pauseBeforeLaunchActivity();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission denied, explain why it is needed.
                    showMessage(R.string.permission_contacts_rationale);
                }
                // An empty result array, as on a cancelled request, matches neither branch and
                // leaves the screen waiting.
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the permission dialog or settings retries
        // startup.
        boolean hasBTPermissions = bleCompat.hasBluetoothPermissions(this);
        boolean isAirplaneModeOn = HardwareUtil.isAirplaneModeOn(this);

        if (hasBTPermissions && !isAirplaneModeOn) {
            // Startup continues only when both conditions hold; the branches below handle each
            // failure separately.
            pauseBeforeLaunchActivity();
        } else if (!hasBTPermissions) {
            // Requesting permissions if we need to

            bleCompat.requestBluetoothPermissions(this);

        } else if (isAirplaneModeOn) {
            // Bluetooth not available, alert user.
            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                    .setTitle(R.string.airplane_mode_title)
                    .setMessage(R.string.airplane_mode_message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Delays navigation by the launch_delay resource so the splash stays visible; a call drops the
     * launch still pending from an earlier one, so the next screen starts once.
     */
    private void pauseBeforeLaunchActivity() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                determineStartupActivity();
            }
        }, getResources().getInteger(R.integer.launch_delay));
    }

    private void resetAppState() {
        storageManager.clearAuthTokens();
        storageManager.setUserOnBoardingComplete(false);
        storageManager.setValuePropComplete(false);
    }
}
