package com.sysalor.drawshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.CacheKeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Test support for the job tests: one backend stand-in per JVM (TestApp points the app at
 * url()), other users acting through the backend's HTTP API, the app's own
 * e-mail login, and waiting for Rx work while the main looper runs.
 */
final class TestBackend {

    private TestBackend() {
    }

    static synchronized String url() {
        String url = System.getProperty("drawshow.server");
        if (url == null) {
            try {
                Server server = Server.start(0, null);
                url = server.url();
                // where the backend keeps its state (state.json), for tests that read what it stored
                System.setProperty("drawshow.server.data", server.dataDir().getPath());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("drawshow.server", url);
        }
        return url;
    }

    /**
     * The records that the backend stand-in of this JVM has stored, read from its state file (it
     * may have been started in another Robolectric sandbox, whose Server class is not this
     * one's); none while the file is being rewritten.
     */
    static List<JsonObject> storedRecords() {
        url();
        File state = new File(System.getProperty("drawshow.server.data"), "state.json");
        List<JsonObject> records = new ArrayList<>();
        try {
            if (state.exists()) {
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : json.getAsJsonArray("records")) {
                    records.add(e.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            // the file is being rewritten: read it again later
            records.clear();
        }
        return records;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 60 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A form POST to the backend, as another client would send it; the reply as JSON. */
    static JsonObject post(String path, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder("appType=1");
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.append('&').append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes a work (a tiny PNG) for custId outside the app; the work's id. */
    static String publish(String custId, String name) {
        upload(Map.of("custId", custId, "name", name, "appType", "1"), "w.png", "image/png", PNG);
        JsonObject works = post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", custId));
        return works.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** A 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Posts fields and a file to the backend's upload route as a multipart form, as the app uploads. */
    static void upload(Map<String, String> fields, String fileName, String contentType, byte[] file) {
        try {
            String boundary = "b" + UUID.randomUUID();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(url() + "DrawShow/mobile/uploadImage/uploadShareImage").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears static state that outlives a test in this JVM: the preferences PrefsUtils keeps (the
     * last test's values), ButterKnife's click debounce, whose re-enabling message dies with the
     * last test's looper queue, and the default EventBus, whose subscribers are the last test's
     * screens.
     */
    static void resetStatics() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String name : new String[]{"preferences", "menuPreferences"}) {
                java.lang.reflect.Field field = com.sysalor.drawshow.util.PrefsUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the folders of the first device that asked it (each test has its own)
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String uniqueEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    /** Registers an account outside the app; its customer id. */
    static String register(String name, String email, String password) {
        JsonObject reply = post("DrawShow/mobile/getUserRegister", Map.of("custName", name, "email", email,
                "password", CacheKeyUtils.toCacheKey(password), "androidId", "other-device"));
        return reply.getAsJsonObject("custInfo").get("id").getAsString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row of a list, as a finger gives it (the lists read taps with a touch listener). */
    static void tapRow(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity's e-mail form, as a user would. */
    static void logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        click(login, R.id.login_tip);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_signin);
        waitFor("login", () -> email.equals(App.getInstance().getsUser().getCustInfo().getEmail()));
    }

    /**
     * Drops the preferences that the app caches in static fields (PrefsUtils, EnjoyPrefs): they
     * outlive the App of one test, so without this a test reads the last test's files.
     */
    static void freshPrefs() {
        try {
            for (String[] f : new String[][]{{"com.sysalor.drawshow.util.PrefsUtils", "preferences"},
                    {"com.sysalor.drawshow.util.PrefsUtils", "menuPreferences"},
                    {"com.obsavel.enjoystatisticssdk.util.EnjoyPrefs", "preferences"}}) {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
