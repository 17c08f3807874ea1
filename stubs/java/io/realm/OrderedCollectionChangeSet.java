// Stand-in for Realm's change set: the indices, in the changed list, of the elements a transaction added.
package io.realm;

public interface OrderedCollectionChangeSet {
    int[] getInsertions();
}
