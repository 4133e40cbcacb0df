/*
 * Each test signs up a fresh user through VipJobTest, opens a share screen, taps the watermark
 * button to get WatchAdDialog and then taps unlock. RewardedVideoAd.ForTests decides whether a
 * video loads, is watched to the end or is closed early. The outcome is read back through
 * watermarkShown, and pause().resume() replays the return from the video's screen so the share
 * screen can refresh.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static com.sysalor.drawshow.VipJobTest.tap;
import static com.sysalor.drawshow.VipJobTest.watermarkShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.dialog.WatchAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A VIP-only action unlocked by a rewarded video: the share screen's watermark removal
 * through WatchAdDialog, AdManager's rewarded slot 8 and CenterShareRewardListener, with the ad
 * stand-in filled and watched only where the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardedAdJobTest {
    /**
     * The current test's application, from which VipJobTest.shareScreen builds its screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the user that VipJobTest.signUp
        // creates.
        VipJobTest.signUp();
    }

    /** The watermark button of a share screen: the offer to watch a video, its ad loading. */
    private WatchAdDialog offer(CenterShareActivity share) {
        click(share, R.id.vip_mark_button);
        // settle lets the click's work run before the dialog is looked up by its tag.
        VipJobTest.settle();
        return (WatchAdDialog) share.getSupportFragmentManager().findFragmentByTag(WatchAdDialog.TAG);
    }

    private static View view(WatchAdDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void watchedVideoRemovesTheWatermarkOfThisPictureOnly() {
        // Only the next load is filled, so the video loaded for this offer is available when
        // unlock is tapped.
        RewardedVideoAd.ForTests.fillNextLoad();
        ActivityController<CenterShareActivity> share = VipJobTest.shareScreen(app);
        WatchAdDialog dialog = offer(share.get());

        tap(view(dialog, R.id.tv_unlock));
        // The offer counts as closed once its Dialog is gone or hidden.
        waitFor("video opened, offer closed", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // Reports the video as watched to its end with a reward, which is the event that unlocks
        // the watermark.
        RewardedVideoAd.ForTests.watchShownVideo("unlock", 1);
        share.pause().resume(); // the video's screen closes
        assertFalse(watermarkShown(share.get()));

        // one unlock: the user is no VIP, and the next picture has its watermark again
        assertFalse(App.getInstance().getsUser().getCustInfo().isVip());
        // A new share screen shows the watermark again, so the unlock applied to the earlier
        // picture only.
        assertTrue(watermarkShown(VipJobTest.shareScreen(app).get()));
    }

    @Test
    public void videoClosedBeforeItsEndUnlocksNothing() {
        RewardedVideoAd.ForTests.fillNextLoad();
        ActivityController<CenterShareActivity> share = VipJobTest.shareScreen(app);
        WatchAdDialog dialog = offer(share.get());

        tap(view(dialog, R.id.tv_unlock));
        // settle lets the video be shown before it is closed, so the close arrives while the video
        // is on screen.
        VipJobTest.settle();
        RewardedVideoAd.ForTests.closeShownVideo();
        share.pause().resume();
        assertTrue(watermarkShown(share.get()));
    }

    @Test
    public void withNoVideoToShowTheOfferWaitsForOne() {
        // Nothing is filled here, so the ad load has no video to offer.
        ActivityController<CenterShareActivity> share = VipJobTest.shareScreen(app);
        WatchAdDialog dialog = offer(share.get());

        tap(view(dialog, R.id.tv_unlock));
        assertTrue(dialog.getDialog().isShowing());
        // The progress bar stays visible and the dialog stays open while it waits for a video, and
        // the watermark is unchanged.
        assertEquals(View.VISIBLE, view(dialog, R.id.pb_unlock).getVisibility());
        assertTrue(watermarkShown(share.get()));
    }
}
