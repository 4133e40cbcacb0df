// Stand-in for the TouchVG engine (native core not served): the shapes of one layer, bottom first,
// with the layer's id, alpha and hidden flag.
package brimeria.touchvg.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MgShapes {
    private final List<MgShape> shapes = new CopyOnWriteArrayList<>();
    private final int id;
    private volatile int alpha = 255;
    private volatile boolean hidden;

    MgShapes(int id) {
        this.id = id;
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public MgShape getShapeAtIndex(int index) {
        return index >= 0 && index < shapes.size() ? shapes.get(index) : null;
    }

    /** Moves the shape with this id to the bottom of the layer. */
    public boolean bringToBack(int sid) {
        MgShape shape = findShape(sid);
        if (shape == null) {
            return false;
        }
        synchronized (shapes) {
            shapes.remove(shape);
            shapes.add(0, shape);
        }
        return true;
    }

    public MgShape findShape(int sid) {
        for (MgShape shape : shapes) {
            if (shape.getId() == sid) {
                return shape;
            }
        }
        return null;
    }

    /** The live list (safe to iterate while others change it). */
    public List<MgShape> shapes() {
        return shapes;
    }

    public int getId() {
        return id;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
