/*
 * Tests three helpers that the download and feed code depends on, each through the same calls the
 * app makes. They are FileUtils.getWorkList over the records in the tutorial data folder,
 * DownloadTask fetching and unpacking a lesson zip, and the disk cache ServerApi writes for a
 * reply. setUp registers a fresh painter on the backend, each test publishes the works or lessons
 * it needs under that painter, and the checks read files under StorageUtils' folders.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.ApiLayerTest.reply;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.download.DownloadTask;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The helpers the download and feed jobs rest on, through the jobs' own calls: the saved
 * works list read from the tutorial data folder (as the detail screens write their records), a
 * lesson zip downloaded and unpacked by DownloadTask, and the feeds' disk cache of a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Id of the user registered before each test; every work and lesson here is published under
     * it.
     */
    private String painter;

    @Before
    public void setUp() {
        // StorageUtils is set up before any of its path getters are used.
        StorageUtils.init();
        painter = TestBackend.register("Eve", TestBackend.uniqueEmail(), "secret1");
    }

    /**
     * Publishes each name, then reads the painter's whole list back from the getShareImage
     * endpoint and parses every element as a WorkBean.ListBean.
     */
    private List<WorkBean.ListBean> published(String... names) {
        for (String name : names) {
            TestBackend.publish(painter, name);
        }
        List<WorkBean.ListBean> works = new ArrayList<>();
        for (JsonElement e : TestBackend.post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", painter)).getAsJsonArray("list")) {
            works.add(new Gson().fromJson(e, WorkBean.ListBean.class));
        }
        return works;
    }

    @Test
    public void savedWorksAreListedNewestFirstPastABrokenRecord() {
        List<WorkBean.ListBean> works = published("Fox", "Hare");
        // Times start a minute in the past and each record gets one second more, so the second
        // work has the newer file.
        long time = System.currentTimeMillis() - 60000;
        for (WorkBean.ListBean work : works) {
            // the record as TutorialDetailActivity writes it after a download
            FileUtils.writeFileText(StorageUtils.getWorkPath(work), JsonUtils.toJson(work));
            new File(StorageUtils.getWorkPath(work)).setLastModified(time += 1000);
        }
        // A record holding truncated JSON; the listing must still return both valid records
        // despite it.
        FileUtils.writeFileText(StorageUtils.getTutorialDataDir() + ".broken", "{\"id\": [");

        List<String> listed = new ArrayList<>();
        for (WorkBean.ListBean work : FileUtils.getWorkList()) {
            // Only the two ids published here are kept, since the folder may hold records left by
            // other tests.
            if (work.getId().equals(works.get(0).getId()) || work.getId().equals(works.get(1).getId())) {
                listed.add(work.getName());
            }
        }
        // Newest first: works.get(1) got the later modification time, so it comes first.
        assertEquals(List.of(works.get(1).getName(), works.get(0).getName()), listed);
    }

    /**
     * Runs a DownloadTask with a null context and a listener that stores the success flag in
     * onFinish, then waits until that flag is set and returns it.
     */
    private static Boolean download(String lesson) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new DownloadTask(null, new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, String saveDir) {
                result.set(success);
            }
        }).execute(UrlHelper.buildDownloadUrl(lesson, false), lesson);
        waitFor("download of " + lesson, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void aLessonZipReplacesItsOldFolderAndAMissingOneLeavesNone() {
        // A short random suffix keeps the lesson name unique among runs sharing the backend.
        String lesson = "Kite" + UUID.randomUUID().toString().substring(0, 6);
        TestCommunity.publishLesson(painter, lesson);
        File folder = new File(StorageUtils.getTeacherLessonsDir() + lesson);
        File stale = new File(folder, "stale.txt");
        // Placing an old file in the target folder first shows that a successful download replaces
        // the folder rather than merging into it.
        FileUtils.writeFileText(stale.getPath(), "an older copy");

        assertTrue(download(lesson));
        // The zip unpacks into a subfolder of the same name, so the snapshot lies at
        // folder/lesson/snapshot.png.
        assertTrue(new File(folder, lesson + "/snapshot.png").isFile());
        assertFalse(stale.exists());

        String missing = "Gone" + UUID.randomUUID().toString().substring(0, 6);
        // An unpublished lesson fails and leaves no folder behind.
        assertFalse(download(missing));
        assertFalse(new File(StorageUtils.getTeacherLessonsDir() + missing).exists());
    }

    @Test
    public void aFeedReplyIsCachedAndReadsBackTheSame() {
        published("Owl");
        String url = "DrawShow/mobile/custInfo/getShareImage?custId=" + painter;
        // reply waits for the subscriber's result; loadWorkDetail also writes the reply to the
        // disk cache.
        WorkBean fetched = reply("works", (ApiSubscriber<WorkBean> s) -> ServerApi.getInstance().loadWorkDetail(null, url, s));
        // read back as the feeds read it when a request fails
        WorkBean cached = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url)), WorkBean.class);
        // Comparing both as Gson JSON checks that every field survived the trip through the cache.
        assertEquals(new Gson().toJson(fetched), new Gson().toJson(cached));
        assertEquals("Owl", cached.getList().get(0).getName());
    }
}
