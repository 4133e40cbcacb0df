// Stand-in for Realm Java's DynamicRealm, as handed to RealmMigration.migrate by the stand-in store.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
