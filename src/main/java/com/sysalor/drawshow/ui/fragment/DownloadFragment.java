/*
 * Shows downloadable items grouped by category in an expandable list and drives their downloads.
 * onCreate first fills the shared group and child lists from the local DataSource copy, then
 * requests the list from the server with Volley and rebuilds both lists from the JSON reply. A
 * 30-second Handler message is the time-out: whichever comes first, the time-out or a Volley
 * listener, decides whether the list or a wait/error panel is shown. Item clicks start or pause
 * downloads through DownloadService, keyed by the item URL. While resumed, a local broadcast
 * receiver copies status and progress into the list items and redraws only rows that are on
 * screen. Completed packages are unzipped on a background thread, but only into a directory inside
 * the storage root; setUrl must be called before onCreate runs.
 */
package com.sysalor.drawshow.ui.fragment;

import com.sysalor.drawshow.util.UrlUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.GroupItem;
import com.sysalor.drawshow.download.DataSource;
import com.sysalor.drawshow.interfaces.OnItemClickListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.http.VolleyUtility;
import com.sysalor.drawshow.service.DownloadService;
import com.sysalor.drawshow.ui.adapter.DownloadAdapter;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ImageCache;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app下载Fragment
 */
public class DownloadFragment extends Fragment implements OnItemClickListener<DownloadInfo, GroupItem> {
    private ExpandableListView expandableListView;
    private DownloadAdapter mAdapter;
    private LinearLayout mWaitLinearlayout;
    private TextView mWaitTextview;
    private List<DownloadInfo> mDataList = new ArrayList<DownloadInfo>();
    private List<DownloadInfo> tmpList = new ArrayList<DownloadInfo>();
    /**
     * Category headers. Entry i of this list is the header for child.get(i), so both lists must be
     * cleared, grown and indexed together.
     */
    List<GroupItem> group = new ArrayList<GroupItem>();
    /**
     * One item list per category, parallel to group. The adapter is built over these same list
     * objects, and broadcasts address items by their group and child indexes in them.
     */
    List<List<DownloadInfo>> child= new ArrayList<List<DownloadInfo>>();

    /**
     * Codes for refreshNetwork. OK shows the list; the other three show the wait panel with a
     * different text.
     */
    private final int OK = 0;
    private final int CONNECTING = 1;
    private final int ERROR_TIME_OUT = 2;
    private final int NETWORK_ERROR = 3;
    /**
     * Handler message "what" for the request time-out. It shares the value 1 with CONNECTING, but
     * the two are only compared within their own uses.
     */
    private final int TIME_OUT_MSG = 1;

    private String mDownloadUrl;

    /**
     * Bound to the looper of the thread that builds the fragment. When the time-out fires, the
     * list is still shown if groups were already loaded (for example from the local copy);
     * otherwise the time-out text is shown.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == TIME_OUT_MSG) {
                refreshNetwork(group.size() > 0 ? OK : ERROR_TIME_OUT);
            }
            return true;
        }
    });

    /**
     * A new instance is made on every register call, and unRegister removes the most recent one.
     */
    private DownloadReceiver mReceiver;

    private String TAG = DownloadFragment.class.getSimpleName();

    private boolean misRunning = false;

    public DownloadFragment() {
    }
    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public DownloadFragment setUrl(String url){
        mDownloadUrl = url;
        // Kept in the arguments too, so that a fragment the system makes again still has it.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 当设置此选项的时候，这个method就会收到Callback
        setHasOptionsMenu(true);

        Log.d(TAG, "onCreate");
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "detailThumbs");
        cacheParams.setMemCacheSizePercent(0.25f);
        cacheParams.diskCacheEnabled = false;

        // Data is loaded before the adapter exists, so refreshData does nothing here. The adapter
        // is then built over the already filled lists. setUrl must have been called before this
        // point, because the server request uses the URL it saved in the arguments.
        if (getArguments() != null) {
            // Reading the URL back here lets a recreated fragment request the same list.
            mDownloadUrl = getArguments().getString("url");
        }
        fetchData();
        mAdapter = new DownloadAdapter(group,child, getActivity());
        mAdapter.setOnItemClickListener(this);

