/*
 * Robolectric tests for cloud backups made from the gallery's action sheet: sign up, optionally
 * make the user VIP, save a drawing, back it up, then check the cloud tab, restoring, deleting and
 * the offers shown to a user without VIP. Accounts are created and logged in through the app's own
 * ServerApi, so App's user carries the id and VIP state the gallery reads. cloudFiles asks the
 * backend directly how many backups it holds, so each test checks both what the screen shows and
 * what was really stored. Dialogs are found by tag through TestGallery.dialog and confirmed by
 * clicking their views, with the main looper idled so the clicks' work runs.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestGallery.adapter;
import static com.sysalor.drawshow.TestGallery.dialog;
import static com.sysalor.drawshow.TestGallery.grid;
import static com.sysalor.drawshow.TestGallery.rows;
import static com.sysalor.drawshow.TestGallery.sheetButton;
import static com.sysalor.drawshow.TestGallery.touch;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ProgressCallback;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ResultDialog;
import com.sysalor.drawshow.dialog.TipDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A work of the gallery backed up to the cloud (VIP only, by the backend's rule), listed in
 * the cloud tab, restored from there and deleted there; a user without VIP is offered a video or
 * VIP, and a video alone does not get a backup past the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudBackupJobTest {
    /**
     * The Robolectric application; its shadow records the activities started by restoring, by the
     * VIP offer and by the VIP-only dialog.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs up through the app's own ServerApi; the e-mail. */
    private static String signUp() {
        // A fresh address for every call, so sign-ups in different tests never clash on the
        // backend.
        String email = TestBackend.uniqueEmail();
        ServerApi.getInstance().registerUser(null, "Painter", email, "secret1", new ApiSubscriber<>());
        // The App user only carries the new address once the server's answer has been handled,
        // which is why the e-mail is waited for.
        waitFor("sign-up", () -> email.equals(App.getInstance().getsUser().getCustInfo().getEmail()));
        return email;
    }

    /**
     * A user who paid for VIP: the bill as the app registers it with the backend and its paid
     * state as the app reports it, then the app's own login, which brings the VIP state.
     */
    private static void signUpVip() {
        String email = signUp();
        String custId = App.getInstance().getsUser().getCustInfo().getId();
        // The bill is created for the user as both buyer and receiver; its billId from the answer
        // is what putBillState marks as paid with billState "1".
        JsonObject bill = TestBackend.post("DrawShow/product/putBill", Map.of("saleMarket", "GooglePlay",
                "productCode", "vip1month", "price", "0.99", "custId", custId, "receiverCustId", custId,
                "billDesc", "vip1month"));
        TestBackend.post("DrawShow/product/putBillState", Map.of("billId",
                bill.getAsJsonObject("bill").get("billId").getAsString(), "orderId", "GPA.1234-5678",
                "billState", "1", "token", "token", "purchaseTime", "0"));
        // Logging in again replaces App's user with one fetched after payment, and that user
        // carries the VIP flag the backup checks.
        ServerApi.getInstance().loginUser(null, 1, email, "secret1", "", "", "", null, new ApiSubscriber<>());
        waitFor("VIP", () -> App.getInstance().getsUser().getCustInfo().isVip());
    }

    /**
     * Lists the stored backups of the signed-in user straight from the backend; the raw List is
     * only used for its size.
     */
    private static List<?> cloudFiles() {
        JsonObject list = TestBackend.post("DrawShow/dsstore/listFile",
                Map.of("custId", App.getInstance().getsUser().getCustInfo().getId()));
        return new com.google.gson.Gson().fromJson(list.get("list"), List.class);
    }

    /** A saved work in the gallery; its action sheet's "back up" tapped. */
    private TimeGalleryActivity backUpTheSavedWork() {
        // A new drawing saved from a gallery opened through the drawer; the local grid then shows
        // two rows, with the saved work at position 1, the position touched here and in every
        // test.
        TimeGalleryActivity gallery = TestGallery.drawAndSave(
                TestGallery.fromDrawer(R.id.menu_gallery, TimeGalleryActivity.class));
        RecyclerView local = grid(gallery, 0);
        waitFor("the work", () -> rows(local).size() == 2);
        touch(local, 1, false);
        sheetButton(R.string.text_next);
        return gallery;
    }

    /**
     * Taps the tip dialog's confirm view and idles the main looper so the work the click posts
     * runs before the test goes on.
     */
    private static void confirm(TipDialog tip) {
        tip.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vipBacksUpAWorkThatTheCloudTabListsAndRestores() throws Exception {
        signUpVip();
        TimeGalleryActivity gallery = backUpTheSavedWork();
        // The saved work's own folder, kept to compare against the restored copy at the end.
        String original = adapter(grid(gallery, 0)).getData().get(1).t.workingFolder;

        confirm(dialog(gallery, TipDialog.TAG));
        ResultDialog result = dialog(gallery, ResultDialog.TAG);
        waitFor("result shown", () -> result.getDialog() != null);
        assertEquals(app.getString(R.string.act_gallery_toast_cloud_backup_submit_success),
                ((TextView) result.getDialog().findViewById(R.id.textView)).getText().toString());
        // The success text on screen matches a single backup stored on the backend.
        assertEquals(1, cloudFiles().size());

        // Grid 1 is the cloud tab; one backup there also shows as two rows, the backup at position
        // 1.
        RecyclerView cloud = grid(gallery, 1);
        waitFor("the backup in the cloud tab", () -> rows(cloud).size() == 2);
        touch(cloud, 1, false);
        sheetButton(R.string.preview);
        confirm(dialog(gallery, TipDialog.TAG));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor("restored work opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), open.getComponent().getClassName());
        String copy = open.getStringExtra("workingFolder");
        // The editor opens a copy whose folder ends in ".bak"; stripping that suffix gives the
        // restored work's folder, for example "…/work.bak" gives "…/work".
        File restored = new File(copy.substring(0, copy.length() - ".bak".length()));
        // The restored work lands in the same folder as the work it was backed up from.
        assertEquals(new File(original).getParent(), restored.getParent());
        assertTrue(new File(copy).isDirectory());
        for (String part : new String[]{"final.vg", "additional.json", "thumbnail.png", "record"}) {
            assertTrue(part, new File(restored, part).exists());
        }
        // The drawing file restored is byte for byte the one that was backed up.
        assertArrayEquals(Files.readAllBytes(new File(original, "final.vg").toPath()),
                Files.readAllBytes(new File(restored, "final.vg").toPath()));
    }

    @Test
    public void aBackupCutShortIsReportedAsNotOpened() throws Exception {
        signUpVip();
        TimeGalleryActivity gallery = backUpTheSavedWork();
        confirm(dialog(gallery, TipDialog.TAG));
        ResultDialog saved = dialog(gallery, ResultDialog.TAG);
        waitFor("result shown", () -> saved.getDialog() != null);
        saved.dismiss();
        RecyclerView cloud = grid(gallery, 1);
        waitFor("the backup in the cloud tab", () -> rows(cloud).size() == 2);
        // the stored backup cut short inside its first entry, as an interrupted upload leaves it
        File folder = new File(System.getProperty("drawshow.server.data"), "dsstore/" + App.getInstance().getsUser().getCustInfo().getId());
        File stored = folder.listFiles((dir, name) -> name.endsWith(".zip"))[0];
        byte[] entry = new byte[4096];
        // A fixed seed gives the same 4096 bytes on every run, and random bytes keep the entry
        // from shrinking much under compression.
        new Random(1).nextBytes(entry);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(whole)) {
            zip.putNextEntry(new ZipEntry("final.vg"));
            zip.write(entry);
        }
        // Only the first 1000 bytes of the archive are written back, so the entry's data ends
        // early and the archive's closing directory is missing.
        Files.write(stored.toPath(), Arrays.copyOf(whole.toByteArray(), 1000));
        // Cleared so that the null check at the end sees only starts caused by the failed restore.
        shadowOf(app).clearNextStartedActivities();

        touch(cloud, 1, false);
        sheetButton(R.string.preview);
        confirm(dialog(gallery, TipDialog.TAG));
        waitFor("open failure shown", () -> {
            ResultDialog result = (ResultDialog) gallery.getSupportFragmentManager().findFragmentByTag(ResultDialog.TAG);
            return result != null && result.getDialog() != null && app.getString(R.string.dialog_open_openfail).equals(
                    ((TextView) result.getDialog().findViewById(R.id.textView)).getText().toString());
        });
        // The damaged backup shows the open-failure text and opens no drawing screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void manyBackupsOfOneDayAreAllListed() throws Exception {
        signUpVip();
        File folder = new File(app.getCacheDir(), "backups");
        folder.mkdirs();
        File zip = new File(folder, "work.zip");
        File png = new File(folder, "work.png");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 5, 6});
        Files.write(png.toPath(), TestBackend.PNG);
        // Eighteen uploads through the app's ServerApi, each waited for before the next starts, so
        // all land on the same day one after another.
        for (int i = 0; i < 18; i++) {
            boolean[] stored = new boolean[1];
            ServerApi.getInstance().uploadZipFiles(null, zip.getPath(), png.getPath(), new File(folder, "sent").getPath(),
                    new ProgressCallback<BaseBean>() {
                        public void onComplete() {
                        }

                        public void onFail(Throwable throwable) {
                        }

                        public void onProgress(long bytes, int progress) {
                        }

                        // Only onValue marks the upload as stored; a failure leaves the flag
                        // false.
                        public void onValue(BaseBean value) {
                            stored[0] = true;
                        }
                    });
            waitFor("backup stored", () -> stored[0]);
        }
        assertEquals(18, cloudFiles().size());

        TimeGalleryActivity gallery = TestGallery.fromDrawer(R.id.menu_gallery, TimeGalleryActivity.class);
        RecyclerView cloud = grid(gallery, 1);
        // One backup gave two rows, so eighteen backups must give nineteen rows, which shows none
        // of them was dropped from the list.
        waitFor("every backup in the cloud tab", () -> rows(cloud).size() == 19);
    }

    @Test
    public void vipDeletesABackupFromTheCloudTab() {
        signUpVip();
        TimeGalleryActivity gallery = backUpTheSavedWork();
        confirm(dialog(gallery, TipDialog.TAG));
        RecyclerView cloud = grid(gallery, 1);
        waitFor("the backup in the cloud tab", () -> rows(cloud).size() == 2);

        touch(cloud, 1, false);
        sheetButton(R.string.delete);
        CheckDialog check = dialog(gallery, "check");
        // tv_ok is the delete dialog's confirming view.
        check.getDialog().findViewById(R.id.tv_ok).performClick();
        // After the only backup is deleted the cloud tab shows no rows at all, not the one
        // remaining row.
        waitFor("backup gone from the tab", () -> rows(cloud).isEmpty());
        assertEquals(0, cloudFiles().size());
    }

    @Test
    public void withoutVipTheBackupOffersAVideoOrVip() {
        signUp();
        TimeGalleryActivity gallery = backUpTheSavedWork();

        // Without VIP the sheet's button shows the video-or-VIP offer instead of the confirm tip.
        WatchAdDialog offer = dialog(gallery, WatchAdDialog.TAG);
        assertTrue(offer.getDialog().findViewById(R.id.tv_unlock).isShown());
        offer.getDialog().findViewById(R.id.tv_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipPurchaseActivity2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Choosing VIP opens the purchase screen and nothing has been uploaded.
        assertEquals(0, cloudFiles().size());
    }

    @Test
    public void aWatchedVideoDoesNotGetABackupPastTheBackendsVipRule() {
        signUp();
        // The next rewarded video load will succeed, so the offer's unlock button leads to a
        // video.
        RewardedVideoAd.ForTests.fillNextLoad();
        TimeGalleryActivity gallery = backUpTheSavedWork();
        WatchAdDialog offer = dialog(gallery, WatchAdDialog.TAG);
        VipJobTest.settle();
        offer.getDialog().findViewById(R.id.tv_unlock).performClick();
        waitFor("video opened", () -> offer.getDialog() == null || !offer.getDialog().isShowing());
        // Reports the shown video as watched for the "backup" reward.
        RewardedVideoAd.ForTests.watchShownVideo("backup", 1);

        confirm(dialog(gallery, TipDialog.TAG));
        // The backend still refuses the upload for a user without VIP, and the app shows the
        // VIP-only dialog tagged "vip" instead of a result.
        NewCheckDialog vipOnly = dialog(gallery, "vip");
        assertEquals(app.getString(R.string.backup_vip_only_message),
                ((TextView) vipOnly.getDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(0, cloudFiles().size());
        // The dialog's positive button leads to the VIP purchase screen.
        vipOnly.getDialog().findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipPurchaseActivity2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
