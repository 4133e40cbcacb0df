/*
 * Exercises chat end to end: before each test, two fresh users are registered through TestBackend
 * and only the first is logged in, so the partner acts solely through backend posts. Assertions
 * read three places: the message list of the open ChatDetailActivity, the backend's own
 * getUserChatList, and the default Realm. Replies arrive asynchronously, so most checks go through
 * waitFor. openChatFromProfile is the shared way into a conversation; it goes through the
 * partner's profile page, so the chat screen is built from the intent the app itself starts.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.type;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.ui.chat.chatdetail.ChatDetailActivity;
import com.sysalor.drawshow.ui.chat.chatlist.ChatListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Two users chat (one in the app, opened from the other's page, one through the backend);
 * the messages are kept in the chat store, a conversation reads oldest first, the chat list keeps
 * one row per partner, and a user without VIP meets the daily send limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Customer ids returned by register: me is the logged-in user, other is the partner.
     */
    private String me;
    private String other;

    @Before
    public void twoUsers() {
        String email = TestBackend.uniqueEmail();
        me = TestBackend.register("Ann", email, "secret1");
        other = TestBackend.register("Ben", TestBackend.uniqueEmail(), "secret1");
        TestBackend.logIn(email, "secret1");
    }

    private static java.util.List<ChatDetailMsgBean> shown(ChatDetailActivity chat) {
        return chat.getMessages();
    }

    /**
     * True when a shown message has the given text. With sent set, the message must also carry a
     * non-empty chat id, so a message still without one does not count.
     */
    private static boolean shows(ChatDetailActivity chat, String content, boolean sent) {
        for (ChatDetailMsgBean m : shown(chat)) {
            if (content.equals(m.getChatContent()) && (!sent || m.getChatId() != null && !m.getChatId().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private ActivityController<ChatDetailActivity> openChatFromProfile() {
        OthersCenterActivity page = Robolectric.buildActivity(OthersCenterActivity.class,
                new Intent(app, OthersCenterActivity.class).putExtra("custId", other)).setup().get();
        // Waiting for the partner's name ensures the profile has loaded before its chat button is
        // used.
        waitFor("profile", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().contains("Ben"));
        click(page, R.id.btn_chat);
        // The intent the profile page started is captured, so the chat screen gets exactly the
        // extras the app set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup();
    }

    @Test
    public void twoUsersExchangeMessagesKeptInTheChatStore() {
        ActivityController<ChatDetailActivity> controller = openChatFromProfile();
        ChatDetailActivity chat = controller.get();
        type(chat, R.id.chat_review_edittext, "Hello Ben");
        click(chat, R.id.chat_detail_send);
        waitFor("sent", () -> shows(chat, "Hello Ben", true));
        // Queried from Ben's side, the backend's chat between the two holds exactly the one
        // message just sent.
        assertEquals(1, TestBackend.post("DrawShow/mobile/custInfo/getUserChatList",
                Map.of("custId", other, "toCustId", me, "pageNo", "1")).getAsJsonArray("list").size());

        send(other, me, "Hi Ann");
        waitFor("reply shown", () -> shows(chat, "Hi Ann", true));
        controller.pause();

        Realm store = Realm.getDefaultInstance();
        assertNotNull(store.where(ChatDetailMsgBean.class).equalTo("chatContent", "Hi Ann").findFirst());
        // The session row is looked up by sender, and its chatContent is Ben's latest text.
        ChatDetailBean session = store.where(ChatDetailBean.class).equalTo("fromUserId", other).findFirst();
        assertNotNull(session);
        assertEquals("Hi Ann", session.getChatContent());
    }

    /**
     * Posts a text message (contentType "1") straight to the backend, from one id to another, and
     * returns the reply so callers can check its success code.
     */
    private static JsonObject send(String from, String to, String text) {
        return TestBackend.post("DrawShow/mobile/custInfo/putChat", Map.of("custId", from, "toCustId", to, "content", text, "contentType", "1"));
    }

    @Test
    public void aConversationWithHistoryReadsOldestFirst() {
        // The senders alternate, so the order check also proves that both directions are merged
        // into one timeline.
        send(other, me, "first");
        send(me, other, "second");
        send(other, me, "third");
        ChatDetailActivity chat = openChatFromProfile().get();
        // Three shown messages means the whole history has arrived.
        waitFor("history", () -> shown(chat).size() == 3);
        List<String> texts = new ArrayList<>();
        for (ChatDetailMsgBean m : shown(chat)) {
            texts.add(m.getChatContent());
        }
        assertEquals(List.of("first", "second", "third"), texts);
    }

    /**
     * Returns the content of the list's final row, or null while the adapter is empty; the cast
     * assumes the rows are ChatDetailBean.
     */
    private static String lastRow(RecyclerView list) {
        List<?> rows = TestCommunity.adapter(list).getData();
        return rows.isEmpty() ? null : ((ChatDetailBean) rows.get(rows.size() - 1)).getChatContent();
    }

    @Test
    public void backOnTheChatListAPartnerHasOneRowWithTheLastText() {
        send(other, me, "Hi Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Navigation follows the app: the toolbar item opens the message centre, and its chat row
        // opens the chat list, each screen built from the intent the previous one started.
        shadowOf(main).clickMenuItem(R.id.menu_message);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        click(centre, R.id.rl_chat);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        waitFor("the chat listed", () -> "Hi Ann".equals(lastRow(list)));

        send(other, me, "Are you there?");
        // The lifecycle is cycled through restart, as when a user returns to the screen, while
        // list stays the same RecyclerView.
        controller.pause().stop().restart().start().resume();
        waitFor("the last text", () -> "Are you there?".equals(lastRow(list)));
        List<?> rows = TestCommunity.adapter(list).getData();
        // Two messages from Ben still give one row, and its count of 2 covers "Hi Ann" and "Are
        // you there?".
        assertEquals(1, rows.size());
        assertEquals("both unread, each counted once", 2, ((ChatDetailBean) rows.get(0)).getMsgCount());
    }

    @Test
    public void withoutVipTheDailySendLimitApplies() {
        // Twenty backend sends, each answered with success "000", come before the app's own send.
        for (int i = 0; i < 20; i++) {
            assertEquals("000", send(me, other, "m" + i).get("success").getAsString());
        }
        ChatDetailActivity chat = openChatFromProfile().get();
        // the history's first page (12 of the 20) is in before the new message is written
        waitFor("history", () -> shown(chat).size() == 12);
        type(chat, R.id.chat_review_edittext, "One more");
        click(chat, R.id.chat_detail_send);
        waitFor("refused", () -> {
            for (ChatDetailMsgBean m : shown(chat)) {
                // The test treats chatType 4 as the refused state of the typed message.
                if ("One more".equals(m.getChatContent()) && m.getChatType() == 4) {
                    return true;
                }
            }
            return false;
        });
        // The refused message is the last one shown: the 12 history messages plus this one.
        ChatDetailMsgBean refused = shown(chat).get(shown(chat).size() - 1);
        assertTrue(refused.isShowVipReminder());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_content);
        assertEquals(app.getString(R.string.timeline_detail_toast_msg_send_limit), toast.getText().toString());
        // pageSize 30 brings all messages back in one page, so a count of 20 proves the refused
        // message never reached the backend.
        assertEquals(20, TestBackend.post("DrawShow/mobile/custInfo/getUserChatList",
                Map.of("custId", me, "toCustId", other, "pageNo", "1", "pageSize", "30")).getAsJsonArray("list").size());
    }
}
