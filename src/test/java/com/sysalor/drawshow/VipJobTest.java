/*
 * Robolectric tests of the VIP flows, run against the backend reached through TestBackend and the
 * purchases placed through BillingClient in the test. The helpers sign a user up through the app's
 * own ServerApi, open the home screen once the VIP products are loaded, and open the share screen
 * with a drawing whose files do not exist. From there they go through the watermark gate to the
 * purchase screen and keep the request code for the result. The purchase tests place a purchase or
 * leave it out, tap the first product, and then check the screen's result, the backend's VIP days,
 * the cached user and the watermark.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.activity.VipPurchaseActivity3;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.dialog.VipPromptDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Buying VIP: the drawer's VIP row (a prompt for guests, the subscription screen for
 * users), and a one-time VIP product bought from a VIP gate (the share screen's watermark):
 * the order goes to the backend stand-in, Play (the billing stand-in) sells only what the test
 * put there, the backend confirms the paid bill and the gate opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs up a new account through the app's own ServerApi; its customer id. */
    static String signUp() {
        String email = TestBackend.uniqueEmail();
        // The result is not read from the subscriber; instead the test polls until the app's
        // cached user carries this email.
        ServerApi.getInstance().registerUser(null, "Painter", email, "secret1", new ApiSubscriber<>());
        waitFor("sign-up", () -> email.equals(App.getInstance().getsUser().getCustInfo().getEmail()));
        // The id comes from the cached user that sign-up left in App.
        return App.getInstance().getsUser().getCustInfo().getId();
    }

    static JsonObject vipInfo(String custId) {
        return TestBackend.post("DrawShow/mobile/custInfo/getVipInfo", Map.of("custId", custId));
    }

    /**
     * Unlike TestGallery.next, this does not drain the looper after setup.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private MainActivity clickDrawerRow(int row) {
        // home waits for the VIP products, so the drawer row finds them already loaded.
        MainActivity main = home(app);
        // The drawer opens without animation, so the row can be clicked at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        click(main, row);
        // the slide advances on draw passes (computeScroll); the row acts once the drawer is shut
        waitFor("drawer closed", () -> {
            main.drawerLayout.computeScroll();
            return !main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // A final drain lets the work the row posted after the drawer shut run, including any
        // start or dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The home screen, once it has the VIP offer from Play (the purchase screens read it). */
    static MainActivity home(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Polls until App holds the VIP products, which the purchase screens read from there.
        waitFor("VIP offer", () -> App.getInstance().getVipProducts() != null);
        return main;
    }

    /** The share screen of a finished drawing, as the upload and export screens open it. */
    static ActivityController<CenterShareActivity> shareScreen(Application app) {
        ShareImageBean bean = new ShareImageBean();
        // The image paths name no file; the tests use only the watermark controls of this screen.
        bean.setImagePath("/not/there.png");
        bean.setThumbnail("/not/there.png");
        bean.setImageName("drawing");
        bean.setUserName("Painter");
        Intent intent = new Intent(app, CenterShareActivity.class)
                .putExtra("shareImageBean", bean)
                .putExtra("fromUpload", false);
        // A controller is returned rather than the activity, so tests can later pause and resume
        // the screen.
        return Robolectric.buildActivity(CenterShareActivity.class, intent).setup();
    }

    static boolean watermarkShown(Activity share) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE read as hidden.
        return share.findViewById(R.id.vip_mark_logo).getVisibility() == View.VISIBLE;
    }

    /** The watermark gate offers the purchase: its VIP button opens VipPurchaseActivity2 with prices. */
    private VipPurchaseActivity2 openPurchaseFromWatermark(Activity share) {
        click(share, R.id.vip_mark_button);
        // WatchAdDialog is looked up by its TAG right after the click; if it was not added, the
        // next line throws.
        WatchAdDialog dialog = (WatchAdDialog) ((FragmentActivity) share).getSupportFragmentManager()
                .findFragmentByTag(WatchAdDialog.TAG);
        tap(dialog.getDialog().findViewById(R.id.tv_vip));
        // The start is read from the share activity's own log, because the purchase screen is
        // started for a result from that activity.
        ShadowActivity.IntentForResult request = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(VipPurchaseActivity2.class.getName(), request.intent.getComponent().getClassName());
        // The request code is kept so that the purchase result can later be handed to the share
        // screen under the same code.
        requestCode = request.requestCode;
        VipPurchaseActivity2 vip = Robolectric.buildActivity(VipPurchaseActivity2.class, request.intent).setup().get();
        RecyclerView products = vip.findViewById(R.id.rv_product_list);
        // the prices come from Play; the user's profile, which the screen needs to place an order
        // (a tap before it is ignored), comes from the backend and shows nowhere on the screen
        waitFor("prices and the user's profile", () -> products.getChildCount() == 3 && "US$0.99".contentEquals(
                ((TextView) products.getChildAt(0).findViewById(R.id.vip_purchase_product_tv_price)).getText())
                && ReflectionHelpers.getField(vip, "user") != null);
        return vip;
    }

    /**
     * Set by openPurchaseFromWatermark and read when the test delivers the purchase result; JUnit
     * creates a new instance for each test, so no value carries over.
     */
    private int requestCode;

    /** A finger tap on a view inside a list (the lists read taps with a touch listener). */
    static void tapIn(RecyclerView list, View view) {
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        view.getLocationInWindow(at);
        // The view's window position is converted into the list's coordinates and aimed at its
        // centre. For example, a list at (0, 200) and a 300 by 100 view at (20, 260) give (170,
        // 110).
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart reach the list's touch listener as a tap,
        // whereas performClick on the view would bypass that listener.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background work run for a while. */
    static void settle() {
        // The condition depends on wall-clock time, so it becomes true after 1.5 s however quickly
        // the looper is drained.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    static void tap(View view) {
        // performClick calls the view's listener directly, without any touch events.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void guestOpeningVipFromTheDrawerGetsThePromptThatLeadsToLogin() {
        // No one signs up here, so the drawer row runs as a guest.
        MainActivity main = clickDrawerRow(R.id.menu_vip_billing);
        VipPromptDialog prompt = (VipPromptDialog) main.getSupportFragmentManager().findFragmentByTag("VipPromptDialog");
        assertEquals(app.getString(R.string.vip_prompt_type_1),
                ((TextView) prompt.getDialog().findViewById(R.id.vip_tip_content)).getText().toString());
        // peek leaves the start log unchanged; null means nothing was started.
        assertNull("no purchase screen for a guest", shadowOf(app).peekNextStartedActivity());

        tap(prompt.getDialog().findViewById(R.id.vip_ok));
        // next fails unless the prompt's OK button started LoginActivity.
        next(LoginActivity.class);
    }

    @Test
    public void userOpeningVipFromTheDrawerSeesTheMonthlyOffer() {
        // Signing up first makes this a run with a logged-in user who has no subscription.
        signUp();
        clickDrawerRow(R.id.menu_vip_billing);
        VipPurchaseActivity3 vip = next(VipPurchaseActivity3.class);
        TextView offer = vip.findViewById(R.id.tv_first_product_desc);
        // Polls until the first offer's description ends with the price loaded from Play.
        waitFor("price", () -> offer.getText().toString().endsWith("US$0.99"));
        assertEquals(View.GONE, vip.findViewById(R.id.tv_first_product_title).getVisibility());
        assertEquals("offer for a user without a subscription", View.VISIBLE, vip.findViewById(R.id.clVipSub).getVisibility());
    }

    @Test
    public void boughtVipIsConfirmedByTheBackendAndOpensTheWatermarkGate() {
        String custId = signUp();
        // The home screen loads the VIP products that the purchase screen lists.
        home(app);
        ActivityController<CenterShareActivity> share = shareScreen(app);
        // Before anything is bought, the watermark shows.
        assertTrue(watermarkShown(share.get()));
        VipPurchaseActivity2 vip = openPurchaseFromWatermark(share.get());

        // the user pays in Play for the one-month product, then picks it on the screen
        BillingClient.StandIn.addTestPurchase(BillingClient.SkuType.INAPP, "vip1month", "GPA.1111-2222");
        RecyclerView products = vip.findViewById(R.id.rv_product_list);
        tapIn(products, products.getChildAt(0));
        // The purchase screen finishing is what marks the flow as confirmed.
        waitFor("purchase confirmed", vip::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        // The backend records 30 VIP days for the one-month product.
        assertEquals("30", vipInfo(custId).getAsJsonObject("vipInfo").get("days").getAsString());
        // The cached user turns VIP only after the app refreshes it, so the test polls for it.
        waitFor("user refreshed", () -> App.getInstance().getsUser().getCustInfo().isVip());
        // The result is delivered with the stored request code and no data, as the purchase
        // screen's own result would be.
        shadowOf(share.get()).callOnActivityResult(requestCode, shadowOf(vip).getResultCode(), null);
        assertFalse(watermarkShown(share.get()));
    }

    @Test
    public void withoutAPaymentInPlayTheGateHolds() {
        String custId = signUp();
        home(app);
        ActivityController<CenterShareActivity> share = shareScreen(app);
        VipPurchaseActivity2 vip = openPurchaseFromWatermark(share.get());

        RecyclerView products = vip.findViewById(R.id.rv_product_list);
        // No purchase was registered in this test, so the flow can only end without a payment.
        tapIn(products, products.getChildAt(0));
        // the order is placed, then Play reports that the user backed out
        settle();
        // After settle the screen is still open, so without a payment it does not finish on its
        // own.
        assertFalse(vip.isFinishing());
        vip.onBackPressed();
        assertTrue(vip.isFinishing());

        // Passes whether the backend leaves vipInfo out or sends it as JSON null.
        assertTrue(vipInfo(custId).get("vipInfo") == null || vipInfo(custId).get("vipInfo").isJsonNull());
        assertFalse(App.getInstance().getsUser().getCustInfo().isVip());
        // Pausing and resuming runs the share screen's resume path again, and the watermark still
        // shows afterwards.
        share.pause().resume();
        assertTrue(watermarkShown(share.get()));
    }
}
