// Stand-in for Realm's RealmResults: a plain list snapshot, as returned by RealmList.sort.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<? extends E> elements) {
        super(elements);
    }
}
