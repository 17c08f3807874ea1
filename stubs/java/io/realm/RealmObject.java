// Stand-in for Realm's model base class: stored objects are plain objects, saved by serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
