// Stand-in for Realm's RealmQuery: only findFirst, which returns the stored object of the class.
package io.realm;

public class RealmQuery<E> {
    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Returns the first stored object of this class, or null if there is none. */
    public E findFirst() {
        return Realm.first(clazz);
    }
}
