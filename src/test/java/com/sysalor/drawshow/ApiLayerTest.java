/*
 * Calls ServerApi directly, as the screens do, and checks both the replies and App's shared user.
 * The reply helper wraps each call in an ApiSubscriber that stores an onNext value and flags
 * completion on onNext or onError, while waitFor idles the main looper until that flag is set. The
 * first test chains sign-up, sign-out, login, a profile refresh, an upload with progress reports,
 * and a title search; the second shows that a refused login still arrives through onNext with code
 * "001" and leaves the guest in place.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.progress.ProgressCallback;
import com.sysalor.drawshow.util.UserHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The API layer (ServerApi over Retrofit) against the backend stand-in, as the
 * app's screens call it: sign up, log in, fetch the user, publish a work and find it again; and a
 * refused login, which reaches the caller's subscriber and leaves App's user as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /** Runs a ServerApi call and waits for what reaches its subscriber (null: an error). */
    static <T> T reply(String what, Consumer<ApiSubscriber<T>> call) {
        // Atomics hand the callbacks' results, on whatever thread they run, to the polling loop.
        AtomicReference<T> value = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.accept(new ApiSubscriber<T>() {
            @Override
            public void onNext(T t) {
                // The value is set before the flag, so once the loop sees done the reply is
                // already readable.
                value.set(t);
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Setting done on errors too ends the wait at once rather than after waitFor's 60
                // s limit.
                done.set(true);
            }
        });
        waitFor(what, done::get);
        return value.get();
    }

    private static String userId() {
        // Reads whichever user App holds at the moment, so it reflects sign-up, login and
        // sign-out.
        return App.getInstance().getsUser().getCustInfo().getId();
    }

    @Test
    public void signUpLogInFetchUserPublishAndFindTheWork() throws Exception {
        ServerApi api = ServerApi.getInstance();
        // The guest is not a teacher account; after login at 162 the same check must pass.
        assertFalse("starts as the guest", UserHelper.isTeacherAccount());
        String email = TestBackend.uniqueEmail();
        UserBean signedUp = reply("sign-up", s -> api.registerUser(null, "Ada", email, "secret1", s));
        assertEquals("000", signedUp.getSuccess());
        String id = signedUp.getCustInfo().getId();
        // Sign-up by itself makes the new account App's user, with no separate login.
        assertEquals(id, userId());

        App.getInstance().setUser(null);
        // After setUser(null) the id reads "0", the guest's.
        assertEquals("0", userId());
        UserBean loggedIn = reply("login", s -> api.loginByEmail(null, email, "secret1", s));
        assertEquals("000", loggedIn.getSuccess());
        assertEquals(id, userId());
        assertTrue(UserHelper.isTeacherAccount());

        // the name changed on another device reaches App's user through the fetch
        TestBackend.post("DrawShow/mobile/updateName", Map.of("custId", id, "userName", "Ada L", "signature", ""));
        // The reply is ignored; the assertion checks App's user, so the fetch must write what it
        // loaded into App.
        reply("user", (ApiSubscriber<UserBean> s) -> api.loadUserInfoSafely(null, id, s));
        assertEquals("Ada L", App.getInstance().getsUser().getCustInfo().getUserName());

        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "work.png");
        // The decoded bytes are written to the app's files folder because the upload call takes a
        // file path.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Putting the account id in the title makes the later search match only this run's work on
        // a backend shared by the whole JVM.
        String title = "Lighthouse " + id;
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", id);
        params.put("name", title);
        params.put("type", "1");
        params.put("hasTutorial", "0");
        // Holds the last reported byte count; at 195 it must equal the file's length, so the final
        // progress report must cover every byte.
        AtomicLong sent = new AtomicLong();
        ProgressCallback<BaseBean> progress = new ProgressCallback<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, Response<BaseBean> response) {
            }

            @Override
            public void onProgress(long total, long current) {
                sent.set(current);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        };
        BaseBean published = reply("upload", (ApiSubscriber<BaseBean> s) -> api.uploadFileWithParams(null, png.getPath(), params, progress, s));
        assertEquals("000", published.getSuccess());
        assertEquals("upload progress of the file", png.length(), sent.get());

        WorkBean found = reply("search", (ApiSubscriber<WorkBean> s) -> api.loadWorks(null, title, "", 0, 1, s));
        // Exactly one hit is expected, since the title is unique to this account.
        assertEquals(1, found.getList().size());
        WorkBean.ListBean work = found.getList().get(0);
        assertEquals(title, work.getName());
        assertEquals(id, work.getCustId());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesTheUser() {
        String email = TestBackend.uniqueEmail();
        // The account is made over HTTP so that App's user stays the guest.
        TestBackend.register("Bob", email, "right-one");
        UserBean refused = reply("login", s -> ServerApi.getInstance().loginByEmail(null, email, "wrong-one", s));
        // The refusal arrives as a normal reply with code "001", not through onError, which would
        // have left the value null.
        assertEquals("001", refused.getSuccess());
        assertEquals("still the guest", "0", userId());
    }
}
