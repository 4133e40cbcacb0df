/*
 * Loads one page of lessons from a URL, parses the JSON into LessonInfo items and hands them to
 * the presenter on the main thread. When the network is down it uses the CacheManager copy
 * instead. loadData resets state and shows loading, and a network response or cached copy goes to
 * show. Every path through show ends in sendMsg, whose message makes the Handler call showData.
 * mTotalList gathers every page since the last first-page load and backs getData, while itemList
 * holds only the latest page. setPresenter must come before loadData, which uses the presenter at
 * once.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.JsonUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMTagItem;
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

/**
 * Tag Item Model
 *
 */
public class TagItemModel implements IPMTagItem.IModel {
    /**
     * These are the values carried in Message.arg1: SET_DATA for a first page and ADD_DATA for a
     * later page.
     */
    private static final int SET_DATA = 0, ADD_DATA = 1;

    /**
     * 总的列表数据
     */
    protected List<LessonInfo> mTotalList;
    /**
     * Holds only the page parsed by the most recent show. loadData empties it before each load,
     * and the Handler passes it to showData when appending.
     */
    protected List<LessonInfo> itemList = new ArrayList<LessonInfo>();

    private IPMTagItem.IPresenter mPresenter;

    private String mUrl;
    /**
     * Scratch list reused by every show call: it is cleared first, filled with parsed items, then
     * copied into itemList.
     */
    private List<LessonInfo> tmpList = new ArrayList<LessonInfo>();

    // 最大值
    private int maxPage = 0;

    // 起始广告位置
    private int startPos = 2;
    // 广告间隔
    private int interval = 7;

    private LessonInfo lessInfo;
    private final int MSG_FINISH = 0;
    /**
     * Bound to the main looper, so showData runs on the UI thread whatever thread show ran on. A
     * first page sends all of mTotalList with append false; a later page sends just itemList with
     * append true, both as the model's own list objects.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(),
        new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH:
                        if (msg.arg1 == ADD_DATA) {
                            mPresenter.showData(itemList, true);
                        } else {
                            mPresenter.showData(mTotalList, false);
                        }
                        return true;
                }

                return false;
            }
        });

    public TagItemModel() {
        mTotalList = new ArrayList<LessonInfo>();
        mTotalList.clear();
    }

    @Override
    public void setPresenter(IPMTagItem.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadData(final String url, final boolean isFirstPage, String title) {
        mUrl = url;
        // A first-page load drops every accumulated item, so getData indices restart at 0 for the
        // new list.
        if (isFirstPage) {
            mTotalList.clear();
        }

        itemList.clear();

        // The presenter's view must already have a current Activity, since the network check below
        // reads its application context.
        mPresenter.showLoading();

        boolean connect = NetworkUtils.isNetworkAvailable(mPresenter.getView().getCurrentActivity().getApplicationContext());
        if (!connect) {
            // When offline, the last response cached for this URL is used. With nothing cached,
            // the presenter shows its error and a toast appears, and no message reaches the
            // Handler.
            CacheManager cacheManager = CacheManager.get(App.getInstance().mContext);
            // The key uses only the part of the URL before "&netType=". For example,
            // "list?page=1&netType=wifi" and "list?page=1&netType=4g" share one entry.
            String result = cacheManager.getAsString(CacheKeyUtils.toCacheKey(url.split("&netType=")[0]));
            if (TextUtils.isEmpty(result)) {
                mPresenter.showError();
                Toast.makeText(mPresenter.getView().getCurrentActivity().getApplicationContext(), "Network error.", Toast.LENGTH_LONG).show();
            } else {
                show(result, isFirstPage, mUrl);
            }
            return;
        }

        // When online, a failed request only shows the error, with no cache fallback. A successful
        // one stores the raw response under the same trimmed key before parsing, so a later
        // offline load can replay it.
        OkHttpClientManager.getAsyn(url,
            new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mPresenter.showError();
                }

                @Override
                public void onResponse(String response) {
                    CacheManager cacheManager = CacheManager.get(App.getInstance().mContext);
                    cacheManager.put(CacheKeyUtils.toCacheKey(url.split("&netType=")[0]), response);
                    show(response, isFirstPage, mUrl);
                }
            });
    }

    /**
     * 获取最大页数
     *
     * @return
     */
    public int getMaxPage() {
        // Comes from the "size" field of the latest response that had one; it keeps its previous
        // value, initially 0, when that field is missing.
        return maxPage;
    }

