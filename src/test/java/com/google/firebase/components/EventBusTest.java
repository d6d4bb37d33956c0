/*
 * Drives EventBus with inline and held executors to pin down its delivery rules. Events published
 * before enablePublishingAndFlushPending wait, then go out in order. Each event reaches its type's
 * subscribers on the executor each one chose. Unsubscribing before a flush also removes a handler
 * from deliveries that are already queued.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;

/** The component event bus: queueing until flush, delivery by type on each subscriber's executor. */
public class EventBusTest {

    /**
     * Shared record of what handler saw, in arrival order.
     */
    private final List<Object> received = new ArrayList<>();
    private final EventHandler<Object> handler = event -> received.add(event.getPayload());

    /** An executor that holds what it is given until run. */
    private static class HeldExecutor implements Executor {
        final List<Runnable> held = new ArrayList<>();

        @Override
        public void execute(Runnable runnable) {
            // Only stores the task, so nothing runs until runAll, and the test can count pending
            // deliveries in held.
            held.add(runnable);
        }

        void runAll() {
            for (Runnable runnable : held) {
                runnable.run();
            }
            // Cleared after the loop so that a second runAll does not deliver the same events
            // again.
            held.clear();
        }
    }

    @Test
    public void eventsPublishedBeforeFlushAreQueuedThenDelivered() {
        // Runnable::run delivers on the publishing thread, so received can be checked right after
        // each call.
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, handler);

        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(String.class, "second"));
        assertEquals(Collections.emptyList(), received);

        bus.enablePublishingAndFlushPending();
        assertEquals(Arrays.asList("first", "second"), received);
        bus.publish(new Event<>(String.class, "third"));
        assertEquals(Arrays.asList("first", "second", "third"), received);
    }

    @Test
    public void eachSubscriberGetsItsTypeOnItsOwnExecutor() {
        HeldExecutor busExecutor = new HeldExecutor();
        HeldExecutor ownExecutor = new HeldExecutor();
        EventBus bus = new EventBus(busExecutor);
        // Enabled before publishing, so events go straight to executors instead of waiting in the
        // queue.
        bus.enablePublishingAndFlushPending();
        List<Object> numbers = new ArrayList<>();
        bus.subscribe(String.class, handler);
        bus.subscribe(Integer.class, ownExecutor, event -> numbers.add(event.getPayload()));
        // Subscribing the same handler again moves it to the new executor, with one delivery.
        bus.subscribe(Integer.class, busExecutor, handler);
        bus.subscribe(Integer.class, ownExecutor, handler);

        bus.publish(new Event<>(Integer.class, 7));
        // Long has no subscriber, so nothing is queued. The empty bus executor also shows that the
        // handler's earlier Integer subscription there was replaced.
        bus.publish(new Event<>(Long.class, 8L));
        assertEquals(Collections.emptyList(), received);
        assertEquals(0, busExecutor.held.size());

        // Both Integer deliveries, to the lambda and to the moved handler, were held on
        // ownExecutor and run here.
        ownExecutor.runAll();
        assertEquals(Collections.singletonList(7), numbers);
        assertEquals(Collections.singletonList(7), received);

        bus.publish(new Event<>(String.class, "text"));
        // A subscription made without an executor uses the one passed to the EventBus constructor.
        assertEquals(1, busExecutor.held.size());
        busExecutor.runAll();
        assertEquals(Arrays.asList(7, "text"), received);
    }

    @Test
    public void unsubscribeStopsDelivery() {
        EventBus bus = new EventBus(Runnable::run);
        List<Object> others = new ArrayList<>();
        bus.subscribe(String.class, handler);
        bus.subscribe(String.class, event -> others.add(event.getPayload()));
        bus.publish(new Event<>(String.class, "queued"));

        // The handler is removed while the event is still queued, and the flush below skips it, so
        // queued events are matched to subscribers at flush time rather than at publish time.
        bus.unsubscribe(String.class, handler);
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class, "direct"));

        assertEquals(Collections.emptyList(), received);
        assertEquals(Arrays.asList("queued", "direct"), others);
    }
}
