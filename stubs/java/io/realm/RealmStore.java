/*
 * Part of the in-memory Realm stand-in (the served Realm needs Android's native library): the
 * objects of one database file, by class, and its write lock.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the objects of one database in lists by class, guarded by a reentrant lock that
 * beginTransaction takes and commitTransaction releases; createObject and delete need that lock to
 * be held by the calling thread, and delete also drops the object from the RealmList fields of all
 * stored objects.
 */
final class RealmStore {

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    void commitTransaction() {
        checkInTransaction();
        writeLock.unlock();
    }

    synchronized <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        // The result is a copy made at the call, so objects created or deleted later do not show
        // in it, unlike Realm's live RealmResults.
        List<E> objects = new ArrayList<>();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject object : table) {
                objects.add(clazz.cast(object));
            }
        }
        return objects;
    }

    synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            Field primaryKey = null;
            for (Field field : fieldsOf(clazz)) {
                if (field.getType() == RealmList.class) {
                    field.set(object, new RealmList<>());
                }
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
            if (primaryKey == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no primary key.");
            }
            for (RealmObject existing : findAll(clazz)) {
                Object key = primaryKey.get(existing);
                boolean same = key instanceof Number && primaryKeyValue instanceof Number
                        ? ((Number) key).longValue() == ((Number) primaryKeyValue).longValue()
                        : primaryKeyValue.equals(key);
                if (same) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            primaryKey.set(object, primaryKeyValue);
            object.store = this;
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            table.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            table.removeIf(stored -> stored == object);
        }
        // Links to the deleted object go too.
        try {
            for (List<RealmObject> objects : tables.values()) {
                for (RealmObject holder : objects) {
                    for (Field field : fieldsOf(holder.getClass())) {
                        if (field.getType() == RealmList.class && field.get(holder) != null) {
                            ((RealmList<?>) field.get(holder)).removeIf(linked -> linked == object);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        object.store = null;
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing a Realm is only possible in a write transaction.");
        }
    }

    /**
     * The instance fields of a stored class and of its superclasses below RealmObject.
     */
    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != RealmObject.class && type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
