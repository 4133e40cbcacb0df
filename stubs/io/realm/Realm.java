// Stand-in for Realm Java's Realm (io.realm:realm-android-library; not usable in this Maven/JVM
// build). A small object store: see RealmStore for how the objects are kept and saved.
// Differences from Realm: objects from queries are the stored objects themselves (changes to them
// are saved at the next commit of that Realm file).
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Must be called before any Realm is opened; the files go to context's files dir. */
    public static synchronized void init(Context context) {
        filesDir = context.getApplicationContext().getFilesDir();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        File dir;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
            dir = filesDir;
        }
        if (configuration == null || dir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(RealmStore.open(dir, configuration));
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.commit();
    }

    /** Runs transaction inside a write transaction; if it throws, its changes are dropped. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) {
                store.cancel();
            }
            throw e;
        }
        if (store.inTransaction()) {
            store.commit();
        }
    }

    /**
     * Stores a copy of object, or updates the stored one with the same primary key, and returns
     * it; like Realm, refuses a class without a @PrimaryKey field.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (E) store.upsert(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store.deleteAll(clazz);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /** Copies that are no longer tied to the store: later changes to them are not saved. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        for (E object : objects) {
            copies.add((E) RealmStore.copy(object));
        }
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!store.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
