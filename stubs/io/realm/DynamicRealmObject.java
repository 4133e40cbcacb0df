// Stand-in for Realm Java's DynamicRealmObject: a stored object reached by field name during a
// migration.
package io.realm;

public class DynamicRealmObject {

    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    public void setString(String fieldName, String value) {
        RealmStore.set(RealmStore.field(object.getClass(), fieldName), object, value);
    }
}
