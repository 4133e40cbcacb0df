/*
 * Helpers that drive the community screens under Robolectric against the backend reached through
 * TestBackend. publish and publishLesson upload a work and then read back the first work in the
 * customer's share-image list as its id, which is the new one when the customer is fresh.
 * openWork, compose and the sheet helpers start activities with the intents the app would send,
 * hand results back, and drain the main looper after each action so the UI has settled before a
 * test asserts. The view-search helpers walk the view tree depth-first and match only views that
 * are shown.
 */
package com.sysalor.drawshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.ReplyTransparentActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.bean.WorkBean;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the community jobs (work detail, comments, search): works with labels published
 * outside the app, the work's state as the backend keeps it, the detail screen as a feed tile opens
 * it, and the comment composer.
 */
final class TestCommunity {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private TestCommunity() {
    }

    /**
     * The Robolectric application shared by every helper: intents are built against it, and
     * started activities are read from its shadow.
     */
    static final Application APP = RuntimeEnvironment.getApplication();

    /** Publishes a work with labels for custId outside the app; the work's id. */
    static String publish(String custId, String name, String labels) {
        // Insertion order is kept, so the form fields reach TestBackend.upload in the order they
        // are put here.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("custId", custId);
        fields.put("name", name);
        fields.put("label", labels);
        fields.put("appType", "1");
        // The upload's reply is not used, so the new work's id has to be looked up afterwards.
        TestBackend.upload(fields, "w.png", "image/png", TestBackend.PNG);
        JsonObject works = TestBackend.post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", custId));
        // The first entry of the customer's list is taken as the new work. An empty list makes
        // get(0) throw, so a failed upload shows up here.
        return works.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Publishes a recorded lesson (a zip with its snapshot) for custId outside the app: a tutorial. */
    static String publishLesson(String custId, String name) {
        // The archive holds a single entry, <name>/snapshot.png, containing the PNG bytes. For
        // example, the name Fox3f9a1c gives the entry Fox3f9a1c/snapshot.png inside Fox3f9a1c.zip.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry(name + "/snapshot.png"));
            out.write(TestBackend.PNG);
        } catch (java.io.IOException e) {
            // Writing to a ByteArrayOutputStream does not do I/O, so the checked exception is
            // rethrown unchecked and the method does not have to declare it.
            throw new IllegalStateException(e);
        }
        // Unlike publish, no label or appType fields are sent; only the owner and the lesson name
        // go with the archive.
        TestBackend.upload(Map.of("custId", custId, "name", name), name + ".zip", "application/zip", zip.toByteArray());
        JsonObject works = TestBackend.post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", custId));
        // The id is looked up the same way as in publish: the first entry of the owner's list.
        return works.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The work as the backend keeps it, seen by viewerId. */
    static JsonObject work(String workId, String viewerId) {
        // Only the uploadShareImage object of the reply is returned; if the key is absent, the
        // result is null.
        return TestBackend.post("DrawShow/mobile/uploadImage/getUploadShareImageDetail",
                Map.of("uploadShareImageId", workId, "custId", viewerId)).getAsJsonObject("uploadShareImage");
    }

    /** A work's detail opened with the intent a work tile sends; shown once its header is filled. */
    static SubmitDetailActivity openWork(String workId, String name) {
        // Only the id is filled in, so the name the helper waits for must come from the screen's
        // own load.
        WorkBean.ListBean tile = new WorkBean.ListBean();
        tile.setId(workId);
        Intent intent = new Intent(APP, SubmitDetailActivity.class);
        intent.putExtra("SubmitBean", tile);
        intent.putExtra("openReply", false);
        // setup() takes the activity through create, start, resume and visible before the header
        // is polled.
        SubmitDetailActivity detail = Robolectric.buildActivity(SubmitDetailActivity.class, intent).setup().get();
        // Keeps polling while the header view is missing or shows another name, because text
        // returns null or the wrong string in those cases.
        TestBackend.waitFor("work header", () -> name.equals(text(detail, R.id.tv_work_name)));
        return detail;
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null instead of throwing when the id is absent or names a non-text view, so
        // callers can poll with it.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static String latestToast() {
        // Reads the text of the txt_content child of the latest toast's view, so it only works for
        // toasts whose view contains that id.
        assertNotNull("a toast was shown", ShadowToast.getLatestToast());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_content)).getText().toString();
    }

    /**
     * Writes text in the composer that the screen opened for a result and sends it; the screen
     * gets the composer's answer as the app would hand it back.
     */
    static void compose(Activity opener, String text) {
        // The composer must be the next start recorded since the last read, or the class check
        // fails. The same intent later identifies the request when the result is delivered.
        Intent started = shadowOf(APP).getNextStartedActivity();
        assertEquals(ReplyTransparentActivity.class.getName(), started.getComponent().getClassName());
        ReplyTransparentActivity composer = Robolectric.buildActivity(ReplyTransparentActivity.class, started).setup().get();
        ((EditText) composer.findViewById(R.id.review)).setText(text);
        // Sending is followed by draining the looper, so the composer's posted work runs before it
        // is checked for finishing.
        composer.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, composer.isFinishing());
        // The composer's result code and data are delivered to the opener as the answer to
        // started. The second drain runs whatever the opener posts in response.
        shadowOf(opener).receiveResult(started, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button that says text in the bottom sheet on screen. */
    static void tapSheetButton(String text) {
        // Only the dialog shown most recently is searched.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a sheet is shown", sheet);
        View view = find(sheet.getWindow().getDecorView(), text);
        assertNotNull("the sheet offers " + text, view);
        // The matching text view may be a label inside a clickable row, so the walk climbs to the
        // nearest ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown text view under root that says text, or null. */
    static View find(View root, String text) {
        // A view matches only when it is shown (it and every ancestor visible, and attached) and
        // its whole text equals text. Children are searched in order, so the first match in
        // depth-first order wins.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown view under root says text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The row of list whose view (under the row) says text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are checked, which are the rows currently laid out; rows scrolled
        // out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown list under root with a row that says text, or null. */
    static RecyclerView listShowing(View root, String text) {
        // A list counts only if it is shown and one of its laid-out rows says text; otherwise its
        // own children are searched as well, so a nested list can still be found.
        if (root instanceof RecyclerView && root.isShown() && row((RecyclerView) root, text) != null) {
            return (RecyclerView) root;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = listShowing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at adapter position of list, once the list has scrolled to it and laid it out. */
    static View rowAt(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, so the helper polls until a layout pass has
        // bound a holder at that adapter position.
        list.scrollToPosition(position);
        TestBackend.waitFor("the row laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // The cast is unchecked and throws ClassCastException if the list's adapter is not a
        // BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }
}
