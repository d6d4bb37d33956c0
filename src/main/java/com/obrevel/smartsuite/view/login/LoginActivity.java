/*
 * Shows the login form and runs the sign-in. onCreate binds the views and wires the button and the
 * forgot-password link. login() checks the fields and posts the credentials through
 * requestAuthToken. Its callback either stores the user id and tokens and calls onLoginSuccess, or
 * passes the error to onLoginFail. initializeDependencies builds a UserComponent and injects this
 * activity, which supplies the storageManager used throughout. The presenter follows the
 * activity's resume, pause and destroy calls.
 */
package com.obrevel.smartsuite.view.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.internal.di.components.DaggerUserComponent;
import com.obrevel.smartsuite.internal.di.components.UserComponent;
import com.obrevel.smartsuite.internal.di.modules.UserModule;
import com.obrevel.smartsuite.managers.MessagesManager;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.models.UserCredentials;
import com.obrevel.smartsuite.network.AuthInterface;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.exceptions.ErrorRequestException;
import com.obrevel.smartsuite.view.common.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Login screen: trades the email and password for tokens, stores them, and then moves on to
 * whichever screen the app state calls for.
 */
public class LoginActivity extends BaseActivity implements UserLoginView {

    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.forgot_password_text)
    TextView forgotPasswordText;

    private Unbinder unbinder;

    private UserComponent userComponent;

    private UserLoginPresenter userLoginPresenter;

    public static Intent getCallingIntent(final Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void initializeDependencies() {
        // A new UserComponent is built from the app graph, the activity module and a UserModule
        // holding this activity. inject() must run after build() so the injected fields are set
        // before use.
        userComponent = DaggerUserComponent.builder()
                .appComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .userModule(new UserModule(this))
                .build();
        userComponent.inject(this);
    }

    /**
     * Both fields must be filled in before the credentials are sent; the button stays disabled
     * until the request has answered.
     */
    private void login() {
        // Only the email is trimmed. Spaces in the password are kept as part of it.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        // An email of only spaces is empty after the trim. Only emptiness is checked here, not the
        // email format.
        if (email.isEmpty() || password.isEmpty()) {
            onValidationFail();
            return;
        }

        // Disabling the button stops a second request while one is pending. Both the success path
        // and the failure path enable it again.
        loginButton.setEnabled(false);
        requestAuthToken(new UserCredentials(email, password), (response, t) -> {
            // requestAuthToken passes a response exactly when t is null, so the response can be
            // read without a null check.
            if (t == null) {
                // The user id goes first, so the tokens are kept under that user.
                storageManager.setUserId(response.getUserId());
                storageManager.setAuthToken(response.getAccessToken());
                storageManager.setRefreshToken(response.getRefreshToken());
                onLoginSuccess();
            } else {
                onLoginFail(t);
            }
        });
    }

    /**
     * Posts the credentials and answers on the main thread with either the tokens or the error; a
     * response without a token body counts as an error.
     */
    private void requestAuthToken(UserCredentials credentials, AuthInterface.AuthTokenResult result) {
        // A service is created for each request from storageManager, and the call is queued
        // asynchronously.
        ServiceGenerator.createService(AuthInterface.class, storageManager)
                .getAuthToken(credentials)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        // A successful status with an empty body is treated as an error, so the
                        // callback never receives both a null response and a null error.
                        if (response.isSuccessful() && response.body() != null) {
                            result.onTokenResult(response.body(), null);
                        } else {
                            // The unsuccessful response is wrapped so onLoginFail can handle it
                            // like any other Throwable.
                            result.onTokenResult(null, new ErrorRequestException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        // Network and conversion failures pass through unchanged.
                        result.onTokenResult(null, t);
                    }
                });
    }

    private void openForgotPassword() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL is built from storageManager and this context. ACTION_VIEW leaves opening it to
        // whichever app handles the link.
        intent.setData(Uri.parse(ServiceGenerator.getForgotPasswordURL(storageManager, this)));
        startActivity(intent);
    }

    @Override
    public void onLoginSuccess() {
        Timber.i("Login succeeded");
        loginButton.setEnabled(true);
        // This runs only after login() has stored the user id and the tokens.
        MessagesManager.get().registerDeviceToken();
        determineStartupActivity();
    }

    @Override
    public void onLoginFail(final Throwable t) {
        Timber.w("Login failed: %s", t.getMessage());
        loginButton.setEnabled(true);
        // The same message is shown for rejected credentials, server errors and network failures.
        showMessage(R.string.login_failed);
    }

    @Override
    public void onValidationFail() {
        // The button was never disabled on this path, so there is nothing to enable again.
        showMessage(R.string.login_fields_required);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // The views must be bound before the listeners below are attached. onDestroy releases this
        // binding.
        unbinder = ButterKnife.bind(this);

        // The presenter gets its view here, before onResume calls resume().
        userLoginPresenter = new UserLoginPresenter();
        userLoginPresenter.setView(this);

        loginButton.setOnClickListener(v -> login());
        forgotPasswordText.setOnClickListener(v -> openForgotPassword());
    }

    @Override
    protected void onResume() {
        super.onResume();
        userLoginPresenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        userLoginPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userLoginPresenter.destroy();
        // Releases the view references bound in onCreate.
        unbinder.unbind();
    }
}
