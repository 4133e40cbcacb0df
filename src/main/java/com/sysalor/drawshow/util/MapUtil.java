/*
 * Strips entries from a map in place, first by testing each key and then by testing each value
 * with the same rule. Both passes remove through the key-set iterator, so the map itself shrinks
 * without a ConcurrentModificationException.
 */
package com.sysalor.drawshow.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapUtil {

    /**
     * Removes the current element when value is null or is an empty Collection, Map or Object
     * array. Strings, including empty ones, and every other type are kept.
     */
    private static void remove(Object value, Iterator iterator) {

        if (value instanceof String) {
            String s = (String) value;

            if (s == null) {
                iterator.remove();
            }

        } else if (value instanceof Collection) {
            Collection collection = (Collection) value;

            if (collection == null || collection.isEmpty()) {
                iterator.remove();
            }

        } else if (value instanceof Map) {
            Map map = (Map) value;

            if (map == null || map.isEmpty()) {
                iterator.remove();
            }
        } else if (value instanceof Object[]) {
            Object[] objects = (Object[]) value;

            if (objects == null || objects.length <= 0) {
                iterator.remove();
            }
        } else if (value == null) {
            iterator.remove();
        }
    }

    /**
     * The key pass runs first, so the value pass only looks up surviving keys. The map must
     * support removal through its key-set iterator.
     */
    public static void removeNullEntry(Map map) {
        removeNullKey(map);
        removeNullValue(map);
    }

    public static void removeNullKey(Map map) {
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            remove(next, iterator);
        }
    }

    public static void removeNullValue(Map map) {
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            // map.get returns null for a key mapped to null, so such an entry is removed.
            remove(map.get(next), iterator);
        }
    }
}
