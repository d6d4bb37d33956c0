package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.Map.Entry;

/**
 * The Runnable that EventBus hands to a subscriber's executor: it delivers one event to the
 * handler of one subscription entry.
 */
final class EventDelivery implements Runnable {
  private final Entry entry;
  private final Event event;

  private EventDelivery(Entry entry, Event event) {
    this.entry = entry;
    this.event = event;
  }

  /**
   * Makes a fresh Runnable for each delivery, so every event reaches its subscriber as its own
   * executor task.
   */
  static Runnable create(Entry entry, Event event) {
    return new EventDelivery(entry, event);
  }

  public final void run() {
    EventBus.handleEvent(this.entry, this.event);
  }
}
