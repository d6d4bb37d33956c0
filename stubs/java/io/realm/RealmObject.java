/*
 * Stand-in for Realm's RealmObject (the served Realm needs Android's native library): the base of
 * stored classes. An object is managed once Realm.createObject has stored it.
 */
package io.realm;

public abstract class RealmObject {

    RealmStore store;

    /**
     * Removes this object from its Realm and from every RealmList that holds it; must run inside
     * a write transaction.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by a Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
