/*
 * Strips map entries whose key or value counts as empty, by walking the key set and removing
 * through its iterator so the backing map loses the whole entry. removeIfEmpty decides each case:
 * null goes, an empty Collection, Map or Object[] goes, and anything else, including any String,
 * stays.
 */
package com.sysalor.drawshow.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapCleaner {

    /**
     * The caller's iterator must have just returned object, since remove() drops that last
     * returned element.
     */
    private static void removeIfEmpty(Object object, Iterator iterator) {
        if (object instanceof String) {
            if ((String) object != null) {
                return;
            }
        } else if (object instanceof Collection) {
            if (((Collection) object) != null && !((Collection) object).isEmpty()) {
                return;
            }
        } else if (object instanceof Map) {
            if (((Map) object) != null && !((Map) object).isEmpty()) {
                return;
            }
        } else if (object instanceof Object[]) {
            if (((Object[]) object) != null && ((Object[]) object).length > 0) {
                return;
            }
        } else if (object != null) {
            return;
        }

        iterator.remove();
    }

    public static void cleanMap(Map map) {
        // Keys are checked before values, so an entry with a null key is gone before its value is
        // looked at.
        removeEmptyKeys(map);
        removeEmptyValues(map);
    }

    /**
     * 删除key为空的map
     */
    public static void removeEmptyKeys(Map map) {
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            removeIfEmpty(key, it);
        }
    }

    /**
     * 删除value为空的map
     */
    public static void removeEmptyValues(Map map) {
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            // Each key's value is looked up and the entry removed through the key-set iterator, so
            // {"a": [], "b": 1} ends as {"b": 1}.
            Object value = map.get(it.next());
            removeIfEmpty(value, it);
        }
    }

}
