// Stand-in for Realm Java's RealmObjectSchema during a migration. The stand-in store takes its
// fields from the model classes, so adding a field records nothing; transform runs the function
// over every stored object of the class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        List<Object> rows;
        synchronized (store) {
            List<Object> table = store.tables.get(className);
            rows = table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
        for (Object row : rows) {
            function.apply(new DynamicRealmObject(row));
        }
        return this;
    }
}
