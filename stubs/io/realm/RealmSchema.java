// Stand-in for Realm Java's RealmSchema during a migration: the tables of the stand-in store, by
// model class simple name.
package io.realm;

import java.util.ArrayList;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            if (store.tables.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            store.tables.put(className, new ArrayList<>());
        }
        return new RealmObjectSchema(store, className);
    }

    /** The schema of className, or null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.tables.containsKey(className) ? new RealmObjectSchema(store, className) : null;
        }
    }
}
