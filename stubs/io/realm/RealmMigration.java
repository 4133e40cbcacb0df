// Stand-in for Realm Java's RealmMigration: run by the stand-in store when a saved file has an
// older schema version than the configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
