/*
 * Flushes sessions left over from earlier runs. For each old session it sends the stored issues,
 * the log records and, when crash reporting is enabled, the saved crash reports, then deletes the
 * session locally. A session with no stored data is deleted without any network call. A session
 * that is 30 days old or more is still registered remotely if needed, but its data is dropped
 * unsent. Any exception stops the loop and yields a failed TaskResult: sessions finished before it
 * are already deleted, while the failing one and the rest stay stored for the next run.
 */
package com.bugfender.sdk.upload.logs;

import android.util.Log;

import com.bugfender.sdk.internal.core.base.errors.RetryableException;
import com.bugfender.sdk.internal.core.identity.UuidFactory;
import com.bugfender.sdk.internal.core.identity.provider.IdSource;
import com.bugfender.sdk.internal.core.model.Attribute;
import com.bugfender.sdk.internal.core.model.Config;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Record;
import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.network.ApiClient;
import com.bugfender.sdk.internal.core.network.http.errors.FatalException;
import com.bugfender.sdk.internal.core.storage.SessionStore;
import com.bugfender.sdk.internal.core.upload.tasks.TaskResult;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OldSessionUploader implements Callable {
    private final Config config;
    private final ApiClient sender;
    private final SessionStore store;
    private final String token;
    private final IdSource identifier;

    public OldSessionUploader (Config config,
                               ApiClient sender,
                               SessionStore store,
                               String token,
                               IdSource identifier) {
        this.config = config;
        this.sender = sender;
        this.store = store;
        this.token = token;
        this.identifier = identifier;
    }

    public TaskResult<Boolean> sendOldSessions() {
        List<Session> oldSessions = store.getOldSessions();
       try {
            for (Session oldSession : oldSessions) {
                List<Record> logEntries = store.getSessionItems(SessionStore.DataType.LOG_ENTRY, oldSession);
                List<LogEntry> oldIssues = store.getSessionItems(SessionStore.DataType.ISSUE, oldSession);
                List<String> oldCrashIssues = store.getSessionItems(SessionStore.DataType.CRASHES, oldSession);
                if (logEntries.size() > 0 ||
                        oldIssues.size() > 0 ||
                        oldCrashIssues.size() > 0) {
                    // The new server id is set only on the in-memory session object; the store is
                    // not updated here.
                    if (oldSession.getServerId() <= 0) {
                            long oldSessionRemoteId = sender.createSession(oldSession);
                            oldSession.setServerId(oldSessionRemoteId);
                    }

                    long maxCanSend = TimeUnit.DAYS.toMillis(30); // sessions older than 30 days can't be sent
                    Date now = new Date();
                    Date sessionCreationDate = oldSession.getCreationDate();
                    // Example: a session created 31 days ago gives a diff of 2,678,400,000 ms,
                    // above the 2,592,000,000 ms limit, so its data is skipped and it goes
                    // straight to deletion.
                    long diff = now.getTime() - sessionCreationDate.getTime();

                    if (diff < maxCanSend) {
                            // Issues are sent one at a time, each stamped with the old session's
                            // server id and a token attribute.
                            if (oldIssues.size() > 0) {
                                for (LogEntry issue: oldIssues) {
                                    issue.setSessionId(oldSession.getServerId());
                                    issue.setAttribute(new Attribute(this.token));
                                    sender.sendIssue(issue);
                                }
                            }

                            // Normal logs
                            if (logEntries.size() > 0) {
                                // All log records of the session go out in one request.
                                sender.sendLogs(oldSession.getServerId(), logEntries);
                            }
                            // Stored crash reports
                            if (config.isCrashReportingEnabled() && oldCrashIssues.size() > 0) {
                                for (String oldCrashIssue: oldCrashIssues) {
                                    // Each crash entry is a JSON string, and missing fields fall
                                    // back to the defaults below, with the current time as the
                                    // default date. Text that is not valid JSON throws and fails
                                    // the whole run.
                                    JSONObject oldCrashIssueObject = new JSONObject(oldCrashIssue);
                                    String title = oldCrashIssueObject.optString("title", "Crash Report");
                                    String raw = oldCrashIssueObject.optString("raw", "{}");
                                    String message = oldCrashIssueObject.optString("message", "");
                                    long date = oldCrashIssueObject.optLong("date", new Date().getTime());

                                    // This UUID links the two requests that follow: it is both the
                                    // text of the marker log record and the uuid of the crash
                                    // issue.
                                    UUID issueUuid = UuidFactory.fromIdentifier(this.identifier.getIdentifier());

                                    // The marker is a debug-level record tagged bf_issue and dated
                                    // with the crash's own date; it is sent to the session's log
                                    // before the issue itself.
                                    Record record = new Record.RecordBuilder()
                                            .level(Record.RecordType.D.getValue())
                                            .tag("bf_issue")
                                            .text(issueUuid.toString())
                                            .date(new java.util.Date(date))
                                            .build();

                                    sender.sendLogs(
                                            oldSession.getServerId(),
                                            Collections.singletonList(record)
                                    );

                                    LogEntry issue = LogEntry.builder()
                                            .uuid(issueUuid)
                                            .title(title)
                                            .rawData(raw)
                                            .message(message)
                                            .sessionId(oldSession.getServerId())
                                            .attribute(new Attribute(this.token))
                                            .type("crash")
                                            .build();

                                    sender.sendIssue(issue);
                                }
                            }

                    }
                }
                // Every session that did not throw reaches this line, including empty and too-old
                // ones, so each is removed whether or not anything was sent.
                store.deleteSession(oldSession.getLocalId());
            }

            return new TaskResult<>(true);
        } catch(Exception e) {
            // A fixed message goes to the Android log on every failure, while the stack trace is
            // printed only for errors that are neither retryable nor fatal.
            Log.e("Bugfender SDK", "There was a problem sending the old sessions.");
           if(!(e instanceof RetryableException ) && !( e instanceof FatalException) ) {
               e.printStackTrace();
           }
            return new TaskResult<>(false, e);
        }
    }

    @Override
    public Object call() {
        return sendOldSessions();
    }
}
