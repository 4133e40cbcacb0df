/*
 * Loads one page of lessons for a category list and reports it to the presenter. loadData fetches
 * JSON through OkHttpClientManager, parses each entry into a LessonInfo, merges in items read from
 * a local directory, and sends the result through a main-looper Handler. mTotalList gathers every
 * page loaded since the last first-page request, while itemList holds only the newest page, so the
 * presenter can either replace the whole list or append one page. setPresenter must be called
 * before loadData, because loadData calls the presenter at once.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.util.UrlUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.PicTypeData;
import com.sysalor.drawshow.interfaces.IPMCategoryItem;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.io.PicTypeHelper;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItemModel implements IPMCategoryItem.IModel {

    /**
     * All items loaded since the last first-page request; getData positions and the SET_DATA
     * display both read from it.
     */
    protected List<LessonInfo> mTotalList = new ArrayList<LessonInfo>();
    /**
     * Items of the most recent page, plus any local items; this is what ADD_DATA sends for
     * appending.
     */
    protected List<LessonInfo> itemList = new ArrayList<LessonInfo>();

    private IPMCategoryItem.IPresenter mPresenter;
    /**
     * Scratch list reused to parse each response before it replaces itemList.
     */
    private List<LessonInfo> tmpList = new ArrayList<LessonInfo>();

    /**
     * Page count from the response's size field; 0 until a response supplies it, and kept from the
     * previous response when the field is missing.
     */
    private int maxPage = 0;

    private static final int SET_DATA = 0;
    private static final int ADD_DATA = 1;

    private IPMMain.IModel mainModel;


    public CategoryItemModel(IPMMain.IModel model) {
        mainModel = model;
        mTotalList.clear();
    }


    @Override
    public void loadData(String url, String dir, boolean isFirstPage) {
        mUrl = url;
        // A first-page request starts a new running list; later pages add to what is already held.
        if (isFirstPage) {
            mTotalList.clear();
        }
        itemList.clear();
        mPresenter.showLoading();
        // A local scan runs only for a non-empty dir, on its own thread, and adds to itemList and
        // mTotalList.
        if (dir != null && !dir.isEmpty()) {
            fetchDataFromLocal(dir);
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // The error state is requested only when nothing is held for this page; otherwise
                // no message is sent.
                if (itemList.size() <= 0) {
                    mPresenter.showError();
                }
            }

            @Override
            public void onResponse(String response) {


                tmpList.clear();
                JSONObject jsonObj;
                try {
                    // An unparseable body still sends a finish message, so the presenter is shown
                    // the lists as they stand.
                    jsonObj = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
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
                if (jsonArray != null) {
                    // org.json's isNull is true past the end of the array, so the loop stops at
                    // the array's end or at its first null entry.
                    for (int i = 0; !jsonArray.isNull(i); i++) {
                        // A JSONException skips only the current entry; the entries already parsed
                        // are kept.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = "";
                            if (jsonObject.has("name"))
                                name = jsonObject.getString("name");
                            String subName = "";
                            if (jsonObject.has("subName")) {
                                subName = jsonObject.getString("subName");
                            }

                            String fileName = "";
                            if (jsonObject.has("fileName"))
                                fileName = jsonObject.getString("fileName");

                            String thumbnail = "";
                            // The key thumnailPath is matched exactly as written and taken
                            // relative to teacher/. Without it the path comes from fileName:
                            // fileName cat gives teacher/lessons/cat/thumbnail.fpng.
                            if (jsonObject.has("thumnailPath"))
                                thumbnail = "teacher/" + jsonObject.optString("thumnailPath");
                            else
                                thumbnail = "teacher/lessons/" + fileName + "/" + "thumbnail.fpng";

                            // When step, id or level is missing it defaults to -1; a missing isNew
                            // defaults to 0.
                            int step = -1;
                            if (jsonObject.has("step"))
                                step = Integer.valueOf(jsonObject.getString("step"));

                            int id = -1;
                            if (jsonObject.has("id"))
                                id = Integer.valueOf(jsonObject.getString("id"));

                            int isNew = 0;
                            if (jsonObject.has("isNew")) {
                                isNew = Integer.valueOf(jsonObject.getString("isNew"));
                            }


                            int level = -1;
                            if (jsonObject.has("level")) {
                                level = Integer.valueOf(jsonObject.getString("level"));
                            }
                            LessonInfo item = new LessonInfo(name, step, fileName, UrlUtil.urlEncode(GlobalsUtil.SERVER + thumbnail), level, isNew);
                            item.setId(id);
                            item.setSubName(subName);
                            // hideDownload marks lessons the main model reports as already
                            // downloading or downloaded.
                            item.hideDownload = mainModel.isInDownloadList(item.path);
                            tmpList.add(item);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Local items whose text matches no parsed server item go after the server
                    // items, and itemCnt limits the comparison to server items. Example: server
                    // A,B and local B,C give A,B,C.
                    int itemCnt = tmpList.size();
                    for (int j = 0; j < itemList.size(); j++) {
                        boolean isFind = false;
                        for (int i = 0; i < itemCnt; i++) {
                            if (tmpList.get(i).text.equals(itemList.get(j).text)) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind)
                            tmpList.add(itemList.get(j));
                    }
                }
                // itemList becomes this page's merged items, which are then added to the running
                // total.
                itemList.clear();
                itemList.addAll(tmpList);
                mTotalList.addAll(itemList);
                sendMsg(isFirstPage);
            }

        });
    }

    @Override
    public int getMaxPage() {
        return maxPage;
    }

    @Override
    public LessonInfo getData(int pos) {
        // A position outside mTotalList returns null instead of throwing.
        if (pos >= 0 && pos < mTotalList.size())
            return mTotalList.get(pos);
        return null;
    }

    private String mUrl;

    /**
     * Reads lesson data from dir off the main thread and adds each entry to itemList, then adds
     * itemList to mTotalList. It sends no message of its own.
     */
    protected void fetchDataFromLocal(final String dir) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<PicTypeData> animalData = PicTypeHelper.getTypeData(dir, new HashMap<String, Boolean>());

                if (animalData.size() > 0) {
                    for (int i = 0; i < animalData.size(); i++) {
                        LessonInfo item = new LessonInfo(animalData.get(i).Title,
                                animalData.get(i).TotalStep,
                                animalData.get(i).Path,
                                animalData.get(i).ThumbnailPath, animalData.get(i).Level, 0);
                        item.isInDownloadList = mainModel.isInDownloadList(item.path);
                        itemList.add(item);
                    }
                    mTotalList.addAll(itemList);
                }

            }
        }).start();
    }


    @Override
    public void setPresenter(IPMCategoryItem.IPresenter iPresenter) {
        mPresenter = iPresenter;
    }

    private final int MSG_FINISH = 0;

    /**
     * Bound to the main looper, so presenter callbacks run on the UI thread whichever thread sent
     * the message. SET_DATA hands over the full list to replace the view's; ADD_DATA hands over
     * only the latest page to append.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            switch (msg.what) {
                case MSG_FINISH:
                    switch (msg.arg1) {
                        case SET_DATA:
                            mPresenter.showData(mTotalList, false);
                            break;
                        case ADD_DATA:
                            mPresenter.showData(itemList, true);
                            break;

                    }
                    break;
                default:
                    result = false;
            }
            return result;
        }
    });

    /**
     * isFirst picks SET_DATA or ADD_DATA, which decides whether the handler replaces or appends.
     */
    private void sendMsg(boolean isFirst) {
        Message msg = new Message();
        msg.what = MSG_FINISH;
        msg.arg1 = isFirst ? SET_DATA : ADD_DATA;
        mHandler.sendMessage(msg);
    }
}
