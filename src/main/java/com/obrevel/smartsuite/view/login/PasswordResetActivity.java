/*
 * Shows the password-change web page in a WebView, loading the reset URL from storage with the
 * auth token appended. The page reports a cancel or a finished reset through a JavaScript bridge
 * named "Android". Either report, and the back button, runs savePreferences. savePreferences
 * clears the must-change-password flag, stores the profile locally and sends it to the server
 * behind the loading view. When that update succeeds or fails, the loading view fades out and
 * determineStartupActivity from the base class runs.
 */
package com.obrevel.smartsuite.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.LoadingView;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

public class PasswordResetActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.webView)
    WebView webView;

    private Handler handler;

    private Disposable profileUpdate;

    public static Intent getCallingIntent(final Context context) {
        return new Intent(context, PasswordResetActivity.class);
    }

    /**
     * A failure is handled the same way as a success, because the local profile already has the
     * flag cleared before the update starts.
     */
    private void onProfileUpdateFail() {
        loadingView.fadeOutLoading();
        determineStartupActivity();
    }

    private void onProfileUpdateSuccess() {
        loadingView.fadeOutLoading();
        determineStartupActivity();
    }

    /**
     * The flag is cleared and the profile written locally before the server call, so the local
     * copy holds the change whether or not the update succeeds.
     */
    private void savePreferences() {
        loadingView.hideLoadingMessage();
        loadingView.fadeInLoading();

        userProfileHelper.setMustChangePassword(false);
        storageManager.setUserProfile(userProfileHelper.getUserProfile());

        // The subscription is kept so onDestroy can dispose it.
        profileUpdate = LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                .subscribe(userProfileResponse -> onProfileUpdateSuccess(), throwable -> onProfileUpdateFail());
    }

    /**
     * Methods the page calls by the name "Android"; the WebView calls them on its own background
     * thread, not the main thread, so each hands the work to the main thread's handler.
     */
    class JsInterface {
        @JavascriptInterface
        public void cancelReset() {
            Timber.w("Password reset cancelled by user");
            handler.post(PasswordResetActivity.this::savePreferences);
        }

        @JavascriptInterface
        public void resetComplete() {
            Timber.i("Password reset complete");
            handler.post(PasswordResetActivity.this::savePreferences);
        }
    }

    @Override
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the page the same way the page's cancel does, and does not call super, so
        // the activity is not finished here.
        savePreferences();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is created on the main thread, so it posts to the main looper that
        // JsInterface relies on.
        handler = new Handler();

        setContentView(R.layout.activity_password_reset);

        unbinder = ButterKnife.bind(this);

        // Script must be enabled and the bridge added before loadUrl, since a bridge object only
        // becomes visible to pages loaded after it is added.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), "Android");

        String changePasswordUrl = ServiceGenerator.getPasswordResetURL(storageManager);
        // The auth token is appended directly to the end of the reset URL.
        webView.loadUrl(String.format(changePasswordUrl + "%s", storageManager.getAuthToken()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update's answer touches the views that unbind clears.
        if (profileUpdate != null) {
            profileUpdate.dispose();
        }
        unbinder.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
