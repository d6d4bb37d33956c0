package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.Map.Entry;

/**
 * The Runnable that EventBus hands to a subscriber's executor: it delivers one event to the
 * handler of one subscription entry.
 */
final class zzi implements Runnable {
  private final Entry zza;
  private final Event zzb;

  private zzi(Entry entry, Event event) {
    this.zza = entry;
    this.zzb = event;
  }

  static Runnable zza(Entry entry, Event event) {
    return new zzi(entry, event);
  }

  public final void run() {
    EventBus.handleEvent(this.zza, this.zzb);
  }
}
