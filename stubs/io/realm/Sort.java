// Stand-in for Realm Java's Sort (sort order of RealmQuery.sort).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
