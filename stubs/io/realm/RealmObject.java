// Stand-in for Realm Java's RealmObject (Realm is not built here; see RealmStore).
// Model classes extend it; the stand-in store keeps the model objects themselves.
package io.realm;

public abstract class RealmObject {
}
