/*
 * Robolectric tests with native graphics that use the real drawing screen: strokes are sent as
 * touch events to the canvas view and checked through its shape documents, files written to the
 * working folder and the screens started afterwards. Works are drawn in a folder ending in ".bak"
 * that leaving the screen turns into the work's folder, so many checks strip that suffix. Teacher
 * recordings from recordTwoParts feed the lesson, replay and GIF tests, and lessons are published
 * and listed through TestBackend. setUp points App at the backend and marks the guide and privacy
 * question as seen before each test; next and started follow the screens the app opens, while
 * waitFor bridges the asynchronous loading and saving.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sysalor.drawshow.activity.ConvertGifActivity;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.DrawingLoadActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.PreviewPlaybackActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.popup.GalleryActionController;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileKeyUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.windows.GallerySelectActionWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.MgShapeDoc;
import brimeria.touchvg.view.SFGraphView;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drawing on a new canvas and saving it, recording a lesson in teacher mode,
 * following it step by step after downloading it, replaying a recording part by part, and
 * turning a recording into a GIF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingJobTest {
    /**
     * The Robolectric application, whose shadow records the screens the app starts, read by next
     * and started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the backend stand-in, also when App was loaded before this class (a run of this class alone)
        App.setServer(TestBackend.url());
        // a returning user: the first-use guide and the privacy question were seen before
        PrefsUtils.putBoolean(app, "show_draw_guide", true);
        // Marked as already answered, so the privacy question does not interrupt the screens
        // opened below.
        PrefsUtils.putBoolean(app, "privacy_policy", true);
        // Run before any test asks StorageUtils for the student, keys or GIF folders.
        StorageUtils.init();
    }

    // ---------------------------------------------------------------- drawing and saving

    @Test
    public void drawTwoStrokesUndoOneSaveThenTheGalleryReopensOneShape() throws Exception {
        DrawActivity draw = openFromFab();
        stroke(draw, 200, 300, 500, 600);
        stroke(draw, 500, 300, 200, 600);
        // drawn counts shapes across all layers of the drawing document, one per stroke.
        assertEquals(2, drawn(draw));
        assertTrue(draw.findViewById(R.id.iv_save_img).isEnabled());

        click(draw, R.id.iv_undo_last);
        assertEquals(1, drawn(draw));
        // Undo takes the second stroke away and makes redo available.
        assertTrue(draw.findViewById(R.id.iv_redo_next).isEnabled());

        click(draw, R.id.iv_save_img);
        // Saving is over once the save button is disabled again and the saving dialog tagged
        // "draw_saving_dialog" is gone.
        waitFor("saved", () -> !draw.findViewById(R.id.iv_save_img).isEnabled()
                && draw.getSupportFragmentManager().findFragmentByTag("draw_saving_dialog") == null);
        File folder = workingFolder(draw);
        assertTrue(new File(folder, "final.vg").isFile());
        // hasDarkPixel looks for an opaque, near-black pixel, so a blank export or thumbnail fails
        // here.
        assertTrue("the export shows the stroke", hasDarkPixel(new File(folder, "export.fpng")));
        assertTrue("the thumbnail shows the stroke", hasDarkPixel(new File(folder, "thumbnail.png")));

        // nothing unsaved: back puts the work in place under its own name and opens the gallery
        click(draw, R.id.iv_draw_back);
        assertTrue(draw.isFinishing());
        // The work's final folder is the ".bak" working folder without that suffix.
        String work = folder.getPath().substring(0, folder.getPath().length() - ".bak".length());
        assertFalse(folder.exists());
        assertTrue(new File(work, "thumbnail.png").isFile());
        // The thumbnail's key is found for the work's final folder, and an export.keys file sits
        // under the keys folder named by CacheKeyUtils for that folder.
        assertTrue("the publish check finds the thumbnail's key", FileKeyUtils.isKeyValid(work, "thumbnail.png"));
        assertTrue(new File(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(work), "export.keys").isFile());
        TimeGalleryActivity gallery = started(TimeGalleryActivity.class);

        // the gallery's "edit" opens a copy of the work, loaded behind the loading screen
        new GalleryActionController(gallery, new GalleryBean(work, work + "/thumbnail.png"), true).showDialog();
        TestCommunity.tapSheetButton(app.getString(R.string.text_gallery_action_edit));
        // Edit opens the work's ".bak" copy rather than the work's own folder.
        Intent reopen = next(DrawActivity.class);
        assertEquals(work + ".bak", reopen.getStringExtra("workingFolder"));
        // The loading screen has already been started, so open does not give the drawing screen
        // focus; the shape is loaded while the loading screen is up.
        DrawActivity again = open(reopen);
        DrawingLoadActivity loading = started(DrawingLoadActivity.class);
        waitFor("the loading screen closes", loading::isFinishing);
        // The reopened work has the single stroke left after the undo.
        assertEquals(1, drawn(again));
    }

    @Test
    public void leavingWithUnsavedStrokesAsksAndSaveAndLeaveKeepsThem() {
        DrawActivity draw = openFromFab();
        stroke(draw, 200, 300, 500, 300);
        File folder = workingFolder(draw);

        // The system back key, unlike the back button, asks first when there are unsaved strokes.
        draw.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) draw.getSupportFragmentManager().findFragmentByTag("load");
        assertNotNull("leaving with changes asks first", ask);
        // The positive button saves and then leaves; the work's folder then holds both the drawing
        // and the thumbnail.
        ask.getDialog().findViewById(R.id.positive_button).performClick();
        waitFor("saved and left", draw::isFinishing);
        String work = folder.getPath().substring(0, folder.getPath().length() - ".bak".length());
        assertTrue(new File(work, "final.vg").isFile());
        assertTrue(new File(work, "thumbnail.png").isFile());
        started(TimeGalleryActivity.class);
    }

    @Test
    public void aFirstCanvasShowsTheGuideAndWithNothingDrawnBackLeavesWithoutAskingOrKeepingAWork() {
        // False means the guide has not been shown yet, so this canvas is treated as the user's
        // first.
        PrefsUtils.putBoolean(app, "show_draw_guide", false);
        DrawActivity draw = openFromFab();
        assertNotNull("the guide's pointer over the pencil", draw.findViewById(R.id.v_pencil_menu));
        // Showing the guide sets the flag, so it is only shown once.
        assertTrue("shown once", PrefsUtils.getBoolean(app, "show_draw_guide", false));
        File folder = workingFolder(draw);
        assertFalse("nothing to save", draw.findViewById(R.id.iv_save_img).isEnabled());

        click(draw, R.id.iv_draw_back);
        // Nothing was drawn, so no dialog tagged "load" asks before leaving.
        assertNull(draw.getSupportFragmentManager().findFragmentByTag("load"));
        assertTrue(draw.isFinishing());
        String work = folder.getPath().substring(0, folder.getPath().length() - ".bak".length());
        // Without a thumbnail the gallery has no picture of this work to list.
        assertFalse("no picture, so the gallery lists nothing", new File(work, "thumbnail.png").exists());
        started(TimeGalleryActivity.class);
    }

    @Test
    public void aTapOnThePalettesHueRingPicksTheHueUnderTheFinger() {
        DrawActivity draw = openFromFab();
        click(draw, R.id.pv_palette);
        android.app.Dialog palette = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View picker = palette.findViewById(R.id.color_picker);
        // The picker's middle, and an offset from it of 0.41 of its width that the taps use to
        // land on the hue ring below and above the middle.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, ring = picker.getWidth() * 0.41f;
        // the square's middle gives a colour that has a hue, then the ring's bottom and top
        tap(picker, x, y);
        tap(picker, x, y + ring);
        // The ring's bottom gives a hue of 270 degrees and its top 90, each allowed 2 degrees
        // either way.
        assertEquals(270f, hue(palette), 2f);
        tap(picker, x, y - ring);
        assertEquals(90f, hue(palette), 2f);
    }

    /** A finger put down and lifted at one point of a view. */
    private static void tap(View view, float x, float y) {
        // Down and up at the same point, 50 ms apart, with the looper idled so the posted work of
        // the tap runs.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hue of the colour the palette shows as the current one. */
    private static float hue(android.app.Dialog palette) {
        float[] hsv = new float[3];
        // The current colour is the colour of btn_current_color's GradientDrawable background;
        // colorToHSV puts its hue, in degrees from 0 to 360, in hsv[0].
        Color.colorToHSV(((android.graphics.drawable.GradientDrawable) palette.findViewById(R.id.btn_current_color).getBackground()).getColor().getDefaultColor(), hsv);
        return hsv[0];
    }

    // ---------------------------------------------------------------- recording and following a lesson

    @Test
    public void aTeacherRecordingDownloadedAsALessonIsFollowedStepByStep() throws Exception {
        File recorded = recordTwoParts();

        // A random six-character suffix keeps the name unique, so the tutorial list lookup finds
        // this lesson and no earlier one.
        String lesson = "Lesson" + UUID.randomUUID().toString().substring(0, 6);
        String teacher = TestBackend.register("Teacher " + lesson, TestBackend.uniqueEmail(), "secret1");
        publishLesson(teacher, lesson, recorded);
        TutorialDetailActivity detail = openTutorial(lesson);
        detail.findViewById(R.id.download).performClick();
        // The download dialog is tagged "tutorial_dowload"; its OK view is enabled once the
        // download has finished.
        waitFor("the lesson downloaded", () -> {
            DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tutorial_dowload");
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().findViewById(R.id.tv_download_ok).isEnabled();
        });
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tutorial_dowload");
        dialog.getDialog().findViewById(R.id.tv_download_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent follow = next(DrawActivity.class);
        // A lesson opens the drawing screen in mode 3, marked as coming from lessons.
        assertEquals(3, follow.getIntExtra("mActionSelectType", 0));
        assertTrue(follow.getBooleanExtra("isFromLessons", false));

        DrawActivity student = open(follow);
        waitFor("the lesson's steps are ready", () -> student.findViewById(R.id.iv_forward_next_step).isShown());
        assertFalse(student.findViewById(R.id.iv_back_previous_step).isShown());
        // Before the first step nothing has been played and there is no earlier step to go back
        // to.
        assertEquals(0, played(student));

        click(student, R.id.iv_forward_next_step);
        waitFor("step 1", () -> "1/2".equals(text(student, R.id.stepTextView))
                && student.findViewById(R.id.iv_back_previous_step).isShown());
        // Part one held two strokes, so two shapes are played after step 1.
        assertEquals(2, played(student));
        // the view mode switched round to "drawing only" again: the next step still shows all
        MgCoreView.AcquireType[] modes = {MgCoreView.AcquireType.kDrawingDoc, MgCoreView.AcquireType.kPlayingDoc,
                MgCoreView.AcquireType.kAll, MgCoreView.AcquireType.kDrawingDoc};
        for (MgCoreView.AcquireType mode : modes) {
            click(student, R.id.iv_esp_clean);
            waitFor("view mode " + mode, () -> canvas(student).coreView().getAcquireType() == mode);
        }

        click(student, R.id.iv_forward_next_step);
        waitFor("step 2", () -> "2/2".equals(text(student, R.id.stepTextView))
                && student.findViewById(R.id.btn_finish).isShown());
        // Step 2 adds the third stroke and switches the view back to showing all, whatever mode
        // was chosen before.
        assertEquals(3, played(student));
        assertEquals(MgCoreView.AcquireType.kAll, canvas(student).coreView().getAcquireType());
        assertFalse("no step after the last", student.findViewById(R.id.iv_forward_next_step).isShown());

        click(student, R.id.iv_back_previous_step);
        waitFor("back to step 1", () -> "1/2".equals(text(student, R.id.stepTextView)));
        // Going back one step leaves the two strokes of part one played.
        assertEquals(2, played(student));
    }

    // ---------------------------------------------------------------- replaying a recording

    @Test
    public void theGallerysPreviewReplaysARecordingPartByPart() throws Exception {
        // the gallery keeps only works with a thumbnail: a teacher session has one once it was auto-saved
        TestScheduler clock = new TestScheduler();
        // Rx's computation scheduler becomes the TestScheduler while recording, so the auto-save
        // timer fires only when the test moves that clock on.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        File recorded;
        try {
            recorded = recordTwoParts(clock);
        } finally {
            // Passing null removes the hook, so later code gets the real computation scheduler
            // again.
            RxJavaHooks.setOnComputationScheduler(null);
        }
        TimeGalleryActivity gallery = started(TimeGalleryActivity.class);

        // a recording's sheet (the one ui.gallery.TimeGalleryActivity shows for a tapped work) offers Preview
        new GallerySelectActionWindow(gallery, new GalleryBean(recorded.getPath(), recorded + "/thumbnail.png")).show();
        TestCommunity.tapSheetButton(app.getString(R.string.preview));
        PreviewPlaybackActivity replay = Robolectric.buildActivity(PreviewPlaybackActivity.class,
                next(PreviewPlaybackActivity.class)).setup().get();
        GiCoreView core = canvas(replay).coreView();
        // The wall-clock margin of 300 ms is added to the check that the recording's two parts are
        // loaded.
        long ready = System.currentTimeMillis() + 300;
        waitFor("the recording is ready", () -> core.getPlayPartCnt(false) == 2 && System.currentTimeMillis() > ready);
        // button9 goes back one part and is disabled before the first part has played.
        assertFalse("nothing to go back to", replay.findViewById(R.id.button9).isEnabled());

        // button11 moves on one part: "1/2" shows and the two strokes of part one are played.
        click(replay, R.id.button11);
        waitFor("part 1", () -> "1/2".equals(text(replay, R.id.textView6)) && replay.findViewById(R.id.button9).isEnabled());
        assertEquals(2, played(replay));

        // Playing runs to the last part, "2/2", where button11 is disabled and all three strokes
        // are played.
        click(replay, R.id.playButton);
        waitFor("played to the end", () -> "2/2".equals(text(replay, R.id.textView6))
                && !replay.findViewById(R.id.button11).isEnabled());
        assertEquals(3, played(replay));

        click(replay, R.id.button9);
        waitFor("back one part", () -> "1/2".equals(text(replay, R.id.textView6)));
        assertEquals(2, played(replay));
    }

    // ---------------------------------------------------------------- a recording as a GIF

    @Test
    public void aRecordingBecomesAWatermarkedGifForAUserWithoutVip() throws Exception {
        File recorded = recordTwoParts();
        Intent intent = new Intent(app, ConvertGifActivity.class);
        // archivePath names the recorded work the GIF is made from.
        intent.putExtra("archivePath", recorded.getPath());
        ConvertGifActivity convert = Robolectric.buildActivity(ConvertGifActivity.class, intent).setup().get();
        waitFor("the GIF is made", () -> gif(recorded) != null
                && convert.findViewById(R.id.iv_gif_cover).isShown());

        File frame = new File(StorageUtils.getGifDir(recorded.getPath()), "1.png");
        Bitmap first = BitmapFactory.decodeFile(frame.getPath());
        // 90 dp in pixels; with the xhdpi qualifier the density is 2, so the corner square is 180
        // by 180 pixels.
        int corner = (int) (90 * app.getResources().getDisplayMetrics().density);
        boolean marked = false;
        for (int y = first.getHeight() - corner; y < first.getHeight(); y += 2) {
            for (int x = 0; x < corner; x += 2) {
                int c = first.getPixel(x, y);
                // A sampled pixel counts as watermark when it is bluish: blue below 200 and more
                // than 10 above red.
                marked |= Color.blue(c) < 200 && Color.blue(c) > Color.red(c) + 10;
            }
        }
        assertTrue("the watermark in the lower left corner", marked);

        // The GIF is decoded with the JVM's ImageIO rather than Android, so each frame is read
        // separately.
        try (ImageInputStream in = ImageIO.createImageInputStream(gif(recorded))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            int frames = reader.getNumImages(true);
            // At least three frames: the opening frame and one frame per recorded step.
            assertTrue("one frame a step and the opening one", frames >= 3);
            for (int i = 2; i < frames; i++) {
                // From frame 2 on, each frame has more dark pixels than the one before, so the
                // strokes appear in the order they were recorded; frames 0 and 1 are not compared.
                assertTrue("frame " + i + " follows the parts", ink(reader.read(i)) > ink(reader.read(i - 1)));
            }
        }
        // the screen still draws with the GIF shown
        View screen = convert.getWindow().getDecorView();
        // Draws the whole window into an offscreen bitmap; an exception while drawing fails the
        // test.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Dark pixels of a GIF frame: the strokes drawn so far. */
    private static int ink(java.awt.image.BufferedImage frame) {
        // A pixel is ink when its red, green and blue are all below 80.
        int count = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                java.awt.Color c = new java.awt.Color(frame.getRGB(x, y));
                count += c.getRed() < 80 && c.getGreen() < 80 && c.getBlue() < 80 ? 1 : 0;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- helpers

    private File recordTwoParts() {
        // Without a clock the auto-save is not waited for, so the work has no thumbnail.
        return recordTwoParts(null);
    }

    /**
     * A teacher session on a new canvas: two strokes, a step closed, one stroke, a step closed.
     * With the clock that Rx's computation scheduler runs on, the session lasts until the first
     * auto-save.
     */
    private File recordTwoParts(TestScheduler clock) {
        Intent intent = new Intent(app, DrawActivity.class);
        // Mode 2 with canRecord set is the teacher mode that records; createNew 1 makes a new
        // canvas, which open waits to be prepared.
        intent.putExtra("mActionSelectType", 2);
        intent.putExtra("canRecord", true);
        intent.putExtra("createNew", 1);
        DrawActivity teacher = open(intent);
        // the recording starts after the earlier steps (none here) were replayed
        SFGraphView canvas = canvas(teacher);
        // Drawing is only possible once canDraw is true and at least 1.5 s of wall-clock time have
        // passed.
        long ready = System.currentTimeMillis() + 1500;
        waitFor("recording", () -> System.currentTimeMillis() > ready && canvas.canDraw());
        stroke(teacher, 200, 300, 500, 300);
        stroke(teacher, 200, 400, 500, 400);
        click(teacher, R.id.iv_save_step);
        // Closing a step shows the number of steps closed so far: "1" after the first two strokes,
        // "2" after the third.
        assertEquals("1", text(teacher, R.id.stepTextView));
        stroke(teacher, 200, 500, 500, 500);
        click(teacher, R.id.iv_save_step);
        assertEquals("2", text(teacher, R.id.stepTextView));
        File folder = workingFolder(teacher);
        if (clock != null) {
            // Each poll moves the Rx clock on 60 seconds until the auto-save has written the
            // thumbnail.
            waitFor("the auto-save", () -> {
                clock.advanceTimeBy(60, TimeUnit.SECONDS);
                return new File(folder, "thumbnail.png").isFile();
            });
            // Lets the main-thread work queued by the auto-save run before the screen is left.
            shadowOf(Looper.getMainLooper()).idle();
        }

        click(teacher, R.id.iv_draw_back);
        assertTrue(teacher.isFinishing());
        File work = new File(folder.getPath().substring(0, folder.getPath().length() - ".bak".length()));
        // The recording is saved under record/body.txt in the work's final folder.
        assertTrue(new File(work, "record/body.txt").isFile());
        return work;
    }

    private DrawActivity openFromFab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Idling lets MainActivity's start-up work run, and the clear that follows leaves only the
        // start caused by the button.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.main_fab).performClick();
        Intent intent = next(DrawActivity.class);
        // The floating button opens the drawing screen in mode 1.
        assertEquals(1, intent.getIntExtra("mActionSelectType", 0));
        return open(intent);
    }

    /** Opens the drawing screen and waits until the canvas has been prepared on window focus. */
    private DrawActivity open(Intent intent) {
        ActivityController<DrawActivity> controller = Robolectric.buildActivity(DrawActivity.class, intent).setup();
        DrawActivity draw = controller.get();
        View loading = draw.findViewById(R.id.anim);
        // A new canvas shows the loading view until the canvas has been prepared on window focus,
        // and the test waits for that view to go.
        if (intent.getIntExtra("createNew", 0) == 1) {
            // the canvas is prepared once the window has focus, with the loading shown meanwhile
            if (!draw.hasWindowFocus()) {
                controller.windowFocusChanged(true);
                assertEquals("loading shows while the canvas is prepared", View.VISIBLE, loading.getVisibility());
            }
            waitFor("the canvas is ready", () -> loading.getVisibility() == View.GONE);
        } else if (!draw.hasWindowFocus() && shadowOf(app).peekNextStartedActivity() == null) {
            controller.windowFocusChanged(true);
        }
        return draw;
    }

    private static SFGraphView canvas(Activity activity) {
        // The canvas is the first child of the container view.
        return (SFGraphView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /** A finger drawn over the canvas from one point to another, in canvas pixels. */
    private static void stroke(Activity activity, float x0, float y0, float x1, float y1) {
        SFGraphView view = canvas(activity);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Eight moves 16 ms apart along the straight line, then the lift at 150 ms; from (200,
        // 300) to (500, 600) the fourth move is at (350, 450).
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawn(Activity activity) {
        MgShapeDoc doc = canvas(activity).coreView().getDrawingDoc();
        int count = 0;
        for (int i = 0; i < doc.getLayerCount(); i++) {
            // Sums the shapes of every layer of the drawing document.
            count += doc.getLayer(i).getShapeCount();
        }
        return count;
    }

    private static int played(Activity activity) {
        GiCoreView core = canvas(activity).coreView();
        // Counts only layer 0 of the playing document, the shapes replayed so far.
        return core.getPlayingDoc().getLayer(0).getShapeCount();
    }

    /** The folder the screen draws in (its recording folder's parent). */
    private static File workingFolder(Activity activity) {
        Intent intent = activity.getIntent();
        String folder = intent.getStringExtra("workingFolder");
        // A reopened work carries its folder in the intent; a new canvas does not, so the newest
        // ".bak" folder in the student folder is taken instead.
        if (folder != null && !folder.isEmpty()) {
            return new File(folder);
        }
        File newest = null;
        for (File f : new File(StorageUtils.getStudentDir()).listFiles()) {
            // With equal modification times the folder listed later wins.
            if (f.getName().endsWith(".bak") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        assertNotNull("a working folder", newest);
        return newest;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posts to the main looper before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next start of that screen, skipping other screens started before it. */
    private Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", () -> {
            Intent intent;
            // Intents of other screens are taken off the queue and discarded while searching, so
            // they can no longer be read afterwards.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private <T extends Activity> T started(Class<T> screen) {
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    private static boolean hasDarkPixel(File png) {
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        // Samples every second pixel in both directions and stops at the first opaque, near-black
        // one.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 200 && Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    return true;
                }
            }
        }
        return false;
    }

    private static File gif(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".gif"));
        // Null when the folder has no GIF yet or cannot be listed, which keeps the GIF wait
        // polling.
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Publishes the recorded folder as a lesson zip for custId, as an upload with steps leaves it. */
    private static void publishLesson(String custId, String name, File recorded) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The lesson archive holds the two recording files and a snapshot image taken from
            // TestBackend.PNG.
            for (String file : new String[]{"record/body.txt", "record/partRecord.json"}) {
                out.putNextEntry(new ZipEntry(file));
                out.write(Files.readAllBytes(new File(recorded, file).toPath()));
            }
            out.putNextEntry(new ZipEntry("snapshot.png"));
            out.write(TestBackend.PNG);
        }
        // Uploaded for the teacher's custId under the lesson's name, the name that openTutorial
        // looks for.
        TestBackend.upload(Map.of("custId", custId, "name", name), name + ".zip", "application/zip", zip.toByteArray());
    }

    /** The lesson's detail opened with the intent a tutorial tile sends. */
    private TutorialDetailActivity openTutorial(String lesson) {
        WorkBean.ListBean tile = null;
        // Reads the newest 50 tutorials from the backend; if several carry the name, the last one
        // listed is used.
        for (JsonElement e : TestBackend.post("DrawShow/mobile/tutorial/getTutorialList",
                Map.of("orderType", "new", "pageNo", "1", "pageSize", "50")).getAsJsonArray("list")) {
            if (lesson.equals(e.getAsJsonObject().get("name").getAsString())) {
                tile = new Gson().fromJson(e, WorkBean.ListBean.class);
            }
        }
        assertNotNull(tile);
        Intent intent = new Intent(app, TutorialDetailActivity.class);
        // The tile's data is passed under "TutorialBean", and idling lets the detail screen's
        // loading finish before the download button is clicked.
        intent.putExtra("TutorialBean", tile);
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }
}
