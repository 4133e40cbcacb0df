// Stand-in for the TouchVG engine (native core not served): a document of layers (MgShapes), the
// current layer, and the handle under which the core hands it out.
//
// Saved form (".vg" files), JSON:
// {"version":1,"currentLayer":1,"layers":[{"id":1,"alpha":255,"hidden":false,"shapes":[shape...]}]}
// shape: {"sid":3,"type":"splines","ctx":{"line":ARGB,"width":dp,"style":0,"fill":ARGB},
//         "pts":[x0,y0,x1,y1,...], and for images "image":base64 PNG,"rect":[l,t,r,b]}
package brimeria.touchvg.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MgShapeDoc {
    private static final Map<Long, MgShapeDoc> docs = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private final long handle = nextHandle.getAndIncrement();
    private final List<MgShapes> layers = new CopyOnWriteArrayList<>();
    private volatile int currentLayer;
    private int nextSid = 1;
    private int nextLayerId = 1;

    /** A new document holds the given number of empty layers; the last is current. */
    MgShapeDoc(int layerCount) {
        reset(layerCount);
        docs.put(handle, this);
    }

    public static MgShapeDoc fromHandle(long handle) {
        return docs.get(handle);
    }

    long toHandle() {
        return handle;
    }

    void release() {
        docs.remove(handle);
    }

    synchronized void reset(int layerCount) {
        layers.clear();
        for (int i = 0; i < layerCount; i++) {
            layers.add(new MgShapes(nextLayerId++));
        }
        currentLayer = layerCount - 1;
    }

    public MgShapes getLayer(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public MgShapes getCurrentShapes() {
        return getLayer(currentLayer);
    }

    public int getLayerCount() {
        return layers.size();
    }

    public int getCurrentLayerIndex() {
        return currentLayer;
    }

    public void setCurrentLayerIndex(int index) {
        if (index >= 0 && index < layers.size()) {
            currentLayer = index;
        }
    }

    public int indexOf(MgShapes layer) {
        return layers.indexOf(layer);
    }

    public List<MgShapes> layers() {
        return layers;
    }

    /** Inserts an empty layer at index (kept within 0..count) and makes it current. */
    public synchronized void insertLayer(int index) {
        index = Math.max(0, Math.min(index, layers.size()));
        layers.add(index, new MgShapes(nextLayerId++));
        currentLayer = index;
    }

    /** Removes a layer; the last layer is never removed. The current layer stays on the same layer where it can. */
    public synchronized void removeLayer(int index) {
        if (index < 0 || index >= layers.size() || layers.size() <= 1) {
            return;
        }
        layers.remove(index);
        if (index < currentLayer || currentLayer >= layers.size()) {
            currentLayer--;
        }
    }

    /** Moves a layer; the current layer follows the layer it was on. */
    public synchronized void moveLayer(int from, int to) {
        if (from < 0 || from >= layers.size() || to < 0 || to >= layers.size() || from == to) {
            return;
        }
        MgShapes current = getCurrentShapes();
        layers.add(to, layers.remove(from));
        currentLayer = layers.indexOf(current);
    }

    public MgShape findShape(int sid) {
        for (MgShapes layer : layers) {
            MgShape shape = layer.findShape(sid);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    public MgShapes layerOf(MgShape shape) {
        for (MgShapes layer : layers) {
            if (layer.shapes().contains(shape)) {
                return layer;
            }
        }
        return null;
    }

    /** Gives a shape added to this document a new id, or keeps its id and makes later ids larger. */
    synchronized void claimId(MgShape shape) {
        if (shape.getId() <= 0) {
            shape.setId(nextSid++);
        } else {
            nextSid = Math.max(nextSid, shape.getId() + 1);
        }
    }

    synchronized JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (MgShapes layer : layers) {
            JSONArray shapes = new JSONArray();
            for (MgShape shape : layer.shapes()) {
                shapes.put(shape.toJson());
            }
            array.put(new JSONObject().put("id", layer.getId()).put("alpha", layer.getAlpha())
                    .put("hidden", layer.isHidden()).put("shapes", shapes));
        }
        return new JSONObject().put("version", 1).put("currentLayer", currentLayer).put("layers", array);
    }

    synchronized void load(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("layers");
        List<MgShapes> loaded = new ArrayList<>();
        int maxId = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MgShapes layer = new MgShapes(item.getInt("id"));
            layer.setAlpha(item.optInt("alpha", 255));
            layer.setHidden(item.optBoolean("hidden"));
            JSONArray shapes = item.getJSONArray("shapes");
            for (int j = 0; j < shapes.length(); j++) {
                layer.shapes().add(MgShape.fromJson(shapes.getJSONObject(j)));
            }
            maxId = Math.max(maxId, layer.getId());
            loaded.add(layer);
        }
        if (loaded.isEmpty()) {
            throw new JSONException("no layers");
        }
        layers.clear();
        layers.addAll(loaded);
        nextLayerId = Math.max(nextLayerId, maxId + 1);
        currentLayer = Math.max(0, Math.min(json.optInt("currentLayer", 0), layers.size() - 1));
        for (MgShapes layer : layers) {
            for (MgShape shape : layer.shapes()) {
                claimId(shape);
            }
        }
    }
}
