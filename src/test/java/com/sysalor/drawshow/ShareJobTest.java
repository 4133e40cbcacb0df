/*
 * Checks the picture a user saves or shares from the share screen. shareScreen() builds
 * CenterShareActivity as after an upload, with a blue work saved and exported through
 * PublishJobTest's helpers, and waits for its image. save() taps Save and decodes the file named
 * in the media-scanner broadcast. watermarkPixels counts pixels of the watermark's colour, so a
 * picture saved by a user without VIP must contain some and one saved by a VIP user none. Native
 * graphics mode makes the saved bitmaps hold real pixels.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.base.App;

import java.io.InputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sharing or saving a published picture: the share screen that the publish screen opens
 * saves the picture for sharing with the app's watermark, unless the user is a VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {
    /** The colour of the watermark picture (mipmap/watermark_trans). */
    private static final int WATERMARK = Color.rgb(0x66, 0x5f, 0x44);

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Runs PublishJobTest's cleanup after each test, because these tests build their works
        // with its helpers.
        PublishJobTest.letTheNextAppSetGlidesTagId();
    }

    /** The share screen as the publish screen opens it after an upload. */
    private CenterShareActivity shareScreen() throws Exception {
        Intent intent = new Intent(app, CenterShareActivity.class)
                .putExtra("shareImageBean", PublishJobTest.exported(PublishJobTest.savedWork(Color.BLUE, true)))
                .putExtra("fromUpload", true);
        CenterShareActivity share = Robolectric.buildActivity(CenterShareActivity.class, intent).setup().get();
        ImageView image = share.findViewById(R.id.image);
        // The picture loads asynchronously, so the screen is returned only once its ImageView has
        // a drawable.
        waitFor("picture", () -> image.getDrawable() != null);
        return share;
    }

    /** Taps Save; the picture the app writes into the media store and hands to the media scanner. */
    private Bitmap save(CenterShareActivity share) {
        click(share, R.id.vShareACollection);
        // Saving ends with a media-scanner broadcast naming the file; the test waits for that
        // broadcast to arrive.
        waitFor("saved picture", () -> scannedFile() != null);
        return BitmapFactory.decodeFile(scannedFile());
    }

    private String scannedFile() {
        // Returns the path of the first ACTION_MEDIA_SCANNER_SCAN_FILE broadcast recorded, or null
        // while there is none.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) {
                return broadcast.getData().getPath();
            }
        }
        return null;
    }

    private static int watermarkPixels(Bitmap picture) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Masking with 0xFFFFFF drops alpha, so only exact RGB matches count: a pixel
                // 0x80665F44 matches WATERMARK, while 0xFF665F45 does not.
                if ((picture.getPixel(x, y) & 0xFFFFFF) == (WATERMARK & 0xFFFFFF)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void savedPictureOfAUserWithoutVipCarriesTheWatermark() throws Exception {
        PublishJobTest.logIn();
        CenterShareActivity share = shareScreen();
        // A user without VIP sees the VIP mark on the share screen.
        assertEquals(View.VISIBLE, share.findViewById(R.id.vip_mark_logo).getVisibility());

        Bitmap picture = save(share);
        // The point at mid-width and a third of the height must still be blue, so the work itself
        // survives the save.
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 3));
        assertTrue("watermark in the saved picture", watermarkPixels(picture) > 0);
    }

    @Test
    public void aPictureSharedToAnAppIsOneItMayRead() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // Installs a package under that name, so the share target is present on the device.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        PublishJobTest.logIn();
        CenterShareActivity share = shareScreen();

        click(share, R.id.vShareFacebook);
        waitFor("share started", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The started activity wraps the share in EXTRA_INTENT; the inner intent is the one
        // addressed to that package.
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", sent.getPackage());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // A content Uri together with the read-grant flag is what lets the receiving app open the
        // picture.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves that the Uri resolves to the blue picture.
        try (InputStream in = app.getContentResolver().openInputStream(picture)) {
            assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(10, 10));
        }
    }

    @Test
    public void savedPictureOfAVipUserHasNoWatermark() throws Exception {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Painter", email, "secret1");
        // a paid one-month bill, as the app registers a Play order with the backend
        JsonObject bill = TestBackend.post("DrawShow/product/putBill", Map.of("saleMarket", "googleplay",
                "productCode", "vip1month", "price", "0.99", "custId", custId, "billDesc", "VIP 1 month"));
        // Marks the bill with state 1 and an order id; after logging in, the user is checked to be
        // VIP.
        TestBackend.post("DrawShow/product/putBillState", Map.of("billId",
                bill.getAsJsonObject("bill").get("billId").getAsString(), "orderId", "GPA.0000-1111", "billState", "1"));
        TestBackend.logIn(email, "secret1");
        assertTrue(App.getInstance().getsUser().getCustInfo().isVip());

        CenterShareActivity share = shareScreen();
        // For a VIP user the VIP mark is hidden.
        assertEquals(View.GONE, share.findViewById(R.id.vip_mark_logo).getVisibility());
        Bitmap picture = save(share);
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 3));
        assertEquals("no watermark in the saved picture", 0, watermarkPixels(picture));
    }
}
