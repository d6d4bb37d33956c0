/*
 * Stand-in for Realm's RealmQuery (the served Realm needs Android's native library): filters the
 * objects it was made from by field values, read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final List<E> results;

    RealmQuery(List<E> candidates) {
        // The candidates are copied once here, so objects written later never show in the results,
        // while a Realm query reads its data when findFirst or max runs.
        this.results = new ArrayList<>(candidates);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keepEqual(fieldName, value);
    }

    /**
     * Conditions are always combined with AND.
     */
    public RealmQuery<E> and() {
        return this;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * The largest value of a numeric field among the results, or null when there is none.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : results) {
            // A field that is not numeric fails here with ClassCastException, while Realm rejects
            // such a field with IllegalArgumentException.
            Number value = (Number) read(object, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> keepEqual(String fieldName, Object value) {
        results.removeIf(object -> !sameValue(read(object, fieldName), value));
        return this;
    }

    private static boolean sameValue(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compare((Number) stored, (Number) value) == 0;
        }
        return Objects.equals(stored, value);
    }

    private static int compare(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Declared further up the hierarchy.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field not found: " + fieldName);
    }
}
