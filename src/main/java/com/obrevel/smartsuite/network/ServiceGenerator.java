/*
 * Creates Retrofit service proxies and the web addresses that depend on the selected build
 * variant. The variant comes from StorageManager, and NOTSET counts as PROD; the system property
 * smartsuite.api.url overrides every address. createService sets up a 30-second client with a
 * shared logging interceptor. When it is given a token, it adds one interceptor that stamps auth
 * headers and another that refreshes the token on a 403 and retries once. performRequest runs a
 * call synchronously and turns any unsuccessful response into ErrorRequestException.
 */
package com.obrevel.smartsuite.network;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.BuildVariant;
import com.obrevel.smartsuite.models.RefreshToken;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.network.exceptions.ErrorRequestException;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.utils.OkHttpLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Builds Retrofit services against the base URL of the selected build variant. The builders and
 * the current token are static, so each createService call replaces them; the calls take turns.
 */
public class ServiceGenerator {

    private static OkHttpClient.Builder httpClient;
    private static Retrofit.Builder builder;
    /**
     * Holds the token passed to the last authenticated createService, or the last one a refresh
     * returned. The refresh interceptor reads its refresh token from here rather than from the
     * captured parameter, so a second refresh sends the newest refresh token.
     */
    private static TokenResponse mToken;

    /**
     * Single shared instance at BASIC level, which logs only the request and response lines, with
     * no headers or bodies.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor( new OkHttpLogger())
            .setLevel(HttpLoggingInterceptor.Level.BASIC);


    /**
     * Token-less service, used where no Authorization header is wanted. The refresh interceptor
     * uses it, so the refresh request carries no stale token and does not pass through the refresh
     * logic itself.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, StorageManager storageManager) {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        builder = new Retrofit.Builder()
                .baseUrl(ServiceGenerator.getApiURL(storageManager))
                .addConverterFactory(
                        GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()));


        // add logging interceptor
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }

        // The client takes its interceptors when it is built, so any interceptor added to the
        // builder after this line would not affect it.
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = builder.client(client).build();

        return retrofit.create(serviceClass);
    }

    /**
     * Maps the variant to a base URL ending in "/", which Retrofit's baseUrl requires. An override
     * set through the property needs the same trailing slash.
     */
    private static String getApiURL(StorageManager storageManager) {
        BuildVariant currentVariant = ServiceGenerator.getCurrentBuildVariant(storageManager);
        String selectedApiURL = "";

        if (currentVariant == BuildVariant.STAGE) {
            selectedApiURL = "https://api.stage.deskapp.example/stg/";
        } else if (currentVariant == BuildVariant.UAT) {
            selectedApiURL = "https://api.uat.deskapp.example/mobile/";
        } else if (currentVariant == BuildVariant.PROD) {
            selectedApiURL = "https://api.deskapp.example/mobile/";
        }

        // The system property smartsuite.api.url, when set, points every variant at another server.
        return System.getProperty("smartsuite.api.url", selectedApiURL);
    }


    /**
     * Example: a stored STAGE returns STAGE; a stored NOTSET returns PROD, so every caller sees a
     * concrete variant.
     */
    public static BuildVariant getCurrentBuildVariant(StorageManager manager) {
        BuildVariant currentVariant = manager.getSelectedBuildVariant();
        if (currentVariant != BuildVariant.NOTSET) {
            return currentVariant;
        }

        return BuildVariant.PROD;
    }

    /**
     * Get the URL for the Forgot Password (change / reset password)
     */
    public static String getForgotPasswordURL(StorageManager storageManager, Context ctx) {
        // Reads the per-variant address from string resources, which is why this method needs a
        // Context.
        BuildVariant currentVariant = ServiceGenerator.getCurrentBuildVariant(storageManager);
        String selectedApiURL = "";

        if (currentVariant == BuildVariant.STAGE) {
            selectedApiURL = ctx.getString(R.string.forgot_password_url_stage);
        } else if (currentVariant == BuildVariant.UAT) {
            selectedApiURL = ctx.getString(R.string.forgot_password_url_uat);
        } else if (currentVariant == BuildVariant.PROD) {
            selectedApiURL = ctx.getString(R.string.forgot_password_url_prod);
        }

        String apiURL = System.getProperty("smartsuite.api.url");
        return apiURL != null ? apiURL + "forgot-password" : selectedApiURL;
    }

    /**
     * Get the URL for the Reset Password - token parameter to be added after this URL
     */
    public static String getPasswordResetURL(StorageManager storageManager) {
        // Each variant's address ends with a token query key; the caller appends the token value
        // directly.
        BuildVariant currentVariant = ServiceGenerator.getCurrentBuildVariant(storageManager);
        String selectedApiURL = "";

        if (currentVariant == BuildVariant.STAGE) {
            selectedApiURL = "http://reset.stage.deskapp.example/?token=";
        } else if (currentVariant == BuildVariant.UAT) {
            selectedApiURL = "https://reset.uat.deskapp.example/?token=";
        } else if (currentVariant == BuildVariant.PROD) {
            selectedApiURL = "https://mobile-ui.deskapp.example/index.html?token=";
        }

        String apiURL = System.getProperty("smartsuite.api.url");
        // With the override, the result is the property followed by "reset?token=", also ready for
        // the token to be appended.
        return apiURL != null ? apiURL + "reset?token=" : selectedApiURL;
    }

