/*
 * Stand-in for the Bugfender SDK's internal SessionStore (the served 0.8.4 has no internal
 * classes): keeps sessions and their log records, issues and crash reports in memory. One session
 * is the current one, whose items are the pending ones; every other session is old. Sessions are
 * handed out as copies, so a server id is kept only through setCurrentSessionServerId.
 */
package com.bugfender.sdk.internal.core.storage;

import com.bugfender.sdk.internal.core.model.Session;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionStore {

    /**
     * LOG_ENTRY items are Records, ISSUE items LogEntries, CRASHES items JSON strings.
     */
    public enum DataType {
        LOG_ENTRY,
        ISSUE,
        CRASHES
    }

    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    private final Map<Long, Map<DataType, List<Object>>> items = new LinkedHashMap<>();
    private Long currentSessionId;

    /**
     * Keeps a session, unless one with its local id is kept already.
     */
    public synchronized void addSession(Session session) {
        if (!sessions.containsKey(session.getLocalId())) {
            sessions.put(session.getLocalId(), copy(session));
            items.put(session.getLocalId(), new EnumMap<>(DataType.class));
        }
    }

    /**
     * Keeps the session and makes it the current one; the one current before becomes old.
     */
    public synchronized void setCurrentSession(Session session) {
        addSession(session);
        currentSessionId = session.getLocalId();
    }

    public synchronized void addItem(DataType type, Session session, Object item) {
        addSession(session);
        itemsOf(session.getLocalId(), type).add(item);
    }

    /**
     * A copy of the current session, or null when there is none.
     */
    public synchronized Session getCurrentSession() {
        return currentSessionId == null ? null : copy(sessions.get(currentSessionId));
    }

    public synchronized void setCurrentSessionServerId(long serverId) {
        if (currentSessionId != null) {
            sessions.get(currentSessionId).setServerId(serverId);
        }
    }

    /**
     * Copies of every session but the current one, in the order they were kept.
     */
    public synchronized List<Session> getOldSessions() {
        List<Session> oldSessions = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (currentSessionId == null || session.getLocalId() != currentSessionId) {
                oldSessions.add(copy(session));
            }
        }
        return oldSessions;
    }

    /**
     * The current session's items of a type; empty when there is no current session.
     */
    public synchronized <T> List<T> getPendingItems(DataType type) {
        if (currentSessionId == null) {
            return new ArrayList<>();
        }
        return copyOf(itemsOf(currentSessionId, type));
    }

    /**
     * Deletes the current session's items of a type; false when there is no current session.
     */
    public synchronized boolean deletePendingItems(DataType type) {
        if (currentSessionId == null) {
            return false;
        }
        itemsOf(currentSessionId, type).clear();
        return true;
    }

    public synchronized <T> List<T> getSessionItems(DataType type, Session session) {
        if (!sessions.containsKey(session.getLocalId())) {
            return new ArrayList<>();
        }
        return copyOf(itemsOf(session.getLocalId(), type));
    }

    /**
     * Deletes a session with all its items.
     */
    public synchronized void deleteSession(long localId) {
        sessions.remove(localId);
        items.remove(localId);
        if (currentSessionId != null && currentSessionId == localId) {
            currentSessionId = null;
        }
    }

    private List<Object> itemsOf(long localId, DataType type) {
        Map<DataType, List<Object>> sessionItems = items.get(localId);
        List<Object> typed = sessionItems.get(type);
        if (typed == null) {
            typed = new ArrayList<>();
            sessionItems.put(type, typed);
        }
        return typed;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> copyOf(List<Object> list) {
        return (List<T>) new ArrayList<>(list);
    }

    private static Session copy(Session session) {
        Session copy = new Session(session.getLocalId(), session.getCreationDate());
        copy.setServerId(session.getServerId());
        return copy;
    }
}
