/*
 * Starts the app as a launcher does and follows it into MainActivity. launch() resolves the
 * launcher activity from the manifest, builds it and drains the main looper; nextMain() takes the
 * start that followed, checks it is MainActivity and builds it the same way. Preferences written
 * before launch() decide the path. Without firstIn the guide shows, and "1-" plus the version name
 * skips it. A stored splash ad file with its description shows the ad, and privacy_policy set to
 * true leaves out the privacy dialog.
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
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.SplashActivity;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.ExitDialog;
import com.sysalor.drawshow.fragments.GuideFragment;
import com.sysalor.drawshow.fragments.MenuPagerFragment;
import com.sysalor.drawshow.fragments.SplashAdFragment;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening the app: the manifest's launcher (SplashActivity) with the first-run guide, the
 * downloaded splash ad, or straight on to MainActivity; MainActivity's privacy dialog and the exit
 * dialog on back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobTest {
    private final Application app = RuntimeEnvironment.getApplication();


    /** The launcher as the manifest names it, started the way a launcher starts it. */
    private Activity launch() throws Exception {
        // The package manager yields the intent of the manifest's launcher entry, so the test
        // follows the manifest instead of naming SplashActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has a launcher", intent);
        // asSubclass fails the test if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling runs what the activity posted while starting, such as its move on to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MainActivity nextMain() {
        // Reading the next started intent removes it, so every call consumes one start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void markGuideSeen(Application app) {
        // This is the value the guide's skip button writes, as the first test asserts, so a start
        // with it set skips the guide.
        PrefsUtils.putString(app, "firstIn", "1-" + DeviceUtil.getVersionName());
    }

    @Test
    public void firstStartShowsGuideThenMainWithPrivacyDialog() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(((FragmentActivity) splash).getSupportFragmentManager().findFragmentById(R.id.fl_splash) instanceof GuideFragment);
        // peek looks without consuming: nothing may have been started while the guide is shown.
        assertNull("the guide waits for the user", shadowOf(app).peekNextStartedActivity());
        // Both unique background works are enqueued at startup even while the guide waits; only
        // that their lists are non-empty is checked.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("DataMigrationWork").get().isEmpty());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("DecompressionWork").get().isEmpty());

        splash.findViewById(R.id.btn_guide_skip).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("1-" + DeviceUtil.getVersionName(), PrefsUtils.getString(app, "firstIn", ""));

        MainActivity main = nextMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof MenuPagerFragment);
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacyPolicyDialog");
        assertNotNull("privacy policy asked on the first start", privacy);
        // Agreeing stores privacy_policy as true, the flag the other tests set beforehand to keep
        // the dialog away.
        privacy.getDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(PrefsUtils.getBoolean(app, "privacy_policy", false));
    }

    @Test
    public void laterStartGoesStraightToMainWithoutPrivacyDialog() throws Exception {
        markGuideSeen(app);
        PrefsUtils.putBoolean(app, "privacy_policy", true);
        Activity splash = launch();
        // With both preferences set, the splash finishes during launch, with no guide or ad.
        assertTrue(splash.isFinishing());
        MainActivity main = nextMain();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("privacyPolicyDialog"));
    }

    @Test
    public void downloadedSplashAdShowsAndSkipGoesToMain() throws Exception {
        markGuideSeen(app);
        // StorageUtils is initialised before its splash directory is asked for.
        StorageUtils.init();
        try (FileOutputStream out = new FileOutputStream(new File(StorageUtils.getSplashDir(), "splashad.i"))) {
            // A one-byte file named splashad.i is enough for this launch to show the ad fragment.
            out.write(new byte[]{1});
        }
        // The ad's description comes from the spalsh_ad preference, the key as the app spells it;
        // file and value together lead to the ad.
        PrefsUtils.putString(app, "spalsh_ad", "{\"success\":\"000\",\"id\":7,\"displayTime\":\"60\",\"url\":\"x\"}");
        SplashActivity splash = (SplashActivity) launch();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fl_splash) instanceof SplashAdFragment);
        // Unlike a plain later start, the splash stays open while the ad shows.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.tv_skip_ad).performClick();
        assertTrue(splash.isFinishing());
        nextMain();
    }

    @Test
    public void backOnMainAsksBeforeLeaving() throws Exception {
        markGuideSeen(app);
        PrefsUtils.putBoolean(app, "privacy_policy", true);
        launch();
        MainActivity main = nextMain();
        // The first back press only adds ExitDialog under the tag ExitDialog; main keeps running.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialog");
        assertTrue(exit instanceof ExitDialog);
        assertFalse(main.isFinishing());

        // Cancel dismisses the dialog and leaves main running.
        exit.getDialog().findViewById(R.id.btn_exit_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // A second back press shows a new dialog, which is looked up again before confirming.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialog");
        exit.getDialog().findViewById(R.id.btn_exit_confirm).performClick();
        // The test waits for main to finish rather than asserting right after the click.
        waitFor("main closed", main::isFinishing);
    }
}
