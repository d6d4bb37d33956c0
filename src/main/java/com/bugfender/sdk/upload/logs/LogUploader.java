/*
 * Uploads the current session's pending log records in a single sendLogs call. If the session's
 * server id is zero or less, it is registered with the server first, even when there are no
 * records to send. After a successful send the stored records are deleted, and the delete's own
 * boolean becomes the task result. Every error path returns a failed TaskResult instead of
 * throwing. Stack traces are printed only for errors that are neither retryable nor fatal.
 */
package com.bugfender.sdk.upload.logs;

import com.bugfender.sdk.internal.core.model.Record;
import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.network.ApiClient;
import com.bugfender.sdk.internal.core.storage.SessionStore;
import com.bugfender.sdk.internal.core.base.errors.RetryableException;
import com.bugfender.sdk.internal.core.base.errors.SdkException;
import com.bugfender.sdk.internal.core.network.http.errors.FatalException;
import com.bugfender.sdk.internal.core.upload.tasks.TaskResult;

import java.util.List;
import java.util.concurrent.Callable;

public class LogUploader implements Callable {
    private final SessionStore store;
    private final ApiClient sender;

    public LogUploader(SessionStore store, ApiClient sender) {
        this.store = store;
        this.sender = sender;
    }

    public TaskResult<Boolean> sendLogs() {
        try {
            Session session = store.getCurrentSession();
            List<Record> logEntries = store.getPendingItems(SessionStore.DataType.LOG_ENTRY);

            if (session.getServerId() <= 0) {
                try {
                    long newSessionId = sender.createSession(session);
                    session.setServerId(newSessionId);
                    store.setCurrentSessionServerId(newSessionId);
                } catch (SdkException e) {
                    // A retryable failure returns without a printed stack trace; the server id
                    // stays unset, so the next run tries to create the session again.
                    if (!(e instanceof RetryableException)) {
                        e.printStackTrace();
                    }
                    return new TaskResult<>(false, e);
                }
            }

            if (logEntries.size() > 0) {
                try {
                    sender.sendLogs(session.getServerId(), logEntries);

                    boolean success = store.deletePendingItems(SessionStore.DataType.LOG_ENTRY);
                    return new TaskResult<>(success);
                } catch (SdkException e) {
                    if (!(e instanceof RetryableException)) {
                        e.printStackTrace();
                    }
                    return new TaskResult<>(false, e);
                }
            }

            return new TaskResult<>(true);
        } catch (Throwable t) {
            // The outer catch turns any other Throwable, including runtime errors from the store
            // or session, into a failed result.
            if(!(t instanceof  RetryableException ) && !( t instanceof FatalException) ) {
                t.printStackTrace();
            }
            return new TaskResult<>(false, t);
        }
    }

    @Override
    public Object call() {
        return sendLogs();
    }
}
