/*
 * Event holding an int message id given at construction, read through getMessageId.
 */
package com.obrevel.smartsuite.events;

public class ShowMessageEvent {
    int messageId;

    public ShowMessageEvent(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
