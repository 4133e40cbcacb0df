package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.obsavel.enjoystatisticssdk.network.CommonData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stats SDK started by App registers the device with its (encrypted) post, takes the
 * id the backend hands out, and then sends the device report that waited for that id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StatsSdkTest.StorageGrantedApp.class)
public class StatsSdkTest {
    /** The app on a device whose user granted storage access, which the SDK's registration needs. */
    public static class StorageGrantedApp extends TestApp {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            super.onCreate();
        }
    }

    /** The stats SDK's posts that the backend stand-in has stored: each its path, then its body. */
    private static List<String> statsEvents() {
        List<String> events = new ArrayList<>();
        for (JsonObject record : TestBackend.storedRecords()) {
            String kind = record.get("kind").getAsString();
            if (kind.startsWith("stats ")) {
                events.add(kind.substring(6) + " " + record.getAsJsonObject("params").get("body").getAsString());
            }
        }
        return events;
    }

    @Test
    public void appStartRegistersTheDeviceAndSendsTheReportThatWaitedForIt() {
        waitFor("device registered", () -> CommonData.getInstance().getDeviceUuid() != null
                && CommonData.getInstance().getDeviceUuid().startsWith("ds-"));
        String uuId = CommonData.getInstance().getDeviceUuid();
        waitFor("active-device report", () -> statsEvents().stream()
                .anyMatch(e -> e.contains("clientDevice/activeDeviceReport.html") && e.contains(uuId)));
        List<String> events = statsEvents();
        assertTrue(events.toString(), events.stream()
                .anyMatch(e -> e.contains("clientDevice/registerNewDevice.html") && e.contains("\"deviceUuid\"")));
    }
}
