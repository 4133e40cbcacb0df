// Stand-in for the storage engine of Realm Java (not served as a plain jar: it needs the Realm
// Gradle plugin, generated proxies and native libraries). Not part of Realm's API.
//
// One store per Realm file (configuration name). It keeps the model objects in memory, one table
// per model class (named by the class's simple name, as Realm names its tables), and writes all
// tables as JSON to the Realm file in the app's files dir at every commit, so stored chats stay
// across restarts. The objects in a table are the "managed" objects: queries hand them out
// directly, so changes made to them inside a transaction are kept and saved at its commit.
// Stored fields: the non-static, non-transient fields that have no @Ignore; in a model class that
// carries realmGet$ accessors (a model already rewritten by Realm's bytecode transformer) only the
// fields that have such an accessor.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Gson GSON = new Gson();

    /** Rows per table name; a table made by a migration may not know its class yet. */
    final Map<String, List<Object>> tables = new LinkedHashMap<>();
    final Map<String, Class<?>> tableClasses = new HashMap<>();
    /** Held from beginTransaction to commit/cancel: one write transaction at a time. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final File file;
    private long schemaVersion;
    private String snapshot;
    /** True once the file has been read or written. */
    private boolean onDisk;

    private RealmStore(File file) {
        this.file = file;
    }

    static synchronized RealmStore open(File dir, RealmConfiguration config) {
        File file = new File(dir, config.getRealmFileName());
        String key = file.getAbsolutePath();
        RealmStore store = STORES.get(key);
        // A store whose file was deleted since (the app's data was cleared) starts over.
        if (store == null || (store.onDisk && !file.exists())) {
            store = new RealmStore(file);
            store.load(config);
            STORES.put(key, store);
        }
        return store;
    }

    private void load(RealmConfiguration config) {
        schemaVersion = config.getSchemaVersion();
        if (!file.exists()) {
            return;
        }
        onDisk = true;
        long fileVersion;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            fileVersion = root.get("schemaVersion").getAsLong();
            readTables(root.getAsJsonObject("tables"));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Realm file cannot be read: " + file, e);
        }
        if (fileVersion > schemaVersion) {
            throw new IllegalArgumentException("Realm file has schema version " + fileVersion
                    + ", newer than the configuration's " + schemaVersion);
        }
        if (fileVersion < schemaVersion) {
            if (config.getMigration() == null) {
                // Realm Java throws RealmMigrationNeededException when a migration is needed and
                // none is set; this stub throws a plain IllegalStateException instead, so code
                // that catches RealmMigrationNeededException will not catch it.
                throw new IllegalStateException("Migration is required: the file has schema version "
                        + fileVersion + " and the configuration " + schemaVersion);
            }
            config.getMigration().migrate(new DynamicRealm(this), fileVersion, schemaVersion);
            save();
        }
    }

    // ---- tables ----

    synchronized List<Object> table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        tableClasses.put(name, clazz);
        List<Object> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    synchronized List<Object> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    synchronized boolean isStored(Object object) {
        List<Object> rows = tables.get(object.getClass().getSimpleName());
        if (rows == null) {
            return false;
        }
        for (Object row : rows) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    /** Stores a copy of object, or updates the row with the same primary key; returns the row. */
    synchronized Object upsert(Object object) {
        if (isStored(object)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        List<Object> rows = table(clazz);
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        Object keyValue = get(key, object);
        for (Object row : rows) {
            if (equalValues(get(key, row), keyValue)) {
                copyFields(object, row);
                return row;
            }
        }
        Object row = copy(object);
        rows.add(row);
        return row;
    }

    synchronized void deleteAll(Class<?> clazz) {
        table(clazz).clear();
    }

    // ---- transactions ----

    void begin() {
        writeLock.lock();
        synchronized (this) {
            snapshot = toJson().toString();
        }
    }

    void commit() {
        try {
            synchronized (this) {
                snapshot = null;
                save();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /** Puts back the tables as they were at begin(); objects handed out before are let go. */
    void cancel() {
        try {
            synchronized (this) {
                tables.clear();
                readTables(JsonParser.parseString(snapshot).getAsJsonObject().getAsJsonObject("tables"));
                snapshot = null;
            }
        } finally {
            writeLock.unlock();
        }
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    // ---- file ----

    private JsonObject toJson() {
        JsonObject tablesJson = new JsonObject();
        for (Map.Entry<String, List<Object>> entry : tables.entrySet()) {
            Class<?> clazz = tableClasses.get(entry.getKey());
            JsonObject table = new JsonObject();
            table.addProperty("class", clazz == null ? null : clazz.getName());
            JsonArray rows = new JsonArray();
            for (Object row : entry.getValue()) {
                rows.add(toJson(row));
            }
            table.add("rows", rows);
            tablesJson.add(entry.getKey(), table);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("tables", tablesJson);
        return root;
    }

    private void readTables(JsonObject tablesJson) {
        for (Map.Entry<String, JsonElement> entry : tablesJson.entrySet()) {
            JsonObject table = entry.getValue().getAsJsonObject();
            List<Object> rows = new ArrayList<>();
            tables.put(entry.getKey(), rows);
            JsonElement className = table.get("class");
            if (className == null || className.isJsonNull()) {
                continue;
            }
            Class<?> clazz;
            try {
                clazz = Class.forName(className.getAsString(), true, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            tableClasses.put(entry.getKey(), clazz);
            for (JsonElement row : table.getAsJsonArray("rows")) {
                rows.add(fromJson(row.getAsJsonObject(), clazz));
            }
        }
    }

    private void save() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            writer.write(toJson().toString());
        } catch (IOException e) {
            throw new IllegalStateException("Realm file cannot be written: " + file, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
        onDisk = true;
    }

    private static JsonObject toJson(Object object) {
        JsonObject json = new JsonObject();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value == null) {
                continue;
            }
            json.add(field.getName(), value instanceof RealmObject
                    ? toJson(value) : GSON.toJsonTree(value, field.getGenericType()));
        }
        return json;
    }

    private static Object fromJson(JsonObject json, Class<?> clazz) {
        Object object = newInstance(clazz);
        for (Field field : fields(clazz)) {
            JsonElement value = json.get(field.getName());
            if (value == null || value.isJsonNull()) {
                if (!field.getType().isPrimitive()) {
                    set(field, object, null);
                }
                continue;
            }
            set(field, object, RealmObject.class.isAssignableFrom(field.getType())
                    ? fromJson(value.getAsJsonObject(), field.getType())
                    : GSON.fromJson(value, field.getGenericType()));
        }
        return object;
    }

    // ---- reflection on the model classes ----

    /** A new object of the same class holding the stored fields of object (linked models copied too). */
    static Object copy(Object object) {
        Object copy = newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            set(field, to, value instanceof RealmObject ? copy(value) : value);
        }
    }

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            boolean transformed = false;
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("realmGet$")) {
                    transformed = true;
                    break;
                }
            }
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                if (transformed && !hasMethod(c, "realmGet$" + field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELDS.put(clazz, fields);
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** Value at a field path such as "chatCreateTime.time"; null when a linked object is null. */
    static Object valueAt(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = get(field(value.getClass(), name), value);
        }
        return value;
    }

    static boolean equalValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Orders nulls first, numbers by value, other values by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean hasMethod(Class<?> c, String name) {
        for (Method method : c.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 0) {
                return true;
            }
        }
        return false;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
