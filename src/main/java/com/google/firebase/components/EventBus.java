/*
 * Routes each published event to the handlers subscribed for its type, and runs each handler on
 * the executor chosen when it subscribed. The per-type maps of handler to executor are guarded by
 * the bus's own lock. Until enablePublishingAndFlushPending runs, publish only buffers events.
 * That method swaps the buffer out under the lock and republishes the buffered events in arrival
 * order. After that, publish looks up the handlers for the event's type and gives each handler's
 * executor a task built by EventDelivery.create. Subscribe and unsubscribe change the maps under
 * the same lock, so they can overlap with publishing.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Publishes events to handlers keyed by exact event type; events published before
 * enablePublishingAndFlushPending() are queued and delivered by it.
 */
class EventBus implements Publisher, Subscriber {
  /**
   * Handler maps are ConcurrentHashMaps, so publish can iterate the live entry set returned by
   * getHandlers outside the lock while subscribe or unsubscribe changes it.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlersByType = new HashMap<>();
  /**
   * Non-null means publishing is not enabled yet. Only enablePublishingAndFlushPending sets it to
   * null, and nothing restores it.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque();
  /**
   * Default executor, used by the two-argument subscribe.
   */
  private final Executor executor;

  EventBus(Executor executor) {
    this.executor = executor;
  }

  // Delivers an event to the handler held in the given subscription entry.
  static void handleEvent(Entry entry, Event event) {
    ((EventHandler) entry.getKey()).handle(event);
  }

  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    // The queue check and add share one lock with enablePublishingAndFlushPending(), so an event is
    // either queued before the swap or delivered directly, never lost.
    synchronized(this) {
      if (this.pendingEvents != null) {
        this.pendingEvents.add(event);
        return;
      }
    }

    // The iteration runs outside the lock, so a handler added or removed meanwhile may or may not
    // see this event.
    Iterator iterator = this.getHandlers(event).iterator();

    while(iterator.hasNext()) {
      Entry entry = (Entry)iterator.next();
      ((Executor)entry.getValue()).execute(EventDelivery.create(entry, event));
    }

  }

  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    // The first subscriber for a type creates its map. Subscribing the same handler again replaces
    // its executor rather than adding a second entry.
    if (!this.handlersByType.containsKey(type)) {
      this.handlersByType.put(type, new ConcurrentHashMap());
    }

    ((ConcurrentHashMap)this.handlersByType.get(type)).put(handler, executor);
  }

  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    this.subscribe(type, this.executor, handler);
  }

  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (this.handlersByType.containsKey(type)) {
      ConcurrentHashMap handlers = this.handlersByType.get(type);
      handlers.remove(handler);
      // Empty maps are dropped, so getHandlers falls back to the empty set for types with no
      // subscribers.
      if (handlers.isEmpty()) {
        this.handlersByType.remove(type);
      }

    }
  }

  /**
   * Returns the map's live entry view, not a copy, so later subscribe or unsubscribe calls show
   * through during iteration.
   */
  private synchronized Set<Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    Map handlers = this.handlersByType.get(event.getType());
    if (handlers == null) {
      return Collections.emptySet();
    } else {
      return handlers.entrySet();
    }
  }

  /**
   * Only the first call flushes; later calls find the queue null and do nothing. Events that other
   * threads publish during the flush go straight to their handlers and may be delivered before
   * older queued events.
   */
  final void enablePublishingAndFlushPending() {
    Queue events = null;
    synchronized(this) {
      if (this.pendingEvents != null) {
        events = this.pendingEvents;
        this.pendingEvents = null;
      }
    }

    if (events != null) {
      Iterator iterator = events.iterator();

      while(iterator.hasNext()) {
        Event event = (Event)iterator.next();
        // pendingEvents is already null here, so publish delivers directly instead of queuing the
        // event again.
        this.publish(event);
      }
    }

  }
}
