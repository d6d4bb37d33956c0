/*
 * Stand-in for the Bugfender SDK's internal Session (the served 0.8.4 has no internal classes): a
 * logging session, known locally by its local id and, once registered with the server, by its
 * server id (0 until then).
 */
package com.bugfender.sdk.internal.core.model;

import java.util.Date;

public class Session {

    private final long localId;
    private final Date creationDate;
    private long serverId;

    public Session(long localId, Date creationDate) {
        this.localId = localId;
        this.creationDate = creationDate;
    }

    public long getLocalId() {
        return localId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
