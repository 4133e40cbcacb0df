/*
 * Loads paged lesson lists from a URL, or from a cache when offline, and turns each JSON entry
 * into a LessonInfo. loadData resets state, asks the presenter to show loading, then reads the
 * cache or fetches. parseJsonAndShow builds the batch in tmpList, merges it into itemList, appends
 * it to mTotalList and posts a message to a main-looper Handler. That Handler gives the presenter
 * either the whole list, for a first page, or only the new batch. setPresenter must be called
 * before loadData, since loadData dereferences mPresenter directly.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.JsonUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMTutorialList;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.presenter.Presenter;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialListModel implements IPMTutorialList.IModel {
    public static final String TAG = "TutorialListModel";

    private LessonInfo lessInfo;
    /**
     * All pages loaded since the last first-page request; getData indexes into this list.
     */
    protected List<LessonInfo> mTotalList = new ArrayList<LessonInfo>();
    /**
     * The latest merged batch, passed alone to the presenter for pages after the first.
     */
    protected List<LessonInfo> itemList = new ArrayList<LessonInfo>();
    /**
     * Scratch list, cleared and rebuilt on each parse before being copied into itemList.
     */
    private List<LessonInfo> tmpList = new ArrayList<LessonInfo>();
    /**
     * Read from the response's "size" field; it keeps its old value if that field cannot be read.
     */
    private int maxPage = 0;
    private int startPos = 2;
    private int interval = 7;

    private IPMTutorialList.IPresenter mPresenter;

    private static final int SET_DATA = 0;
    private static final int ADD_DATA = 1;

    private final int MSG_FINISH = 0;

    /**
     * Bound to the main looper, so presenter updates run on the UI thread whatever thread the
     * parsing ran on. ADD_DATA shows only the new batch, with true as the flag; anything else
     * shows all of mTotalList.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            boolean result = true;
            switch (msg.what) {
                case MSG_FINISH:
                    if (msg.arg1 == ADD_DATA) {
                        mPresenter.showData(itemList, true);
                    } else {
                        mPresenter.showData(mTotalList, false);
                    }
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }

    });


    public TutorialListModel() {
        mTotalList.clear();
    }

    private String mUrl;

    @Override
    public void loadData(final String url, final boolean isFirstPage) {
        mUrl = url;

        System.out.println("TuTorialListMoudel" + "   " + url);

        // A first-page load starts the accumulated list over; later pages add to it.
        if (isFirstPage) {
            mTotalList.clear();
        }
        itemList.clear();

        // mPresenter is used here with no null check, so setPresenter must already have run.
        mPresenter.showLoading();

        boolean isNetWorkAvaliable = NetworkUtils.isNetworkAvailable(App.getInstance().mContext);

        // When offline, only the cache is read. If nothing is cached, the error view is shown.
        if (!isNetWorkAvaliable) {
            // 取缓存
            CacheManager cachem = CacheManager.get(App.getInstance().mContext);

            // The cache key drops everything from "&serial=" onward, so URLs that differ only
            // after that marker share one cache entry; a URL without the marker is used whole.
            String[] items = url.split("&serial=");

            String cacheName = CacheKeyUtils.toCacheKey(items[0]);
            String jsonString = cachem.getAsString(cacheName);

            if (!TextUtils.isEmpty(jsonString)) {
                parseJsonAndShow(jsonString, isFirstPage, url);
            } else {
                mPresenter.showError();
            }
        } else {

            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed request shows the error view only when no batch is held.
                    if (itemList.size() <= 0) {
                        mPresenter.showError();
                    }

                }

                @Override
                public void onResponse(String response) {
                    //缓存数据
                    CacheManager cachem = CacheManager.get(App.getInstance().mContext);

                    String[] items = url.split("&serial=");

                    String cacheName = CacheKeyUtils.toCacheKey(items[0]);
                    // The raw body is stored before parsing, so the offline branch later reparses
                    // the same text under the same key.
                    cachem.put(cacheName, response);


                    parseJsonAndShow(response, isFirstPage, url);

                }
            });
        }
    }

    private void parseJsonAndShow(final String response, final boolean isFirstPage, final String url) {
        tmpList.clear();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Text that is not a JSON object still posts the finish message, so the presenter is
            // notified with the lists as they stand.
            sendMsg(isFirstPage);
            return;
        }

        try {
            maxPage = jsonObj.getInt("size");
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObj.getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
            sendMsg(isFirstPage);
        }

        LogUtil.logDebug("test", "categoryItem onResponse: " + url + "\r\n" + response);
        if (null != jsonArray) {
            // isNull is true past the end as well as for a JSON null, so the loop stops at the
            // array end or at the first null entry.
            for (int i = 0; !jsonArray.isNull(i); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = JsonUtils.optJsonString(jsonObject, "name", "");
                    String subName = JsonUtils.optJsonString(jsonObject, "subName", "");
                    String fileName = JsonUtils.optJsonString(jsonObject, "fileName", "");

                    String thumbnailPath = "";
                    // With a "thumnailPath" key the path is that value under "teacher/"; otherwise
                    // it is built from fileName, e.g. fileName "cat" gives
                    // "teacher/lessons/cat/thumbnail.fpng".
                    if (jsonObject.has("thumnailPath")) {
                        thumbnailPath = "teacher/" + jsonObject.optString("thumnailPath");
                    } else {
                        thumbnailPath = "teacher/lessons/" + fileName + "/thumbnail.fpng";
                    }

                    // Absent numbers take the defaults given here: -1 for step, id and level, 0
                    // for isNew and most counts, and 10 for shareCnt.
                    int lessonStep = Utils.ParseJsonInt(jsonObject, "step", -1);
                    int id = Utils.ParseJsonInt(jsonObject, "id", -1);
                    int isNew = Utils.ParseJsonInt(jsonObject, "isNew", 0);
                    int level = Utils.ParseJsonInt(jsonObject, "level", -1);
                    Utils.ParseJsonInt(jsonObject, "tutorialCount", 0);

                    int downloadCount = Utils.ParseJsonInt(jsonObject, "downloadCnt", 0);
                    int favorCnt = Utils.ParseJsonInt(jsonObject, "likeCnt", 0);
                    int sharedCount = Utils.ParseJsonInt(jsonObject, "shareCnt", 10);
                    String painterId = JsonUtils.optJsonString(jsonObject, "createCustId", "");
                    String originalAuthor = JsonUtils.optJsonString(jsonObject, "referName", "");
                    String originalUrl = JsonUtils.optJsonString(jsonObject, "referUrl", "");
                    String painterName = JsonUtils.optJsonString(jsonObject, "createCustName", "");

                    LessonInfo item = new LessonInfo(name, lessonStep, fileName, UrlUtil.urlEncode("http://static.example/" + thumbnailPath), level, isNew);
                    item.setSharedCount(sharedCount);

                    item.setId(id);
                    item.setSubName(subName);
                    item.setDownloadCnt(downloadCount);
                    item.setFavorCnt(favorCnt);

                    item.setPainterId(painterId);
                    item.setFileName(fileName);
                    item.setPainterName(painterName);

                    item.setOriginalAuthor(originalAuthor);
                    item.setOriginalUrl(originalUrl);

                    //缓存成员变量起来
                    Presenter.getInstance().setCacheInfo(item);

                    tmpList.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 把上一批中不在新数据里的项追加到末尾
            int length = tmpList.size();
            // length is captured before appending, so older items are compared by text only with
            // the new entries, not with each other. For example, new batch [A, B] and previous
            // batch [B, C] give [A, B, C].
            for (int j = 0; j < itemList.size(); j++) {
                LessonInfo tmpItem = itemList.get(j);
                boolean hasRepet = false;
                for (int i = 0; i < length; i++) {
                    if (tmpList.get(i).text.equals(tmpItem.text)) {
                        hasRepet = true;
                        break;
                    }
                }
                if (!hasRepet) {
                    tmpList.add(tmpItem);
                }
            }
        }
        // From here itemList holds the merged batch that the handler shows for later pages.
        itemList.clear();
        itemList.addAll(tmpList);


        if (interval != 0) {
            int adCount = (int) Math.ceil(12.0 / interval);
            int j = 0;

            while (startPos + interval * j < mTotalList.size()) {
                j++;
            }
            for (int i = 0; i < adCount; i++) {
                int index = startPos + interval * j;
                if (index - mTotalList.size() + interval * i >= itemList.size()) {
                    break;
                }
            }

            // Both branches append the batch to mTotalList and post the finish message, so getData
            // positions continue on from earlier pages.
            mTotalList.addAll(itemList);
            sendMsg(isFirstPage);
        } else {
            mTotalList.addAll(itemList);
            sendMsg(isFirstPage);
        }

    }

    @Override
    public int getMaxPage() {
        return maxPage;
    }

    @Override
    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getStartPos() {
        return this.startPos;
    }

    @Override
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return this.interval;
    }

    @Override
    public LessonInfo getData(int pos) {
        // Out-of-range positions, including any position before data arrives, return null instead
        // of throwing.
        if (pos < 0 || pos >= mTotalList.size()) {
            return null;
        }
        return mTotalList.get(pos);
    }

    @Override
    public void setPresenter(IPMTutorialList.IPresenter presenter) {
        mPresenter = presenter;
    }

    private void sendMsg(boolean isFirstPage) {
        Message msg = new Message();
        msg.what = MSG_FINISH;
        // SET_DATA and MSG_FINISH are both 0, so a first-page message carries arg1 0; the handler
        // treats any arg1 other than ADD_DATA as a full refresh.
        msg.arg1 = isFirstPage ? SET_DATA : ADD_DATA;
        mHandler.sendMessage(msg);
    }


}
