package com.obrevel.smartsuite.utils;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * Sends OkHttp's request and response log lines to Timber under the "OkHttp" tag.
 */
public class OkHttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Debug priority; whether it prints depends on the Timber trees that are planted.
        Timber.tag("OkHttp").d(message);
    }
}
