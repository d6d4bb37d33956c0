/*
 * Stand-in for Realm, whose served build needs Android's native library and cannot load here: an
 * in-memory database. Every Realm opened with a configuration for the same file path shares one
 * store for the life of the process, so objects written through one instance are found through
 * the others.
 */
package io.realm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Realm {

    static Context applicationContext;

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Must run before a RealmConfiguration is built: configurations place their file in the
     * application's files directory.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore();
                STORES.put(configuration.getPath(), store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // The objects are taken now; a Realm query reads them only when it runs.
        return new RealmQuery<>(store.findAll(clazz));
    }

    /**
     * Opens a write transaction; only one can be open per file, and it cannot be nested.
     */
    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    /**
     * Creates and stores a new object with the given primary key, inside a write transaction.
     * Its RealmList fields start as empty lists.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.createObject(clazz, primaryKeyValue);
    }
}
