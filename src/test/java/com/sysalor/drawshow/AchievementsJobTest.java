/*
 * Drives the medal flow end to end under Robolectric: it registers a user and publishes one work
 * through the backend's HTTP API, logs in through the app's e-mail form, opens the personal page
 * and taps the medal row. The intent that tap queued is replayed into AchievementActivity, whose
 * outer list must fill with three groups; the first group's inner list must carry the upload
 * titles in resource order. Claiming the first level must make the backend report rank "lv1" and
 * show a dialog tagged "medal" with that level's title.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.bean.LvStandardItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Achievements: the medal row of the user's page opens the levels of the three medal
 * groups, each level with its title; a level the user has reached is claimed and the backend
 * stand-in keeps the rank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AchievementsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myPageListsTheLevelsWithTitlesAndAReachedLevelIsClaimed() {
        String email = TestBackend.uniqueEmail();
        // The account is made over HTTP; its custId feeds the intent extra here and the rank query
        // at the end.
        String custId = TestBackend.register("Medallist", email, "secret1");
        // one published work reaches the first upload level
        TestBackend.publish(custId, "First work");
        // logIn returns only once App's user has this e-mail, so the screens below load as this
        // user.
        TestBackend.logIn(email, "secret1");

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra("custId", custId)).setup().get();
        TestBackend.click(center, R.id.ll_medal);
        // Robolectric does not start activities itself; this pops the intent the tap queued, and
        // the activity is then built from it with its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), intent.getComponent().getClassName());
        AchievementActivity achievements = Robolectric.buildActivity(AchievementActivity.class, intent).setup().get();

        RecyclerView groups = achievements.findViewById(R.id.recyclerView);
        // The groups load asynchronously, so the looper is idled until exactly three are present.
        waitFor("the three medal groups", () -> TestCommunity.adapter(groups).getData().size() == 3);
        RecyclerView uploads = TestCommunity.rowAt(groups, 0).findViewById(R.id.rv_achievementList);
        List<String> titles = new ArrayList<>();
        for (Object level : TestCommunity.adapter(uploads).getData()) {
            titles.add(((LvStandardItemBean) level).getStandardName());
        }
        // List equality compares element by element, so the adapter must keep the order of the
        // resource array.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.lv_medal_upload_titles)), titles);
        assertTrue("the first level's title is on screen", TestCommunity.shows(uploads, titles.get(0)));

        // getChildAt(0) is the first laid-out row, which is the first level only while the list
        // sits at its top.
        View claim = uploads.getChildAt(0).findViewById(R.id.iv_achievement_claim_btn);
        assertTrue("the reached level can be claimed", claim.isShown());
        claim.performClick();
        // The claim's effect is polled from the backend; the has check keeps a reply without
        // custRank from throwing before the rank is stored.
        waitFor("the rank stored", () -> {
            JsonObject reply = TestBackend.post("DrawShow/mobile/custInfo/getCustRank", Map.of("custId", custId, "type", "1"));
            return reply.has("custRank") && "lv1".equals(reply.getAsJsonObject("custRank").get("rank").getAsString());
        });
        waitFor("the medal shown", () -> achievements.getSupportFragmentManager().findFragmentByTag("medal") != null);
        DialogFragment medal = (DialogFragment) achievements.getSupportFragmentManager().findFragmentByTag("medal");
        // Waiting first on the fragment's presence means getDialog here belongs to a dialog that
        // has been shown.
        waitFor("the medal's title", () -> TestCommunity.shows(medal.getDialog().getWindow().getDecorView(), titles.get(0)));
    }
}
