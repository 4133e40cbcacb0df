/*
 * Robolectric tests that drive the app's drawer rows and the screens they lead to, and check what
 * each one produces: started intents, dialog fragments found by tag, custom toasts, loaded WebView
 * URLs, preference flags and records kept by TestBackend. Most tests begin with fromDrawer, which
 * marks the privacy policy as accepted, starts MainActivity, clears the recorded starts and taps
 * one row. The next helper then takes the intent that row started and builds that activity from
 * it. The tests share the application's queue of started intents, the preferences written through
 * PrefsUtils, and the main looper, which is idled explicitly before posted work such as fragment
 * commits can be seen.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.PictureListActivity;
import com.sysalor.drawshow.activity.UseHelpActivity;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.UseHelpSortBean;
import com.sysalor.drawshow.bean.UseHelpToolBean;
import com.sysalor.drawshow.util.PrefsUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the drawer: help categories and entries (UseHelpActivity, PictureListActivity),
 * feedback (FeedbackDialog) and About (AboutDialog), the privacy policy on start, the
 * market-evaluation page (WebActivity), the store links, and the rating prompt after an upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpJobTest {
    /**
     * The application's shadow records every started intent, which next, fromDrawer and the
     * store-link tests read and clear.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test sees the same ANDROID_ID.
     */
    @Before
    public void deviceHasAnId() {
        // as on a device (the ad requests hash it); Robolectric starts without one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "h19device");
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so consecutive calls
     * see successive starts. The test fails if nothing was started or if the intent targets
     * another class. The activity is then built with that same intent, so it receives the extras
     * the caller put there.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private MainActivity startMain() {
        // Idling runs the work posted during setup, so dialogs committed on start, such as the
        // privacy policy, are in the fragment manager before dialog() looks them up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The home screen with the privacy policy already accepted, the drawer open, a row tapped. */
    private MainActivity fromDrawer(int rowId) {
        // The flag must be set before startMain; without it the privacy policy dialog shows on
        // start, as declinedPrivacyPolicyIsAskedAgainOnTheNextStart checks.
        PrefsUtils.putBoolean(app, "privacy_policy", true);
        MainActivity main = startMain();
        // Drops anything started during startup, so next() and getNextStartedActivity see only
        // what the tapped row started.
        shadowOf(app).clearNextStartedActivities();
        tapDrawerRow(main, rowId);
        return main;
    }

    /**
     * Opens the drawer, taps a row and lets the drawer slide shut: the row's action runs once it
     * is closed. The slide advances on draw passes (computeScroll), which Robolectric doesn't run
     * by itself.
     */
    private static void tapDrawerRow(MainActivity main, int rowId) {
        // Passing false skips the opening animation, so the drawer is open at once and its row can
        // be clicked.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        click(main, rowId);
        // Each poll calls computeScroll once, moving the closing slide one step, until the drawer
        // reports it is shut.
        waitFor("drawer closed", () -> {
            main.drawerLayout.computeScroll();
            return !main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        shadowOf(Looper.getMainLooper()).idle(); // a dialog the row shows is committed
    }

    /**
     * The cast assumes a MainActivity. The result is null when no fragment with that tag is added,
     * which the tests use to check that a dialog has gone.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The feedback the backend stand-in has stored (its state file), as JSON objects. */
    private static List<JsonObject> storedFeedback() {
        // Every stored record is expected to carry a "kind" string. Records of other kinds are
        // skipped.
        List<JsonObject> feedback = new ArrayList<>();
        for (JsonObject record : TestBackend.storedRecords()) {
            if ("feedback".equals(record.get("kind").getAsString())) {
                feedback.add(record);
            }
        }
        return feedback;
    }

    private static String latestToast() {
        // Expects the latest toast to use a custom view that contains txt_content.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void helpListsTheBackendCategoriesAndOpensAnEntry() {
        fromDrawer(R.id.menu_help);
        UseHelpActivity help = next(UseHelpActivity.class);
        RecyclerView list = help.findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Categories arrive asynchronously, so the adapter starts empty until the response is
        // applied.
        waitFor("help categories", () -> !adapter.getData().isEmpty());

        List<String> expected = new ArrayList<>();
        // The expected names come from the same endpoint, asked directly, so both content and
        // order must match what the backend returns.
        for (JsonElement e : TestBackend.post("DrawShow/appConfig/getToolImageHelp", Collections.emptyMap()).getAsJsonArray("list")) {
            expected.add(e.getAsJsonObject().get("name").getAsString());
        }
        List<String> shown = new ArrayList<>();
        for (Object item : adapter.getData()) {
            // The adapter mixes category rows (ListBean) with entry rows (UseHelpToolBean), so
            // only the categories are collected for the comparison.
            if (item instanceof UseHelpSortBean.ListBean) {
                shown.add(((UseHelpSortBean.ListBean) item).getName());
            }
        }
        // Without this check, an empty response would pass, because two empty lists compare equal.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);

        // The first category opens by itself: its first entry is the next row.
        UseHelpToolBean entry = (UseHelpToolBean) adapter.getData().get(1);
        // A view holder exists only after the RecyclerView has laid out that position.
        waitFor("entry row laid out", () -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(entry.getHelpName(), ((TextView) row.findViewById(R.id.item_child_apply_tools_tv_name)).getText().toString());
        row.performClick();

        // The opened page list is titled with the entry's name and holds one item per help image.
        PictureListActivity pictures = next(PictureListActivity.class);
        assertEquals(entry.getHelpName(), ((Toolbar) pictures.findViewById(R.id.toolbar)).getTitle());
        RecyclerView pages = pictures.findViewById(R.id.recycler_view);
        assertEquals(entry.getHelpImageList().size(), pages.getAdapter().getItemCount());
    }

    @Test
    public void feedbackFromTheDrawerReachesTheBackend() {
        MainActivity main = fromDrawer(R.id.menu_feedback);
        DialogFragment feedback = dialog(main, "feedback");
        assertNotNull("feedback dialog shown", feedback);
        // The random suffix makes the text unique, so the matching record is this run's even when
        // the state file already holds earlier feedback.
        String text = "The eraser is too small " + UUID.randomUUID();
        ((EditText) feedback.requireView().findViewById(R.id.h19_feedback_content)).setText(text);
        ((EditText) feedback.requireView().findViewById(R.id.h19_feedback_contact)).setText("me@mail.example");
        feedback.requireView().findViewById(R.id.h19_feedback_send).performClick();

        // Sending is asynchronous, so the test polls until a record whose params.content equals
        // the typed text appears.
        waitFor("feedback stored", () -> storedFeedback().stream().anyMatch(r -> text.equals(r.getAsJsonObject("params").get("content").getAsString())));
        JsonObject stored = storedFeedback().stream().filter(r -> text.equals(r.getAsJsonObject("params").get("content").getAsString())).findFirst().get();
        assertEquals("me@mail.example", stored.getAsJsonObject("params").get("contact").getAsString());
        // The record must be tied to the logged-in user's customer id.
        assertEquals(App.getInstance().getsUser().getCustInfo().getId(), stored.get("custId").getAsString());
        // On success the dialog dismisses itself, and the sent toast follows.
        waitFor("feedback dialog closed", () -> dialog(main, "feedback") == null);
        assertEquals(app.getString(R.string.h19_feedback_sent), latestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndNothingIsSent() {
        MainActivity main = fromDrawer(R.id.menu_feedback);
        DialogFragment feedback = dialog(main, "feedback");
        // The count taken here is compared after the refused send to show that no record was
        // added.
        int before = storedFeedback().size();
        ((EditText) feedback.requireView().findViewById(R.id.h19_feedback_content)).setText("   ");
        feedback.requireView().findViewById(R.id.h19_feedback_send).performClick();

        assertEquals(app.getString(R.string.h19_feedback_empty), latestToast());
        // Two seconds of looper time let any delayed send or dismiss run, so the checks below
        // cover it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the dialog stays open", feedback.isAdded());
        assertEquals(before, storedFeedback().size());
    }

    @Test
    public void aboutShowsTheAppVersionAndALongPressOpensTheServerChooser() throws Exception {
        MainActivity main = fromDrawer(R.id.menu_about);
        DialogFragment about = dialog(main, "about");
        assertNotNull("about dialog shown", about);
        // The expected text is built from the installed versionName through the same format
        // resource the dialog uses.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        TextView shown = about.requireView().findViewById(R.id.textview_ver);
        assertEquals(app.getString(R.string.h19_about_version, version), shown.getText().toString());

        // performLongClick returns true only when a long-click listener handled it. The chooser it
        // opens is the latest dialog, identified by its radioGroup.
        assertTrue(about.requireView().findViewById(R.id.tv_about_us).performLongClick());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertNotNull(chooser.findViewById(R.id.radioGroup));
    }

    @Test
    public void declinedPrivacyPolicyIsAskedAgainOnTheNextStart() {
        // No privacy flag is set, so this first start shows the policy dialog.
        MainActivity first = startMain();
        DialogFragment privacy = dialog(first, "privacyPolicyDialog");
        assertNotNull("privacy policy asked on the first start", privacy);
        WebView page = privacy.getDialog().findViewById(R.id.web_view);
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(page).getLastLoadedUrl());

        // After Disagree is tapped and the looper is idled, the flag stays false, so a fresh
        // MainActivity shows the dialog again.
        privacy.getDialog().findViewById(R.id.btn_dis_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsUtils.getBoolean(app, "privacy_policy", false));
        assertNotNull("asked again", dialog(startMain(), "privacyPolicyDialog"));
    }

    @Test
    public void marketEvaluationOpensItsPageInWebActivity() {
        // WebActivity loads the market-evaluation URL resource and uses the introduction title as
        // its action bar title.
        fromDrawer(R.id.menu_market_evaluation);
        WebActivity web = next(WebActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(app.getString(R.string.url_market_evaluation), shadowOf(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.app_introduction_title), web.getSupportActionBar().getTitle());
    }

    @Test
    public void proAndTutorRowsOpenTheirStorePages() {
        // The pro row's store link comes from a string resource, while the tutor row's link is a
        // literal URL.
        MainActivity main = fromDrawer(R.id.menu_pro);
        Intent pro = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals(app.getString(R.string.cpt_str114), pro.getDataString());

        // The same MainActivity is reused. Reading the pro intent has already removed it from the
        // queue, so the next read returns the tutor intent.
        tapDrawerRow(main, R.id.menu_tutor);
        Intent tutor = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tutor.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sysalor.drawtutor", tutor.getDataString());
    }

    @Test
    public void ratingPromptAfterAnUploadOpensTheStoreAndIsNotRepeatedTheSameWeek() throws Exception {
        // A real temporary file gives the bean paths that exist on disk.
        File image = File.createTempFile("upload", ".png");
        ShareImageBean bean = new ShareImageBean();
        bean.setImagePath(image.getPath());
        bean.setThumbnail(image.getPath());
        bean.setShareType(1001);
        // what UploadActivity hands on after a successful upload (CenterShareActivity.start)
        Intent afterUpload = new Intent(app, CenterShareActivity.class)
                .putExtra("shareImageBean", bean).putExtra("fromUpload", true);

        // fromUpload true marks this launch as following an upload, which is when the praise
        // dialog is expected.
        CenterShareActivity share = Robolectric.buildActivity(CenterShareActivity.class, afterUpload).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment praise = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("praise");
        assertNotNull("rating asked after the first upload", praise);
        // Clears the queue so the next read returns only the intent started by the rate button.
        shadowOf(app).clearNextStartedActivities();
        praise.requireView().findViewById(R.id.h19_praise_rate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // Rating records seekingPraise in preferences.
        assertTrue(PrefsUtils.getBoolean(app, "seekingPraise", false));

        // A second launch with the same intent in the same run must not add the praise fragment
        // again.
        CenterShareActivity again = Robolectric.buildActivity(CenterShareActivity.class, afterUpload).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not asked again the same week", again.getSupportFragmentManager().findFragmentByTag("praise"));
    }
}
