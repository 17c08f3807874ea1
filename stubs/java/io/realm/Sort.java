// Stand-in for Realm's sort order, used by RealmList.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
