/*
 * Starts the filter screen with native graphics and checks only how it opens: the immediate
 * request for a photo, and closing when the pick is cancelled. tearDown shares PublishJobTest's
 * reset of Glide's tag flag.
 */
package com.sysalor.drawshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysalor.drawshow.activity.ChooseImageAndFilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A photo under a filter: the screen asks the device for a photo, previews it with a row
 * of filters and hands back the chosen one saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterJobTest {
    @After
    public void tearDown() throws Exception {
        // The same reset PublishJobTest runs, so the App of whichever test runs next in this JVM
        // can set Glide's tag id.
        PublishJobTest.letTheNextAppSetGlidesTagId();
    }

    /**
     * The filters run on the GPU (GPUImage: OpenGL ES 2 and its native library), which this JVM
     * doesn't have; what runs here is the screen's start: it asks the device for a photo at once,
     * and closes when none is picked.
     */
    @Test
    public void screenAsksForAPhotoAndClosesWhenNoneIsPicked() {
        ChooseImageAndFilterActivity screen = Robolectric.buildActivity(ChooseImageAndFilterActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // The screen starts the picker for a result during setup, so the first recorded
        // start-for-result is the pick intent.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // RESULT_CANCELED with no data intent is what the screen receives when the user backs out
        // of the picker, and the screen must then finish.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
