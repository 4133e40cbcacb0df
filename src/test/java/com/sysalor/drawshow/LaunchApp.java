/*
 * Starts from the package's launch intent and keeps building whatever activity the current one
 * starts, so front ends as the last screen reached. Each hop idles the main looper so that pending
 * starts get recorded. It presses the guide's start button only when nothing was started on its
 * own. After the hops, a mix of looper time and real sleeps lets network callbacks land before the
 * decor view is drawn into a bitmap and saved.
 */
package com.sysalor.drawshow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's MAIN/LAUNCHER
 * activity under Robolectric, lets the main looper run, follows the activities it starts (through
 * the first-run guide's start button), lets the feeds load, prints the one in front and writes
 * a PNG of its window to target/screenshots/. Not a surefire default include: run it with
 * {@code mvn -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    static {
        // the backend stand-in on a free port of this machine; App reads its URL when loaded
        TestBackend.url();
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has a MAIN/LAUNCHER activity", intent);
        Activity front = null;
        // At most five hops, and the loop stops as soon as no further activity was started.
        // Because intent was asserted non-null, the body runs at least once, so front is set
        // afterwards.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the next started intent also removes it, so each hop sees only what this
            // activity started.
            intent = shadowOf(app).getNextStartedActivity();
            View start = front.findViewById(R.id.btn_guide_skip);
            if (intent == null && start != null && start.isShown()) {
                // the first-run guide: tap its start button, as a first-time user does
                start.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // let the feeds arrive from the backend stand-in
        for (int i = 0; i < 30; i++) {
            // Each round moves the looper clock 100 ms and sleeps 50 ms of real time for
            // background threads: 30 rounds give 3 s of looper time and about 1.5 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView().getRootView();
        assertTrue("window laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshot.dir system property overrides the default folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // Named after the activity class, so a later run overwrites the same file.
        File out = new File(dir, front.getClass().getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
