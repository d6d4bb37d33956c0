package com.obrevel.smartsuite.storage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Holds the one Realm that PreferenceManager and every Preference work against, opened with the
 * configuration StorageManager builds.
 */
public class RealmHelper {

    // Singleton Instance
    private static RealmHelper sInstance;

    private Realm realmInstance;

    private RealmHelper() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized RealmHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RealmHelper();
        }
        return sInstance;
    }

    /**
     * Opens the Realm for the configuration; calling it again switches to the new configuration.
     */
    public void init(RealmConfiguration configuration) {
        // A Realm instance belongs to the thread that opened it, so getRealmInstance must be used
        // on the thread that ran init.
        realmInstance = Realm.getInstance(configuration);
    }

    /**
     * Null until init has run.
     */
    public Realm getRealmInstance() {
        return realmInstance;
    }
}
