/*
 * Sends the current session's pending issues to the server through ApiClient. If the session has
 * no server id yet, it is registered first. Each issue gets the session's server id and an
 * Attribute built from the token before it is sent. The stored issues are deleted only after the
 * whole loop finishes without an error. The result comes back as a TaskResult, directly from
 * sendIssues() or through call() when run on an executor.
 */
package com.bugfender.sdk.upload.issue;

import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.model.Attribute;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.network.ApiClient;
import com.bugfender.sdk.internal.core.storage.SessionStore;
import com.bugfender.sdk.internal.core.base.errors.SdkException;
import com.bugfender.sdk.internal.core.upload.tasks.TaskResult;

import java.util.List;
import java.util.concurrent.Callable;

public class IssueUploader implements Callable {
    private final SessionStore store;
    private final ApiClient sender;
    private final String token;

    public IssueUploader(SessionStore store, ApiClient sender, String token) {
        this.store = store;
        this.sender = sender;
        this.token = token;
    }

    /**
     * With no pending issues this returns true without touching the session; a server id of zero
     * or less means the session was never registered.
     */
    public TaskResult<Boolean> sendIssues() {
        Session session = store.getCurrentSession();
        List<LogEntry> issues = store.getPendingItems(SessionStore.DataType.ISSUE);
        if (issues.size() > 0) {
            if (session.getServerId() <= 0) {
                try {
                    long newSessionId = sender.createSession(session);
                    session.setServerId(newSessionId);
                    store.setCurrentSessionServerId(newSessionId);
                } catch (SdkException e) {
                    // Failing here ends the run before any issue is sent, so every pending issue
                    // stays stored.
                    return new TaskResult<>(false, e);
                }
            }

            boolean success = false;
            for (LogEntry issue: issues) {
                issue.setSessionId(session.getServerId());
                issue.setAttribute(new Attribute(this.token));
                try {
                    sender.sendIssue(issue);
                    success = true;
                } catch (SdkException e) {
                    // Returning here skips the delete, so all pending issues stay stored,
                    // including those already sent earlier in this loop.
                    return new TaskResult<>(false, e);
                }
            }

            if (success) {
                store.deletePendingItems(SessionStore.DataType.ISSUE);
            }
            return new TaskResult<>(success);
        }
        return new TaskResult<>(true);
    }

    @Override
    public Object call() {
        return sendIssues();
    }
}
