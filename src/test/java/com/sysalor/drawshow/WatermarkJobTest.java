/*
 * Runs the picture watermark editor end to end under Robolectric with native graphics, so bitmaps
 * are really drawn and decoded. Each test writes a solid blue PNG into the cache directory and
 * opens the editor on that file. It answers the editor's document-picker request with a solid red
 * PNG, waits until that picture is a sticker, and then presses Save. The files on disk are then
 * decoded and checked. The VIP test creates and settles a bill on the test backend before logging
 * in, while the other test logs in a plain user through PublishJobTest.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.ImageWatermarkEditActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.view.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The watermark editor: a picture, a watermark picture picked from the device laid over it
 * as a sticker, and Save, which draws the sticker into the picture for a VIP and asks anyone else
 * to become one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // The reset lives in PublishJobTest and runs after every test here as well, so this class
        // leaves the app in the same state as the publish tests do.
        PublishJobTest.letTheNextAppSetGlidesTagId();
    }

    /**
     * Draws a 300x200 ARGB_8888 bitmap of one colour and writes it as PNG into the app's cache
     * directory, replacing any file of that name, so each test starts from a fresh picture even
     * though both tests use "picture.png". PNG is lossless and Android ignores the quality
     * argument for it, so every pixel decodes back to exactly the colour given. The centre pixel
     * is (150, 100), which the tests probe.
     */
    private static File png(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor on a blue picture, with a red watermark picture picked from the device. */
    private ImageWatermarkEditActivity editorWithWatermark(File picture) throws Exception {
        // The editor gets the picture by path, and Save writes back into that same file, which is
        // why the tests decode picture.getPath() afterwards.
        Intent intent = new Intent(app, ImageWatermarkEditActivity.class).putExtra("iamgePath", picture.getPath());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loading has begun.
        ImageWatermarkEditActivity editor = Robolectric.buildActivity(ImageWatermarkEditActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        ImageView background = editor.findViewById(R.id.siv_background);
        // The background picture is loaded asynchronously, so the test polls for its drawable
        // instead of reading it once.
        waitFor("picture", () -> background.getDrawable() != null);

        click(editor, R.id.iv_image_select);
        // The picker is started for a result, so the shadow keeps the intent together with its
        // request code for receiveResult.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // receiveResult delivers the reply to onActivityResult under the request code of the
        // matched intent. The data is a file Uri to a red 300x200 PNG.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("mark.png", Color.RED))));
        StickerView stickers = editor.findViewById(R.id.sv_sticker);
        // The sticker is added only after the picked picture has been decoded, so the helper
        // returns only once there is something for Save to draw.
        waitFor("watermark sticker", stickers::hasStickers);
        return editor;
    }

    @Test
    public void vipSavesThePictureWithTheWatermarkDrawnIn() throws Exception {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Painter", email, "secret1");
        // Creating a bill for the one-month VIP product and then setting its state, with the
        // billId taken from the reply's "bill" object, is what makes this new user a VIP for the
        // test.
        JsonObject bill = TestBackend.post("DrawShow/product/putBill", Map.of("saleMarket", "googleplay",
                "productCode", "vip1month", "price", "0.99", "custId", custId, "billDesc", "VIP 1 month"));
        TestBackend.post("DrawShow/product/putBillState", Map.of("billId",
                bill.getAsJsonObject("bill").get("billId").getAsString(), "orderId", "GPA.0000-2222", "billState", "1"));
        TestBackend.logIn(email, "secret1");
        File picture = png("picture.png", Color.BLUE);
        ImageWatermarkEditActivity editor = editorWithWatermark(picture);

        // clickMenuItem returns true only when the activity handled the item, so this also proves
        // that the Save item exists in the menu.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        waitFor("saved", editor::isFinishing);
        // A finished save reports result code 10001 to the caller.
        assertEquals(10001, shadowOf(editor).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // The corner pixel (2, 2) stays pure blue, which shows the sticker was drawn only over
        // part of the picture and not over the whole of it.
        assertEquals(Color.BLUE, saved.getPixel(2, 2));
        // Pure blue has a red of 0 and pure red has a blue of 0. A red watermark at about half
        // alpha over blue gives roughly red 128 and blue 127, so only a blend passes both of the
        // checks below. The message shows the pixel in hex if it fails.
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // the watermark is drawn half transparent over the picture
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 100 && Color.blue(middle) > 100);
    }

    @Test
    public void userWithoutVipIsOfferedVipAndThePictureStaysAsItWas() throws Exception {
        // A logged-in user without any bill, so Save must not write anything.
        PublishJobTest.logIn();
        File picture = png("picture.png", Color.BLUE);
        ImageWatermarkEditActivity editor = editorWithWatermark(picture);

        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The fragment tagged "vip" is added through a transaction, and its dialog exists only
        // after the fragment has been created, so both must be non-null before the button can be
        // reached.
        waitFor("VIP prompt", () -> {
            DialogFragment prompt = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("vip");
            return prompt != null && prompt.getDialog() != null;
        });
        DialogFragment prompt = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("vip");
        // The positive button of the prompt opens the VIP purchase screen, which is checked
        // through the next started activity.
        prompt.getDialog().findViewById(R.id.positive_button).performClick();
        assertEquals(VipPurchaseActivity2.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The editor stays open, and the centre of the picture, where the sticker lay in the VIP
        // test, is still pure blue on disk.
        assertFalse(editor.isFinishing());
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(picture.getPath()).getPixel(150, 100));
    }
}