        misRunning = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list);
        mWaitLinearlayout = (LinearLayout)view.findViewById(R.id.wait_linearlayout);
        mWaitTextview = (TextView)view.findViewById(R.id.wait_textview);
        // If the local copy produced groups, the list is shown at once. Otherwise the "connecting"
        // panel stays up until the server replies, fails or times out.
        refreshNetwork(group.size() > 0 ? OK : CONNECTING);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // The adapter is attached here because the list view only exists after onCreateView, while
        // the adapter was built in onCreate.
        expandableListView.setAdapter(mAdapter);
        expandableListView.setCacheColorHint(Color.TRANSPARENT);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Status broadcasts update the list only between onResume and onPause.
        register();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegister();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The time-out and the list request must not reach the fragment once it is gone.
        mHandler.removeMessages(TIME_OUT_MSG);
        // Matches the tag set on the request in fetchDownloadListDataFromServer.
        VolleyUtility.getRequestQueue().cancelAll(this);
        Log.i("test", " --- onDestroy");
    }

    /**
     * The local copy is loaded first so something can be shown at once. Without a network
     * connection no request is sent and no time-out is posted.
     */
    private void fetchData() {
        fetchDownloadListDataFromLocal();
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            fetchDownloadListDataFromServer();
        }
    }

    private void fetchDownloadListDataFromLocal() {
        // DataSource fills the given group and child lists in place; refreshData is then a no-op
        // if the adapter does not exist yet.
        DataSource.getInstance().getData(getActivity(), group, child);
        refreshData();
    }

    private void fetchDownloadListDataFromServer() {
        // Posted before the request is queued. Both Volley listeners remove it, so only a request
        // that never answers within 30 s reaches the Handler.
        mHandler.sendEmptyMessageDelayed(TIME_OUT_MSG, 30000L);
        RequestQueue queue = VolleyUtility.getRequestQueue();
        JsonObjectRequest getJsonRequest = new JsonObjectRequest(mDownloadUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        mHandler.removeMessages(TIME_OUT_MSG);
                        // The raw reply is stored before parsing, so the next
                        // fetchDownloadListDataFromLocal reads this reply even if parsing below
                        // stops early.
                        DataSource.getInstance().writeData(getActivity(), jsonObj.toString());
                        try {
                            //clear category
                            JSONArray categoryArray = jsonObj.getJSONArray("categoryList");
                            int categoryIndex = 0;
                            // Both lists are cleared together to keep them aligned by index before
                            // the new categories are added.
                            group.clear();
                            child.clear();
                            // JSONArray.isNull is true past the end as well as for a null entry,
                            // so the loop ends at the array end or at the first null. For example,
                            // categoryList ["A","B"] gives headers A and B at indexes 0 and 1,
                            // each with an empty item list.
                            while(!categoryArray.isNull(categoryIndex)) {
                                group.add(new GroupItem(categoryArray.getString(categoryIndex)));
                                child.add(new ArrayList<DownloadInfo>());
                                categoryIndex++;
                            }

                            JSONArray jsonArray = jsonObj.getJSONArray("dataList");
                            int index = 0;
                            while(!jsonArray.isNull(index)) {
                                // Each entry has its own try, so a JSONException in one entry is
                                // logged, that entry is skipped, and index still advances to the
                                // next one.
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                                    String path = jsonObject.getString("path");
                                    String name = StorageUtils.getName(path);
                                    String thumbnail = StorageUtils.getThumbnailPath(path);

                                    // Missing keys default to step -1, isNew 0, level -1 and size
                                    // 0. Values are read with getString and then parsed, so both
                                    // "3" and 3 in the JSON give 3.
                                    int step = -1;
                                    if (jsonObject.has("step")) {
                                        step = Integer.valueOf(jsonObject.getString("step"));
                                    }
                                    int isNew = 0;
                                    if (jsonObject.has("isNew")) {
                                        isNew = Integer.valueOf(jsonObject.getString("isNew"));
                                    }

                                    int level = -1;
                                    if (jsonObject.has("level")) {
                                        level = Integer.valueOf(jsonObject.getString("level"));
                                    }

                                    long size = 0;
                                    if (jsonObject.has("size")) {
                                        size = Long.valueOf(jsonObject.getString("size"));
                                    }

                                    // The category value indexes both group and child, so it must
                                    // be a valid position in categoryList. An entry without one
                                    // goes into the first category.
                                    if (jsonObject.has("category")) {
                                        categoryIndex = jsonObject.getInt("category");
                                    } else {
                                        categoryIndex = 0;
                                    }

                                    // The thumbnail URL is the server base joined with the
                                    // thumbnail path and then URL-encoded. The item also records
                                    // its category name taken from the header list.
                                    DownloadInfo item = new DownloadInfo(
                                            name, step, path,
                                            UrlUtil.urlEncode(GlobalsUtil.SERVER + thumbnail),
                                            level, isNew, size, group.get(categoryIndex).getName());

                                    child.get(categoryIndex).add(item);
                                }
                                catch (JSONException e) {
                                    Log.d("DrawingShow", "json异常", e);
                                }
                                index++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshNetwork(OK);
                        refreshData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mHandler.removeMessages(TIME_OUT_MSG);
                        // A failed request still shows the list when groups are already present,
                        // for example from the local copy; otherwise the network-error panel is
                        // shown.
                        refreshNetwork(group.size() > 0 ? OK : NETWORK_ERROR);
                        Log.d("test", String.valueOf(volleyError.getMessage()));
                    }
                }
        );
        // The tag lets onDestroy cancel this request with cancelAll(this).
        getJsonRequest.setTag(this);
        queue.add(getJsonRequest);
    }

    protected void refreshData() {
        // The guard is needed because onCreate loads data before the adapter is constructed.
        if (mAdapter != null) {
            mAdapter.setItems(group, child);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The tag passed here is the item URL; pause uses the same URL to address the running
     * download.
     */
    private void download(int groupPos, int position, String tag, DownloadInfo appInfo) {
        DownloadService.intentDownload(getActivity(), groupPos, position, tag, appInfo);
    }

    private void pause(String tag) {
        DownloadService.intentPause(getActivity(), tag);
    }

    /**
     * 当前ListView指定item是否可见
     */
    private boolean isCurrentListViewItemVisible(int groupPosition, int childPos) {
        boolean r = false;
        if (expandableListView.isGroupExpanded(groupPosition)) {
            DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPos);
            if (holder != null)
                r = true;
        }

        return r;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_download, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.item_clear:
                clearAll();
                break;
        }
        return true;
    }

    /**
     * 删除本分类所有下载项
     */
    private void clearAll() {
        DownloadManager.getInstance().pauseAll();
        if (child.size() > 0 && child.get(0).size() > 0) {
            // Deletes the directory of the first item of the first group, taken as the directory
            // shared by this category's downloads. With no item in the first group nothing is
            // cleared. pauseAll runs first so no running download keeps writing into it.
            DownloadInfo info =  child.get(0).get(0);
            // The directory is the storage root joined with the directory part of the first item's
            // path. It is deleted only after isInsideRoot confirms it resolves inside the root.
            String path = StorageUtils.getRootPath() + StorageUtils.getDir(info.path);
            if (path != null && isInsideRoot(path)) {
                FileUtils.deletePath(path, true);
            }
            // Every item in every category is reset to not-downloaded, not just the items whose
            // files lived in the deleted directory.
            for (int i=0; i<child.size(); i++) {
                for (int j = 0; j < child.get(i).size(); j++) {
                    child.get(i).get(j).setStatus(DownloadInfo.STATUS_NOT_DOWNLOAD);
                }
            }
            refreshData();
        }
    }

    @Override
    public void onCategoryClick(View v, int pos, GroupItem appInfo) {

    }

    @Override
    public void onItemClick(View v, int groupPos, int childPos, DownloadInfo downloadInfo) {
        Log.d("test", "---------------- onItemClick group=" + groupPos + ", childPos=" + childPos);

        // Running or connecting items are paused, other unfinished items (not downloaded, paused,
        // failed) are started, and completed items ignore the click.
        if (downloadInfo.getStatus() == DownloadInfo.STATUS_DOWNLOADING || downloadInfo.getStatus() == DownloadInfo.STATUS_CONNECTING){
            pause(downloadInfo.getUrl());
        } else if (downloadInfo.getStatus() != DownloadInfo.STATUS_COMPLETE){
            download(groupPos, childPos, downloadInfo.getUrl(), downloadInfo);
        }
    }

    /**
     * Codes other than the four constants leave the views unchanged. The views must exist, so this
     * runs only after onCreateView.
     */
    private void refreshNetwork(int code) {
        switch (code) {
            case OK:
                mWaitLinearlayout.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                break;
            case CONNECTING:
                mWaitLinearlayout.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                mWaitTextview.setText(getString(R.string.connecting));
                break;
            case ERROR_TIME_OUT:
                mWaitLinearlayout.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                mWaitTextview.setText(getString(R.string.connect_time_out));
                break;
            case NETWORK_ERROR:
                mWaitLinearlayout.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                mWaitTextview.setText(getString(R.string.network_error));
                break;
        }
    }

    private void register() {
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string that DownloadReceiver.onReceive checks.
        intentFilter.addAction("com.sysalor.drawshow:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Both paths are made canonical, so ".." parts and links are resolved before the comparison.
     * The target must equal the root or start with the root plus a separator. For example, with
     * root /data/app, the target /data/app/x passes but /data/appx does not. Any IOException
     * counts as outside.
     */
    private static boolean isInsideRoot(String path) {
        if (path == null) {
            return false;
        }
        try {
            String root = new File(StorageUtils.getRootPath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(root) || target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Converts the (group, child) pair to a flat list position, which counts group headers and
     * expanded children, then subtracts the first visible position to get the index among the
     * laid-out row views. For example, with group 0 expanded, child 1 is flat position 2; if
     * position 1 is the first visible one, the row is getChildAt(1). The row's tag is cast to the
     * adapter's ChildrenHolder.
     */
    private DownloadAdapter.ChildrenHolder getViewHolder(int group, int position){
        long pos = ExpandableListView.getPackedPositionForChild(group, position);
        int first = expandableListView.getFirstVisiblePosition();
        int index = expandableListView.getFlatListPosition(pos);
        index = index - first;

        View temp = expandableListView.getChildAt(index);
        return temp == null ? null : (DownloadAdapter.ChildrenHolder) temp.getTag();
    }


    /**
     * 广播接收者
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The IntentFilter already limits the action; this check also guards against a null
            // action.
            if (action == null || !action.equals("com.sysalor.drawshow:action_download_broad_cast"))
                return;

            // Both positions default to -1, so a broadcast without them, or without the info
            // extra, is ignored.
            int group = intent.getIntExtra("extra_group", -1);
            int position = intent.getIntExtra("extra_position", -1);
            DownloadInfo tmpInfo =
                    (DownloadInfo) intent.getSerializableExtra("extra_app_info");
            if (tmpInfo == null || group == -1 || position == -1)
                return;
            // The broadcast addresses the item by its indexes in the current child lists; the item
            // found there is the object the adapter holds, and it receives the new status and
            // progress.
            final DownloadInfo appInfo = child.get(group).get(position);

            // Each branch first updates the model object, then writes straight into the widgets of
            // the visible row instead of notifying the whole adapter.
            switch (tmpInfo.getStatus()) {
                case DownloadInfo.STATUS_NOT_DOWNLOAD: {
                    appInfo.setStatus(DownloadInfo.STATUS_NOT_DOWNLOAD);
                    appInfo.setProgress(tmpInfo.getProgress());
                    appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());
                    // 更新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                        holder.progressBar.setProgress(appInfo.getProgress());
                        holder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                    }
                    break;
                }
                case DownloadInfo.STATUS_CONNECTING: {
                    appInfo.setStatus(DownloadInfo.STATUS_CONNECTING);
                    //刷新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                    break;
                }
                case DownloadInfo.STATUS_DOWNLOADING: {
                    appInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                    appInfo.setProgress(tmpInfo.getProgress());
                    appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());

                    // 更新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                        holder.progressBar.setProgress(appInfo.getProgress());
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                    break;
                }
                case DownloadInfo.STATUS_PAUSED: {
                    appInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                    // 更新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                    break;
                }
                case DownloadInfo.STATUS_DOWNLOAD_ERROR: {
                    appInfo.setStatus(DownloadInfo.STATUS_DOWNLOAD_ERROR);
                    // A failed download clears the size text both on the model and on the visible
                    // row.
                    appInfo.setDownloadPerSize("");
                    // 更新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.tvDownloadPerSize.setText("");
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                    break;
                }
                case DownloadInfo.STATUS_COMPLETE: {
                    appInfo.setStatus(DownloadInfo.STATUS_COMPLETE);
                    appInfo.setProgress(tmpInfo.getProgress());
                    appInfo.setDownloadPerSize(tmpInfo.getDownloadPerSize());

                    //解压数据包
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The trailing "/" is dropped when File normalizes the path, so
                                // getParent gives the directory that contains the item path. For
                                // example, "/r/cat/x.zip/" has the parent "/r/cat". The file from
                                // getDirPath is unpacked there only if that directory is inside
                                // the storage root.
                                String path = StorageUtils.getRootPath() + appInfo.path + "/";
                                String dest = new File(path).getParent();
                                if (isInsideRoot(dest)) {
                                    StorageUtils.unzip(appInfo.getDirPath(), dest);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // 更新ui
                    if (isCurrentListViewItemVisible(group, position)) {
                        DownloadAdapter.ChildrenHolder holder = getViewHolder(group, position);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                        holder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
                        holder.progressBar.setProgress(appInfo.getProgress());
                    }
                    break;
                }
            }
        }
    }

    /**
     * A download library CallBack that updates one item. It keeps the item object and its group
     * and child positions, so visible-row checks and holder lookups use the positions the item had
     * when the callback was made.
     */
    class DownloadCallback implements CallBack {
        private DownloadInfo mAppInfo;
        private int groupPosition;
        private int childPosition;

        public DownloadCallback(int groupPos, int position, DownloadInfo appInfo) {
            mAppInfo = appInfo;
            groupPosition = groupPos;
            childPosition = position;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onConnecting() {
            mAppInfo.setStatus(DownloadInfo.STATUS_CONNECTING);
            // The row is touched only when it is on screen; otherwise only the status on the model
            // changes.
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            mAppInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            // The size text comes from the finished and total byte counts, while the percentage is
            // taken from the library's progress argument. The status is set again on every tick,
            // so an item that got a progress update always reads as downloading.
            String downloadPerSize = Utils.getDownloadPerSize(finished, total);
            mAppInfo.setProgress(progress);
            mAppInfo.setDownloadPerSize(downloadPerSize);
            mAppInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.tvDownloadPerSize.setText(downloadPerSize);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(progress);
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }
        }

        @Override
        public void onCompleted() {
            // The status is set before the unzip thread starts. The directory check and unpack are
            // the same as in the receiver's completion branch.
            mAppInfo.setStatus(DownloadInfo.STATUS_COMPLETE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = StorageUtils.getRootPath()+ mAppInfo.path + "/";
                        String dest = new File(path).getParent();
                        if (isInsideRoot(dest)) {
                            StorageUtils.unzip(mAppInfo.getDirPath(), dest);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }
            // A full rebind after completion, in addition to the direct update of the visible row.
            refreshData();
        }

        @Override
        public void onDownloadPaused() {
            mAppInfo.setStatus(DownloadInfo.STATUS_PAUSED);
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }

            // Rebinds every row after the pause, not just the paused one.
            refreshData();

        }

        @Override
        public void onDownloadCanceled() {
            // A cancelled download goes back to not-downloaded with its size text cleared. Unlike
            // pause and failure, there is no full rebind here.
            mAppInfo.setStatus(DownloadInfo.STATUS_NOT_DOWNLOAD);
            mAppInfo.setDownloadPerSize("");
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.tvDownloadPerSize.setText("");
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            // A failure marks the item with the error status and clears its size text before the
            // rebind.
            mAppInfo.setStatus(DownloadInfo.STATUS_DOWNLOAD_ERROR);
            mAppInfo.setDownloadPerSize("");
            if (isCurrentListViewItemVisible(groupPosition, childPosition)) {
                DownloadAdapter.ChildrenHolder holder = getViewHolder(groupPosition, childPosition);
                holder.tvDownloadPerSize.setText("");
                holder.btnDownload.setText(DownloadInfo.getButtonText(getActivity(), mAppInfo.getStatus()));
            }
            e.printStackTrace();
            refreshData();
        }

    }
}
