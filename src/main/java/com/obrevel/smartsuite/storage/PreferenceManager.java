/*
 * Manages the top-level Preference records, which are stored with parentId 0 and found by key
 * alone. A write goes through set, which first finds or creates the record and then applies one
 * typed value inside a transaction. Reads return the shared sentinel when no record matches.
 */
package com.obrevel.smartsuite.storage;

import io.realm.Realm;

import java.util.Date;

public class PreferenceManager {

    private final Realm realmInstance;

    public PreferenceManager() {
        realmInstance = RealmHelper.getInstance().getRealmInstance();
    }

    /**
     * Ids follow the same rule as child records, one above the current maximum or 1 for an empty
     * table, so top-level and child records share one id sequence; parentId 0 marks the record as
     * top level.
     */
    private Preference createPreference(String key) {
        Number currentMaxId = realmInstance.where(Preference.class).max("id");
        realmInstance.beginTransaction();
        long tempId = 1;
        if (currentMaxId != null) {
            tempId = currentMaxId.longValue() + 1;
        }
        Preference preference = realmInstance.createObject(Preference.class, tempId);
        preference.parentId = 0;
        preference.key = key;
        realmInstance.commitTransaction();
        return preference;
    }

    /**
     * The lookup must come before beginTransaction, since creating a record commits its own
     * transaction and Realm rejects nested ones.
     */
    private void set(String key, RealmSetter setter) {
        Preference preference = findOrCreatePreference(key);
        realmInstance.beginTransaction();
        setter.set(preference);
        realmInstance.commitTransaction();
    }

    /**
     * Matches only records whose parentId is 0, so a child with the same key under another record
     * is never returned.
     */
    public Preference getPreference(String key) {
        Preference preference = realmInstance.where(Preference.class)
                .equalTo("key", key).and()
                .equalTo("parentId", 0)
                .findFirst();
        return preference == null ? Preference.NULL_PREFERENCE : preference;
    }

    public void removePreference(String key) {
        realmInstance.beginTransaction();
        // If the key is absent this is the unmanaged sentinel, which is not stored in the Realm
        // and so is left alone.
        Preference preference = this.getPreference(key);
        if (!preference.isNull()) {
            preference.deleteFromRealm();
        }
        realmInstance.commitTransaction();
    }

    public void setPreference(String key, int value) {
        set(key, preference -> preference.intValue = value);
    }

    public void setPreference(String key, short value) {
        set(key, preference -> preference.shortValue = value);
    }

    public void setPreference(String key, long value) {
        set(key, preference -> preference.longValue = value);
    }

    public void setPreference(String key, byte value) {
        set(key, preference -> preference.byteValue = value);
    }

    public void setPreference(String key, byte value[]) {
        set(key, preference -> preference.byteArrayValue = value);
    }

    public void setPreference(String key, float value) {
        set(key, preference -> preference.floatValue = value);
    }

    public void setPreference(String key, double value) {
        set(key, preference -> preference.doubleValue = value);
    }

    public void setPreference(String key, boolean value) {
        set(key, preference -> preference.booleanValue = value);
    }

    public void setPreference(String key, String value) {
        set(key, preference -> preference.stringValue = value);
    }

    public void setPreference(String key, Date value) {
        set(key, preference -> preference.dateValue = value);
    }

    /**
     * Returns the existing top-level record for key or a newly committed one, so repeated writes
     * to the same key reuse that single record.
     */
    private Preference findOrCreatePreference(String key) {
        Preference preference = realmInstance.where(Preference.class)
                .equalTo("key", key).and()
                .equalTo("parentId", 0)
                .findFirst();
        if (preference == null) {
            preference = this.createPreference(key);
        }
        return preference;
    }

    private interface RealmSetter {
        void set(Preference preference);
    }
}
