/*
 * Pushes every pending key-value pair to the server, using the app key and device id from AppInfo.
 * Each key is removed from the pending store as soon as its own send succeeds. The first
 * SdkException ends the run with a failed TaskResult, so only keys not yet sent remain pending for
 * a later attempt.
 */
package com.bugfender.sdk.upload.keyvalue;

import com.bugfender.sdk.internal.core.model.AppInfo;
import com.bugfender.sdk.internal.core.prefs.KeyValueStore;
import com.bugfender.sdk.internal.core.network.ApiClient;
import com.bugfender.sdk.internal.core.upload.tasks.TaskResult;
import com.bugfender.sdk.internal.core.base.errors.SdkException;

import java.util.Map;
import java.util.concurrent.Callable;

public class KeyValueUploader implements Callable {

    private final ApiClient sender;
    private final KeyValueStore<String> pendingStore;
    private final AppInfo appInfo;

    public KeyValueUploader(ApiClient sender, KeyValueStore<String> pendingStore, AppInfo appInfo) {
        this.sender = sender;
        this.pendingStore = pendingStore;
        this.appInfo = appInfo;
    }

    public TaskResult<Boolean> sendKeyValues() {

        Map<String, ?> keyValuesToSend = pendingStore.getAll();

        for (String key: keyValuesToSend.keySet()) {

            try {
                // String.valueOf turns a null stored value into the text "null" rather than
                // failing.
                sender.sendKeyValue(
                    appInfo.getAppKey(),
                    appInfo.getDeviceId(),
                    key,
                    String.valueOf(keyValuesToSend.get(key))
                );
                pendingStore.remove(key);
            } catch (SdkException e) {
                return new TaskResult<>(false, e);
            }
        }
        return new TaskResult<>(true);
    }

    @Override
    public Object call() {
        return sendKeyValues();
    }
}
