/*
 * Shows a grid of lessons for one directory level, built from entries read from local storage and
 * from a JSON list fetched from the server. A tap opens a sub-category, opens a painting already
 * on disk, or first downloads and unzips the painting. On creation a bundled-data unzip starts and
 * a main-thread Handler is made, then local and server loading run at the same time; both write
 * into itemList and push it to the adapter through refreshData. Local results reach the list
 * through the Handler, which also drives the unzip progress dialog and a second local read when
 * the unzip changed anything. Subclasses decide what a category tap does, and setUrl must be
 * called before onCreate so the first load uses the right URL and directory.
 */
package com.sysalor.drawshow.ui.fragment;

import com.sysalor.drawshow.util.UrlUtil;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.PicTypeData;
import com.sysalor.drawshow.interfaces.UnzipInterface;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.io.PicTypeHelper;
import com.sysalor.drawshow.network.http.VolleyUtility;
import com.sysalor.drawshow.ui.activity.DownloadActivity;
import com.sysalor.drawshow.ui.activity.GalleryActivity;
import com.sysalor.drawshow.ui.activity.MainActivity;
import com.sysalor.drawshow.ui.adapter.DetailPageAdapter;
import com.sysalor.drawshow.ui.customview.BaseFragment;
import com.sysalor.drawshow.ui.customview.MoreMenu;
import com.sysalor.drawshow.ui.customview.PopMenu.Item;
import com.sysalor.drawshow.ui.customview.PopMenu.OnItemSelectedListener;
import com.sysalor.drawshow.ui.dialog.AboutDialog;
import com.sysalor.drawshow.ui.dialog.FeedbackDialog;
import com.sysalor.drawshow.util.GAUtil;
import com.sysalor.drawshow.util.ImageCache;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.util.UnzipUtil;
import com.sysalor.drawshow.util.Utils;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Base for lesson-list fragments; it is its own grid click listener, the Handler callback for the
 * MESSAGE_ constants, and the failure listener of the invite GoogleApiClient.
 */