    /**
     * 设置广告起始位置
     *
     * @param startPos
     */
    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    /**
     * 获取广告起始位置
     *
     * @return
     */
    public int getStartPos() {
        return startPos;
    }

    /**
     * 设置广告参数
     *
     * @param interval
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 获取广告参数
     *
     * @return
     */
    public int getInterval() {
        return interval;
    }

    public LessonInfo getData(int pos) {
        // Indexes the accumulated list of all pages; out-of-range positions, negatives included,
        // give null.
        return (pos < 0 || pos >= mTotalList.size()) ? null : mTotalList.get(pos);
    }

    private void sendMsg(boolean isFirst) {
        // isFirst true becomes SET_DATA, so the Handler shows the whole mTotalList; false becomes
        // ADD_DATA and only the new page is sent.
        Message msg = new Message();
        msg.what = MSG_FINISH;
        msg.arg1 = isFirst ? SET_DATA : ADD_DATA;
        mHandler.sendMessage(msg);
    }

    /**
     * isFirstPage is loadData's flag, which sendMsg turns into SET_DATA or ADD_DATA.
     */
    private void show(String response, boolean isFirstPage, String url) {
        // 每次设置都得重新初始化临时列表
        tmpList.clear();

        JSONObject jsonObj = null;
        try {
            // A response that is not a JSON object still posts a message, so the presenter gets
            // showData with the lists as loadData left them.
            jsonObj = new JSONObject(response);
        } catch (Exception e1) {
            e1.printStackTrace();
            sendMsg(isFirstPage);
            return;
        }

        // 最大页数
        try {
            maxPage = jsonObj.getInt("size");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObj.getJSONArray("list");
        } catch (Exception e1) {
            e1.printStackTrace();
            // This path does not return, so jsonArray stays null and no items are parsed. itemList
            // ends empty, and the closing sendMsg posts a second message.
            sendMsg(isFirstPage);
        }
        if (null != jsonArray) {
            // JSONArray.isNull is true past the end as well as for a null element; a three-item
            // list stops at i = 3.
            for (int i = 0; !jsonArray.isNull(i); i++) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = jsonArray.getJSONObject(i);

                    String name = JsonUtils.optJsonString(jsonObject, "name", "");
                    String subName = JsonUtils.optJsonString(jsonObject, "subName", "");
                    String fileName = JsonUtils.optJsonString(jsonObject, "fileName", "");
                    int step = Utils.ParseJsonInt(jsonObject, "step", -1);
                    int id = Utils.ParseJsonInt(jsonObject, "id", -1);
                    int isNew = Utils.ParseJsonInt(jsonObject, "isNew", 0);
                    int level = Utils.ParseJsonInt(jsonObject, "level", -1);
                    int cnt = Utils.ParseJsonInt(jsonObject, "tutorialCount", 0);
                    int downloadCnt = Utils.ParseJsonInt(jsonObject, "downloadCnt", 0);
                    int favorCnt = Utils.ParseJsonInt(jsonObject, "likeCnt", 0);
                    int shareCnt = Utils.ParseJsonInt(jsonObject, "shareCnt", 10);
                    String painterId = JsonUtils.optJsonString(jsonObject, "createCustId", "");
                    String originalAuthor = JsonUtils.optJsonString(jsonObject, "referName", "");
                    String originalUrl = JsonUtils.optJsonString(jsonObject, "referUrl", "");
                    String painterName = JsonUtils.optJsonString(jsonObject, "createCustName", "");

                    String updateTime = JsonUtils.optJsonString(jsonObject, "updateTime", "");
                    String status = JsonUtils.optJsonString(jsonObject, "status", "");
                    String isSuccess = JsonUtils.optJsonString(jsonObject, "isSuccess", "");
                    String appType = JsonUtils.optJsonString(jsonObject, "appType", "");

                    String thumbnail;
                    // The thumnailPath key supplies a path under teacher/. Without that key the
                    // path is built from fileName, so fileName "cat" gives
                    // teacher/lessons/cat/thumbnail.fpng.
                    if (jsonObject.has("thumnailPath")) {
                        thumbnail = "teacher/" + jsonObject.optString("thumnailPath");


                    } else {

                        thumbnail = "teacher/"
                            + "lessons/" + fileName
                            + "/thumbnail.fpng";
                    }
                    String type = JsonUtils.optJsonString(jsonObject, "type", "");
                    String custId = JsonUtils.optJsonString(jsonObject, "createCustId", "");
                    String referWorksName = JsonUtils.optJsonString(jsonObject, "referWorksName", "");
                    String createTime = JsonUtils.optJsonString(jsonObject, "createTime", "");
                    String referRoleName = JsonUtils.optJsonString(jsonObject, "referRoleName", "");
                    String worksBrief = JsonUtils.optJsonString(jsonObject, "worksBrief", "");
                    String referWorksUrl = JsonUtils.optJsonString(jsonObject, "referWorksUrl", "");
                    String bytes = JsonUtils.optJsonString(jsonObject, "bytes", "");
                    String name1 = JsonUtils.optJsonString(jsonObject, "name", "");
                    String tutorialType = JsonUtils.optJsonString(jsonObject, "tutorialType", "");
                    String clickCnt = JsonUtils.optJsonString(jsonObject, "clickCnt", "");

                    LessonInfo item;
                    // Items with a worksBrief key take their image from teacher/ plus fileName on
                    // the CDN; all others use the thumbnail path chosen above.
                    if (jsonObject.has("worksBrief")) {
                        item = new LessonInfo(
                            name, step, fileName,
                            UrlUtil.urlEncode("http://cdn.tutorials.example/teacher/" + fileName),
                            level, isNew);
                    } else {
                        item = new LessonInfo(
                            name, step, fileName,
                            UrlUtil.urlEncode("http://cdn.tutorials.example/" + thumbnail),
                            level, isNew);
                    }
                    item.setId(id);
                    item.setSharedCount(shareCnt);
                    item.setSubName(subName);
                    item.setTutorialCnt(cnt);
                    item.setDownloadCnt(downloadCnt);
                    item.setFavorCnt(favorCnt);
                    item.setPainterId(painterId);
                    item.setFileName(fileName);
                    item.setPainterName(painterName);
                    item.setOriginalAuthor(originalAuthor);
                    item.setOriginalUrl(originalUrl);

                    item.setName(name1);
                    item.setUpdateTime(updateTime);
                    item.setStatus1(status);
                    item.setIsSuccess(isSuccess);
                    item.setAppType(appType);
                    item.setType(type);
                    item.setCustId(custId);
                    item.setReferWorksName(referWorksName);
                    item.setCreateTime(createTime);
                    item.setReferRoleName(referRoleName);
                    item.setWorksBrief(worksBrief);
                    item.setReferWorksUrl(referWorksUrl);
                    item.setBytes(bytes);
                    item.setTutorialType(tutorialType);
                    item.setClickCnt(clickCnt);
                    Presenter.getInstance().setCacheInfo(item);

                    tmpList.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 合并数据
            int itemCnt = tmpList.size();
            // Appends each earlier itemList entry whose text matches none of the new items.
            // itemCnt is fixed first, so appended entries are not compared with each other. New
            // [A, B] with old [B, C] gives [A, B, C].
            for (int j = 0; j < itemList.size(); ++j) {
                boolean isFind = false;
                for (int i = 0; i < itemCnt; ++i) {
                    if (tmpList.get(i).text.equals(itemList.get(j).text)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind)
                    tmpList.add(itemList.get(j));
            }
        }

        // 最新数据
        itemList.clear();
        itemList.addAll(tmpList);

        // 计算广告位置
        if (0 != interval) {
            // With the defaults startPos 2 and interval 7, totalAdCount = ceil(12 / 7) = 2. With
            // 12 items already in mTotalList, j stops at 2, because 2 + 7·2 = 16 is the first
            // value not below 12.
            int totalAdCount = (int) Math.ceil(12.0 / interval);
            int j = 0;
            while ((startPos + interval * j) < mTotalList.size()) {
                j++;
            }
            for (int i = 0; i < totalAdCount; ++i) {
                int totalPos = startPos + interval * j;

                LogUtil.logDebug("ADPOS", "totalPos =: "
                    + Integer.toString(totalPos));

                // adPos is an offset inside the new page, counted from the end of mTotalList
                // before this page is added. Here 16 − 12 + 7·i gives 4, then 11, and the loop
                // stops once an offset reaches the page size.
                int adPos = totalPos - mTotalList.size() + interval * i;
                LogUtil.logDebug("ADPOS", "adPos =: "
                    + Integer.toString(adPos));
                if (adPos >= itemList.size())
                    break;
            }

            // 添加 Item 数据
            mTotalList.addAll(itemList);

            sendMsg(isFirstPage);
        } else {
            // 添加 Item 数据
            mTotalList.addAll(itemList);

            //通知更新
            sendMsg(isFirstPage);
        }
    }
}