    /**
     * Blocks the calling thread until the call completes; network failures surface as IOException.
     * A non-2xx code or an error body throws ErrorRequestException carrying the response. A
     * successful body may still be null, for example on an empty response.
     */
    public static <T> T performRequest(Call<T> call) throws IOException, ErrorRequestException {
        Response<T> response = call.execute();
        if (response == null || !response.isSuccessful() || response.errorBody() != null) throw new ErrorRequestException(response);
        return response.body();
    }

    /**
     * Counts this response plus each one linked through priorResponse. A response with no prior
     * gives 1, and one that follows a single earlier response gives 2.
     */
    private static int responseCount(okhttp3.Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    /**
     * Authenticated variant: the same base client, plus the token interceptors when a token is
     * given.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, final TokenResponse token, final StorageManager storageManager) {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        builder = new Retrofit.Builder()
                .baseUrl(ServiceGenerator.getApiURL(storageManager))
                .addConverterFactory(
                        GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()));

        // add logging interceptor
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }

        // With a null token this builds the same plain client as the other overload and leaves
        // mToken unchanged.
        if (token != null ) {
            mToken = token;
            // set JSON content type and authorization headers
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Added before the refresh interceptor, so it runs first; the refresh
                    // interceptor sees requests that already carry these headers.
                    Request request = chain.request();
                    // header() replaces any existing value. The Authorization value joins the
                    // token type and access token with a space, so type "Bearer" and token "abc"
                    // give "Bearer abc". It uses the token captured by this call, fixed for the
                    // life of this service.
                    Request newRequest = request.newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-type", "application/json")
                            .header("Authorization", token.getTokenType() + " " + token.getAccessToken())
                            .method(request.method(), request.body())
                            .build();

                    return chain.proceed(newRequest);
                }
            });

            // add interceptor for token refresh
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    okhttp3.Response response = chain.proceed(request);

                    response.body();

                    // Only 403 triggers a refresh; every other code, 401 included, passes through
                    // unchanged.
                    if (response.code() == 403) {
                        // try to refresh authorization token

                        Timber.w("Service Generator: Received a 403 response from the API. Refreshing token");

                        // A first response counts 1 and goes on to refresh; a 403 that already
                        // follows an earlier response in its chain stops here.
                        if (responseCount(response) >= 2) {
                            // If we've failed 2 times, we're probably never going to complete this
                            // give up
                            return null;
                        }

                        // call to refresh token
                        Call<TokenResponse> refreshCall = createService(AuthInterface.class, storageManager).getRefreshToken(new RefreshToken(mToken.getRefreshToken()));
                        try {
                            // Runs synchronously on the thread handling the original request. The
                            // refresh goes through a token-less client, so a 403 on it comes back
                            // as is instead of starting another refresh.
                            Response<TokenResponse> refreshTokenResponse = refreshCall.execute();
                            // ok, we were able to get the new refresh token
                            if (refreshTokenResponse.code() == 200) {
                                TokenResponse newResponse = refreshTokenResponse.body();
                                // The new pair replaces mToken and is written to storage, so
                                // services built later from stored tokens get the fresh values.
                                mToken = newResponse;

                                storageManager.setAuthToken(newResponse.getAccessToken());
                                storageManager.setRefreshToken(newResponse.getRefreshToken());

                                // create new request with the new token; the 403 is closed first
                                // so its connection is released
                                Request newRequest = request.newBuilder()
                                        .header("Authorization", "Bearer " + newResponse.getAccessToken())
                                        .build();
                                response.close();
                                // An application interceptor may call proceed again. The retry
                                // always uses the "Bearer" scheme, and its response is returned
                                // without a further check.
                                return chain.proceed(newRequest);
                            } else {
                                // something went wrong with getting the refresh token
                                Timber.e("Service Generator: Received error trying to refresh auth token - (%d)", response.code());
                                // Any non-200 from the refresh hands the original response back as
                                // a 403, so the caller sees an authorization failure.
                                return response.newBuilder().code(403).build();
                            }
                        } catch (IOException e) {
                            // I/O errors from the refresh propagate out of the original call like
                            // any network failure.
                            throw e;
                        }
                    } else if (response.code() == 500) {
                        // A 500 is only logged; the response is still returned to the caller.
                        Timber.e("Received 500 response from API: %s", response.message());
                    }

                    return response;
                }
            });
        }

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = builder.client(client).build();

        return retrofit.create(serviceClass);
    }
}
