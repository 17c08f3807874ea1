// Stand-in for Realm's RealmList: an ArrayList with sort, max and change listeners.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sort and max read fields by reflection on plain objects, and sort returns a one-time copy, where
 * Realm's RealmResults update live.
 */
public class RealmList<E> extends ArrayList<E> {
    private transient List<OrderedRealmCollectionChangeListener<RealmList<E>>> listeners;

    /** Returns a sorted copy, ordered by the value of the given field. */
    public RealmResults<E> sort(String fieldName, Sort sort) {
        RealmResults<E> results = new RealmResults<>(this);
        Comparator<E> order = (a, b) -> compare(value(a, fieldName), value(b, fieldName));
        Collections.sort(results, sort == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        return results;
    }

    /** Returns the largest value of the given field, or null when the list is empty. */
    public Number max(String fieldName) {
        Object max = null;
        for (E element : this) {
            Object value = value(element, fieldName);
            if (max == null || compare(value, max) > 0) max = value;
        }
        return (Number) max;
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (listeners == null) listeners = new ArrayList<>();
        if (!listeners.contains(listener)) listeners.add(listener);
        Realm.watch(this);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) Realm.unwatch(this);
    }

    void notifyListeners(int[] insertions) {
        if (listeners == null) return;
        // This change set offers only insertions, unlike Realm's, which also reports deletions and
        // changes.
        OrderedCollectionChangeSet changeSet = () -> insertions;
        for (OrderedRealmCollectionChangeListener<RealmList<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this, changeSet);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        return ((Comparable) a).compareTo(b);
    }

    /** Reads a field through its getter get<Field>(), or the field itself if there is none. */
    private static Object value(Object object, String fieldName) {
        String getter = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        try {
            for (Method method : object.getClass().getMethods()) {
                if (method.getName().equals(getter) && method.getParameterTypes().length == 0) {
                    return method.invoke(object);
                }
            }
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read field '" + fieldName + "'", e);
        }
    }
}
