/*
 * Stand-in for the Bugfender SDK's internal Record (the served 0.8.4 has no internal classes): one
 * log line, with its level, tag, text and date.
 */
package com.bugfender.sdk.internal.core.model;

import java.util.Date;

public class Record {

    private final int level;
    private final String tag;
    private final String text;
    private final Date date;

    private Record(RecordBuilder builder) {
        this.level = builder.level;
        this.tag = builder.tag;
        this.text = builder.text;
        this.date = builder.date;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public enum RecordType {
        D(0);

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class RecordBuilder {

        private int level;
        private String tag;
        private String text;
        private Date date;

        public RecordBuilder level(int level) {
            this.level = level;
            return this;
        }

        public RecordBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public RecordBuilder text(String text) {
            this.text = text;
            return this;
        }

        public RecordBuilder date(Date date) {
            this.date = date;
            return this;
        }

        public Record build() {
            return new Record(this);
        }
    }
}
