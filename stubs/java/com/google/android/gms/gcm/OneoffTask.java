/*
 * Stand-in for play-services-gcm's OneoffTask, which is not served here: a task to run once
 * within an execution window, given in seconds from now.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    final long windowStart;
    final long windowEnd;

    private OneoffTask(Builder builder) {
        super(builder.tag, builder.service, builder.extras, builder.requiredNetwork, builder.persisted);
        this.windowStart = builder.windowStart;
        this.windowEnd = builder.windowEnd;
    }

    public static class Builder {

        private String tag;
        private Class<?> service;
        private Bundle extras;
        private int requiredNetwork;
        private boolean persisted;
        private long windowStart;
        private long windowEnd;

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            this.windowEnd = windowEndSeconds;
            return this;
        }

        /**
         * Nothing is checked here. The play-services-gcm build throws IllegalArgumentException
         * when the service or tag is missing or no valid execution window was set, while this stub
         * keeps the nulls and zeros.
         */
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
