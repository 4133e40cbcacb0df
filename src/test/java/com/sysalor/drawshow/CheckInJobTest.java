/*
 * Covers the daily check-in dialog and the coupon screen against the test backend. openCheckIn
 * clicks the toolbar item, idles the looper so the dialog fragment is shown under the tag "punch",
 * and waits for its calendar. today and punchButton then read that dialog's views, so they need a
 * dialog that is already showing. Users come from VipJobTest.signUp, and VipJobTest's tap and
 * settle drive clicks and let pending work finish. Check-ins are verified both on screen and in
 * the backend's signIn records.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static com.sysalor.drawshow.VipJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sysalor.drawshow.activity.CardCouponActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.bean.PunchCalendarBean;
import com.sysalor.drawshow.dialog.PunchDiaLog;
import com.sysalor.drawshow.fragments.CardCounponHistoryFragment;
import com.sysalor.drawshow.fragments.CardCounponNowFragmrnt;
import com.sysalor.drawshow.adapters.PunchAdapter;
import com.sysalor.drawshow.base.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily check-in and the coupons: the home toolbar's check-in dialog (calendar, today's
 * check-in, login first) and the coupon screen (VIP days, current coupons, exchange, history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckInJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The check-in dialog from the home toolbar, with its calendar loaded. */
    private PunchDiaLog openCheckIn(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_punch);
        // The dialog fragment is added asynchronously; without idling, findFragmentByTag would
        // return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PunchDiaLog dialog = (PunchDiaLog) main.getSupportFragmentManager().findFragmentByTag("punch");
        RecyclerView days = dialog.getDialog().findViewById(R.id.m_recyclerView);
        waitFor("calendar", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        return dialog;
    }

    /**
     * Finds the calendar entry flagged isToday, and fails instead of returning null, so a calendar
     * without today is an immediate error.
     */
    private static PunchCalendarBean today(PunchDiaLog dialog) {
        RecyclerView days = dialog.getDialog().findViewById(R.id.m_recyclerView);
        for (PunchCalendarBean day : ((PunchAdapter) days.getAdapter()).getData()) {
            if (day.getDateEntity().isToday) {
                return day;
            }
        }
        throw new AssertionError("today is in the calendar");
    }

    private static View punchButton(PunchDiaLog dialog) {
        return dialog.getDialog().findViewById(R.id.btn_punch);
    }

    @Test
    public void checkInMarksTodayAndASecondCheckInTheSameDayIsRefused() {
        String custId = VipJobTest.signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        PunchDiaLog dialog = openCheckIn(main);
        // The button is only used once it is enabled.
        waitFor("check-in open", () -> punchButton(dialog).isEnabled());
        assertFalse(today(dialog).isHasRecord());

        tap(punchButton(dialog));
        // Checked right after the tap, before any reply, so the button is already off while the
        // request is out and cannot be pressed twice.
        assertFalse("pressed once", punchButton(dialog).isEnabled());
        waitFor("today marked", () -> today(dialog).isHasRecord());
        // The date comes from the JVM's default time zone and SimpleDateFormat, so the record's
        // createTime must begin with the same yyyy-MM-dd text.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray records = TestBackend.post("DrawShow/signIn/records", Map.of("custId", custId)).getAsJsonArray("list");
        assertEquals(1, records.size());
        assertTrue(records.get(0).getAsJsonObject().get("createTime").getAsString().startsWith(date));
        dialog.dismiss();

        // the same day again: the dialog knows today is done and keeps the button off
        PunchDiaLog again = openCheckIn(main);
        // settle rather than waitFor: the button is expected to stay off, so there is no change to
        // wait for.
        VipJobTest.settle();
        assertTrue(today(again).isHasRecord());
        assertFalse(punchButton(again).isEnabled());
    }

    @Test
    public void guestCheckInAsksForLoginFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        PunchDiaLog dialog = openCheckIn(main);
        waitFor("check-in open", () -> punchButton(dialog).isEnabled());
        tap(punchButton(dialog));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The button stays enabled for a guest, because the tap led to the login screen instead of
        // a check-in.
        assertTrue(punchButton(dialog).isEnabled());
    }

    @Test
    public void couponScreenShowsVipDaysCouponsAndHistory() {
        String custId = VipJobTest.signUp();
        // a welcome code redeemed on the web gives the user a VIP experience card
        assertEquals("000", TestBackend.post("DrawShow/goods/useVipExperience",
                Map.of("custId", custId, "goodsId", "DRAWSHOW-WELCOME")).get("success").getAsString());

        // The screen loads the logged-in user's coupons by itself; the redemption above has
        // already returned.
        CardCouponActivity coupons = Robolectric.buildActivity(CardCouponActivity.class,
                new Intent(app, CardCouponActivity.class)).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_card_counpon);
        // the card in the adapter's data and its row laid out between header and footer (before the
        // reply the list lays out three rows too: header, empty view, footer)
        waitFor("the coupon's row", () -> TestCommunity.adapter(list).getData().size() == 1
                && list.findViewHolderForAdapterPosition(1) != null && list.getChildCount() == 3);
        // Zero VIP days: the experience card is held but not used.
        TextView days = list.findViewById(R.id.tv_vip_time);
        assertEquals(app.getString(R.string.new_ds_vip_time, "0"), days.getText().toString());
        // Child 0 is the header, so child 1 is the card's row.
        View card = list.getChildAt(1);
        assertEquals("VIP experience card", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        // exchanging the card: the backend gives VIP only for a paid bill, so the user stays as is
        VipJobTest.tapIn(list, card.findViewById(R.id.iv_status));
        VipJobTest.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().getsUser().getCustInfo().isVip());

        // the footer opens the history of used and expired coupons
        ((android.view.ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick(); // in the footer row
        // Idling runs the fragment transaction for the history before its visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(coupons.getSupportFragmentManager().findFragmentByTag(CardCounponHistoryFragment.class.getName()).isVisible());
        // Back pops the history, and the current-coupons fragment, tagged by its class name, is
        // visible again.
        coupons.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(coupons.getSupportFragmentManager().findFragmentByTag(CardCounponNowFragmrnt.class.getName()).isVisible());
    }
}
