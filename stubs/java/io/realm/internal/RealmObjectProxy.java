// Stand-in for Realm's proxy marker interface; nothing here implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
