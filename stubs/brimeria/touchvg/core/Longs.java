// Stand-in for the TouchVG engine (native core not served): a list of document handles.
package brimeria.touchvg.core;

import java.util.ArrayList;
import java.util.List;

public class Longs {
    private final List<Long> values = new ArrayList<>();

    public int count() {
        return values.size();
    }

    public long get(int index) {
        return values.get(index);
    }

    void add(long value) {
        values.add(value);
    }

    void clear() {
        values.clear();
    }
}
