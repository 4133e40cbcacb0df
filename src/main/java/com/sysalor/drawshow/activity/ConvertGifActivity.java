/*
 * Plays back a saved drawing part by part, saves a snapshot of each part as a PNG in a per-archive
 * frame folder, then encodes those PNGs into a GIF, stores it and offers it for sharing. Work
 * moves between threads: playNextPart advances and redraws on a pool thread and posts message 1;
 * ProgressHandler takes the snapshot on the main thread and then either plays the next part or,
 * after the last part, calls generateGif. Encoding reports progress with message 2 and completion
 * with message 3. The UIState goes generate_pic, generate_gif, finish, and updateUi must follow
 * each setState.
 */
package com.sysalor.drawshow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.GifFrameAdapter;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.EditToolBean;
import com.sysalor.drawshow.bean.EditToolSelectType;
import com.sysalor.drawshow.bean.Painting;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.ShareDialogBuilder;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.gif.GifEncoder;
import com.sysalor.drawshow.util.BitmapCache;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.ThreadPoolUtils;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.view.DonutProgress;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;

import brimeria.touchvg.IViewHelper;
import brimeria.touchvg.ViewFactory;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.GiView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.OptimizeDraw;
import brimeria.touchvg.view.BaseGraphView;
import brimeria.touchvg.view.SFGraphView;
import brimeria.touchvg.view.ViewHelperImpl;
import brimeria.touchvg.view.impl.Snapshot;
import brimeria.touchvg.view.impl.ViewCreator;
import brimeria.touchvg.view.internal.BaseViewAdapter;

/**
 * Gif生成界面
 */
public class ConvertGifActivity extends BaseAppCompatActivity {

    /**
     * The three phases in order: snapshotting parts, encoding the GIF, and showing the result.
     * updateUi maps each phase to the views that are visible.
     */
    enum UIState {generate_pic, generate_gif, finish}

    private Painting painting;
    private EditToolBean editTool = new EditToolBean();
    private IViewHelper viewHelper = ViewFactory.createHelper();
    private String archivePath = "";
    /**
     * Read back from the core after each advance and used as the snapshot file name, so part 7 is
     * saved as 7.png.
     */
    private int partIndex;  // 当前页数
    /**
     * Holds the decoded frames shown during encoding, keyed by file path. It is cleared when the
     * finish state is entered.
     */
    private BitmapCache frameCache;
    /**
     * Set once the encoder has finished. From then on onBackPressed leaves without asking.
     */
    private boolean finished = false;
    private String cacheDir = "";
    private String outputDir = "";
    private GridView gridView;
    private DonutProgress progressView;
    private ImageView pictureView;
    private ProgressBar progressBar;
    private ImageView previewView;
    /**
     * initEditor raises this to at least 20 from the intent and then replaces it with what
     * initSelfParts returns. It sets the progress maxima and is the divisor for the percent
     * display.
     */
    private int totalParts = 20;
    private GifFrameAdapter adapter;
    private MenuItem shareMenuItem;

    /**
     * Advances playback by one part and redraws it off the main thread, then posts message 1 after
     * 300 ms so the handler can snapshot that part. If the view creator or its main adapter is
     * missing, the method returns before posting and the part loop stops there.
     */
    private void playNextPart(final boolean redraw) {
        ThreadPoolUtils.execute(() -> {
            GiCoreView core = (GiCoreView) viewHelper.coreView();
            // partIndex is taken from the core after the step, not counted here, so it follows
            // whatever index the core reports.
            core.nextSelfPart(-30);
            partIndex = core.getCurSelfIndex();
            // Asks the graph view's adapter to regenerate all shapes for the new part before the
            // main adapter redraws.
            if (viewHelper != null) {
                if (viewHelper.getGraphView() != null) {
                    if (((BaseGraphView) viewHelper.getGraphView()).viewAdapter() != null) {
                        ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
                    }
                }
            }
            LogUtil.logInfo("test", "isFirst=" + core.isFirst(false)
                    + ", isLast=" + core.isLast(false) + ", mPartIndex=" + partIndex);
            ViewCreator viewCreator = viewHelper.getViewCreator();
            if (viewCreator == null) {
                return;
            }
            GiView adapter = viewCreator.getMainAdapter();
            if (adapter == null) {
                return;
            }
            adapter.redraw(redraw);

            // Message 1 is handled on the main thread about 300 ms later, and that is where the
            // drawn part is snapshotted.
            handler.sendEmptyMessageDelayed(1, 300);
        });
    }

