/*
 * Stand-in for Realm's RealmList (the served Realm needs Android's native library): a list of
 * stored objects that can be queried.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<>(new ArrayList<>(this));
    }
}
