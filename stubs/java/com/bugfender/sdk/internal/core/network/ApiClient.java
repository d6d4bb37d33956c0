/*
 * Stand-in for the Bugfender SDK's internal ApiClient (the served 0.8.4 has no internal classes):
 * plays the logging server. It gives registered sessions server ids 1, 2, 3... and records what
 * it receives. It can be told to fail: failAfter(n, error) lets n more requests through, then
 * throws the error from each request, which is not recorded; failAfter(0, null) ends that.
 */
package com.bugfender.sdk.internal.core.network;

import com.bugfender.sdk.internal.core.base.errors.SdkException;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Record;
import com.bugfender.sdk.internal.core.model.Session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

    private long lastServerId;
    private final List<Session> createdSessions = new ArrayList<>();
    private final Map<Long, List<Record>> sentLogs = new LinkedHashMap<>();
    private final List<LogEntry> sentIssues = new ArrayList<>();
    private final List<String[]> sentKeyValues = new ArrayList<>();
    private int requestsBeforeFailure;
    private SdkException failure;

    /**
     * Registers the session and returns its new server id.
     */
    public synchronized long createSession(Session session) throws SdkException {
        receive();
        createdSessions.add(session);
        return ++lastServerId;
    }

    public synchronized void sendLogs(long sessionServerId, List<Record> records) throws SdkException {
        receive();
        List<Record> logs = sentLogs.get(sessionServerId);
        if (logs == null) {
            logs = new ArrayList<>();
            sentLogs.put(sessionServerId, logs);
        }
        logs.addAll(records);
    }

    public synchronized void sendIssue(LogEntry issue) throws SdkException {
        receive();
        sentIssues.add(issue);
    }

    public synchronized void sendKeyValue(String appKey, String deviceId, String key, String value)
            throws SdkException {
        receive();
        sentKeyValues.add(new String[]{appKey, deviceId, key, value});
    }

    public synchronized void failAfter(int requests, SdkException error) {
        requestsBeforeFailure = requests;
        failure = error;
    }

    public synchronized List<Session> getCreatedSessions() {
        return new ArrayList<>(createdSessions);
    }

    /**
     * The records received for a session server id, in the order received.
     */
    public synchronized List<Record> getSentLogs(long sessionServerId) {
        List<Record> logs = sentLogs.get(sessionServerId);
        return logs == null ? new ArrayList<>() : new ArrayList<>(logs);
    }

    public synchronized List<LogEntry> getSentIssues() {
        return new ArrayList<>(sentIssues);
    }

    /**
     * Each received pair as {appKey, deviceId, key, value}.
     */
    public synchronized List<String[]> getSentKeyValues() {
        return new ArrayList<>(sentKeyValues);
    }

    private void receive() throws SdkException {
        if (failure != null) {
            if (requestsBeforeFailure == 0) {
                throw failure;
            }
            requestsBeforeFailure--;
        }
    }
}
