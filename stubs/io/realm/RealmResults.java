// Stand-in for Realm Java's RealmResults: the objects a RealmQuery found, in query order. Unlike
// Realm's live results it is a snapshot list; the objects in it are the stored ones.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
