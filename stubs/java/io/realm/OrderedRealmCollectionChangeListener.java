// Stand-in for Realm's listener of changes to a RealmList, called after each transaction that changed it.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