    /**
     * Asks before abandoning the conversion. Only the positive button runs the callback; the
     * negative button just closes the dialog.
     */
    private void showExitConfirm(final ConfirmCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_if_cancel_convert)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Encodes the PNGs in cacheDir into a timestamped GIF in outputDir on a pool thread. Setting
     * generating to true lets onDestroy stop the frame loop by clearing it. Each frame is reported
     * with message 2, and completion with message 3, which carries the output folder and the file
     * name.
     */
    private void generateGif() {

        setState(UIState.generate_gif);
        updateUi(state);
        ThreadPoolUtils.execute(() -> {
            generating = true;
            // The time part uses underscores instead of colons, so the file name contains no
            // colon.
            String fileName = "DrawShow_" + DateUtils.formatNow("yyyy-MM-dd HH_mm_ss") + ".gif";
            String path = StorageUtils.resolvePath(outputDir, fileName);
            GifEncoder encoder = new GifEncoder();
            encoder.setFrameDelay(150);
            encoder.setOutputPath(path);
            encoder.setRepeat(0);

            File file = new File(cacheDir);

            // listFiles returns null if cacheDir is not a readable folder. In that case the sort
            // and the loop are skipped, and only the frame added just below, if it exists, is
            // encoded.
            File[] files = file.listFiles();
            // Frames go in part order: N.png is part N, whatever order the folder lists them in.
            if (files != null) Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".png", ""))));

            // The file named after totalParts (20.png for 20 parts) is added ahead of the sorted
            // sequence whenever it exists.
            String name = StorageUtils.resolvePath(cacheDir, String.format("%d.png",
                    totalParts));
            File firstFrameFile = new File(name);
            if (firstFrameFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(name);
                encoder.addFrame(bitmap);
            }
            // Counts from 1 and covers only the loop's frames, not the one added above. After the
            // 20th listed file, message 2 carries 20.
            int frameId = 1;
            if (files != null) {
                for (File frameFile : files) {
                    // Checked before every frame. Once onDestroy clears generating, the thread
                    // returns without calling finish or posting message 3.
                    if (!generating) return;
                    Bitmap bitmap = BitmapFactory.decodeFile(frameFile.getAbsolutePath());
                    encoder.addFrame(bitmap);
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.arg1 = frameId++;
                    msg.obj = frameFile.getAbsolutePath();
                    handler.sendMessage(msg);
                }
            }
            // The GIF is completed before message 3 asks the main thread to publish and preview
            // it.
            encoder.finish();
            Message msg = Message.obtain();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("path", outputDir);
            bundle.putString("title", fileName);
            msg.setData(bundle);
            handler.sendMessage(msg);
            // Set on the pool thread after message 3 is posted. Until then onBackPressed asks for
            // confirmation.
            finished = true;
            LogUtil.logVerbose("test", "gif create finish");
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_convert);
        showDrawer = false;
        pageName = getString(R.string.page_convertGif);
        setTitle(R.string.convert_gif);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The handler must exist before playNextPart runs, because the pool thread posts to it.
        handler = new ProgressHandler(this);
        initEditor(savedInstanceState);
        initViews();
        prepareCacheDir();
        setState(UIState.generate_pic);
        updateUi(state);
        // Starts the part loop. Each snapshot in ProgressHandler schedules the next part until the
        // core reports the last one.
        playNextPart(true);
    }

    private void initViews() {
        progressView = (DonutProgress) findViewById(R.id.dp_convert_progress);
        pictureView = (ImageView) findViewById(R.id.iv_convert_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_convert_gif);
        previewView = (ImageView) findViewById(R.id.iv_gif_cover);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.getLayoutParams();
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        // Column width is the screen width minus 55 dp, split across 8 columns. On a 1080 px
        // screen at density 3 that gives (1080 - 165) / 8 = 114 px per thumbnail.
        int w = (p.x - DensityUtils.dpToPx(context, 55.0F)) / 8;
        gridView.setHorizontalSpacing(5);
        gridView.setNumColumns(8);
        adapter = new GifFrameAdapter(this, w);
        gridView.setAdapter(adapter);
    }

    /**
     * Reads the archive path and part count from the intent and builds the drawing surface with
     * pencil settings. It then starts playback of the record folder in GIF-export zoom mode, loads
     * the saved file and splits it into parts.
     */
    private void initEditor(Bundle savedInstanceState) {
        archivePath = getIntent().getStringExtra("archivePath");

        getIntent().getIntExtra("tutorialId", -1);

        int tutorialPartCnt = getIntent().getIntExtra("tutorialPartCnt", 0);

        // At least 20 parts: a count of 35 stays 35, while 12 or a missing extra becomes 20.
        this.totalParts = tutorialPartCnt > 20 ? tutorialPartCnt : 20;

        painting = new Painting(archivePath);

        ViewGroup layout = (ViewGroup) findViewById(R.id.container);

        editTool.mEditToolSelectType = EditToolSelectType.Pencil;

        viewHelper.createSurfaceView(this, layout, savedInstanceState);

        viewHelper.setFillColor(0);

        viewHelper.setCommand(editTool.mPencilShapeType);

        viewHelper.setLineColor(editTool.mPencilColor);

        viewHelper.setStrokeWidth(editTool.mPencilWidth);

        viewHelper.setLineStyle(editTool.mPencilStyle);

        viewHelper.coreView().setIsOptLine(true);

        viewHelper.coreView().setPlayNextQuick(true);

        ((BaseGraphView) viewHelper.getGraphView()).setDisplayCursor(false);

        if (OptimizeDraw.enabledOptimizeDraw()) {
            OptimizeDraw.markRedrawAll(true);
        }

        GiCoreView core = (GiCoreView) viewHelper.coreView();
        if (core != null) {
            core.zoomToInitial();
            core.setRecordZoomType(GiCoreView.RecordZoomType.kGifExport);
            core.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);
        }
        LogUtil.logVerbose("test", "path: " + painting.getRecordFolder());
        viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
        viewHelper.getGraphView().setGestureEnabled(false);
        viewHelper.loadFromFile(painting.getSavedFile());
        // The core decides the real part count. Its return value replaces the requested count and
        // drives the progress bars.
        totalParts = viewHelper.coreView().initSelfParts(totalParts);
        frameCache = new BitmapCache();
    }

    /**
     * Recreates an empty frame folder for this archive, so PNGs left from an earlier run are not
     * encoded into the new GIF. The GIF itself is written to the archive folder.
     */
    private void prepareCacheDir() {
        cacheDir = StorageUtils.getGifDir(archivePath);
        File file = new File(cacheDir);
        if (file.exists()) {
            FileUtils.deletePath(cacheDir, true);
        }
        file.mkdir();
        outputDir = archivePath;
    }

    /**
     * Takes a snapshot of the graph view and saves it as a PNG at path. Returns false when no
     * bitmap could be taken. The userName argument is overwritten whenever a watermark is added.
     */
    private boolean saveSnapshot(String path, String userName) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        Bitmap bitmap = Snapshot.saveSnapShot
                (view, 20, false, MgCoreView.AcquireType.kPlayingDoc, true, true);
        boolean result;
        if (bitmap == null) {
            result = false;
        } else {
            // Without isVip2 the frame gets a watermark. Teacher accounts get their user name in
            // it; other accounts get an empty name.
            if (!BitmapUtils.isVip2()) {
                if (UserHelper.isTeacherAccount()) {
                    userName = App.getInstance().getsUser().getCustInfo().getUserName();
                } else {
                    userName = "";
                }
                bitmap = BitmapUtils.addWatermark(this, bitmap, null, 3,3, userName);
            }
            viewHelper.savePNG(bitmap, path);
            // The bitmap is recycled right after saving, so it must not be touched again here.
            bitmap.recycle();
            result = true;
        }
        return result;
    }

    /**
     * Shares a GIF found in outputDir. If several .gif files are there, the most recently
     * modified one wins; with none, the name stays empty.
     */
    private void showShareDialog() {
        File file = new File(outputDir);
        File[] files = file.listFiles();
        String gifFileName = "";
        long newest = Long.MIN_VALUE;
        if (files != null && files.length > 0) {
            for (File value : files) {
                // Because the comparison is >=, when two GIFs share the same modification time the
                // one listed later wins.
                if (value.getName().endsWith(".gif") && value.lastModified() >= newest) {
                    newest = value.lastModified();
                    gifFileName = value.getName();
                }
            }
        }

        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setTime(DateUtils.nowDateTime());
        shareImageBean.setImagePath(outputDir + "/" + gifFileName);
        shareImageBean.setShareType(AppConstant.SHARE_TUTORIAL);
        shareImageBean.setFileType("gif");
        shareImageBean.setFileId("0");
        shareImageBean.setImageName(gifFileName);
        shareImageBean.setUserName(App.getInstance().getsUser().getCustInfo().getUserName());
        shareImageBean.setHeadUrl(App.getInstance().getsUser().getCustInfo().getImage());
        Intent intent = new Intent(this, CenterShareActivity.class);
        intent.putExtra("shareImageBean", shareImageBean);
        ShareDialogBuilder builder = new ShareDialogBuilder(this);
        builder.setImagePath(outputDir + "/" + gifFileName);
        builder.show();
        // The value the dialog passes to the listener is forwarded to shareToPlatform as the path
        // of the share report.
        builder.setListener(which -> shareToPlatform(shareImageBean, which));
        builder.getDialog().show();
    }

    /**
     * Before the GIF is finished, leaving requires confirmation. In both cases playback is stopped
     * and the helper destroyed before finish.
     */
    @Override
    public void onBackPressed() {
        if (finished) {
            viewHelper.coreView().stopPlayRecord();
            viewHelper.onDestroy();
            finish();
        } else {
            showExitConfirm(() -> {
                viewHelper.coreView().stopPlayRecord();
                viewHelper.onDestroy();
                finish();
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_convert, menu);
        for (int index = 0; index < menu.size(); index++) {
            if (menu.getItem(index).getItemId() == R.id.action_share) {
                shareMenuItem = menu.getItem(index);
                break;
            }
        }
        return true;
    }

    /**
     * Removing pending messages ends the part loop, and clearing generating stops the encoder
     * thread at its next frame. The frame folder is deleted afterward.
     */
    @Override
    public void onDestroy() {
        viewHelper.onDestroy();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        generating = false;
        FileUtils.deletePath(cacheDir, true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_share) {
            showShareDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        viewHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        viewHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        viewHelper.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewHelper != null && painting != null) {
            viewHelper.onSaveInstanceState(outState, painting.getRoot());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Created in onCreate. Pool threads post messages 1, 2 and 3 to it.
     */
    private Handler handler;
    /**
     * Read by the encoder thread before each frame. onDestroy clears it to cancel encoding.
     */
    private boolean generating = false;


    /**
     * Runs each step on the main thread. Message 1 snapshots the current part and then continues
     * or starts encoding, message 2 shows one encoded frame and its progress, and message 3
     * publishes and previews the GIF. The activity is held weakly, and messages are dropped once
     * it is finishing.
     */
    public class ProgressHandler extends Handler {
        private WeakReference<ConvertGifActivity> activityRef;

        public ProgressHandler(ConvertGifActivity activity) {
            if (activityRef == null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                if (activityRef.get().isFinishing()) {
                    return;
                }
                if (msg != null && msg.what == 1) {

                    // Named after the core's part index, e.g. part 7 becomes 7.png. generateGif
                    // later uses these numbers to order the frames.
                    String framePath = StorageUtils.resolvePath(activityRef.get().cacheDir,
                            String.format("%d.png",
                                    activityRef.get().partIndex));

                    activityRef.get().saveSnapshot(framePath, null);

                    LogUtil.logVerbose("test", "savePng path=" + framePath);

                    activityRef.get().adapter.addPath(framePath);

                    LogUtil.logVerbose("test", "savePng path=" + framePath);

                    activityRef.get().progressBar.setProgress(activityRef.get().partIndex);
                    GiCoreView core = (GiCoreView) activityRef.get().viewHelper.coreView();

                    if (core != null) {
                        // After the last part, the title and donut are reset to 0% and encoding
                        // starts. Otherwise the next part is played, which posts message 1 again.
                        if (core.isSelfLast(false)) {
                            activityRef.get().setTitle(activityRef.get().getString(R.string.generating_gif));
                            activityRef.get().progressView.setText("0%");
                            activityRef.get().progressView.setProgress(0.0F);
                            activityRef.get().generateGif();
                        } else {
                            activityRef.get().playNextPart(true);
                        }
                    }
                } else if (msg != null && msg.what == 2) {
                    // Integer division: frame 5 of 20 parts shows 5 * 100 / 20 = 25%, and frame 7
                    // of 30 shows 23%. A zero part count falls back to 20 so the division never
                    // uses zero.
                    int parts = activityRef.get().totalParts == 0 ? 20 : activityRef.get().totalParts;
                    // perecent对应的数字转成百分比
                    String perecent = String.format("%d%%", msg.arg1 * 100 / parts);

                    activityRef.get().progressView.setText(perecent);
                    activityRef.get().progressView.setProgress(msg.arg1);
                    activityRef.get().progressBar.setProgress(msg.arg1);
                    String path = (String) msg.obj;
                    // Uses the cached bitmap when there is one. Otherwise the file is decoded and
                    // cached, and the first decoded frame records the width and height.
                    Bitmap bitmap = activityRef.get().frameCache.getBitmap(path);
                    if (bitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bitmap = BitmapFactory.decodeFile(path, options);
                        if (bitmap != null) {
                            activityRef.get().frameCache.putBitmap(path, bitmap);
                            if (activityRef.get().height == 0) {
                                activityRef.get().height = bitmap.getHeight();
                            }
                            if (activityRef.get().width == 0) {
                                activityRef.get().width = bitmap.getWidth();
                            }
                        }
                    }
                    activityRef.get().pictureView.setImageBitmap(bitmap);

                } else if (msg != null && msg.what == 3) {
                    // Holds the output folder and GIF file name set by generateGif.
                    Bundle data = msg.getData();
                    final String path = data.getString("path");
                    final String title = data.getString("title");
                    activityRef.get().setState(UIState.finish);
                    activityRef.get().updateUi(activityRef.get().state);

                    // After a one-second pause on a pool thread, the GIF is also inserted into the
                    // media store. Any failure there is ignored.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 停顿一秒
                                SystemClock.sleep(1000);
                                MediaStore.Images.Media.insertImage(activityRef.get().getContentResolver(),
                                        path + title, title, "DrawShow");
                            } catch (Exception ignore) {
                            }
                        }
                    });

                    // A copy goes to a DrawShow folder under the storage root, and a media scan is
                    // broadcast for that copy. A failed copy is only printed.
                    String fromPath = path + '/' + title;
                    String toPath = StorageUtils.getRootPath() + "DrawShow/" + title;
                    try {
                        FileUtils.copyFile(fromPath, toPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(new File(toPath)));
                    activityRef.get().sendBroadcast(scanIntent);

                    // The preview loads the GIF from the output folder with Glide, which caches
                    // the decoded resource on disk.
                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    GlideHelper.with(App.getContext()).asGif().load(new File(path + File.separator + title))
                            .apply(requestOptions).into(activityRef.get().previewView);

                    // Opens sharing for the newest GIF in the output folder, which is normally the
                    // file just written.
                    activityRef.get().showShareDialog();
                }

            }

        }
    }

    /**
     * Reports a share to the server. Tutorial shares send the file id, the given path and the file
     * type; submit shares send only the file id; any other type reports nothing.
     */
    protected void shareToPlatform(ShareImageBean shareImageBean, String path) {
        int shareType = shareImageBean.getShareType();
        if (shareType != AppConstant.SHARE_TUTORIAL) {
            if (shareType == AppConstant.SHARE_SUBMIT) {
                ServerApi.getInstance().reportShareImage(this, shareImageBean.getFileId());
            }
        } else {
            ServerApi.getInstance().reportShare(shareImageBean.getFileId(), path, shareImageBean.getFileType());
        }
    }

    /**
     * Size of the first frame decoded during encoding, or 0 until then.
     */
    int height = 0;
    int width = 0;

    void setState(UIState state) {
        this.state = state;
    }

    UIState state;

    /**
     * Applies a phase to the views. The progress maxima come from totalParts, so this must run
     * after initEditor has fixed the part count.
     */
    void updateUi(UIState state) {
        switch (state) {
            case generate_pic:
                gridView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                pictureView.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setMax(totalParts);
                break;
            // Entering encoding hides the thumbnail grid and clears the adapter's cache. The donut
            // then counts frames up to totalParts.
            case generate_gif:
                gridView.setVisibility(View.GONE);
                adapter.clearCache();
                progressView.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setMax(totalParts);
                progressView.setProgress(0.0F);
                progressView.setMax(totalParts);
                break;
            // Finishing also reveals the share menu item, provided the menu has already been
            // created.
            case finish:
                setTitle("");
                pictureView.setVisibility(View.VISIBLE);
                // The frame shown is one of the cached bitmaps, which clearing recycles.
                pictureView.setImageDrawable(null);
                frameCache.clear();
                progressBar.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                if (shareMenuItem != null) shareMenuItem.setVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Run by showExitConfirm when the user confirms leaving.
     */
    interface ConfirmCallback {
        void onConfirm();
    }

}