public abstract class DetailBaseFragment extends BaseFragment implements
        OnItemClickListener, Callback, OnConnectionFailedListener {
    private static final String TAG = "DetailPageFragment";
    /**
     * Request code sent with the invite intent; onActivityResult matches returning results against
     * it.
     */
    private static final int REQUEST_INVITE = 0;

    protected ImageView mMoreImageView;
    protected ImageView mNewImageView;
    protected ImageView mGalleryImageView;
    private ImageView mBackBtn;
    private MoreMenu mMoreMenu;
    private DetailPageAdapter mAdapter;

    /**
     * Local directory read by fetchDataFromLocal; it is set through setUrl.
     */
    private String mCurDir;
    private String mParentDir;
    /**
     * URL of the JSON list for this level; if it is still null at fetch time, fetchDataFromServer
     * replaces it with the main URL.
     */
    private String mCurUrl;

    /**
     * Set to true once the unzip step reports that it has finished.
     */
    AtomicBoolean mIsDataReady = new AtomicBoolean(false);
    int mScreenW;
    int mScreenH;
    /**
     * Download progress dialog. onItemClick creates one for each download and
     * DownloadTask.onPreExecute shows it; while it is showing, further grid taps are ignored.
     */
    ProgressDialog mProgressDialog;

    /**
     * Dialog shown while the bundled data is unzipped; MESSAGE_INIT_DATA_BEGIN creates it at most
     * once and onPause drops it.
     */
    private ProgressDialog zipProgressBar;
    /**
     * Built in checkData on the thread running onCreate, so messages and posted runnables run
     * there in the order they were queued.
     */
    private Handler handler;

    /**
     * The list the grid shows; it is changed on the handler's thread and in Volley callbacks, and
     * each change is followed by refreshData.
     */
    protected List<LessonInfo> itemList = new ArrayList<LessonInfo>();
    /**
     * Scratch list, rebuilt on each server response before it is copied into itemList.
     */
    private List<LessonInfo> tmpList = new ArrayList<LessonInfo>();

    /**
     * Message codes handled by handleMessage: unzip started, unzip finished with changes, and
     * local read merged.
     */
    public static final int MESSAGE_INIT_DATA_BEGIN = 0;
    public static final int MESSAGE_INIT_DATA_DONE = 1;
    public static final int MESSAGE_FETCH_DATA_DONE = 2;

    /**
     * Ids of the more-menu entries. initWidget adds them in this order, so an entry's position
     * equals its id, and the menu listener switches on the position.
     */
    private static final int MENU_INVITES = 0;
    private static final int MENU_HELP = 1;
    private static final int MENU_SEND = 2;
    private static final int MENU_DOWNLOAD = 3;
    private static final int MENU_ABOUT = 4;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Key of the first-run guide sequence; the showcase library uses it to remember whether the
     * guide has already been shown.
     */
    private final String guide_new="guide_new";
    private final String guide_gallery="guide_gallery";
    /**
     * Non-null once playGuide has built the guide for this fragment, which keeps it from being
     * built twice.
     */
    private MaterialShowcaseSequence mShowcaseSeq=null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkData must run before startRequestData, because it creates the handler that
        // fetchDataFromLocal sends to; with the order reversed, the loader thread would find
        // handler null.
        checkData();
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "detailThumbs");
        cacheParams.setMemCacheSizePercent(0.25f);
        cacheParams.diskCacheEnabled = false;
        // Loads from the values given to setUrl before the fragment was created. The adapter does
        // not exist yet, so the refreshData inside this call does nothing and the first visible
        // update comes from a later merge.
        startRequestData(mCurUrl, mCurDir);
        // The adapter receives the same itemList instance that loading fills.
        mAdapter = new DetailPageAdapter(getActivity(), itemList);
        giOnCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_detail, container, false);
        WindowManager wm = getActivity().getWindowManager();
        // Screen size in pixels, read again from the default display each time the view is
        // created.
        mScreenW = wm.getDefaultDisplay().getWidth();
        mScreenH = wm.getDefaultDisplay().getHeight();
        GridView mGridView = (GridView) v.findViewById(R.id.grid_view_for_main_page);
        mGridView.setSelector(new ColorDrawable(0)); //去除点击的黄色选择
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mNewImageView = (ImageView) v.findViewById(R.id.imageview_new);
        PressAnimationHelper.attachPressAnimation(mNewImageView);
        mGalleryImageView = (ImageView) v.findViewById(R.id.imageview_gallery);
        PressAnimationHelper.attachPressAnimation(mGalleryImageView);
        mMoreImageView = (ImageView) v.findViewById(R.id.imageview_more);
        PressAnimationHelper.attachPressAnimation(mMoreImageView);
        mBackBtn = (ImageView) v.findViewById(R.id.btn_back);
        PressAnimationHelper.attachPressAnimation(mBackBtn);
        // Back is handed to the activity, so leaving this level follows the activity's own back
        // handling.
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The menu must exist before initButtonEvent runs, because that method attaches the menu's
        // item listener.
        initWidget();
        initButtonEvent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid when the fragment becomes visible again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties the adapter while the fragment is hidden and closes the unzip dialog; nulling
        // the field lets MESSAGE_INIT_DATA_BEGIN create a new dialog later.
        mAdapter.clear();

        if (zipProgressBar != null && zipProgressBar.isShowing()) {
            zipProgressBar.dismiss();
            zipProgressBar = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes a download dialog that is still open when the fragment is destroyed.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 子类实现,点击列表应当执行如何动作
     * @param url
     * @param path
     */
    protected abstract void onClickCategory(String url, String path);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // In delete mode the tap goes to the adapter to remove the item, and nothing opens.
        if (mAdapter.isShowDelete()) {
            mAdapter.performDelete(parent, v, position, id);
            return;
        }

        // A download is running while its dialog is showing, so taps are ignored until it ends or
        // is cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        LessonInfo item = itemList.get(position);
        String paintingPath = item.path;
        // A positive step count marks a painting; the server assigns -1 when 'step' is absent, so
        // such entries are categories and fall to the else branch. Example: path 'Cats/Cat1' with
        // 5 steps checks root + 'Cats/Cat1/' on disk, opens it if present and otherwise downloads
        // it.
        if (item.totalStep > 0) {
            String localPath = StorageUtils.getRootPath() + paintingPath + "/";
            if (StorageUtils.fileExists(localPath)) {
                Log.d("DrawingShow", "本地已有" + localPath);
                enterPaintingWithPath(localPath);
            } else {
                Log.d("DrawingShow", "尝试下载" + paintingPath);
                // The dialog is only built here; DownloadTask.onPreExecute shows it, and
                // cancelling it with back cancels the task.
                mProgressDialog = new ProgressDialog(getContext());
                mProgressDialog.setMessage(getString(R.string.downloading));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);

                final DownloadTask downloadTask = new DownloadTask(getContext());
                downloadTask.execute(paintingPath);

                mProgressDialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadTask.cancel(true);
                    }
                });
            }
        } else {
            // A category goes to the subclass as the encoded URL of that folder's index.json, with
            // its relative path as the next directory.
            onClickCategory(
                    UrlUtil.urlEncode(GlobalsUtil.SERVER + item.path + "/index.json"), item.path);
        }
    }

    private void enterPaintingWithPath(String paintingPath) {
        // The fragment may be detached by the time a download finishes, so without an activity
        // nothing is launched.
        if (getActivity() != null){
            // The selection mode goes on the shared app state, and the folder path goes into the
            // 'paintingPath' extra for MainActivity.
            AppState.getInstance().selectType = ActionSelectType.STUDENT;
            Intent intent = new Intent(getActivity(), MainActivity.class);
            GAUtil.sendTracker("detail","event_detail_click", UMengUtil.getDetailMapval(paintingPath, getActivity()));
            UMengUtil.addSelfEvent(getActivity(), "event_detail_click", UMengUtil.getDetailMapval(paintingPath, getActivity()));
            intent.putExtra("paintingPath", paintingPath);
            startActivity(intent);
        }
    }

    /**
     * Downloads SERVER + path + '.zip' to tmp.zip in the teacher directory, unzips it under the
     * storage root and opens the result. The String result is null on success and an error text
     * otherwise.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private WakeLock mWakeLock;
        /**
         * Holds the relative path during the download. It is replaced by the local folder path
         * before unzipping, so onPostExecute opens the folder on disk.
         */
        String path;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            path = sUrl[0];

            try {
                // Refuses a path whose folder would resolve outside the storage root, for example
                // through '..' parts, before any network work starts.
                if (!isInsideFolder(StorageUtils.getRootPath(), StorageUtils.getRootPath() + path + "/")) {
                    return "Invalid path: " + path;
                }
                URL url = new URL(UrlUtil.urlEncode(GlobalsUtil.SERVER + path + ".zip"));
                Log.d("DrawingShow", "开始下载 " + url.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                //先存到老师目录下的tmp.zip，然后解压到根目录下的path/
                String zipFile = StorageUtils.getTeacherDir() + "tmp.zip";
                // Every download reuses the same tmp.zip, overwriting any earlier one.
                output = new FileOutputStream(zipFile);

                // Copies in 4 KB chunks. Percent example: 2048 of 8192 bytes gives 2048*100/8192 =
                // 25; the product is computed as a long, so large files do not overflow it.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        // The null returned after a cancel is not taken as success, because the
                        // framework calls onCancelled instead of onPostExecute for a cancelled
                        // task.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.close();
                Thread.sleep(100);

                // Example: root '/sd/app/' and path 'Cats/Cat1' give '/sd/app/Cats/Cat1/'. File
                // drops the trailing slash, so getParent yields '/sd/app/Cats', and the archive is
                // unpacked there.
                path = StorageUtils.getRootPath() + path + "/";
                Log.d("DrawingShow", "解压到" + path);
                StorageUtils.unzip(zipFile, new File(path).getParent());
            } catch (Exception e) {
                // Any failure, including one during the unzip, becomes the task's result text and
                // is shown in a toast.
                Log.w("DrawingShow", "下载或解压失败", e);
                return e.toString();
            } finally {
                // Closing again after the success path does no harm; this block mainly covers
                // early returns and exceptions.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {

                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running during the download; onPostExecute or
            // onCancelled releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            if (mProgressDialog != null)
                mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            if (mProgressDialog != null) {
                mProgressDialog.setIndeterminate(false);
                // Progress values are percentages, so the bar's maximum is 100.
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onPostExecute is skipped after cancel, so release the lock here
            if (mWakeLock != null && mWakeLock.isHeld())
                mWakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means success, and path then holds the local folder.
            mWakeLock.release();
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                enterPaintingWithPath(path);
            }
        }
    }

    /**
     * Canonical paths resolve '..' and links before the test. Adding the separator to the prefix
     * keeps a sibling such as '/data/app2' from passing for base '/data/app'. The base folder
     * itself fails, because its canonical form has no trailing separator.
     */
    private static boolean isInsideFolder(String base, String target) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String targetPath = new File(target).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Needs the handler created by checkData; it runs at startup and again after an unzip that
     * changed the data.
     */
    protected void fetchDataFromLocal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This reads local data off the main thread. The entries are merged into itemList
                // on the handler's thread, skipping titles already listed, and the refresh
                // follows through MESSAGE_FETCH_DATA_DONE.
                ArrayList<PicTypeData> animalData = PicTypeHelper.getTypeData(mCurDir);
                // Each type entry becomes a LessonInfo with isNew set to 0.
                final ArrayList<LessonInfo> localList = new ArrayList<LessonInfo>();
                for (int i = 0; i < animalData.size(); i++) {
                    localList.add(new LessonInfo(animalData.get(i).Title, animalData.get(i).TotalStep, animalData.get(i).Path,
                            animalData.get(i).ThumbnailPath, animalData.get(i).Level,0));
                }
                // The merge is posted before the done message on the same handler, so it runs
                // first and refreshData sees the merged list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only entries present before this merge are compared, so two local
                        // entries with the same title are both added.
                        int existing = itemList.size();
                        for (LessonInfo local : localList) {
                            boolean isFind = false;
                            for (int j = 0; j < existing; j++) {
                                if (itemList.get(j).text.equals(local.text)) {
                                    isFind = true;
                                    break;
                                }
                            }
                            if (!isFind) {
                                itemList.add(local);
                            }
                        }
                    }
                });
                handler.sendEmptyMessage(MESSAGE_FETCH_DATA_DONE);
            }
        }).start();
    }

    protected void fetchDataFromServer() {

        RequestQueue queue = VolleyUtility.getRequestQueue();

        // 同步网络数据
        if (mCurUrl == null) {
            // The default URL is stored in mCurUrl, so later fetches reuse it.
            mCurUrl = GlobalsUtil.MAIN_URL;
        }

        queue.add(new JsonArrayRequest(mCurUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                tmpList.clear();
                // JSONArray.isNull is true past the end as well as for a null element, so the loop
                // stops at whichever comes first.
                for (int i = 0; !jsonArray.isNull(i); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // name, path and thumbnail are required; if one is missing, getString
                        // throws JSONException and only that entry is skipped.
                        String name = jsonObject.getString("name");
                        String path = jsonObject.getString("path");
                        String thumbnail = jsonObject.getString("thumbnail");

                        // Numeric fields are read as strings and parsed; step and level default to
                        // -1 and isNew defaults to 0.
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

                        // Thumbnails become full, encoded server URLs.
                        LessonInfo item = new LessonInfo(name, step, path,
                                UrlUtil.urlEncode(GlobalsUtil.SERVER + thumbnail), level, isNew);
                        tmpList.add(item);
                    } catch (JSONException e) {
                        Log.d("DrawingShow", "json异常", e);
                    }
                }

                //合并本地资源和网络资源
                boolean isFind = false;
                // Server entries come first, and current entries whose title the server did not
                // send are appended after them. Example: server [A,B] and itemList [B,C] give
                // [A,B,C], with B taken from the server.
                for (int i = 0; i < itemList.size(); i++) {
                    isFind = false;
                    for (int j = 0; j < tmpList.size(); j++) {
                        if (tmpList.get(j).text.equals(itemList.get(i).text)) {
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind == false) {
                        tmpList.add(itemList.get(i));
                    }
                }

                // itemList is emptied and refilled rather than replaced, so the adapter keeps
                // holding the same list object.
                itemList.clear();
                itemList.addAll(tmpList);

                refreshData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    private void initWidget() {
        mMoreMenu = new MoreMenu(getActivity());
        mMoreMenu.addItem(R.string.menu_invite, R.drawable.invite, MENU_INVITES);
        mMoreMenu.addItem(R.string.menu_help, R.drawable.help, MENU_HELP);
        mMoreMenu.addItem(R.string.menu_send, R.drawable.mail, MENU_SEND);
        mMoreMenu.addItem(R.string.menu_download, R.drawable.icon_download, MENU_DOWNLOAD);
        mMoreMenu.addItem(R.string.menu_about, R.drawable.about, MENU_ABOUT);
    }

    private void initButtonEvent() {
        mNewImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.addSelfEvent(getActivity(), "event_create_new");
                AppState.getInstance().selectType = ActionSelectType.NEW;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        mGalleryImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.addSelfEvent(getActivity(), "event_my_gallery");
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                startActivity(intent);
            }
        });
        mMoreImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreMenu.showAsDropDown(mMoreImageView);
            }
        });
        mMoreMenu.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(View view, Item item, int position) {
                // The position serves as the id, which relies on the order in which initWidget
                // adds the entries.
                switch (position) {
                    case MENU_INVITES:
                        GAUtil.sendTracker("invites","event_invite");
                        UMengUtil.addSelfEvent(getActivity(), "event_invite");
                        //可以使用，那么使用谷歌的邀请
                        if (App.getInstance().getGmsServiceValid()) {
                            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                                    .setMessage(getString(R.string.invitation_message))
                                    .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                                    .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                                    .setCallToActionText(getString(R.string.invitation_cta))
                                    .build();
                            // The result comes back to onActivityResult under REQUEST_INVITE.
                            startActivityForResult(intent, REQUEST_INVITE);
                        }else {
                            //不可以使用，那么提示用户使用该功能需要谷歌服务框架
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(R.string.google_play_service_tip)
                                    .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        break;
                    case MENU_HELP:
                        // Help opens a fixed sample painting from the teacher directory, marked
                        // with 'fromHelp'; when that folder is absent, the entry does nothing.
                        File file = new File(StorageUtils.getTeacherDir() + "Cats/Cat3/");
                        if (file.exists()) {
                            UMengUtil.addSelfEvent(getActivity(), "event_help");
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("fromHelp", true);
                            intent.putExtra("paintingPath", StorageUtils.getTeacherDir() + "Cats/Cat3/");
                            AppState.getInstance().selectType = ActionSelectType.STUDENT;
                            startActivity(intent);
                        }
                        break;
                    case MENU_SEND:
                        FeedbackDialog.Builder builder = new FeedbackDialog.Builder(getActivity());
                        FeedbackDialog feedDialog = builder.create();
                        // The feedback and about dialogs close only through their own controls,
                        // not by a touch outside them.
                        feedDialog.setCanceledOnTouchOutside(false);
                        feedDialog.show();
                        break;
                    case MENU_DOWNLOAD:
                        UMengUtil.addSelfEvent(getActivity(), "event_downloadlist_click");
                        Intent intent = new Intent(getActivity(), DownloadActivity.class);
                        startActivity(intent);
                        break;
                    case MENU_ABOUT:
                        UMengUtil.addSelfEvent(getActivity(), "event_about");
                        AboutDialog.Builder aboutBuilder = new AboutDialog.Builder(getActivity());
                        AboutDialog aboutDialog = aboutBuilder.create();
                        aboutDialog.setCanceledOnTouchOutside(false);
                        aboutDialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for unknown codes lets the Handler fall back to its own handleMessage.
        boolean handled = true;
        switch (msg.what) {
            case MESSAGE_INIT_DATA_BEGIN:
                // The null check keeps a second BEGIN message from opening another dialog.
                if (zipProgressBar == null) {
                    zipProgressBar = new ProgressDialog(getActivity());
                    zipProgressBar.setMessage(getResources().getString(R.string.loading_data));
                    zipProgressBar.show();
                }
                break;
            case MESSAGE_INIT_DATA_DONE:
                if (zipProgressBar != null && zipProgressBar.isShowing()) {
                    zipProgressBar.dismiss();
                }
                // A finished unzip that changed files triggers a fresh local read, so new lessons
                // appear.
                fetchDataFromLocal();
                break;
            case MESSAGE_FETCH_DATA_DONE:
                refreshData();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void checkData() {
        // The handler is created first because the unzip callbacks and fetchDataFromLocal send to
        // it.
        handler = new Handler(this);
        new UnzipUtil(getActivity(), new UnzipInterface() {
            @Override
            public void onPreExecute() {
                // 如果第一次运行，需要解压缩
                handler.sendEmptyMessage(MESSAGE_INIT_DATA_BEGIN);
            }

            @Override
            public void doInBackground(int cnt) {

                // Sleeps 2 ms on every 20th count (0, 20, 40, ...), so 100 counts add about 10 ms
                // of pauses.
                if (cnt % 20 == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPostExecute(boolean change) {
                // The dialog is dismissed here as well. A re-read is requested only when the unzip
                // reports a change; otherwise the data loaded at startup stands.
                mIsDataReady.set(true);
                if (zipProgressBar != null && zipProgressBar.isShowing()) {
                    zipProgressBar.dismiss();
                }
                if (change) {
                    handler.sendEmptyMessage(MESSAGE_INIT_DATA_DONE);
                }
            }
        }).startUnZip();
    }

    protected void refreshData() {
        // Does nothing until onCreate has built the adapter.
        if (mAdapter != null) {
            mAdapter.setItems(itemList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        giOnStart();
        playGuide(0);
    }

    /**
     * Returns at once if the guide was already built for this instance or the fragment is not
     * attached; otherwise it starts the two-step guide over the New and Gallery buttons unless the
     * library reports that this sequence already fired.
     */
    private void playGuide(int withDelay){
        if (mShowcaseSeq != null){
            return ;
        }
        if (isAdded()){
            mShowcaseSeq = new MaterialShowcaseSequence(getActivity(), guide_new);
            if (!mShowcaseSeq.hasFired()){
                ShowcaseConfig config = new ShowcaseConfig();
                // Each step appears after 250 ms and closes on any touch.
                config.setDelay(250);
                config.setDismissOnTouch(true);
                mShowcaseSeq.setConfig(config);
                mShowcaseSeq.addSequenceItem(mNewImageView, getString(R.string.guide_new),"");
                mShowcaseSeq.addSequenceItem(mGalleryImageView, getString(R.string.guide_gallery),"");
                mShowcaseSeq.start();
            }
        }
    }

    /**
     * Returns this so the call can be chained on a new instance before it is added; onCreate loads
     * from these values.
     */
    public DetailBaseFragment setUrl(String url, String curDir) {
        mCurUrl = url;
        mCurDir = curDir;
        return this;
    }

    /**
     * Clears the grid, then starts the local read and the server request at the same time. Each
     * merge keeps what the other added, so the result does not depend on which arrives first.
     */
    protected void startRequestData(String url, String parentDir) {
        setUrl(url, parentDir);
        itemList.clear();
        refreshData();
        fetchDataFromLocal();
        fetchDataFromServer();
    }

    @Override
    public boolean onBackPressed() {
        //目前不需要监听onBackPressed,目前逐级返回交给回退栈实现
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode
                + ", resultCode=" + resultCode);
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                if (ids != null && ids.length > 0) {
                    // One success event is logged for each invitation id.
                    for (int i = 0; i < ids.length; i++) {
                        GAUtil.sendTracker("invites","event_invite_success");
                        UMengUtil.addSelfEvent(getActivity(),"event_invite_success",UMengUtil.getInviteSuccessMapVal(ids[i]));
                    }
                }
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Runs only when Google Play services are usable. It builds a client auto-managed by the
     * activity, with this fragment as its failure listener, and checks for a pending invitation,
     * letting the API open its deep link.
     */
    private void giOnCreate() {
        if (App.getInstance().getGmsServiceValid()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(AppInvite.API)
                    .enableAutoManage(getActivity(), this)
                    .build();
            boolean autoLaunchDeepLink = true;
            AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, getActivity(), autoLaunchDeepLink)
                    .setResultCallback(
                            new ResultCallback<AppInviteInvitationResult>() {
                                @Override
                                public void onResult(AppInviteInvitationResult result) {
                                    Log.d(TAG, "getInvitation:onResult:" + result.getStatus());
                                }
                            });
        }
    }

    private void giOnStart() {
        if (App.getInstance().getGmsServiceValid()) {
            Intent intent = getActivity().getIntent();
            // Logs the invitation id and deep link when the activity's intent carries an
            // invitation referral.
            if (AppInviteReferral.hasReferral(intent)) {
                String deepLink = AppInviteReferral.getDeepLink(intent);
                Log.d(TAG, "Found Referral: " + AppInviteReferral.getInvitationId(intent)
                        + ":" + deepLink);
            }
        }
    }
}
