// Stand-in for the TouchVG engine (native core not served): the core behind the drawing view. It
// keeps the drawing document (the user's layers) and the playing document (shapes played back from
// a record), the drawing attributes and command for new shapes, undo/redo, recording of steps and
// part-by-part playback. Zooming is not done (those calls are no-ops).
//
// Record folder: "body.txt" holds one JSON step a line, {"op":"add","layer":1,"shape":{...}} or
// {"op":"del","sid":3}; "partRecord.json" holds the parts,
// {"partRecords":{"r1":{"beginStep":0,"endStep":5,"tick":1200},"r2":{...}}}, steps beginStep
// (inclusive) to endStep (exclusive), tick in ms since the recording began.
package brimeria.touchvg.core;

import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GiCoreView extends MgCoreView {
    public enum RecordZoomType {
        kDynZoom, kGifExport
    }

    private static final String STEPS_FILE = "body.txt";
    private static final String PARTS_FILE = "partRecord.json";

    /** A new drawing has layer 0 for a background picture and layer 1 to draw on. */
    private final MgShapeDoc drawingDoc = new MgShapeDoc(2);
    private final MgShapeDoc playingDoc = new MgShapeDoc(1);
    private final GiContext context = new GiContext();
    private volatile String command = "splines";
    private volatile AcquireType acquireType = AcquireType.kAll;
    private volatile GiView view;

    private final Deque<Edit> undoStack = new ArrayDeque<>();
    private final Deque<Edit> redoStack = new ArrayDeque<>();
    private boolean undoStarted;

    private File recordDir;
    private int recordSteps;
    private long recordStart;
    private final List<RecordPartData> recordParts = new ArrayList<>();

    /** Held by whatever changes the playback; the getters read without it, so the UI never waits on a running play. */
    private final Object playLock = new Object();
    private final List<Step> steps = new ArrayList<>();
    private final List<RecordPartData> playParts = new ArrayList<>();
    private final List<SelfPartPara> selfParts = new ArrayList<>();
    private volatile int stepPos;
    private volatile int partPos;
    private volatile int selfPos;
    private volatile boolean playQuick = true;
    private volatile boolean paused;

    /** One change of the drawing document: a shape added to or removed from a layer at index. */
    private static class Edit {
        final boolean added;
        final MgShapes layer;
        final MgShape shape;
        final int index;

        Edit(boolean added, MgShapes layer, MgShape shape, int index) {
            this.added = added;
            this.layer = layer;
            this.shape = shape;
            this.index = index;
        }
    }

    /** A recorded step: a shape to add, or (shape null) the id of a shape to remove. */
    private static class Step {
        final MgShape shape;
        final int sid;

        Step(MgShape shape, int sid) {
            this.shape = shape;
            this.sid = sid;
        }
    }

    public void setView(GiView view) {
        this.view = view;
    }

    private void redraw() {
        GiView v = view;
        if (v != null) {
            v.redraw(true);
        }
    }

    public MgShapeDoc getDrawingDoc() {
        return drawingDoc;
    }

    public MgShapeDoc getPlayingDoc() {
        return playingDoc;
    }

    /** The attributes the next shape is drawn with. */
    public GiContext getContext(boolean forWrite) {
        return context;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String name) {
        command = name;
    }

    // ---- documents handed out ----

    public void setAcquireType(AcquireType type, boolean redraw) {
        acquireType = type;
        if (redraw) {
            redraw();
        }
    }

    public AcquireType getAcquireType() {
        return acquireType;
    }

    /** Handles of the documents the current acquire type shows. */
    public int acquireFrontDocs(Longs docs) {
        docs.clear();
        if (acquireType != AcquireType.kPlayingDoc) {
            docs.add(drawingDoc.toHandle());
        }
        if (acquireType != AcquireType.kDrawingDoc) {
            docs.add(playingDoc.toHandle());
        }
        return docs.count();
    }

    public long backDoc() {
        return drawingDoc.toHandle();
    }

    /** Documents stay owned by the core; this only empties the list. */
    public static void releaseDocs(Longs docs) {
        docs.clear();
    }

    /** Layers to draw for a type, bottom first: drawing layer 0 (background), played shapes, other drawing layers. */
    public List<MgShapes> layersToDraw(AcquireType type) {
        List<MgShapes> drawing = new ArrayList<>(drawingDoc.layers());
        List<MgShapes> list = new ArrayList<>();
        if (type != AcquireType.kPlayingDoc && !drawing.isEmpty()) {
            list.add(drawing.get(0));
        }
        if (type != AcquireType.kDrawingDoc) {
            list.add(playingDoc.getLayer(0));
        }
        if (type != AcquireType.kPlayingDoc) {
            list.addAll(drawing.subList(Math.min(1, drawing.size()), drawing.size()));
        }
        return list;
    }

    public boolean isPlayingLayer(MgShapes layer) {
        return layer == playingDoc.getLayer(0);
    }

    /** Bounds of the visible shapes of a type, empty when there are none. */
    public RectF getExtent(AcquireType type, float density) {
        RectF extent = new RectF();
        for (MgShapes layer : layersToDraw(type)) {
            if (layer.isHidden()) {
                continue;
            }
            for (MgShape shape : layer.shapes()) {
                extent.union(shape.getBounds(density));
            }
        }
        return extent;
    }

    // ---- editing and undo ----

    /** Adds a finished shape to the current layer and returns its id. */
    public synchronized int addShape(MgShape shape) {
        MgShapes layer = drawingDoc.getCurrentShapes();
        drawingDoc.claimId(shape);
        layer.shapes().add(shape);
        edit(new Edit(true, layer, shape, layer.shapes().size() - 1));
        return shape.getId();
    }

    public synchronized boolean removeShape(int sid) {
        MgShape shape = drawingDoc.findShape(sid);
        MgShapes layer = shape == null ? null : drawingDoc.layerOf(shape);
        if (layer == null) {
            return false;
        }
        int index = layer.shapes().indexOf(shape);
        layer.shapes().remove(shape);
        edit(new Edit(false, layer, shape, index));
        return true;
    }

    private void edit(Edit edit) {
        if (undoStarted) {
            undoStack.push(edit);
            redoStack.clear();
        }
        recordStep(edit);
    }

    /** Undo tracking starts here, so what was loaded before cannot be undone. */
    public synchronized boolean startUndoRecord(String folder) {
        undoStarted = true;
        undoStack.clear();
        redoStack.clear();
        return true;
    }

    public synchronized boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public synchronized boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** Returns the id of the shape the undo took away, or 0. */
    public synchronized int undo() {
        return revertLast(undoStack, redoStack);
    }

    /** Returns the id of the shape the redo took away, or 0. */
    public synchronized int redo() {
        return revertLast(redoStack, undoStack);
    }

    private int revertLast(Deque<Edit> from, Deque<Edit> to) {
        Edit edit = from.poll();
        if (edit == null) {
            return 0;
        }
        Edit reverse;
        if (edit.added) {
            int index = edit.layer.shapes().indexOf(edit.shape);
            edit.layer.shapes().remove(edit.shape);
            reverse = new Edit(false, edit.layer, edit.shape, Math.max(0, index));
        } else {
            int index = Math.min(edit.index, edit.layer.shapes().size());
            edit.layer.shapes().add(index, edit.shape);
            reverse = new Edit(true, edit.layer, edit.shape, index);
        }
        to.push(reverse);
        recordStep(reverse);
        return reverse.added ? 0 : edit.shape.getId();
    }

    /** Removes a drawing layer and the undo steps that belong to it. */
    public synchronized void removeLayer(int index) {
        MgShapes layer = drawingDoc.getLayer(index);
        drawingDoc.removeLayer(index);
        if (layer != null && drawingDoc.indexOf(layer) < 0) {
            undoStack.removeIf(e -> e.layer == layer);
            redoStack.removeIf(e -> e.layer == layer);
        }
    }

    // ---- document files ----

    public synchronized boolean saveToFile(String path) {
        if (path == null) {
            return false;
        }
        try {
            writeText(new File(path), drawingDoc.toJson().toString(), false);
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    public synchronized boolean loadFromFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try {
            drawingDoc.load(new JSONObject(readText(new File(path))));
        } catch (IOException | JSONException e) {
            return false;
        }
        undoStack.clear();
        redoStack.clear();
        redraw();
        return true;
    }

    // ---- recording ----

    /** Records each later change as a step into the folder, after the steps it already holds. */
    public synchronized boolean startRecord(String path, boolean flag) {
        stopRecord();
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        recordParts.clear();
        recordParts.addAll(readParts(dir));
        recordSteps = readLines(new File(dir, STEPS_FILE)).size();
        int lastTick = recordParts.isEmpty() ? 0 : recordParts.get(recordParts.size() - 1).getTick();
        recordStart = System.currentTimeMillis() - lastTick;
        recordDir = dir;
        return true;
    }

    /** Closes the steps recorded since the last part into a new part. */
    public synchronized void recordPart(boolean flag) {
        int begin = recordParts.isEmpty() ? 0 : recordParts.get(recordParts.size() - 1).getEndStep();
        if (!recording() || recordSteps <= begin) {
            return;
        }
        RecordPartData part = new RecordPartData();
        part.setBeginStep(begin);
        part.setEndStep(recordSteps);
        part.setTick((int) (System.currentTimeMillis() - recordStart));
        recordParts.add(part);
        writeParts(recordDir, recordParts);
    }

    public synchronized int getRecordPartCnt(boolean flag) {
        return recordParts.size();
    }

    /** Stops recording; steps after the last part become a last part. */
    public synchronized void stopRecord() {
        if (recordDir != null) {
            recordPart(false);
            recordDir = null;
        }
    }

    /**
     * True while a record folder is open. A folder that was moved away meanwhile (the screen renames
     * a work's folder when it is left) gets nothing more: like an open file, the record is not
     * written again under its old name.
     */
    private boolean recording() {
        return recordDir != null && recordDir.isDirectory();
    }

    private void recordStep(Edit edit) {
        if (!recording()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (edit.added) {
                json.put("op", "add").put("layer", drawingDoc.indexOf(edit.layer)).put("shape", edit.shape.toJson());
            } else {
                json.put("op", "del").put("sid", edit.shape.getId());
            }
            writeText(new File(recordDir, STEPS_FILE), json + "\n", true);
            recordSteps++;
        } catch (IOException | JSONException e) {
            // the step is lost; drawing goes on
        }
    }

    private static List<RecordPartData> readParts(File dir) {
        List<RecordPartData> parts = new ArrayList<>();
        try {
            JSONObject all = new JSONObject(readText(new File(dir, PARTS_FILE))).getJSONObject("partRecords");
            for (int i = 1; all.has("r" + i); i++) {
                JSONObject item = all.getJSONObject("r" + i);
                RecordPartData part = new RecordPartData();
                part.setBeginStep(item.getInt("beginStep"));
                part.setEndStep(item.getInt("endStep"));
                part.setTick(item.optInt("tick"));
                parts.add(part);
            }
        } catch (IOException | JSONException e) {
            // no parts yet
        }
        return parts;
    }

    private static void writeParts(File dir, List<RecordPartData> parts) {
        try {
            JSONObject all = new JSONObject();
            for (int i = 0; i < parts.size(); i++) {
                RecordPartData part = parts.get(i);
                all.put("r" + (i + 1), new JSONObject().put("beginStep", part.getBeginStep())
                        .put("endStep", part.getEndStep()).put("tick", part.getTick()));
            }
            writeText(new File(dir, PARTS_FILE), new JSONObject().put("partRecords", all).toString(), false);
        } catch (IOException | JSONException e) {
            // the parts file stays as it was
        }
    }

    // ---- playback ----

    /** Loads the steps and parts of a record folder; nothing is played yet. */
    public boolean startPlay(String path, long tick, boolean flag) {
        synchronized (playLock) {
            steps.clear();
            playParts.clear();
            selfParts.clear();
            stepPos = partPos = selfPos = 0;
            playingDoc.getLayer(0).shapes().clear();
            if (path == null) {
                return false;
            }
            File dir = new File(path);
            for (String line : readLines(new File(dir, STEPS_FILE))) {
                try {
                    JSONObject json = new JSONObject(line);
                    if ("add".equals(json.optString("op"))) {
                        MgShape shape = MgShape.fromJson(json.getJSONObject("shape"));
                        shape.recordLayer = json.optInt("layer", 1);
                        steps.add(new Step(shape, shape.getId()));
                    } else {
                        steps.add(new Step(null, json.optInt("sid")));
                    }
                } catch (JSONException e) {
                    // a broken line is skipped
                }
            }
            int end = 0;
            for (RecordPartData part : readParts(dir)) {
                end = addPlayPart(end, Math.min(part.getEndStep(), steps.size()), part.getTick());
            }
            addPlayPart(end, steps.size(), 0);
            redraw();
            return !steps.isEmpty();
        }
    }

    private int addPlayPart(int begin, int end, int tick) {
        if (end <= begin) {
            return begin;
        }
        RecordPartData part = new RecordPartData();
        part.setBeginStep(begin);
        part.setEndStep(end);
        part.setTick(tick);
        playParts.add(part);
        return end;
    }

    private void applyStep(Step step) {
        MgShapes layer = playingDoc.getLayer(0);
        if (step.shape != null) {
            layer.shapes().add(step.shape);
        } else {
            MgShape old = layer.findShape(step.sid);
            if (old != null) {
                layer.shapes().remove(old);
            }
        }
    }

    /** Plays steps up to target; unless quick, |delay| ms apart. False when paused first. */
    private boolean playTo(int target, int delay) {
        target = Math.min(target, steps.size());
        while (stepPos < target) {
            if (paused) {
                return false;
            }
            applyStep(steps.get(stepPos++));
            if (!playQuick && delay != 0) {
                redraw();
                try {
                    Thread.sleep(Math.abs(delay));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    private void rebuildTo(int target) {
        playingDoc.getLayer(0).shapes().clear();
        stepPos = 0;
        while (stepPos < Math.min(target, steps.size())) {
            applyStep(steps.get(stepPos++));
        }
    }

    private int partEnd(int playedParts) {
        return playedParts == 0 ? 0 : playParts.get(playedParts - 1).getEndStep();
    }

    public void nextPart(int delay) {
        synchronized (playLock) {
            paused = false;
            if (partPos < playParts.size() && playTo(playParts.get(partPos).getEndStep(), delay)) {
                partPos++;
            }
            redraw();
        }
    }

    public void prevPart(int delay) {
        synchronized (playLock) {
            paused = false;
            if (partPos > 0) {
                partPos--;
            }
            rebuildTo(partEnd(partPos));
            redraw();
        }
    }

    /** Plays parts up to index to; from >= 0 first goes back to the start of part from, -1 goes on from here. */
    public void playParts(int from, int to, int delay) {
        synchronized (playLock) {
            paused = false;
            if (from >= 0) {
                partPos = Math.min(from, playParts.size());
                rebuildTo(partEnd(partPos));
            }
            int last = Math.min(to, playParts.size() - 1);
            while (partPos <= last && playTo(playParts.get(partPos).getEndStep(), delay)) {
                partPos++;
            }
            redraw();
        }
    }

    /** Number of parts played. */
    public int getPlayCurPartIndex(boolean flag) {
        return partPos;
    }

    public int getPlayPartCnt(boolean flag) {
        return playParts.size();
    }

    public boolean isFirst(boolean flag) {
        return stepPos == 0;
    }

    public boolean isLast(boolean flag) {
        return partPos >= playParts.size();
    }

    /** Stops a running play at the next step. */
    public void pausePlay(boolean flag) {
        paused = true;
    }

    public void stopPlayRecord() {
        paused = true;
    }

    public void setPlayNextQuick(boolean quick) {
        playQuick = quick;
    }

    /** Parts are always played whole in the stand-in. */
    public void setPlayModeByParts(boolean byParts) {
    }

    /** Moves the played shapes into the drawing document (each onto its recorded layer) and ends the playback. */
    public void movePlayingDocToDrawingDoc() {
        synchronized (playLock) {
            synchronized (this) {
                MgShapes played = playingDoc.getLayer(0);
                for (MgShape shape : played.shapes()) {
                    int index = Math.max(0, Math.min(shape.recordLayer, drawingDoc.getLayerCount() - 1));
                    drawingDoc.claimId(shape);
                    drawingDoc.getLayer(index).shapes().add(shape);
                }
                played.shapes().clear();
                steps.clear();
                playParts.clear();
                selfParts.clear();
                stepPos = partPos = selfPos = 0;
            }
            redraw();
        }
    }

    /** Splits the loaded steps into at most count equal runs (frames of a GIF) and goes back to the start. */
    public int initSelfParts(int count) {
        synchronized (playLock) {
            selfParts.clear();
            selfPos = 0;
            rebuildTo(0);
            int total = steps.size();
            int n = Math.max(0, Math.min(count, total));
            for (int i = 0; i < n; i++) {
                SelfPartPara part = new SelfPartPara();
                part.setBeginIndex(total * i / n);
                part.setEndIndex(total * (i + 1) / n);
                selfParts.add(part);
            }
            redraw();
            return n;
        }
    }

    public void nextSelfPart(int delay) {
        synchronized (playLock) {
            paused = false;
            if (selfPos < selfParts.size() && playTo(selfParts.get(selfPos).getEndIndex(), delay)) {
                selfPos++;
            }
            redraw();
        }
    }

    public int getCurSelfIndex() {
        return selfPos;
    }

    public boolean isSelfLast(boolean flag) {
        return selfPos >= selfParts.size();
    }

    // ---- no zoom in the stand-in ----

    public void setRecordZoomType(RecordZoomType type) {
    }

    public void setIsOptLine(boolean optimize) {
    }

    public void zoomToExtent() {
    }

    public void zoomToInitial() {
    }

    /** Ends recording and playback and drops the document handles. */
    public void release() {
        stopRecord();
        paused = true;
        drawingDoc.release();
        playingDoc.release();
    }

    // ---- files ----

    private static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (!file.isFile()) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // what was read is kept
        }
        return lines;
    }

    private static String readText(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            char[] buffer = new char[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }

    private static void writeText(File file, String text, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            out.write(text);
        }
    }
}
