/*
 * Robolectric tests that drive the account screens with real clicks and typed text, then check the
 * outcome on screen, in the App user and on the backend read through TestBackend.post. Each test
 * builds its first activity with start and follows every screen the app opens with next, which
 * takes the next intent Robolectric recorded, checks its class and builds that activity in turn.
 * Server answers arrive asynchronously, so the checks that depend on them go through waitFor. The
 * App singleton's user, the "user.properties" preferences, the default Realm and the EventBus
 * outlive a single test, and each test signs up with a fresh TestBackend.uniqueEmail so earlier
 * accounts do not collide with it.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.type;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sysalor.drawshow.activity.EditProfileActivity;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.activity.PersonalWorksListActivity;
import com.sysalor.drawshow.activity.UserSettingActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.util.UserHelper;

import java.time.Duration;
import java.util.Map;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign up, log in, the login form's errors, editing the profile and logging out,
 * from the drawer header through LoginActivity, PersonalCenterActivity, UserSettingActivity and
 * EditProfileActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobTest {
    /**
     * The Robolectric application; shadowOf(app) records every activity start made by the code
     * under test, which next reads in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through create, start and resume before it is returned, so its
     * views and listeners are ready to be clicked; the intent carries extras such as custId.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk through
     * consecutive starts; a start of any other screen first fails the class assertion.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * The error text a TextInputLayout currently shows, or null; the assertions wrap it in
     * String.valueOf, which turns a missing error into the text "null" rather than throwing.
     */
    private static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    private MainActivity openDrawerHeader() {
        return tapDrawerHeader(start(MainActivity.class, new Intent(app, MainActivity.class)));
    }

    /**
     * The drawer is opened without animation and the header row tapped; that row only starts its
     * screen after the drawer has shut, so the loop keeps pushing the slide forward.
     */
    private static MainActivity tapDrawerHeader(MainActivity main) {
        main.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        click(main, R.id.menu_head);
        // the slide advances on draw passes (computeScroll); the row acts once the drawer is shut
        waitFor("drawer closed", () -> {
            main.drawerLayout.computeScroll();
            return !main.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START);
        });
        return main;
    }

    @Test
    public void theDrawerMadeAgainStillOpensItsRows() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Runs the work posted to the main looper so the drawer's menu fragment is in
        // content_layout before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment menu = fragments.findFragmentById(R.id.content_layout);
        // Detaching destroys the fragment's view and attaching creates it again on the same
        // instance; commitNow runs each step at once, so the rows checked below are the ones
        // created a second time.
        fragments.beginTransaction().detach(menu).commitNow();
        fragments.beginTransaction().attach(menu).commitNow();
        assertTrue(menu.isResumed());
        // Drops any starts queued so far, so next sees only the start caused by the header tap.
        shadowOf(app).clearNextStartedActivities();
        tapDrawerHeader(main);
        next(LoginActivity.class);
    }

    @Test
    public void signUpThenLogInShowsTheUserInTheDrawerHeader() {
        String email = TestBackend.uniqueEmail();
        openDrawerHeader();
        LoginActivity signUp = next(LoginActivity.class);
        // Every sign-up here taps btn_email_login before the name field is typed; the login tests
        // tap login_tip instead.
        click(signUp, R.id.btn_email_login);
        type(signUp, R.id.et_name, "Painter");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, "secret1");
        click(signUp, R.id.btn_signin);
        // The sign-up screen finishing is the sign of success; a rejected sign-up leaves it open,
        // as the error tests show.
        waitFor("sign-up done", signUp::isFinishing);
        // isTeacherAccount is the check used throughout these tests for "someone is signed in":
        // true after success, false after a rejected form or a log-out.
        assertTrue(UserHelper.isTeacherAccount());

        // a new start of the app, nobody signed in
        app.getSharedPreferences("user.properties", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing the preferences alone would leave the previous user in memory; the App user is
        // cleared as well, so MainActivity starts with nobody signed in.
        App.getInstance().setUser(null);
        TestBackend.logIn(email, "secret1");

        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The drawer header shows the name that was typed at sign-up, filled in once MainActivity
        // has loaded the signed-in user.
        waitFor("header", () -> "Painter".equals(((TextView) main.findViewById(R.id.head_text)).getText().toString()));
    }

    /** Counts the menu reloads (EmptyTag) that the app asks for. */
    public static class MenuReloads {
        int count;

        @Subscribe
        public void onReload(EmptyTag event) {
            count++;
        }
    }

    @Test
    public void aSignUpReloadsTheMenuOnceAndStops() {
        MenuReloads reloads = new MenuReloads();
        EventBus.getDefault().register(reloads);
        LoginActivity signUp = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(signUp, R.id.btn_email_login);
        type(signUp, R.id.et_name, "Painter");
        type(signUp, R.id.et_email, TestBackend.uniqueEmail());
        type(signUp, R.id.et_password, "secret1");
        click(signUp, R.id.btn_signin);
        waitFor("sign-up done", signUp::isFinishing);
        // the screen announces the new user once, not again every half second after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, reloads.count);
    }

    @Test
    public void loginFormShowsTheCodesErrors() {
        String email = TestBackend.uniqueEmail();
        TestBackend.register("Other", email, "secret1");
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.login_tip);
        type(login, R.id.et_password, "secret1");
        // With the e-mail left empty the error shows at once, without waiting for the server, so
        // it is asserted straight after the click.
        click(login, R.id.btn_signin);
        assertEquals(app.getString(R.string.err_user_null), String.valueOf(error(login, R.id.input_email)));

        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_signin);
        // A wrong password is only known from the server's answer, so this waits for the error to
        // appear on input_password.
        waitFor("wrong password", () -> app.getString(R.string.err_pwd_wrong).equals(String.valueOf(error(login, R.id.input_password))));
        assertFalse(UserHelper.isTeacherAccount());
        // A failed login keeps the screen open and leaves nobody signed in.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpWithAnEmailInUseShowsItsError() {
        String email = TestBackend.uniqueEmail();
        TestBackend.register("First", email, "secret1");
        LoginActivity signUp = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(signUp, R.id.btn_email_login);
        type(signUp, R.id.et_name, "Second");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, "secret2");
        click(signUp, R.id.btn_signin);
        // The address was registered just before, so the server refuses it and the error appears
        // on the e-mail field; nobody ends up signed in.
        waitFor("e-mail in use", () -> app.getString(R.string.err_email_used).equals(String.valueOf(error(signUp, R.id.input_email))));
        assertFalse(UserHelper.isTeacherAccount());
    }

    /**
     * Opens the profile editor the way a user reaches it: own page, the options item with id 0,
     * then the settings row.
     */
    private EditProfileActivity openEditProfile(String custId) {
        PersonalCenterActivity center = start(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra("custId", custId));
        shadowOf(center).clickMenuItem(0);
        UserSettingActivity settings = next(UserSettingActivity.class);
        click(settings, R.id.tv_user_setting);
        return next(EditProfileActivity.class);
    }

    @Test
    public void editedNameReachesTheBackendAndShowsAfterReopening() {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Old Name", email, "secret1");
        TestBackend.logIn(email, "secret1");

        EditProfileActivity edit = openEditProfile(custId);
        EditText name = edit.findViewById(R.id.et_name);
        // The editor fills its fields asynchronously, so the old name is waited for before it is
        // replaced.
        waitFor("profile", () -> "Old Name".equals(name.getText().toString()));
        name.setText("New Name");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Reads the profile straight from the backend for the same custId, so the check does not
        // depend on anything the device kept.
        waitFor("saved on the backend", () -> "New Name".equals(TestBackend.post("DrawShow/mobile/custInfo/getUserInfo",
                Map.of("custId", custId, "userId", custId)).getAsJsonObject("custInfo").get("userName").getAsString()));

        // the copy kept on the device is stale: reopening shows the backend's name
        App.getInstance().getsUser().getCustInfo().setUserName("Old Name");
        // Started without a custId extra; it still shows the new name, which therefore comes from
        // the backend rather than the stale copy set just above.
        EditProfileActivity reopened = start(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        waitFor("reloaded", () -> "New Name".equals(((EditText) reopened.findViewById(R.id.et_name)).getText().toString()));
    }

    @Test
    public void myWorksCountOpensTheListOfMyPublishedWorks() {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Painter", email, "secret1");
        // A published work named "Harbour" under this user, which the list opened from tv_works
        // must show.
        TestBackend.publish(custId, "Harbour");
        TestBackend.logIn(email, "secret1");

        PersonalCenterActivity center = start(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra("custId", custId));
        center.findViewById(R.id.tv_works).performClick();
        PersonalWorksListActivity works = next(PersonalWorksListActivity.class);
        RecyclerView list = works.findViewById(R.id.recyclerView);
        waitFor("the work listed", () -> TestCommunity.shows(list, "Harbour"));
    }

    @Test
    public void theFollowCountsOnAUsersPageOpenTheListsTheyName() {
        String email = TestBackend.uniqueEmail();
        String me = TestBackend.register("Ann", email, "secret1");
        String ben = TestBackend.register("Ben", TestBackend.uniqueEmail(), "secret1");
        String cy = TestBackend.register("Cy", TestBackend.uniqueEmail(), "secret1");
        // Ann follows Ben and Ben follows Cy, so Ben's page counts one follower (Ann) and one
        // followed user (Cy), which the two lists opened below must name.
        TestBackend.post("DrawShow/mobile/custFriends/putFriend", Map.of("custId", me, "attentionCustId", ben));
        TestBackend.post("DrawShow/mobile/custFriends/putFriend", Map.of("custId", ben, "attentionCustId", cy));
        TestBackend.logIn(email, "secret1");

        OthersCenterActivity page = start(OthersCenterActivity.class,
                new Intent(app, OthersCenterActivity.class).putExtra("custId", ben));
        waitFor("counts", () -> "Followers 1".equals(TestCommunity.text(page, R.id.tv_followers))
                && "Following 1".equals(TestCommunity.text(page, R.id.tv_friends)));
        click(page, R.id.tv_followers);
        listShows("Their followers", "Ann");
        click(page, R.id.tv_friends);
        listShows("Their following", "Cy");
    }

    /**
     * Takes the ListActivity just started, checks its action bar title and waits until its
     * container shows the expected user.
     */
    private void listShows(String title, String name) {
        ListActivity list = next(ListActivity.class);
        assertEquals(title, String.valueOf(list.getSupportActionBar().getTitle()));
        waitFor(name + " listed", () -> TestCommunity.shows(list.findViewById(R.id.fl_container), name));
    }

    @Test
    public void logOutReturnsToTheGuestAndWipesTheChatStore() {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Leaving", email, "secret1");
        TestBackend.logIn(email, "secret1");
        // A stored chat message, so the log-out can be shown to empty the Realm chat store and not
        // only the signed-in user.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ChatDetailMsgBean kept = new ChatDetailMsgBean();
        kept.setChatId("kept-1");
        realm.copyToRealmOrUpdate(kept);
        realm.commitTransaction();

        EditProfileActivity edit = openEditProfile(custId);
        click(edit, R.id.tv_log_out);
        // After the log-out the App user is replaced by a guest whose userType is "0".
        waitFor("guest", () -> "0".equals(App.getInstance().getsUser().getCustInfo().getUserType()));
        waitFor("home", () -> {
            // peekNextStartedActivity leaves the intent in the queue, so the poll can repeat until
            // MainActivity has been started.
            Intent intent = shadowOf(app).peekNextStartedActivity();
            return intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName());
        });
        // The message stored before the log-out is gone from Realm.
        assertNull(Realm.getDefaultInstance().where(ChatDetailMsgBean.class).equalTo("chatId", "kept-1").findFirst());
        assertFalse(UserHelper.isTeacherAccount());
    }
}
