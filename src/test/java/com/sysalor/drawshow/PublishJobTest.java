/*
 * Drives publishing under Robolectric. logIn creates an account and signs in, savedWork writes a
 * PNG, and optionally its key, into a new work folder, and exported builds the bean that export
 * sends, so publishScreen can open UploadActivity directly. The first test instead draws a stroke
 * and goes through the real export. Each case taps publish, then checks the toast, whether the
 * statement dialog appeared and how many works the backend lists for the user. tearDown clears
 * Glide's static tag flag after every test.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.type;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.UploadActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.SubmitParamsBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.ResultDialog;
import com.sysalor.drawshow.util.FileKeyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a work: a drawing goes from the drawing screen's export to the publish
 * screen (the other cases open it with the intent that export sends for a saved work), which checks login, title, description and the anti-tamper key of the picture, asks for
 * the statement, uploads the picture with its labels to the backend stand-in and opens the share
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobTest {
    /**
     * The current test's application, used to build intents and to read the expected toast
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * App.onCreate sets Glide's view tag id, which Glide takes only before its first request in a
     * JVM; the next test's App.onCreate runs in the same JVM.
     */
    @After
    public void tearDown() throws Exception {
        letTheNextAppSetGlidesTagId();
    }

    static void letTheNextAppSetGlidesTagId() throws Exception {
        // Reflection reaches ViewTarget's private static flag, and passing null as the target
        // works only because the field is static. Setting it back to false lets the next
        // App.onCreate set the tag id again; if the field is absent, getDeclaredField throws
        // NoSuchFieldException.
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** Signs up outside the app and logs in through the app's login screen; the customer id. */
    static String logIn() {
        // A unique email lets every test register a new account, so no works or VIP state carry
        // over from earlier tests.
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Painter", email, "secret1");
        TestBackend.logIn(email, "secret1");
        // The id returned by register is what worksOf later queries, so assertions count only this
        // user's works.
        return custId;
    }

    /**
     * A drawing saved in a work folder: its export.fpng, and the key file the app's own save writes
     * for it when withKey.
     */
    static String savedWork(int color, boolean withKey) throws Exception {
        StorageUtils.init();
        String folder = new File(StorageUtils.createTimestampedDir()).getAbsolutePath();
        // A 300 by 200 ARGB bitmap filled with one colour; it only has to be a real picture to
        // upload.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "export.fpng"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file written.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without this key file, the publish screen refuses the picture.
        // pictureWithoutTheKeyOfTheAppsSaveIsRefused passes false, and the other cases pass true.
        if (withKey) {
            FileKeyUtils.saveKey(folder, "export.fpng");
        }
        return folder;
    }

    /** The intent the drawing screen's export sends (UploadImageSubscriber) for a saved work. */
    static ShareImageBean exported(String folder) {
        String image = folder + File.separator + "export.fpng";
        ShareImageBean bean = new ShareImageBean();
        bean.setImageName(System.currentTimeMillis() + "_thumbnail.png");
        bean.setImagePath(image);
        // The name is read from the App's current user at the moment the bean is built.
        bean.setUserName(App.getInstance().getsUser().getCustInfo().getUserName());
        bean.setShareType(1001);
        bean.setFileType("png");
        bean.setFileId("0");
        SubmitParamsBean params = new SubmitParamsBean();
        // workingFolder and imagePath name the same folder and file that savedWork wrote, which is
        // also where the key file was saved.
        params.setWorkingFolder(folder);
        params.setUploadTutorial(false);
        params.setImagePath(image);
        params.setCopyTutorialId(-1);
        params.setCopyUploadId(-1);
        params.setMaterialType(4);
        bean.setSubmitParamsBean(params);
        return bean;
    }

    private UploadActivity publishScreen(String folder) {
        // The bean travels under the same extra name that the export's intent uses.
        return publishScreen(new Intent(app, UploadActivity.class).putExtra("shareImageBean", exported(folder)));
    }

    /** A stroke on a new canvas, exported at the first size: the publish screen that the export opens. */
    private UploadActivity publishScreenFromTheDrawingScreensExport() {
        Intent intent = new Intent(app, DrawActivity.class).putExtra("mActionSelectType", 1).putExtra("createNew", 1);
        ActivityController<DrawActivity> controller = Robolectric.buildActivity(DrawActivity.class, intent).setup();
        DrawActivity draw = controller.get();
        // Focus is forced only when setup left the window unfocused, so a screen that already has
        // focus gets no second focus change.
        if (!draw.hasWindowFocus()) {
            controller.windowFocusChanged(true);
        }
        // The canvas is read from the container only after the loading view is gone. Before that,
        // its first child may not be the drawing view.
        waitFor("the canvas", () -> draw.findViewById(R.id.anim).getVisibility() == View.GONE);
        View canvas = ((ViewGroup) draw.findViewById(R.id.container)).getChildAt(0);
        // One stroke on the canvas: down at (100, 100), a move to (300, 300) 50 ms later, and up
        // at 100 ms. This gives the export something drawn.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 300, 0));

        click(draw, R.id.iv_export_img);
        // The export asks for a size in a dialog fragment. The fragment can exist before its
        // Dialog does, so the test waits for both before clicking OK.
        waitFor("export sizes", () -> {
            DialogFragment sizes = (DialogFragment) draw.getSupportFragmentManager().findFragmentByTag("size_option_select");
            return sizes != null && sizes.getDialog() != null;
        });
        ((DialogFragment) draw.getSupportFragmentManager().findFragmentByTag("size_option_select"))
                .getDialog().findViewById(R.id.tv_ok).performClick();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] publish = new Intent[1];
        waitFor("publish screen", () -> {
            // getNextStartedActivity removes each intent from the queue. Intents for other screens
            // started along the way are consumed and skipped until UploadActivity's appears.
            Intent next = shadowOf(draw).getNextStartedActivity();
            if (next != null && UploadActivity.class.getName().equals(next.getComponent().getClassName())) {
                publish[0] = next;
            }
            return publish[0] != null;
        });
        return publishScreen(publish[0]);
    }

    private UploadActivity publishScreen(Intent intent) {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // Exactly one child means only the add-label tile is present, which is the state addLabel
        // expects before any label is added.
        waitFor("labels", () -> ((RecyclerView) upload.findViewById(R.id.rv_custom_labels)).getChildCount() == 1);
        return upload;
    }

    private static void addLabel(UploadActivity upload, String label) {
        RecyclerView labels = upload.findViewById(R.id.rv_custom_labels);
        // The adapter's item count is used rather than the visible children, because a new label
        // may not be laid out yet when the wait checks.
        int before = labels.getAdapter().getItemCount();
        // The add-label tile is the last child, after any labels already present.
        View addTile = labels.getChildAt(labels.getChildCount() - 1);
        addTile.findViewById(R.id.tv_add_label).performClick();
        waitFor("label dialog", () -> {
            DialogFragment shown = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("LabelAdditionDialog");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("LabelAdditionDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_label)).setText(label);
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // Growth by exactly one confirms that the label was accepted, not just that the dialog
        // closed.
        waitFor("label added", () -> labels.getAdapter().getItemCount() == before + 1);
    }

    /** Taps the publish button in the toolbar. */
    private static void tapPublish(UploadActivity upload) {
        // The toolbar menu can appear after setup, so the test waits until the publish item's view
        // exists before clicking it.
        waitFor("publish button", () -> upload.findViewById(R.id.h15_menu_publish) != null);
        click(upload, R.id.h15_menu_publish);
    }

    private static String latestToast() {
        assertNotNull("a toast was shown", ShadowToast.getLatestToast());
        // The app's toasts carry a custom view, so the text is read from its txt_content TextView.
        // The assertNotNull makes a missing toast fail with a message rather than a
        // NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_content)).getText().toString();
    }

    private static JsonArray worksOf(String custId) {
        // Used to prove both sides: one work after a successful publish, none after a refusal.
        return TestBackend.post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", custId)).getAsJsonArray("list");
    }

    @Test
    public void loggedInUserPublishesASavedWorkWithItsTitleAndLabels() throws Exception {
        String custId = logIn();
        UploadActivity upload = publishScreenFromTheDrawingScreensExport();
        type(upload, R.id.et_title, "Blue sea");
        type(upload, R.id.et_content, "A calm sea at noon");
        addLabel(upload, "Sea");
        addLabel(upload, "Noon");

        tapPublish(upload);
        // The statement must appear straight after the tap, before anything is uploaded.
        DialogFragment statement = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("statement");
        assertNotNull("the statement is asked for first", statement);
        // The confirm button is clicked only once it is visible, so the click reaches a button the
        // user could actually press.
        waitFor("statement confirm button", () -> statement.getDialog() != null
                && statement.getDialog().findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);
        statement.getDialog().findViewById(R.id.btn_confirm).performClick();

        // The result dialog appears only after the upload reply, so the backend already holds the
        // work when it is queried next.
        waitFor("upload result", () -> upload.getSupportFragmentManager().findFragmentByTag(ResultDialog.TAG) != null);
        JsonArray works = worksOf(custId);
        // Exactly one work, because the account was created fresh in this test.
        assertEquals(1, works.size());
        JsonObject work = works.get(0).getAsJsonObject();
        assertEquals("Blue sea", work.get("name").getAsString());
        assertEquals("A calm sea at noon", work.get("worksBrief").getAsString());
        // Labels come back as one comma-joined string. containsAll ignores their order and any
        // further entries.
        List<String> labels = Arrays.asList(work.get("labels").getAsString().split(","));
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Sea", "Noon")));

        // closing the result opens the share screen with the published picture
        DialogFragment result = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag(ResultDialog.TAG);
        waitFor("result shown", () -> result.getDialog() != null);
        result.getDialog().findViewById(R.id.back).performClick();
        // Closing the result finishes the publish screen and starts the share screen. The test
        // waits for finishing before reading the started intent.
        waitFor("share screen", upload::isFinishing);
        Intent share = shadowOf(upload).getNextStartedActivity();
        assertEquals(CenterShareActivity.class.getName(), share.getComponent().getClassName());
        // The default of false makes a missing fromUpload extra fail the assertion.
        assertTrue(share.getBooleanExtra("fromUpload", false));
    }

    @Test
    public void pictureWithoutTheKeyOfTheAppsSaveIsRefused() throws Exception {
        String custId = logIn();
        UploadActivity upload = publishScreen(savedWork(Color.BLUE, false));
        type(upload, R.id.et_title, "Copied");
        type(upload, R.id.et_content, "Not drawn here");

        tapPublish(upload);
        // The refusal is reported with the autosave_data string, and the test checks that no
        // statement dialog and no upload follow.
        assertEquals(app.getString(R.string.autosave_data), latestToast());
        assertNull(upload.getSupportFragmentManager().findFragmentByTag("statement"));
        assertEquals(0, worksOf(custId).size());
    }

    @Test
    public void emptyTitleIsAskedForAndNothingIsSent() throws Exception {
        String custId = logIn();
        UploadActivity upload = publishScreen(savedWork(Color.BLUE, true));
        type(upload, R.id.et_content, "No title yet");

        tapPublish(upload);
        // A missing title shows the video_name string and turns the title hint to #E51052, and the
        // publish goes no further.
        assertEquals(app.getString(R.string.video_name), latestToast());
        assertEquals(Color.parseColor("#E51052"), ((EditText) upload.findViewById(R.id.et_title)).getCurrentHintTextColor());
        assertNull(upload.getSupportFragmentManager().findFragmentByTag("statement"));
        assertEquals(0, worksOf(custId).size());
    }

    @Test
    public void guestIsSentToLogInInstead() throws Exception {
        // No logIn here, and the key file is written, so only the login check can stop this
        // publish.
        UploadActivity upload = publishScreen(savedWork(Color.BLUE, true));
        type(upload, R.id.et_title, "Guest work");
        type(upload, R.id.et_content, "By nobody");

        tapPublish(upload);
        assertEquals(app.getString(R.string.teacher_toast), latestToast());
        // After the teacher_toast message, the next started screen must be the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertNull(upload.getSupportFragmentManager().findFragmentByTag("statement"));
    }
}
