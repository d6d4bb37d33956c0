/*
 * Stand-in for the Bugfender SDK's internal TaskResult (the served 0.8.4 has no internal
 * classes): the outcome of an upload task, with the error that ended it, if any.
 */
package com.bugfender.sdk.internal.core.upload.tasks;

public class TaskResult<T> {

    private final T result;
    private final Throwable error;

    public TaskResult(T result) {
        this(result, null);
    }

    public TaskResult(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
