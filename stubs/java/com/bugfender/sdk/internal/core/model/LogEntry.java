/*
 * Stand-in for the Bugfender SDK's internal LogEntry (the served 0.8.4 has no internal classes):
 * an issue, sent under the server id of its session.
 */
package com.bugfender.sdk.internal.core.model;

import java.util.UUID;

public class LogEntry {

    private final UUID uuid;
    private final String title;
    private final String rawData;
    private final String message;
    private final String type;
    private long sessionId;
    private Attribute attribute;

    private LogEntry(Builder builder) {
        this.uuid = builder.uuid;
        this.title = builder.title;
        this.rawData = builder.rawData;
        this.message = builder.message;
        this.type = builder.type;
        this.sessionId = builder.sessionId;
        this.attribute = builder.attribute;
    }

    public static Builder builder() {
        return new Builder();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getRawData() {
        return rawData;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public static class Builder {

        private UUID uuid;
        private String title;
        private String rawData;
        private String message;
        private String type;
        private long sessionId;
        private Attribute attribute;

        public Builder uuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder rawData(String rawData) {
            this.rawData = rawData;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder sessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder attribute(Attribute attribute) {
            this.attribute = attribute;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public LogEntry build() {
            return new LogEntry(this);
        }
    }
}
