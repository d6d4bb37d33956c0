/*
 * Stores typed settings as a tree of Realm records, where each Preference holds one value slot per
 * supported type and links to its children through subPreferences and parentId. Callers read a
 * child with getPreference followed by a typed getter, and write with a setPreference overload,
 * which finds or creates the child and then stores the value inside a Realm transaction. A shared
 * unmanaged sentinel stands in for any missing record, so reads on it fall back to the caller's
 * default and writes and removals on it do nothing.
 */
package com.obrevel.smartsuite.storage;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Preference extends RealmObject {

    /**
     * Returned for absent keys and never stored in the Realm; getPreference on it returns itself,
     * so a chained lookup below a missing record ends at the same sentinel.
     */
    @Ignore
    public static final Preference NULL_PREFERENCE = new Preference().setNull();

    @PrimaryKey
    public long id;
    /**
     * Id of the owning record; top-level records created by PreferenceManager use 0, which no
     * stored record gets as its own id because ids start at 1.
     */
    public long parentId;
    public String key;
    public RealmList<Preference> subPreferences;
    /**
     * Only the slot matching the overload used to write a record carries data; the other slots
     * keep Java defaults such as 0, false or null.
     */
    boolean booleanValue;
    byte byteValue;
    byte[] byteArrayValue;
    Date dateValue;
    double doubleValue;
    float floatValue;
    int intValue;
    long longValue;
    short shortValue;
    String stringValue;
    /**
     * Ignored by Realm, so these live only in the Java object; only the sentinel ever has isNull
     * set to true.
     */
    @Ignore
    private Realm realmInstance;

    @Ignore
    private boolean isNull;

    /**
     * Every instance takes its Realm from RealmHelper here, including the sentinel, which is built
     * when the class loads.
     */
    public Preference() {
        isNull = false;
        realmInstance = RealmHelper.getInstance().getRealmInstance();
    }

    /**
     * Reads the current maximum id before opening the transaction and uses it plus one, or 1 when
     * the table is empty, so a maximum of 7 gives 8; the method commits its own transaction.
     */
    private Preference createPreference(String key) {
        Number currentMaxId = realmInstance.where(Preference.class).max("id");
        realmInstance.beginTransaction();
        long tempId = 1;
        if (currentMaxId != null) {
            tempId = currentMaxId.longValue() + 1;
        }
        Preference preference = realmInstance.createObject(Preference.class, tempId);
        preference.parentId = this.id;
        preference.key = key;
        preference.isNull = false;
        realmInstance.commitTransaction();
        return preference;
    }

    /**
     * findOrCreatePreference runs before beginTransaction because creating a child commits a
     * transaction of its own, and Realm does not allow nested transactions. The setter callback
     * then writes one typed slot, and the child is linked into subPreferences so that later
     * lookups find it.
     */
    private void set(String key, RealmSetter setter) {
        if (isNull) {
            return;
        }
        Preference preference = findOrCreatePreference(key);
        realmInstance.beginTransaction();
        setter.set(preference);
        this.subPreferences.add(preference);
        realmInstance.commitTransaction();
    }

    private Preference setNull() {
        isNull = true;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Preference)) {
            return false;
        }

        // Identity is the pair of key and parentId, as in hashCode, so two objects for the same
        // child compare equal whatever their id.
        return (this.key.equals(((Preference) object).key) &&
                this.parentId == ((Preference) object).parentId);
    }

    /**
     * The typed getters share one rule: the default is used only for the sentinel, while a stored
     * record returns its field even if that slot was never written.
     */
    public boolean getBooleanValue(boolean defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.booleanValue;
        }
    }

    public byte[] getByteArrayValue(byte[] defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.byteArrayValue;
        }
    }

    public byte getByteValue(byte defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.byteValue;
        }
    }

    public Date getDateValue(Date defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.dateValue;
        }
    }

    public double getDoubleValue(double defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.doubleValue;
        }
    }

    public float getFloatValue(float defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.floatValue;
        }
    }

    public int getIntValue(int defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.intValue;
        }
    }

    public long getLongValue(long defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.longValue;
        }
    }

    public boolean isNull() {
        return isNull;
    }

    public Preference getPreference(String key) {
        if (isNull) {
            return Preference.NULL_PREFERENCE;
        }
        // Only children already linked in subPreferences are searched, and the parentId check
        // keeps the search to this record's own children.
        Preference preference = this.subPreferences.where()
                .equalTo("key", key).and()
                .equalTo("parentId", this.id)
                .findFirst();
        return preference == null ? Preference.NULL_PREFERENCE : preference;
    }

    public short getShortValue(short defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.shortValue;
        }
    }

    public String getStringValue(String defaultValue) {
        if (isNull) {
            return defaultValue;
        } else {
            return this.stringValue;
        }
    }

    @Override
    public int hashCode() {
        return (this.key + Long.toString(this.parentId)).hashCode();
    }

    /**
     * Deletes the first linked child with this key inside one transaction; when the key is
     * missing, an empty transaction is committed.
     */
    public void removePreference(String key) {
        if (isNull) {
            return;
        }
        realmInstance.beginTransaction();
        Preference preference = this.subPreferences.where()
                .equalTo("key", key)
                .findFirst();
        if (preference != null) {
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
     * Returns the linked child for key, or creates and persists a new one when none exists.
     */
    private Preference findOrCreatePreference(String key) {
        if (isNull) {
            return Preference.NULL_PREFERENCE;
        }
        Preference preference;
        preference = this.subPreferences.where()
                .equalTo("key", key).and()
                .equalTo("parentId", this.id)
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
