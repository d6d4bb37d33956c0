/*
 * Exercises the three pending-data uploaders and the old-session uploader against an in-memory
 * SessionStore, ApiClient and KeyValueStore. Each test fills the store, calls tasks directly, then
 * checks both what the client received and what stayed pending. Success clears the sent items,
 * while failure keeps them and carries the client's exception in the TaskResult. The client's
 * failAfter lets a given number of calls through before failing, which is how the partial failures
 * here are staged.
 */
package com.bugfender.sdk.upload;

import com.bugfender.sdk.internal.core.base.errors.RetryableException;
import com.bugfender.sdk.internal.core.model.AppInfo;
import com.bugfender.sdk.internal.core.model.Config;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Record;
import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.network.ApiClient;
import com.bugfender.sdk.internal.core.network.http.errors.FatalException;
import com.bugfender.sdk.internal.core.prefs.KeyValueStore;
import com.bugfender.sdk.internal.core.storage.SessionStore;
import com.bugfender.sdk.internal.core.upload.tasks.TaskResult;
import com.bugfender.sdk.upload.issue.IssueUploader;
import com.bugfender.sdk.upload.keyvalue.KeyValueUploader;
import com.bugfender.sdk.upload.logs.LogUploader;
import com.bugfender.sdk.upload.logs.OldSessionUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The log upload tasks against the logging client. Robolectric only provides android.util.Log, which
 * OldSessionUploader writes to when a pass fails; no application is created.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UploadTasksTest {

    /**
     * These fields are rebuilt for every test, since JUnit creates a new instance per test method,
     * so no pending data or client record carries over between tests.
     */
    private final SessionStore store = new SessionStore();
    private final ApiClient client = new ApiClient();
    private final KeyValueStore<String> keyValues = new KeyValueStore<>();
    /**
     * Local id 10 keeps the current session apart from the local ids 1, 2 and 3 that the
     * old-session tests use.
     */
    private final Session current = new Session(10, new Date());
    private final Record log = new Record.RecordBuilder().text("desk connected").build();
    /**
     * The same issue object is checked after uploads, because the upload writes the session id
     * into it.
     */
    private final LogEntry issue = LogEntry.builder().title("Height not saved").build();

    /**
     * Gives the current session one log and one issue, plus two key-value pairs in insertion
     * order.
     */
    private void pending() {
        store.setCurrentSession(current);
        store.addItem(SessionStore.DataType.LOG_ENTRY, current, log);
        store.addItem(SessionStore.DataType.ISSUE, current, issue);
        keyValues.put("User Id", "7");
        keyValues.put("User Email", "sam@example.com");
    }

    /**
     * Backdates the creation time by whole days. For 29 days that is 29 × 86,400,000 =
     * 2,505,600,000 ms before now.
     */
    private static Session daysOld(long localId, int days) {
        return new Session(localId, new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void tasksSendWhatIsPendingAndClearIt() {
        pending();

        // The tasks are called directly on the test thread, so all of their work is finished
        // before the assertions run.
        TaskResult<?> logs = (TaskResult<?>) new LogUploader(store, client).call();
        TaskResult<?> issues = (TaskResult<?>) new IssueUploader(store, client, "token-1").call();
        TaskResult<?> pairs = (TaskResult<?>) new KeyValueUploader(client, keyValues, new AppInfo("app-key", "device-1")).call();

        assertEquals(Arrays.asList(true, true, true), Arrays.asList(logs.getResult(), issues.getResult(), pairs.getResult()));
        // The session is registered once and its server id reused by the issue upload.
        assertEquals(1, client.getCreatedSessions().size());
        // This first registration gets server id 1, and getSentLogs is keyed by that server id.
        assertEquals(1, store.getCurrentSession().getServerId());
        assertEquals(Collections.singletonList(log), client.getSentLogs(1));
        assertEquals(Collections.singletonList(issue), client.getSentIssues());
        assertEquals(1, issue.getSessionId());
        assertEquals("token-1", issue.getAttribute().getValue());
        // Index 1 holds the second pair sent, User Email, which shows that each pair goes out in
        // its own call, prefixed by the app key and device id.
        assertEquals("[app-key, device-1, User Email, sam@example.com]", Arrays.toString(client.getSentKeyValues().get(1)));
        assertTrue(store.getPendingItems(SessionStore.DataType.LOG_ENTRY).isEmpty());
        assertTrue(store.getPendingItems(SessionStore.DataType.ISSUE).isEmpty());
        assertTrue(keyValues.getAll().isEmpty());
    }

    @Test
    public void issuesCarryTheSessionsWholeServerId() {
        pending();
        // 5,000,000,000 is above the int maximum of 2,147,483,647, so this fails if the id is
        // narrowed to an int anywhere along the way.
        store.setCurrentSessionServerId(5_000_000_000L);

        new IssueUploader(store, client, "token-1").call();

        assertEquals(5_000_000_000L, issue.getSessionId());
    }

    @Test
    public void failedSendsKeepTheItemsAndCarryTheError() {
        pending();
        RetryableException offline = new RetryableException("offline");
        // The session is registered, then the batch of logs fails.
        client.failAfter(1, offline);
        TaskResult<?> logs = (TaskResult<?>) new LogUploader(store, client).call();
        // The client is not reset before this call, and the issue send fails with the same
        // exception.
        TaskResult<?> issues = (TaskResult<?>) new IssueUploader(store, client, "token-1").call();
        // One call passes again: the User Id pair goes out, then the User Email pair fails.
        client.failAfter(1, offline);
        TaskResult<?> pairs = (TaskResult<?>) new KeyValueUploader(client, keyValues, new AppInfo("app-key", "device-1")).call();

        assertEquals(Arrays.asList(false, false, false), Arrays.asList(logs.getResult(), issues.getResult(), pairs.getResult()));
        assertSame(offline, logs.getError());
        assertSame(offline, issues.getError());
        assertSame(offline, pairs.getError());
        // The server id from the registration that succeeded before the failure stays on the
        // session.
        assertEquals(1, store.getCurrentSession().getServerId());
        assertEquals(Collections.singletonList(log), store.getPendingItems(SessionStore.DataType.LOG_ENTRY));
        assertEquals(Collections.singletonList(issue), store.getPendingItems(SessionStore.DataType.ISSUE));
        // Pairs sent before the failure are removed; the rest wait.
        assertEquals(Collections.singleton("User Email"), keyValues.getAll().keySet());
    }

    @Test
    public void oldSessionsWithinThirtyDaysAreSentAndAllAreDeleted() {
        // 29 and 31 days sit on either side of the thirty-day limit in the test's name. recent
        // gets a log, an issue and a crash, while expired gets only a log.
        Session recent = daysOld(1, 29);
        Session expired = daysOld(2, 31);
        Record oldLog = new Record.RecordBuilder().text("old").build();
        store.addItem(SessionStore.DataType.LOG_ENTRY, recent, oldLog);
        store.addItem(SessionStore.DataType.ISSUE, recent, issue);
        // The crash is stored as a JSON string. Its title, raw trace and date of 1000 ms are read
        // back out of it below.
        store.addItem(SessionStore.DataType.CRASHES, recent, "{\"title\":\"Crash\",\"raw\":\"trace\",\"date\":1000}");
        store.addItem(SessionStore.DataType.LOG_ENTRY, expired, oldLog);
        // A two-day-old session with no items. It is deleted along with the others.
        store.addSession(daysOld(3, 2));
        store.setCurrentSession(current);

        // The pass handles stored sessions other than the current one, which is left in place.
        TaskResult<?> result = (TaskResult<?>) new OldSessionUploader(new Config(true), client, store, "token-1", () -> "device-1").call();

        assertEquals(true, result.getResult());
        assertTrue(store.getOldSessions().isEmpty());
        assertEquals(current.getLocalId(), store.getCurrentSession().getLocalId());
        // Sessions with data are registered (1 and 2, the expired one too); only the recent one's data goes out.
        assertEquals(2, client.getCreatedSessions().size());
        assertTrue(client.getSentLogs(2).isEmpty());
        List<Record> sent = client.getSentLogs(1);
        List<LogEntry> issues = client.getSentIssues();
        assertEquals(2, sent.size());
        assertSame(oldLog, sent.get(0));
        // The crash also goes out as a log tagged bf_issue, dated by the crash JSON's 1000 ms.
        assertEquals("bf_issue", sent.get(1).getTag());
        assertEquals(1000, sent.get(1).getDate().getTime());
        assertEquals(2, issues.size());
        assertSame(issue, issues.get(0));
        assertEquals(1, issue.getSessionId());
        LogEntry crash = issues.get(1);
        // The crash issue's uuid string equals the bf_issue log's text, which links the two. Its
        // session id 1 is the recent session's server id, and the attribute carries the token
        // given to the uploader.
        assertEquals(Arrays.asList("crash", "Crash", "trace", 1L, "token-1", sent.get(1).getText()),
                Arrays.asList(crash.getType(), crash.getTitle(), crash.getRawData(), crash.getSessionId(),
                        crash.getAttribute().getValue(), crash.getUuid().toString()));
    }

    @Test
    public void failedOldSessionPassKeepsTheSession() {
        Session old = daysOld(1, 3);
        store.addItem(SessionStore.DataType.LOG_ENTRY, old, log);
        store.setCurrentSession(current);
        FatalException refused = new FatalException("refused");
        // The first call goes through and the next one is refused with this FatalException.
        client.failAfter(1, refused);

        TaskResult<?> result = (TaskResult<?>) new OldSessionUploader(new Config(true), client, store, "token-1", () -> "device-1").call();

        assertEquals(false, result.getResult());
        assertSame(refused, result.getError());
        // A failed pass deletes nothing: the old session and its log both remain.
        assertEquals(1, store.getOldSessions().size());
        assertEquals(Collections.singletonList(log), store.getSessionItems(SessionStore.DataType.LOG_ENTRY, old));
    }
}
