/*
 * Hosts the drawing screen: a vector canvas reached through viewHelper, plus toolbars, sliders, a
 * layer dialog and a playback bar. The mode is chosen once from the intent (or from saved addition
 * info) and stored in the shared AppState singleton. NEW and GALLERY record undo history. TEACHER
 * replays earlier parts into the drawing and then records new parts. STUDENT plays recorded parts
 * step by step. Slow work runs on ThreadPoolUtils or RxUtil tasks, which report back through
 * DrawHandler message codes, while the isBusy and isSaving flags stop saves, exports and exits
 * from overlapping with playback or another save.
 */
package com.sysalor.drawshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.EditToolBean;
import com.sysalor.drawshow.bean.EditToolSelectType;
import com.sysalor.drawshow.bean.LayerBean;
import com.sysalor.drawshow.bean.Painting;
import com.sysalor.drawshow.bean.RecordState;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CanvasInvalidPromptDialog;
import com.sysalor.drawshow.dialog.ColorPickerDialog;
import com.sysalor.drawshow.dialog.DrawSavingDialog;
import com.sysalor.drawshow.dialog.FeatureUsageTipsDialog;
import com.sysalor.drawshow.dialog.LayerDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.SizeOptionSelectDialog;
import com.sysalor.drawshow.engine.AdditionInfo;
import com.sysalor.drawshow.interfaces.BooleanPositionCallback;
import com.sysalor.drawshow.interfaces.IndexCallback;
import com.sysalor.drawshow.interfaces.IntCallback;
import com.sysalor.drawshow.interfaces.PositionCallback;
import com.sysalor.drawshow.interfaces.SizeCallback;
import com.sysalor.drawshow.interfaces.ValueCallback;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.DisplayUtils;
import com.sysalor.drawshow.util.FileKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.SeekBarUtils;
import com.sysalor.drawshow.util.ThreadPoolUtils;
import com.sysalor.drawshow.util.ZoomLevels;
import com.sysalor.drawshow.view.AnimeImageView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sysalor.drawshow.view.DrawShowBottomView;
import com.sysalor.drawshow.view.GuideSequence;
import com.sysalor.drawshow.view.PaletteView;
import com.sysalor.drawshow.view.RoundRectShape;
import com.sysalor.drawshow.view.ShowLineView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import brimeria.touchvg.IGraphView;
import brimeria.touchvg.IViewHelper;
import brimeria.touchvg.ViewFactory;
import brimeria.touchvg.core.GiContext;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.Longs;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.MgShape;
import brimeria.touchvg.core.MgShapeDoc;
import brimeria.touchvg.core.MgShapes;
import brimeria.touchvg.core.OptimizeDraw;
import brimeria.touchvg.view.BaseGraphView;
import brimeria.touchvg.view.CanvasAdapter;
import brimeria.touchvg.view.SFGraphView;
import brimeria.touchvg.view.ViewHelperImpl;
import brimeria.touchvg.view.impl.Snapshot;
import brimeria.touchvg.view.internal.BaseViewAdapter;
import brimeria.touchvg.view.internal.GestureListener;

import rx.Observable;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Besides the canvas and color-picker callbacks, the six small callback interfaces receive the
 * layer dialog's add, remove, hide, select, alpha and drag events. Each of those handlers converts
 * the dialog's top-first row offset into the canvas's bottom-first layer index.
 */
public class DrawActivity extends BaseAppCompatActivity
        implements IGraphView.OnSelectionChangedListener,
        ColorPickerDialog.ColorPickedListener,
        GestureListener.ShapeListener, CanvasAdapter.CanvasAdapterListener,
        IntCallback, IndexCallback, BooleanPositionCallback, ValueCallback, PositionCallback, SizeCallback {
    /**
     * Style code handed to the ShowLineView previews: 1 while the width slider is being dragged, 4
     * while the alpha slider is. It is static, so every instance of the activity shares it.
     */
    public static int indicatorType = 1;
    @BindView(R.id.ll_finish)
    LinearLayout mFinishLinearlayout;
    @BindView(R.id.img_preview)
    ImageView mFinishImageView;
    @BindView(2131362202)
    ImageView imgviewPreview;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.iv_switch_show_hidden)
    ImageView ivSwitchShowHidden;
    @BindView(R.id.iv_switch_switchPreviewImageLayer)
    ImageView ivSwitchPreviewImageLayer;
    @BindView(R.id.iv_esp_clean)
    ImageView mSwitchBtn;
    @BindView(R.id.mLayerBtn)
    ImageView mLayerBtn;
    @BindView(R.id.tvLayerIndex)
    TextView tvLayerIndex;
    @BindView(R.id.iv_pencil)
    ImageView ivPencil;
    @BindView(R.id.iv_brush)
    ImageView ivBrush;
    @BindView(R.id.iv_eraser)
    ImageView ivEraser;
    @BindView(R.id.iv_willow_pen)
    ImageView ivWillowPen;
    @BindView(R.id.iv_paint_bucket)
    ImageView ivPaintBucket;
    @BindView(R.id.iv_tools_menu)
    ImageView mToolsMenu;
    @BindView(R.id.linearLayout_seekBar)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.seekBar_inkwell_outer_circle)
    LinearLayout mSeekBarWlayout;
    @BindView(R.id.iv_inner_circle)
    ImageView mInnerCircle;
    @BindView(R.id.iv_draw_back)
    ImageView ivBack;
    @BindView(R.id.iv_export_img)
    ImageView ivExport;
    @BindView(R.id.iv_save_img)
    ImageView ivSave;
    @BindView(R.id.iv_back_previous_step)
    ImageView mBtnBackPrevious;
    @BindView(R.id.iv_play_step)
    ImageView ivPlay;
    @BindView(R.id.iv_forward_next_step)
    ImageView ivForwardNextStep;
    @BindView(R.id.iv_save_step)
    ImageView ivSaveStep;
    @BindView(R.id.iv_help_mode)
    AnimeImageView ivHelp;
    @BindView(R.id.linearLayout_seekBar_A)
    LinearLayout mSeekBarAlayout;
    @BindView(R.id.sb_line_width)
    SeekBar sbLineWidth;
    @BindView(R.id.sb_alpha)
    SeekBar sbColorAlpha;
    @BindView(R.id.iv_color_alpha_indicator)
    ImageView ivColorAlphaIndicator;
    @BindView(R.id.iv_line_width_indicator)
    ImageView ivLineWidthIndicator;
    @BindView(R.id.color_picker_background)
    View mColorPickerBackground;
    @BindView(R.id.iv_tools_circle)
    ImageView mToolsCircle;
    @BindView(R.id.iv_tools_square)
    ImageView mToolsSquare;
    @BindView(R.id.iv_shixin_circle)
    ImageView mToolsShiXinCircle;
    @BindView(R.id.iv_shixin_square)
    ImageView mToolsShiXinSquare;
    @BindView(R.id.iv_tools_line)
    ImageView mToolsLine;
    @BindView(R.id.ll_shape_tools_menu)
    LinearLayout mShapeToolsMenuLayout;
    @BindView(R.id.circleImageView)
    CircleImageView mColorPickerShow;
    @BindView(R.id.color_picker_btn)
    ImageView mBtnColorPicker;
    @BindView(R.id.mWidthShowLineView)
    ShowLineView mWidthShowLineView;
    @BindView(R.id.show_line_width)
    RelativeLayout mWidthShowLineRe;
    @BindView(R.id.widthShowLineTip)
    TextView mWidthShowLineTip;
    @BindView(R.id.show_line_alpha)
    RelativeLayout mAlphaShowLineRe;
    @BindView(R.id.mAlphaShowLineView)
    ShowLineView mAlphaShowLineView;
    @BindView(R.id.alphaShowLineTip)
    TextView mAlphaShowLineTip;
    @BindView(R.id.iv_arrow_left)
    ImageView mArwL;
    @BindView(R.id.iv_arrow_right)
    ImageView mArwR;
    @BindView(R.id.stepTextView)
    TextView mStepTextView;
    @BindView(R.id.anim)
    RelativeLayout anim;
    @BindView(R.id.iv_undo_last)
    ImageView ivUndo;
    @BindView(R.id.iv_redo_next)
    ImageView ivRedo;
    @BindView(R.id.pv_palette)
    PaletteView pvPalette;
    @BindView(R.id.v_DrawShow_BottomView)
    DrawShowBottomView vgBottomToolBar;
    /**
     * Folder the drawing is saved into. When the intent gives none, initFromIntent creates a fresh
     * timestamped folder with a ".bak" suffix. confirmQuit strips that suffix to reach the
     * matching key files.
     */
    String workingFolder;
    private Activity hostActivity;
    private EditToolBean editTool = new EditToolBean();
    private ColorPickerDialog colorPickerDialog;
    /**
     * Created when the field is initialised, before onCreate runs; nearly every canvas operation
     * in this class goes through it.
     */
    IViewHelper viewHelper = ViewFactory.createHelper();
    /**
     * A DrawHandler created in onCreate before initFromIntent, because the tasks started there
     * post message codes to it.
     */
    private Handler uiHandler;
    /**
     * True when an existing working folder or a tutorial path was given; the first window focus
     * then loads the saved file. TEACHER mode clears it, because its content comes from replaying
     * the record instead.
     */
    private boolean needLoadFile;
    private String tutorialPath;
    /**
     * Keeps playPartAsync to one playback at a time. The first task raises it to 1 and does the
     * work; an overlapping task sees 2, skips everything and only decrements.
     */
    private final AtomicInteger playCounter = new AtomicInteger();
    /**
     * Shape id of the inserted background image; 0 means no background. It decides which export
     * snapshot is taken and which icon the preview-layer button shows.
     */
    private int bgSid = 0;
    /**
     * Defaults to 4 when the intent has no value; onActivityResult uses 3 versus 1 or 2 to decide
     * which copy ids to take from the result.
     */
    private int materialType;
    String copyMaterialId;
    /*
     * 复制的背景material的id
     */
    String copyBackgroundId;
    /*
     * 参考成品名字
     */
    String referWorksName;
    /**
     * Taken modulo 3, this indexes both the acquire types {kAll, kDrawingDoc, kPlayingDoc} and the
     * three switch-button icons. For example, index 1 shows only the drawing, and index 2 keeps
     * the recorded alpha of played shapes.
     */
    int acquireTypeIndex = 0;
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, Integer> shapeAlphaMap = new HashMap<>();
    /**
     * Line alpha forced onto played-back shapes unless acquireTypeIndex % 3 is 2.
     */
    private int defaultLineAlpha = 70;
    /**
     * Drives updateSeekBarVisibility: codes 10 to 14 are set by the tool selectors and toggle the
     * slider panel, and 15 always hides it.
     */
    int toolMode = 10;
    /**
     * Read from the "NeedToBottom" extra; when true, the first focus inserts the intent's data URI
     * as a background image.
     */
    private boolean needToBottom;
    private Painting painting;
    DrawSavingDialog savingDialog;
    /**
     * In TEACHER recording, every 30th added shape closes a recorded part automatically.
     */
    private int stepInterval = 30;
    private int stepCounter = 0;
    /**
     * Updated by onDrawShape; together with the EraseB tool it decides whether the canvas draws
     * the eraser indicator.
     */
    private boolean isDrawing = false;
    AdditionInfo additionInfo;
    /**
     * Taken from the "canRecord" extra and saved with the addition info. confirmQuit stops
     * recording only when it is set.
     */
    boolean canRecord = false;
    private MgCoreView.AcquireType acquireType = MgCoreView.AcquireType.kAll;
    /**
     * Set by any onActivityResult, so regaining focus after the material library returns does not
     * repeat the startup work.
     */
    private boolean hasActivityResult;
    /**
     * The startup work in onWindowFocusChanged runs while this is not 1. The background task
     * raises it at the end of its first run.
     */
    private int focusCount;
    /**
     * Posted 2000 ms after the user lets go of either slider, and removed when a new drag starts,
     * so the panel stays up while the user is still adjusting.
     */
    private final Runnable hideSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            mSeekBarLayout.setVisibility(View.GONE);
        }
    };
    /**
     * From the "createNew" extra. With 0, the first focus opens DrawingLoadActivity; with 1, it
     * shows the in-layout anim view, which is hidden again when loading or playback ends.
     */
    private int createNewMode;
    /**
     * Target export size. saveDrawing sets it to the screen size, the size dialog sets it for
     * exports, and extractSnapshot falls back to 650 x 975 when either side is 0.
     */
    private double paperWidth = 650;
    private double paperHeight = 975;
    /**
     * The two counters shown in the step text as "current/total" in STUDENT mode. currentPartIndex
     * is also saved as the part index, so a later session can resume from there.
     */
    private int totalPartCount;
    private int currentPartIndex;
    /**
     * 图层管理框
     */
    private LayerDialog layerDialog;
    /**
     * These four fields keep the visibilities captured by toggleToolsDisplay when it hides the
     * tools, so showing them again restores the same state.
     */
    private int savedArwLVisibility;
    private int savedArwRVisibility;
    private int savedBackPrevVisibility;
    private int savedFinishVisibility;
    /**
     * These two are set to true only when the play or forward button was visible at the moment the
     * tools were hidden.
     */
    private boolean forwardWasVisible;
    private boolean playWasVisible;
    /**
     * True while playback or a step switch is running; saving, exporting, going back and the
     * undo/redo buttons are blocked while it is set.
     */
    private boolean isBusy;
    /**
     * Set by saveDocument and by autoSave. onSaveFinished clears it, and so does the auto-save
     * subscriber after a save it actually performed.
     */
    boolean isSaving;

    private void setupTopControls() {
        ivPlay.setVisibility(View.GONE);
        ivForwardNextStep.setVisibility(View.GONE);
        mBtnBackPrevious.setVisibility(View.GONE);
        // Goes through the ButterKnife click handler, which calls selectPencil(true). That toggles
        // the slider panel on, which is why onCreate hides it again afterwards.
        ivPencil.performClick();
        if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
            mSwitchBtn.setImageResource(R.drawable.selector_esp_clean);
        } else {
            mSwitchBtn.setImageResource(2131689752);
        }
    }

    private void initFromIntent(Bundle bundle) {
        // Intent codes: 1 is NEW, 2 is TEACHER (also turns on Snapshot's teach mode), 3 is
        // STUDENT, and any other value falls back to NEW.
        int selectType = getIntent().getIntExtra("mActionSelectType", 1);
        switch (selectType) {
            case 1:
                Snapshot.isTeachMode = false;
                AppState.getInstance().selectType = ActionSelectType.NEW;
                break;
            case 2:
                Snapshot.isTeachMode = true;
                AppState.getInstance().selectType = ActionSelectType.TEACHER;
                break;
            case 3:
                Snapshot.isTeachMode = false;
                AppState.getInstance().selectType = ActionSelectType.STUDENT;
                break;
            default:
                Snapshot.isTeachMode = false;
                AppState.getInstance().selectType = ActionSelectType.NEW;
                break;
        }

        additionInfo = new AdditionInfo();

        needLoadFile = false;

        workingFolder = getIntent().getStringExtra("workingFolder");
        if (TextUtils.isEmpty(workingFolder)) {
            tutorialPath = getIntent().getStringExtra("tutorialPath");
        }

        // Values saved in the folder are loaded first, and loadFromIntent is applied on top of
        // them.
        if (!TextUtils.isEmpty(workingFolder)) {
            additionInfo.load(workingFolder);
        }

        Intent intent = getIntent();
        additionInfo.loadFromIntent(intent);
        bgSid = additionInfo.getBgSid();
        copyBackgroundId = additionInfo.getCopyBackgroundId();
        copyMaterialId = additionInfo.getCopyMaterialId();
        referWorksName = additionInfo.getReferWorksName();
        // Reopening a lesson drawing takes the tutorial path and the mode from the saved info
        // rather than from the intent code read above.
        if (!TextUtils.isEmpty(workingFolder) && additionInfo.isFromLessons()) {
            tutorialPath = additionInfo.getTutorialPath();
            AppState.getInstance().selectType = additionInfo.getSelectType();
            additionInfo.save(intent);
        }


        // A missing folder means a new drawing, so a new ".bak" folder is created; an existing
        // folder must be loaded once the window has focus.
        if (TextUtils.isEmpty(workingFolder)) {
            workingFolder = StorageUtils.createTimestampedDir() + ".bak";
        } else {
            needLoadFile = true;
        }

        // A tutorial path, when present, becomes the Painting root, so the record, undo and
        // snapshot paths resolve inside the tutorial.
        if (TextUtils.isEmpty(tutorialPath)) {
            painting = new Painting(workingFolder);
        } else {
            needLoadFile = true;
            painting = new Painting(tutorialPath);
        }

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        viewHelper.createSurfaceView(this, container, bundle);
        // 等待画布就绪，最多等待 100 次
        for (int i = 0; i < 100; i++) {
            if (!viewHelper.valid()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // ignored
                }
            } else {
                break;
            }
        }
        // If the canvas never becomes valid, the dialog is shown and the rest of the setup,
        // including the mode tasks, is skipped.
        if (!viewHelper.valid()) {
            new CanvasInvalidPromptDialog().show(getSupportFragmentManager(),
                    "drawcanvasinvalidpromptdialog");
            return;
        }
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        view.setCanvasAdapterListener(this);
        view.getGestureListener().setShapeListener(this);

        // The pencil is the starting tool, so its stored shape, color and width are pushed to the
        // canvas.
        editTool.mEditToolSelectType = EditToolSelectType.Pencil;
        viewHelper.setCommand(editTool.mPencilShapeType);
        viewHelper.setLineColor(editTool.mPencilColor);
        viewHelper.setStrokeWidth(editTool.mPencilWidth);

        // Both playback modes wait 1 s in a ThreadPoolUtils task before starting the record play.
        // startRecordPlay then posts message 0, which decides what happens next per mode.
        switch (AppState.getInstance().selectType) {
            case TEACHER:
                needLoadFile = false;
                ThreadPoolUtils.execute(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startRecordPlay();
                });
                break;
            case STUDENT:
                ThreadPoolUtils.execute(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A student with no saved part sees the finished preview (message 4) before
                    // playing. A saved part index is resumed later from message 0 by
                    // resumeFromPart.
                    if (additionInfo.getPartIndex() <= 0) {
                        Message message = Message.obtain();
                        message.what = 4;
                        uiHandler.sendMessage(message);
                    }

                    startRecordPlay();
                });
                break;
            default:
                break;
        }

        BaseViewAdapter adapter = viewHelper.getViewCreator().getMainAdapter();
        if (adapter != null) {
            // Deleting the background image shape (layer id equal to bgSid in document 0) posts
            // message 8, which clears bgSid and resets the button icon.
            adapter.setOnShapeDeletedListener((view1, docId, layerId) -> {
                if (bgSid > 0 && layerId == bgSid && docId == 0) {
                    uiHandler.sendEmptyMessage(8);
                }
            });
        }

        showGuide();
    }

    private boolean saveWorks() {
        try {
            String drawingThumbnailPath = workingFolder + File.separator + "thumbnail.png";
            String drawingExport = workingFolder + File.separator + "export.fpng";

            // The export and thumbnail are written as PNGs; beforeSavePNG prepares the canvas
            // before the first snapshot.
            viewHelper.beforeSavePNG();

            Bitmap bmp;
            // Students, or drawings with no background, export only the drawn lines. Otherwise the
            // material image is included, both at the original extent.
            if (AppState.getInstance().selectType == ActionSelectType.STUDENT
                    || bgSid == 0) {
                //画线层， 显示原尺寸
                bmp = extractSnapshot(20, MgCoreView.AcquireType.kDrawingDoc, false);
            } else {
                //材料+画线层，显示原尺寸
                bmp = extractSnapshot(20, MgCoreView.AcquireType.kDrawingDoc, true);
            }
            // If the snapshot fails, the launcher icon is written instead, so export.fpng always
            // exists after this point.
            if (bmp == null) {
                bmp = BitmapUtils.decodeResourceScaled(this, R.drawable.ic_launcher, 1f);
            }
            viewHelper.savePNG(bmp, drawingExport);

            // Stripping "/export.fpng" leaves the folder path, which together with the file name
            // identifies the key to store.
            FileKeyUtils.saveKey(drawingExport.replace("/export.fpng", ""), "export.fpng");

            Bitmap bitmap;

            try {
                Thread.sleep(300);
            } catch (Exception ignore) {
            }

            // The full-size thumbnail is taken only if a bitmap of screen width by status-bar
            // height fits in memory; otherwise a placeholder drawable is saved.
            boolean hasMemory = DeviceUtil.hasEnoughMemory(this,
                    DisplayUtils.getScreenWidth(this), DisplayUtils.getStatusBarHeight(this));
            if (hasMemory) {
                bitmap = viewHelper.extentSnapshot(20, false, MgCoreView.AcquireType.kDrawingDoc, true);
                if (bitmap == null) {
                    bitmap = BitmapUtils.decodeResourceScaled(this,
                            R.drawable.draw_save_ic, 1f);
                }
            } else {
                bitmap = BitmapUtils.decodeResourceScaled(this, R.drawable.draw_save_ic, 1f);
            }

            viewHelper.savePNG(bitmap, drawingThumbnailPath);
            FileKeyUtils.saveKey(drawingThumbnailPath.replace("/thumbnail.png", ""), "thumbnail.png");
            createNoMediaFile(workingFolder);

            // Any exception on the way makes the whole save report false to saveDocument.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void updatePreviewLayerIcon() {
        // Any mode other than TEACHER or NEW shows the "show layer" icon and preloads the finished
        // preview. TEACHER and NEW show an add icon when there is no background and a close icon
        // when there is one.
        if ((AppState.getInstance().selectType != ActionSelectType.TEACHER)
                && (AppState.getInstance().selectType != ActionSelectType.NEW)) {
            ivSwitchPreviewImageLayer.setVisibility(View.VISIBLE);
            ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_show_layer);
            loadPreviewImage(mFinishImageView);
        } else {
            ivSwitchPreviewImageLayer.setVisibility(View.VISIBLE);
            if (bgSid == 0) {
                ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_add_ic);
            } else {
                ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_close);
            }
        }
    }


    @Override
    public void onAddShape() {
        // Counts shapes only while TEACHER recording is playing. For example, shapes 1 to 29 just
        // count, and the 30th gives 30 % 30 == 0, which closes a part.
        if (AppState.getInstance().selectType == ActionSelectType.TEACHER && editTool.mRecordState == RecordState.PLAY) {
            stepCounter++;
            if (stepCounter % stepInterval == 0) {
                recordTeacherPart();
            }
        }
    }

    private void recordTeacherPart() {
        // A zero counter means nothing was drawn since the last part, so no empty part is
        // recorded.
        if (stepCounter == 0) {
            return;
        }
        stepCounter = 0;
        toolMode = 15;
        updateSeekBarVisibility();
        // After recordPart, the record's part count becomes the current step number shown in the
        // step text.
        viewHelper.coreView().recordPart(false);
        currentPartIndex = viewHelper.coreView().getRecordPartCnt(false);
        updateStepText();
    }

    private void startUndoRecording() {
        // Only STUDENT, NEW and GALLERY start undo and stroke recording here. TEACHER starts
        // recording later through setRecording, after its replay.
        switch (AppState.getInstance().selectType) {
            case STUDENT:
            case NEW:
            case GALLERY:
                String recordFolder = StorageUtils.getRecordDir(workingFolder);
                try {
                    viewHelper.startUndoRecord(painting.getUndoFolder());
                    viewHelper.startRecord(recordFolder, false);
                } catch (Exception e) {
                    new CanvasInvalidPromptDialog().show(getSupportFragmentManager(),
                            "drawcanvasinvalidpromptdialog");
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales the visible extent of the chosen document to fit paperWidth or paperHeight, keeps the
     * aspect ratio, and hands the size to exportBitmap. It returns null for an empty extent.
     */
    private Bitmap extractSnapshot(int dpi, MgCoreView.AcquireType type, boolean needBgImage) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // In teach mode the playing document is what the user sees, so it replaces the drawing
        // document.
        if (type == MgCoreView.AcquireType.kDrawingDoc && Snapshot.isTeachMode) {
            type = MgCoreView.AcquireType.kPlayingDoc;
        }

        exportWidth = 0;
        exportHeight = 0;
        if (paperWidth == 0 || paperHeight == 0) {
            paperWidth = 650d;
            paperHeight = 975d;
        }

        //缩放保持比例
        final Rect displayRect = Snapshot.getDisplayExtent(view, type);
        if (displayRect.width() != 0 && displayRect.height() != 0) {
            // Wide or square extents fix the width. For example, 1300 x 650 with paperWidth 650
            // gives 650 / 1300 = 0.5, so 650 x 325. Tall extents fix the height: 500 x 1000 with
            // paperHeight 975 gives 0.975, so 487.5 x 975, rounded up to 488 x 975.
            if (displayRect.width() >= displayRect.height()) {
                exportWidth = paperWidth;
                exportHeight = BitmapUtils.divideWithScale(exportWidth, displayRect.width(), 3) * displayRect.height();
            } else {
                exportHeight = paperHeight;
                exportWidth = BitmapUtils.divideWithScale(exportHeight, displayRect.height(), 3) * displayRect.width();
            }
        } else {
            return null;
        }

        // Each export gets its own retries.
        exportRetryCount = 0;
        return exportBitmap(view, (int) Math.ceil(exportWidth),
                (int) Math.ceil(exportHeight), needBgImage, dpi);
    }

    private double exportWidth, exportHeight;
    int exportRetryCount = 0;

    /**
     * Tries the export at the given size and shrinks by 1.5 whenever memory is short. For example,
     * 650 x 975 becomes about 434 x 650, then 290 x 434. The fourth call finds the counter at 3
     * and returns null without exporting. Any exception also returns null.
     */
    public Bitmap exportBitmap(SFGraphView view, int width, int height,
                               boolean needBgImage, int dpi) {
        if (exportRetryCount == 3) {
            exportRetryCount = 0;
            return null;
        }
        try {
            if (DeviceUtil.hasEnoughMemory(this, width, height)) {
                return view.export(width, height, needBgImage, dpi);
            } else {
                //内存不足 缩小1.5倍
                exportRetryCount++;
                double scale = 1.5;
                double exportWPx = BitmapUtils.divideWithScale(width, scale, 3);
                double exportHPx = BitmapUtils.divideWithScale(height, scale, 3);

                return exportBitmap(view, (int) Math.ceil(exportWPx),
                        (int) Math.ceil(exportHPx), needBgImage, dpi);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void initSeekBars() {
        SeekBarUtils.attachSeekBarTouch(mSeekBarWlayout, sbLineWidth);
        SeekBarUtils.attachSeekBarTouch(mSeekBarAlayout, sbColorAlpha);

        // The width slider stores a zoom-level index. Its value is mapped to a stroke width, saved
        // into the active tool's field, and applied to the canvas.
        sbLineWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float width = ZoomLevels.zoomLevelAt(progress);
                switch (editTool.mEditToolSelectType) {
                    case Pencil:
                        editTool.mPencilWidth = width;
                        break;
                    case PencilA:
                        editTool.mPencilWidthA = width;
                        break;
                    case Brush:
                        editTool.mBrushWidth = width;
                        break;
                    case BrushA:
                        editTool.mBrushWidthA = width;
                        break;
                    case EraseA:
                        editTool.mEraseWidth = width;
                        break;
                    case EraseB:
                        editTool.mEraseBlendWidth = width;
                        break;
                    default:
                        break;
                }

                // Tools without a case above still get the new stroke width on the canvas, but
                // nothing is stored for them.
                viewHelper.setStrokeWidth(width);

                boolean isAutoScale = viewHelper.coreView().getContext(false).isAutoScale();
                // The preview line uses the width as the canvas will draw it under its auto-scale
                // setting, while the tip text shows the raw slider width.
                float finalWidth = viewHelper.getStrokeFloatWidth(isAutoScale);

                mWidthShowLineTip.setText(width + "");
                mWidthShowLineView.showWidthLine(finalWidth, Color.BLACK, indicatorType);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels a pending hide, so the panel cannot disappear in the middle of a drag.
                uiHandler.removeCallbacks(hideSeekBarRunnable);
                indicatorType = 1;
                mWidthShowLineRe.setVisibility(View.VISIBLE);
                switch (editTool.mEditToolSelectType) {
                    case Pencil:
                    case PencilA:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_pencil_size");
                        break;
                    case Brush:
                    case BrushA:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_brush_size");
                        break;
                    case EraseA:
                    case EraseB:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_eraser_size");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mWidthShowLineRe.setVisibility(View.GONE);
                // The panel hides 2 s after release unless another drag starts first.
                uiHandler.postDelayed(hideSeekBarRunnable, 2000);

            }
        });

        sbColorAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (editTool.mEditToolSelectType) {
                    case Brush:
                        editTool.mBrushAlpha = progress;
                        // Brush line alpha is clamped to 30..230, but the fill alpha takes the raw
                        // value. For example, progress 10 gives line alpha 30 and fill alpha 10.
                        viewHelper.setLineAlpha(clampAlpha(editTool.mBrushAlpha));
                        viewHelper.setFillAlpha(editTool.mBrushAlpha); // 随透明度变化
                        setColor(editTool.mBrushColor);
                        break;
                    case BrushA:
                        editTool.mBrushAlphaA = progress;
                        viewHelper.setLineAlpha(clampAlpha(editTool.mBrushAlphaA));
                        viewHelper.setFillAlpha(editTool.mBrushAlphaA);
                        setColor(editTool.mBrushColor);
                        break;
                    case EraseB:
                        editTool.mEraseBlendAlpha = progress;
                        viewHelper.setLineAlpha(editTool.mEraseBlendAlpha);
                        setColor(editTool.mEraseBlendColor);
                        break;
                    case Filling:
                        editTool.mFillingAlpha = progress;
                        viewHelper.setFillColor(editTool.mFillingColor);
                        viewHelper.setFillAlpha(editTool.mFillingAlpha);
                        setColor(editTool.mFillingColor);
                        break;
                    case Floodfill:
                        editTool.mFloodFillAlpha = progress;
                        viewHelper.setFillColor(editTool.mFloodFillColor);
                        viewHelper.setFillAlpha(editTool.mFloodFillAlpha);
                        setColor(editTool.mFloodFillColor);
                        break;
                    default:
                        break;
                }

                // The tip shows transparency: (255 - progress) / 255, so for example progress 51
                // shows 80%.
                mAlphaShowLineTip.setText(NumberFormat.getPercentInstance().format(1 * (255 - progress) / 255.0));
                mAlphaShowLineView.showAlphaLine(20, Color.BLACK, indicatorType, progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                indicatorType = 4;
                mAlphaShowLineRe.setVisibility(View.VISIBLE);
                uiHandler.removeCallbacks(hideSeekBarRunnable);
                switch (editTool.mEditToolSelectType) {
                    case Brush:
                    case BrushA:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_brush_tran");
                        break;
                    case EraseB:
                    case EraseA:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_eraser_tran");
                        break;
                    case Filling:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_curve_tran");
                        break;
                    case Floodfill:
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_buck_tran");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mAlphaShowLineRe.setVisibility(View.GONE);
                uiHandler.postDelayed(hideSeekBarRunnable, 2000);

            }
        });
    }

    private void setBackgroundSid(int sid) {
        SFGraphView graphView = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        graphView.setBgSid(sid);
        // With optimised drawing on, everything is marked for redraw so the previous background
        // does not remain in cached regions.
        if (OptimizeDraw.enabledOptimizeDraw()) {
            OptimizeDraw.markRedrawAll(true);
        }
        redrawCanvas(false);
    }

    private void initCanvasState() {
        // The manual save-step button exists only in TEACHER mode. Lesson drawings show the mode
        // switch instead of the layer controls.
        ivSaveStep.setVisibility(AppState.getInstance().selectType == ActionSelectType.TEACHER ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra("isFromLessons", false)) {
            mSwitchBtn.setVisibility(View.VISIBLE);
            mLayerBtn.setVisibility(View.GONE);
            tvLayerIndex.setVisibility(View.GONE);

        } else {
            mSwitchBtn.setVisibility(View.GONE);
            mLayerBtn.setVisibility(View.VISIBLE);
            tvLayerIndex.setVisibility(View.VISIBLE);

        }
        mStepTextView.setText(AppState.getInstance().selectType == ActionSelectType.TEACHER ? "0" : "");
        // On any content change, the shape menu and sliders close and the undo, redo and save
        // buttons are refreshed. The UI part is posted with runOnUiThread.
        viewHelper.getGraphView().setOnContentChangedListener(view -> {
            if (mShapeToolsMenuLayout.getVisibility() == View.VISIBLE)
                mShapeToolsMenuLayout.setVisibility(View.GONE);
            toolMode = 15;
            runOnUiThread(() -> {
                updateSeekBarVisibility();
                updateUndoRedoButtons();
            });
        });
    }

    /**
     * 插入从相册里选择的图片
     */
    private void insertImage(Uri imageUri) {
        if (imageUri == null)
            return;
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // The image is inserted on layer 0, the bottom layer, and then becomes the background. The
        // user's current layer is selected again at the end.
        view.switchLayer(0);
        this.bgSid = viewHelper.insertImageFromFile(StorageUtils.getPathFromUri(this, imageUri), 500);
        ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_close);
        setBackgroundSid(this.bgSid);
        view.switchLayer(currentLayerIndex);
    }

    private void setPaletteColor(int color) {
        if (pvPalette != null) {
            pvPalette.setFillColor(color);
        }
    }

    /**
     * Shows the first preview file that exists, in this order: snapshot, export, then the two
     * thumbnail variants. If none exists, the image view is left unchanged.
     */
    private void loadPreviewImage(ImageView preview) {
        String previewFile = painting.getSnapshot(true);
        File file = new File(previewFile);
        if (file.exists()) {
            loadImageInto(preview, previewFile);
            return;
        }

        previewFile = painting.getExport();
        file = new File(previewFile);
        if (file.exists()) {
            loadImageInto(preview, previewFile);
            return;
        }

        previewFile = painting.getThumbnail(true);
        file = new File(previewFile);
        if (file.exists()) {
            loadImageInto(preview, previewFile);
            return;
        }

        previewFile = painting.getThumbnail(false);
        file = new File(previewFile);
        if (file.exists()) {
            loadImageInto(preview, previewFile);
        }
    }

    /**
     * Outline shapes go through the PencilA tool and filled shapes through BrushA. The select call
     * sets the "splines" command, which the setCommand right after it replaces. Clearing the
     * pencil or brush highlight leaves the shape-menu button with its inner circle as the active
     * tool marker.
     */
    private void onShapeToolSelected(int id) {
        switch (id) {
            case R.id.iv_tools_menu:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_straight");
                selectPencil(false);
                ivPencil.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_tools_straight_ic);
                editTool.mPencilShapeType = "splines";
                viewHelper.setCommand("splines");
                break;
            case R.id.iv_tools_line:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_line");
                selectPencil(false);
                ivPencil.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_tools_line_ic);
                editTool.mPencilShapeType = "line";
                viewHelper.setCommand("line");
                break;
            case R.id.iv_tools_circle:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_circle");
                selectPencil(false);
                ivPencil.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_tools_circle_ic);
                editTool.mPencilShapeType = "circle2p";
                viewHelper.setCommand("circle2p");
                break;
            case R.id.iv_tools_square:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_rec");
                selectPencil(false);
                ivPencil.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_tools_rectangle_ic);
                editTool.mPencilShapeType = "rect";
                viewHelper.setCommand("rect");
                break;
            case R.id.iv_shixin_circle:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_circle_solid");
                selectBrush(false);
                ivBrush.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_shixin_mianban_ic);
                editTool.mBrushShapeType = "circle2p";
                viewHelper.setCommand("circle2p");
                break;
            case R.id.iv_shixin_square:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_rec_solid");
                selectBrush(false);
                ivBrush.setActivated(false);
                mToolsMenu.setImageResource(R.drawable.draw_shixin_vector_rectangle_ic);
                editTool.mBrushShapeType = "rect";
                viewHelper.setCommand("rect");
                break;
            // An unknown id falls back to plain splines, and unlike the other cases it leaves the
            // pencil highlighted.
            default:
                selectPencil(false);
                mToolsMenu.setImageResource(R.drawable.draw_tools_straight_ic);
                editTool.mPencilShapeType = "splines";
                viewHelper.setCommand("splines");
                break;
        }
        mInnerCircle.setVisibility(View.VISIBLE);
    }

    private void setLineWidthProgress(float width) {
        // Snaps the width to the nearest slider step. A changed progress fires the width listener,
        // which writes that snapped width to the canvas and to the active tool's field.
        int i = ZoomLevels.nearestZoomIndex(width);
        if (sbLineWidth.getProgress() != i) {
            sbLineWidth.setProgress(i);
        }
    }

    /**
     * 画界面的引导
     */
    private void showGuide() {
        // Runs at most once: the preference is set before the sequence starts, and lesson drawings
        // never show it.
        if (PrefsUtils.getBoolean(mContext, "show_draw_guide", false))
            return;
        if (getIntent().getBooleanExtra("isFromLessons", false))
            return;
        PrefsUtils.putBoolean(mContext, "show_draw_guide", true);

        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_draw_guide);
        viewStub.inflate();
        ConstraintLayout vgRoot = (ConstraintLayout) findViewById(R.id.content);
        View vPencilMenu = findViewById(R.id.v_pencil_menu);

        int buttonControlRadius = (int) this.getResources().getDimension(R.dimen.btn_control_radius);
        int buttonControlHeight = (int) this.getResources().getDimension(R.dimen.materialibrary_item_title_text_size);
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(300);
        config.setMaskColor(Color.parseColor("#50000000"));
        config.setContentTextColor(ContextCompat.getColor(mContext, R.color.white));
        config.setDismissTextColor(Color.parseColor("#FDCB38"));
        config.setRenderOverNavigationBar(true);

        ShowcaseConfig config2 = new ShowcaseConfig();
        config2.setDelay(300);
        config2.setMaskColor(Color.parseColor("#50000000"));
        config2.setContentTextColor(ContextCompat.getColor(mContext, R.color.white));
        config2.setDismissTextColor(Color.parseColor("#FDCB38"));
        config2.setRenderOverNavigationBar(true);
        config2.setShape(new RoundRectShape(buttonControlRadius, buttonControlHeight));

        GuideSequence guideSequence = new GuideSequence(this);
        guideSequence.setConfig(config);
        guideSequence.setDismissOnTouch(true);
        guideSequence.addShowcaseWithConfig(ivPencil, getString(R.string.draw_guide_tip1),
                getString(R.string.draw_guide_tip1_content), getString(R.string.draw_guide_dismiss),
                config);
        // When this step is dismissed, the bottom toolbar scrolls to its end so the next target,
        // the willow pen, is on screen. The willow-pen step scrolls it back.
        guideSequence.addShowcase(pvPalette, getString(R.string.draw_guide_tip2),
                getString(R.string.draw_guide_tip2_content), getString(R.string.draw_guide_dismiss),
                new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                        vgBottomToolBar.scrollToEnd();
                    }
                });
        guideSequence.addShowcaseWithConfig(vgRoot, getString(R.string.draw_guide_tip3),
                getString(R.string.draw_guide_tip3_content), getString(R.string.draw_guide_dismiss),
                config2);
        guideSequence.addShowcase(ivWillowPen, getString(R.string.draw_guide_tip4),
                getString(R.string.draw_guide_tip4_content), getString(R.string.draw_guide_dismiss),
                new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                        vgBottomToolBar.scrollToStart();
                    }
                });
        // The pencil-menu step uses a wider rounded shape than the canvas step.
        config2.setShape(new RoundRectShape((int) this.getResources().getDimension(R.dimen.px50), buttonControlHeight));
        guideSequence.addShowcaseWithConfig(vPencilMenu, getString(R.string.draw_guide_tip5),
                getString(R.string.draw_guide_tip5_content), getString(R.string.draw_guide_dismiss), config2);
        guideSequence.addShowcaseWithConfig(ivExport, getString(R.string.draw_guide_tip6),
                "", getString(2131820878), config);
        guideSequence.start();
    }

    private void toggleShapeMenu(boolean isShowMenu) {
        if (isShowMenu)
            AnalyticsLogger.getInstance().logRawEvent("draw_tool_type_click");
        // The menu and the slider panel are shown or hidden together, with an enter or exit
        // animation. Only opening is logged.
        int animId = isShowMenu ? R.anim.drawshow_bottom_menu_enter
                : R.anim.drawshow_bottom_menu_exit;
        Animation animation = AnimationUtils.loadAnimation(this, animId);
        mShapeToolsMenuLayout.startAnimation(animation);
        mShapeToolsMenuLayout.setVisibility(isShowMenu ? View.VISIBLE : View.GONE);
        mSeekBarLayout.setVisibility(isShowMenu ? View.VISIBLE : View.GONE);
    }


    /**
     * Action run after quitting has been approved, either directly or after the draft save.
     */
    interface ConfirmAction {
        void onConfirm();
    }

    private void confirmQuit(ConfirmAction action) {
        // A disabled save button means nothing is unsaved. The backups of the folder and its key
        // file are restored and the keys re-saved, and the action runs only if both restores
        // succeed and no save is in progress.
        if (!ivSave.isEnabled()) {
            if (canRecord) {
                if (viewHelper != null) {
                    viewHelper.stopRecord();
                    viewHelper.onDestroy();
                }
            }

            boolean folderRestored = FileUtils.restoreBackup(workingFolder);
            // The key backup is named after the cache key of the folder path without ".bak", plus
            // a ".bak" suffix, inside the keys directory.
            String keyFileName = CacheKeyUtils.toCacheKey(new File(workingFolder.replace(".bak", "")).getAbsolutePath());
            boolean keysRestored = FileUtils.restoreBackup(StorageUtils.getKeysDir() + keyFileName + ".bak");

            FileKeyUtils.saveKey(new File(workingFolder.replace(".bak", "")).getAbsolutePath(), "thumbnail.png");
            FileKeyUtils.saveKey(new File(workingFolder.replace(".bak", "")).getAbsolutePath(), "export.fpng");

            if (action != null && !isSaving && folderRestored && keysRestored) {
                action.onConfirm();
            }
            return;
        }

        // With unsaved changes, the user picks cancel, discard (runs the action) or save and exit.
        // Save and exit runs saveDocument and passes the result and the action to
        // SaveDraftSubscriber.
        NewCheckDialog dialog = new NewCheckDialog();
        dialog.setMessage(getString(R.string.dialog_save_tip));
        dialog.setPositiveText(getString(R.string.md_save_and_exit));
        dialog.setNegativeText(getString(R.string.md_exit_without_saving));
        dialog.setNeutralButton(getString(R.string.cancel), view -> dialog.dismiss());
        dialog.setNegativeListener(view -> {
            dialog.dismiss();
            AnalyticsLogger.getInstance().logRawEvent("draw_quit_discard");
            if (action != null && !isSaving) {
                action.onConfirm();
            }
        });
        dialog.setPositiveListener(view -> {
            dialog.dismiss();

            showSavingDialog();
            RxUtil.subscribeManaged(this, Observable.create(e -> e.onNext(saveDocument())),
                    new SaveDraftSubscriber(this, action));
        });
        dialog.show(getSupportFragmentManager(), "load");
    }

    private void redrawCanvas(boolean redrawAll) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        view.redrawCanvas(redrawAll);
    }

    private void restartReplay() {
        // TEACHER startup: all recorded parts are replayed quickly into the drawing before
        // recording resumes.
        viewHelper.coreView().setPlayNextQuick(true);
        replayToDrawing();
    }

    private void resumeFromPart() {
        // Resumes a student at the saved part: gestures and controls are turned off, the finished
        // preview is shown, and the parts are played quickly up to the saved index.
        if (additionInfo.getPartIndex() > 0) {
            if (viewHelper == null)
                return;
            IGraphView graphView = viewHelper.getGraphView();
            if (graphView != null)
                graphView.setGestureEnabled(false);
            ivPlay.setVisibility(View.GONE);
            ivForwardNextStep.setVisibility(View.GONE);
            mBtnBackPrevious.setVisibility(View.GONE);

            loadPreviewImage(mFinishImageView);
            mFinishLinearlayout.setVisibility(View.VISIBLE);
            ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_pencil);
            hidePreviewImage();

            viewHelper.coreView().setPlayNextQuick(true);
            playPartAsync(true, additionInfo.getPartIndex());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initGestureListeners() {
        // The flag is -1 at the start of the toolbar scroll (only the right arrow shows), 0 in the
        // middle (both show), and anything else at the end (only the left arrow shows).
        vgBottomToolBar.setOnArwShowFlag(isShow -> {
            if (isShow == -1) {
                mArwL.setVisibility(View.GONE);
                mArwR.setVisibility(View.VISIBLE);
            } else if (isShow == 0) {
                mArwL.setVisibility(View.VISIBLE);
                mArwR.setVisibility(View.VISIBLE);
            } else {
                mArwL.setVisibility(View.VISIBLE);
                mArwR.setVisibility(View.GONE);
            }
        });
        vgBottomToolBar.setOnScrollTouchListener(() -> {
            if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                mSeekBarLayout.setVisibility(View.GONE);
            }
            if (mShapeToolsMenuLayout.getVisibility() == View.VISIBLE) {
                mShapeToolsMenuLayout.setVisibility(View.GONE);
            }

        });
        //初始化调色板
        setColor(editTool.mPencilColor);


        ivPencil.setOnLongClickListener(view -> {
            onPencilLongClick();
            return true;
        });

        // While the picker is active, touching shows a loupe, dragging samples the canvas pixel
        // into every tool's color and sets both fill alphas to 255, and lifting hides the loupe.
        // Returning true consumes every touch on this overlay.
        mColorPickerBackground.setOnTouchListener((v, event) -> {
            Animation animation;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mBtnColorPicker.isActivated()) {
                        SeekBarUtils.centerViewAt(mColorPickerShow, (int) event.getX(), (int) event.getY());
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.drawshow_bottom_menu_enter);
                        mColorPickerShow.setAnimation(animation);
                        mColorPickerShow.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mBtnColorPicker.isActivated()) {
                        int color = ((SFGraphView) ((ViewHelperImpl) viewHelper)
                                .view())
                                .getPixelColor((int) event.getX(), (int) event.getY());
                        editTool.mPencilColor = color;
                        editTool.mBrushColor = color;
                        editTool.mFillingColor = color;
                        editTool.mFloodFillColor = color;
                        editTool.mFillingAlpha = 255;
                        editTool.mFloodFillAlpha = 255;

                        viewHelper.setLineColor(color);
                        viewHelper.setFillColor(color);
                        setColor(color);
                        SeekBarUtils.centerViewAt(mColorPickerShow, (int) event.getX(), (int) event.getY());
                        mColorPickerShow.setBorderColor(editTool.mPencilColor);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    animation = AnimationUtils.loadAnimation(mContext, R.anim.drawshow_bottom_menu_exit);
                    mColorPickerShow.setAnimation(animation);
                    mColorPickerShow.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
            return true;
        });

        // In TEACHER mode the switch button gets no click listener.
        if (AppState.getInstance().selectType != ActionSelectType.TEACHER) {
            mSwitchBtn.setOnClickListener(new ModeSwitchListener(this));
        }
    }

    private void saveDrawing() {
        // Ignored while playback or another save runs. The paper size is set to the screen size,
        // so the export fits the screen.
        if (!(isBusy || isSaving)) {
            AnalyticsLogger.getInstance().logRawEvent("draw_save_click");
            toolMode = 15;
            updateSeekBarVisibility();

            paperWidth = DeviceUtil.getScreenWidth(this);
            paperHeight = DeviceUtil.getScreenHeight(this);

            showSavingDialog();

            // saveDocument runs through RxUtil. Both success and error end in onSaveFinished,
            // which clears isSaving and closes the dialog.
            RxUtil.subscribeManaged(this, Observable.create(subscriber -> subscriber.onNext(saveDocument())),
                    new ApiSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            onSaveFinished(false, result);

                        }

                        @Override
                        public void onError(Throwable e) {
                            onSaveFinished(false, false);
                        }
                    });
        }
    }


    public void saveAdditionInfo() {
        if (additionInfo != null) {
            additionInfo.setBgSid(bgSid);
            // Saving the part index lets resumeFromPart continue a student at the same step next
            // time.
            additionInfo.setPartIndex(currentPartIndex);
            additionInfo.setSelectType(AppState.getInstance().selectType);
            additionInfo.setMaterialType(materialType);
            additionInfo.setCanRecord(canRecord);
            additionInfo.setCopyMaterialId(copyMaterialId);
            additionInfo.setCopyBackgroundId(copyBackgroundId);
            additionInfo.setReferWorksName(referWorksName);
            additionInfo.save(workingFolder);
        }
    }

    public void showSavingDialog() {
        // Only the most recent dialog is kept; dismissSavingDialog closes it when the fragment
        // with its tag is still attached.
        savingDialog = new DrawSavingDialog();
        savingDialog.setMessage(getString(R.string.saving_text));
        savingDialog.show(getSupportFragmentManager(), "draw_saving_dialog");
    }

    public void dismissSavingDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("draw_saving_dialog");
        if (fragment != null) {
            if (fragment.isAdded()) {
                savingDialog.dismiss();
            }
        }
    }

    @Override
    public void onColorPicked(int color) {
        // The active tool's stored alpha is applied again, then one color is shared by the pencil,
        // brush, filling and flood-fill tools.
        switch (editTool.mEditToolSelectType) {
            case Pencil:
                viewHelper.setLineAlpha(editTool.mPencilAlpha);
                break;
            case PencilA:
                viewHelper.setLineAlpha(editTool.mPencilAlphaA);

                break;
            case Brush:
                viewHelper.setLineAlpha(editTool.mBrushAlpha);

                break;
            case BrushA:
                viewHelper.setLineAlpha(editTool.mBrushAlphaA);

                break;
            case Filling:
                viewHelper.setFillAlpha(editTool.mFillingAlpha);
                break;
            case Floodfill:
                viewHelper.setFillAlpha(editTool.mFloodFillAlpha); //保持透明度不变
                break;
            default:
                break;
        }
        editTool.mPencilColor = color;
        editTool.mBrushColor = color;

        editTool.mFillingColor = color;
        editTool.mFloodFillColor = color;
        viewHelper.setLineColor(color);
        viewHelper.setFillColor(color);

        setColor(color);
    }

    /**
     * 保存结束
     *
     * @param needExit 为 true 时不弹出保存结果提示
     */
    public void onSaveFinished(boolean needExit, boolean isSuccess) {
        switch (AppState.getInstance().selectType) {
            case TEACHER:
                recordTeacherPart();
                break;
            case STUDENT: {
                int[] ress = new int[]{R.drawable.selector_esp_clean,
                        R.drawable.draw_zoom_show, R.drawable.selector_draw};
                mSwitchBtn.setImageResource(ress[acquireTypeIndex % 3]);
                break;
            }
            default:
                break;

        }
        if (!needExit) {
            CustomToast.makeTextRes(isSuccess ? R.string.save_success : R.string.save_fail).show();
        }
        // Marks the drawing as saved, so confirmQuit takes the no-dialog path until an undoable
        // change enables the button again.
        ivSave.setEnabled(false);

        ivSave.setImageResource(R.drawable.draw_unsave_ic);
        isSaving = false;
        dismissSavingDialog();
    }

    private boolean saveDocument() {
        // Sets isSaving and leaves it set on return; the caller's completion (for example
        // onSaveFinished) clears it. In TEACHER or GALLERY mode nothing is written and false is
        // returned.
        if (isSaving || isBusy)
            return false;

        isSaving = true;
        try {
            boolean isSuccess = false;
            switch (AppState.getInstance().selectType) {
                case NEW:
                    isSuccess = viewHelper.saveToFile(StorageUtils.getFinalVgPath(
                            TextUtils.isEmpty(workingFolder) ? painting.getRoot() : workingFolder));
                    break;
                case STUDENT:
                    // A student's view is switched to drawing-only (index 1) before the vector
                    // file is saved.
                    if (acquireTypeIndex % 3 != 1) {
                        switchAcquireType(1);
                    }
                    isSuccess = viewHelper.saveToFile(StorageUtils.getFinalVgPath(workingFolder));
                    break;
                default:
                    break;
            }

            try {
                Thread.sleep(200);
            } catch (Exception ignore) {
            }

            // Only after the vector file is written are the addition info, export and thumbnail
            // saved.
            if (isSuccess) {
                saveAdditionInfo();
                return saveWorks();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void switchAcquireType(int index) {
        // Takes the index modulo 3. For example, index 4 gives 4 % 3 = 1, so kDrawingDoc. The type
        // is set on both the view and the core, then the canvas is redrawn.
        this.acquireTypeIndex = index;
        acquireType = (new MgCoreView.AcquireType[]{MgCoreView.AcquireType.kAll,
                MgCoreView.AcquireType.kDrawingDoc, MgCoreView.AcquireType.kPlayingDoc})[index % 3];
        ((SFGraphView) ((ViewHelperImpl) viewHelper).view()).setCurrentAcquireType(acquireType);
        viewHelper.coreView().setAcquireType(acquireType, false);
        redrawCanvas(false);
    }

    /**
     * Sets the acquire type and restyles the front playing documents. Shapes on layer 0 get their
     * recorded alpha back when acquireTypeIndex % 3 is 2, and the default alpha otherwise. Message
     * 5 then redraws and refreshes the playback buttons.
     */
    final void applyAcquireType(MgCoreView.AcquireType type) {
        this.acquireType = type;
        ((SFGraphView) ((ViewHelperImpl) viewHelper).view()).setCurrentAcquireType(this.acquireType);
        Longs docs = new Longs();
        // The front documents are collected under kPlayingDoc, and the requested type is restored
        // right after.
        viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
        viewHelper.coreView().acquireFrontDocs(docs);
        viewHelper.coreView().setAcquireType(this.acquireType, false);

        GiContext context = new GiContext();
        context.setLineAlpha(defaultLineAlpha);
        for (int i = 0; i < docs.count(); i++) {
            MgShapeDoc doc = MgShapeDoc.fromHandle(docs.get(i));
            if (doc != null) {
                MgShapes shapes = doc.getLayer(0);
                for (int j = 0; j < shapes.getShapeCount(); j++) {
                    MgShape shape = shapes.getShapeAtIndex(j);
                    // 透明模式下恢复线条原来的透明度
                    if (acquireTypeIndex % 3 == 2 && shapeAlphaMap.containsKey(shape.toHandle())) {
                        context.setLineAlpha(shapeAlphaMap.get(shape.toHandle()));
                    } else {
                        context.setLineAlpha(defaultLineAlpha);
                    }
                    // Shapes whose line color has ARGB -1 are treated as eraser strokes and keep
                    // their own context.
                    if (shape.context().getLineColor().getARGB() != -1) { // 不是橡皮
                        shape.setContext(context, 2);
                    }
                }
            }
        }
        // The collected document handles are released before the view regenerates its shapes.
        GiCoreView.releaseDocs(docs);
        ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
        uiHandler.sendEmptyMessage(5);
    }

    private void toggleFullScreen() {
        AnalyticsLogger.getInstance().logRawEvent("draw_full_screen");
        toggleToolsDisplay();
    }

    private void toggleToolsDisplay() {
        // Hiding stores the current visibilities first so that showing restores them. Some buttons
        // are instead restored from the mode or from the lesson flag.
        editTool.mDisplayTools = !editTool.mDisplayTools;
        if (editTool.mDisplayTools) {
            mArwL.setVisibility(savedArwLVisibility);
            mArwR.setVisibility(savedArwRVisibility);
            mBtnBackPrevious.setVisibility(savedBackPrevVisibility);
            mFinishLinearlayout.setVisibility(savedFinishVisibility);
            vgBottomToolBar.setVisibility(View.VISIBLE);
            ivLineWidthIndicator.setVisibility(View.VISIBLE);
            sbLineWidth.setVisibility(View.VISIBLE);
            ivColorAlphaIndicator.setVisibility(View.VISIBLE);
            ivHelp.setVisibility(View.VISIBLE);
            sbColorAlpha.setVisibility(View.VISIBLE);
            ivSwitchShowHidden.setImageResource(2131689541);
            ivBack.setVisibility(View.VISIBLE);
            boolean isFromLessons = getIntent().getBooleanExtra("isFromLessons", false);
            // The preview-layer button comes back only for lesson drawings or NEW mode.
            if (!isFromLessons && AppState.getInstance().selectType != ActionSelectType.NEW) {
                ivSwitchPreviewImageLayer.setVisibility(View.GONE);
            } else {
                ivSwitchPreviewImageLayer.setVisibility(View.VISIBLE);
            }
            ivSave.setVisibility(View.VISIBLE);
            ivExport.setVisibility(View.VISIBLE);
            tvLayerIndex.setVisibility(View.VISIBLE);
            if (isFromLessons) {
                mSwitchBtn.setVisibility(View.VISIBLE);
            } else {
                mLayerBtn.setVisibility(View.VISIBLE);
                mSwitchBtn.setVisibility(View.GONE);
            }
            if (playWasVisible) {
                ivPlay.setVisibility(View.VISIBLE);
            }
            if (forwardWasVisible) {
                ivForwardNextStep.setVisibility(View.VISIBLE);
            }
            if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
                ivSaveStep.setVisibility(View.VISIBLE);
            }
        } else {
            savedArwLVisibility = mArwL.getVisibility();
            savedArwRVisibility = mArwR.getVisibility();
            mArwL.setVisibility(View.GONE);
            mArwR.setVisibility(View.GONE);
            savedBackPrevVisibility = mBtnBackPrevious.getVisibility();
            mBtnBackPrevious.setVisibility(View.GONE);
            savedFinishVisibility = mFinishLinearlayout.getVisibility();
            mFinishLinearlayout.setVisibility(View.GONE);
            vgBottomToolBar.setVisibility(View.GONE);
            ivLineWidthIndicator.setVisibility(View.GONE);
            sbLineWidth.setVisibility(View.GONE);
            ivColorAlphaIndicator.setVisibility(View.GONE);
            ivHelp.setVisibility(View.GONE);
            sbColorAlpha.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivSwitchPreviewImageLayer.setVisibility(View.GONE);
            ivSave.setVisibility(View.GONE);
            ivExport.setVisibility(View.GONE);
            mLayerBtn.setVisibility(View.GONE);
            tvLayerIndex.setVisibility(View.GONE);
            mSwitchBtn.setVisibility(View.GONE);
            ivSwitchShowHidden.setImageResource(2131689540);
            mShapeToolsMenuLayout.setVisibility(View.GONE);
            if (ivPlay.getVisibility() == View.VISIBLE) {
                ivPlay.setVisibility(View.GONE);
                playWasVisible = true;
            }
            if (ivForwardNextStep.getVisibility() == View.VISIBLE) {
                ivForwardNextStep.setVisibility(View.GONE);
                forwardWasVisible = true;
            }
            if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
                ivSaveStep.setVisibility(View.GONE);
            }
        }
    }

    private void replayToDrawing() {
        // Plays every recorded part in a ThreadPoolUtils task, then moves the played document into
        // the drawing document so new strokes go on top of it. Message 7 turns gestures back on
        // and starts recording. Gestures are turned off right away, on the calling thread.
        ThreadPoolUtils.execute(() -> {
            GiCoreView coreView = viewHelper.coreView();
            coreView.playParts(0, Integer.MAX_VALUE, -30);
            currentPartIndex = coreView.getPlayCurPartIndex(false);
            coreView.movePlayingDocToDrawingDoc();
            if (viewHelper != null && viewHelper.getGraphView() != null
                    && ((BaseGraphView) viewHelper.getGraphView()).viewAdapter() != null)
                ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
            isBusy = false;

            uiHandler.sendEmptyMessage(7);
            if (OptimizeDraw.enabledOptimizeDraw()) {
                redrawCanvas(false);
            }
        });
        IGraphView graphView = viewHelper.getGraphView();
        if (graphView != null)
            graphView.setGestureEnabled(false);
    }

    boolean isNewUser;

    private void checkNewUser() {
        // Requires both the intent flag and a folder ending in "new_user.bak"; the result only
        // adds an extra export analytics event.
        if (getIntent().getBooleanExtra(".IS_NEW_USER", false)) {
            if (!TextUtils.isEmpty(workingFolder) && workingFolder.endsWith("new_user.bak")) {
                isNewUser = true;
            }
        }
    }

    /**
     * Resets tools, switches to part-by-part quick play and unpauses. It then waits 100 ms on the
     * calling thread before asking for the previous part.
     */
    private synchronized void stepBackward() {
        resetToolStates();
        viewHelper.coreView().setPlayNextQuick(true);
        viewHelper.coreView().setPlayModeByParts(true);
        viewHelper.coreView().pausePlay(false);
        try {
            Thread.sleep(100);
        } catch (Exception ignore) {
        }
        hidePreviewImage();
        ivForwardNextStep.setVisibility(View.GONE);
        mBtnBackPrevious.setVisibility(View.GONE);
        playPart(false);
        hidePlayControls();
    }

    /**
     * A part index of 0 means one step in the given direction.
     */
    private void playPart(boolean isForward) {
        playPartAsync(isForward, 0);
    }

    /**
     * If only the drawing is shown (index % 3 == 1), the view is first switched to all content off
     * the UI thread. The switch icon is updated and the step is played afterwards. The icon array
     * order matches the acquire-type index.
     */
    private synchronized void stepForward() {
        // isBusy is set before any switching. It is cleared when a part finishes playing, or by
        // playForward when there is nothing to play.
        isBusy = true;

        if (acquireTypeIndex % 3 == 1) {
            Observable<Object> observable = Observable.create(subscriber -> {
                switchAcquireType(0);
                subscriber.onNext(true);
            });

            RxUtil.subscribeManaged(this, observable, new ApiSubscriber<Object>() {
                @Override
                public void onNext(Object result) {
                    int[] ress = new int[]{R.drawable.selector_esp_clean,
                            R.drawable.draw_zoom_show, R.drawable.selector_draw};

                    mSwitchBtn.setImageResource(ress[acquireTypeIndex % 3]);
                    playForward();
                }
            });
        } else {
            playForward();
        }
    }

    private void playPartAsync(boolean isNext, int partIndex) {
        ThreadPoolUtils.execute(() -> {
            // A part index above 0 plays up to that part. For example, saved index 5 plays parts
            // through 4. Otherwise one part is played forward or back.
            if (playCounter.incrementAndGet() <= 1) {
                GiCoreView coreView = viewHelper.coreView();
                if (isNext) {
                    if (partIndex <= 0)
                        coreView.nextPart(-40);
                    else
                        coreView.playParts(-1, partIndex - 1, -40);
                } else {
                    coreView.prevPart(-40);
                }
                currentPartIndex = coreView.getPlayCurPartIndex(false);
                // Message 3 updates the step text as soon as the part index is known, before the
                // shapes are restyled.
                uiHandler.sendEmptyMessage(3);
                Longs docs = new Longs();
                coreView.setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
                coreView.acquireFrontDocs(docs);
                viewHelper.coreView().setAcquireType(acquireType, false);

                GiContext context = new GiContext();
                if (acquireTypeIndex % 3 != 2) {
                    context.setLineAlpha(defaultLineAlpha);
                }
                for (int i = 0; i < docs.count(); i++) {
                    MgShapeDoc doc = MgShapeDoc.fromHandle(docs.get(i));
                    if (doc != null) {
                        MgShapes shapes = doc.getLayer(0);
                        for (int j = 0; j < shapes.getShapeCount(); j++) {
                            MgShape shape = shapes.getShapeAtIndex(j);
                            if (shape != null) {
                                GiContext mgContext = shape.context();
                                if (mgContext.getLineColor().getARGB() != -1) { // 不是橡皮
                                    // Every non-default alpha is recorded before it is
                                    // overwritten, so the index-2 mode can show it again later.
                                    int alpha = mgContext.getLineAlpha();
                                    if (alpha != defaultLineAlpha) {
                                        shapeAlphaMap.put(shape.toHandle(), alpha);
                                    }
                                    if (acquireTypeIndex % 3 != 2) {
                                        shape.setContext(context, 2);
                                    }
                                }
                            }
                        }
                    }
                }
                GiCoreView.releaseDocs(docs);

                if (viewHelper != null && viewHelper.getGraphView() != null
                        && ((BaseGraphView) viewHelper.getGraphView()).viewAdapter() != null)
                    ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
                // Message 1 redraws and re-enables gestures and the switch button, then shows or
                // hides the step buttons for the first or last part.
                uiHandler.sendEmptyMessage(1);
                isBusy = false;
            }
            playCounter.decrementAndGet();
        });

        // Gestures and the mode switch stay off from here until message 1 arrives.
        IGraphView graphView = viewHelper.getGraphView();
        if (graphView != null)
            graphView.setGestureEnabled(false);
        mSwitchBtn.setEnabled(false);
    }

    private synchronized void togglePlay() {
        isBusy = true;
        // Same drawing-only check as stepForward, but the step is played through playBackward.
        if (acquireTypeIndex % 3 == 1) {
            Observable<Object> observable = Observable.create(subscriber -> {
                switchAcquireType(0);
                subscriber.onNext(true);
            });

            RxUtil.subscribeManaged(this, observable, new ApiSubscriber<Object>() {
                @Override
                public void onNext(Object result) {
                    int[] ress = new int[]{R.drawable.selector_esp_clean,
                            R.drawable.draw_zoom_show, R.drawable.selector_draw};

                    mSwitchBtn.setImageResource(ress[acquireTypeIndex % 3]);
                    playBackward();
                }
            });
        } else {
            playBackward();
        }
    }

    private void showLayerHiddenTips() {
        // Shown until the user marks the tip as seen under this key, and not again while a copy is
        // still attached.
        if (!PrefsUtils.getBoolean(this, "use_hide_layer_tips", false)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("LayerHidden");
            if (fragment != null) {
                if (fragment.isAdded()) {
                    return;
                }
            }

            FeatureUsageTipsDialog featureUsageTipsDialog = new FeatureUsageTipsDialog();
            Bundle arg = new Bundle();
            arg.putString("title", getResources().getString(R.string.layer_hiden));
            arg.putString("key", "use_hide_layer_tips");
            featureUsageTipsDialog.setArguments(arg);
            featureUsageTipsDialog.show(getSupportFragmentManager(), "LayerHidden");
        }
    }

    private void playForward() {
        resetToolStates();

        viewHelper.coreView().setPlayNextQuick(true);
        viewHelper.coreView().setPlayModeByParts(true);
        viewHelper.coreView().pausePlay(false);
        try {
            Thread.sleep(100);
        } catch (Exception ignore) {
        }
        // A visible play button means there are parts left. Otherwise nothing plays, so isBusy is
        // cleared here.
        if (ivPlay.getVisibility() == View.VISIBLE) {
            hidePreviewImage();
            playPart(true);
            hidePlayControls();
            ivForwardNextStep.setVisibility(View.GONE);
            mBtnBackPrevious.setVisibility(View.GONE);
        } else {
            ivForwardNextStep.setVisibility(View.GONE);
            mBtnBackPrevious.setVisibility(View.GONE);
            isBusy = false;
        }

    }

    private void startRecordPlay() {
        GiCoreView view = viewHelper.coreView();
        if (view == null) {
            return;
        }
        // Starts playing the recorded folder with dynamic zoom, stores the part count, and posts
        // message 0 for the mode-specific next step.
        view.setRecordZoomType(GiCoreView.RecordZoomType.kDynZoom);
        view.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);
        totalPartCount = view.getPlayPartCnt(false);
        uiHandler.sendEmptyMessage(0);
    }


    private void playBackward() {
        resetToolStates();
        // Plays the next part like playForward, but with quick play turned off.
        viewHelper.coreView().setPlayNextQuick(false);
        hidePreviewImage();
        playPart(true);
        hidePlayControls();
    }

    private int clampAlpha(int alpha) {
        // Keeps line alpha within 30..230. For example, 10 becomes 30, 250 becomes 230, and 100
        // stays 100.
        int minValue = 30;
        int maxValue = 230;

        if (alpha < minValue) {
            alpha = minValue;
        } else if (alpha > maxValue) {
            alpha = maxValue;
        }

        return alpha;
    }

    private void readCopyExtras() {
        // Called after initFromIntent, so non-empty intent values replace those loaded from the
        // addition info, and empty ones leave them as they are.
        String newMaterialId = getIntent().getStringExtra("copyMaterialId");
        if (!TextUtils.isEmpty(newMaterialId)) {
            copyMaterialId = newMaterialId;
        }

        String currReferWorksName = getIntent().getStringExtra("referWorksName");
        if (!TextUtils.isEmpty(currReferWorksName)) {
            referWorksName = currReferWorksName;
        }

        String currBackgroundId = getIntent().getStringExtra("copyBackgroundId");
        if (!TextUtils.isEmpty(currBackgroundId)) {
            copyBackgroundId = currBackgroundId;
        }
    }

    /**
     * Clears every tool highlight and hides the color-picker overlay. Each selector calls this
     * first and then highlights its own button.
     */
    private void resetToolStates() {
        mInnerCircle.setVisibility(View.GONE);
        mToolsMenu.setImageResource(R.drawable.draw_tools_straight_ic);
        ivPencil.setActivated(false);
        ivBrush.setActivated(false);
        ivEraser.setActivated(false);
        ivWillowPen.setActivated(false);
        ivPaintBucket.setActivated(false);
        mBtnColorPicker.setActivated(false);
        mColorPickerShow.setVisibility(View.GONE);
        mColorPickerBackground.setVisibility(View.GONE);
    }

    private void hidePreviewImage() {
        // Acts only when the preview is showing. In STUDENT mode, hiding it brings up the
        // finished-work panel, and the layer button stays only for lesson drawings.
        if (imgviewPreview != null && (imgviewPreview.getVisibility() == View.VISIBLE)) {
            imgviewPreview.setVisibility(View.GONE);
            if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_pencil);
                //执行教程显示隐藏按钮，导入教程隐藏按钮
                if (getIntent().getBooleanExtra("isFromLessons", false)) {
                    ivSwitchPreviewImageLayer.setVisibility(View.VISIBLE);
                } else ivSwitchPreviewImageLayer.setVisibility(View.GONE);

                loadPreviewImage(mFinishImageView);
                mFinishLinearlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.iv_tools_menu, R.id.iv_tools_line, R.id.iv_tools_circle, R.id.iv_tools_square,
            R.id.iv_shixin_circle, R.id.iv_shixin_square,
            R.id.iv_undo_last, R.id.iv_redo_next, R.id.iv_save_step, R.id.iv_save_img,
            R.id.iv_export_img, R.id.mLayerBtn, R.id.iv_draw_back, R.id.iv_switch_switchPreviewImageLayer,
            R.id.iv_help_mode, R.id.iv_pencil, R.id.iv_brush, R.id.iv_eraser, R.id.pv_palette,
            R.id.iv_play_step, R.id.iv_forward_next_step, R.id.iv_back_previous_step, R.id.iv_switch_show_hidden,
            R.id.iv_willow_pen, R.id.iv_paint_bucket, R.id.color_picker_btn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_pencil:
                selectPencil(true);
                break;
            case R.id.iv_brush:
                selectBrush(true);
                break;
            case R.id.iv_eraser:
                selectEraser();
                break;
            case R.id.iv_tools_menu:
                // 直线画笔类型
                toggleShapeMenu(mShapeToolsMenuLayout.getVisibility() == View.GONE);
                onShapeToolSelected(R.id.iv_tools_menu);
                break;
            case R.id.iv_willow_pen:
                selectFilling();
                break;
            case R.id.iv_paint_bucket:
                selectFloodFill();
                break;
            case R.id.color_picker_btn:
                selectColorPicker();
                break;
            case R.id.pv_palette:
                showColorPalette();
                break;
            case R.id.iv_play_step:
                togglePlay();
                break;
            case R.id.iv_forward_next_step:
                stepForward();
                break;
            case R.id.iv_back_previous_step:
                stepBackward();
                break;
            case R.id.iv_undo_last:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_undo_click");
                toolMode = 15;
                updateSeekBarVisibility();
                // After undo or redo, layer alphas are refreshed and, after a 150 ms pause, NEW
                // mode reselects the current layer. For example, 4 layers with index 1 give offset
                // 2, which onValue turns back into index 1.
                viewHelper.undo();

                SFGraphView view1 = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
                if (view1 != null) {
                    view1.refreshAlpha();
                }
                try {
                    Thread.sleep(150);
                } catch (Exception ignore) {
                }
                if (AppState.getInstance().selectType == ActionSelectType.NEW) {
                    int layerCount = view1.getLayerCount();
                    int i = layerCount - 1 - view1.getCurrentLayerIdx();
                    onValue(i);
                }
                break;
            case R.id.iv_redo_next:
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_redo_click");
                toolMode = 15;
                updateSeekBarVisibility();
                viewHelper.redo();
                SFGraphView view2 = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
                if (view2 != null) {
                    view2.refreshAlpha();
                }
                try {
                    Thread.sleep(150);
                } catch (Exception ignore) {
                }
                if (AppState.getInstance().selectType == ActionSelectType.NEW) {
                    int layerCount = view2.getLayerCount();
                    int i = layerCount - 1 - view2.getCurrentLayerIdx();
                    onValue(i);
                }

                break;
            case R.id.iv_save_step:
                recordTeacherPart();
                break;
            case R.id.iv_draw_back:
                toolMode = 15;
                updateSeekBarVisibility();
                onBackPressed();
                break;
            case R.id.iv_save_img:
                saveDrawing();
                break;
            case R.id.iv_export_img:
                // The chosen size becomes the paper size, the document is saved, and
                // UploadImageSubscriber receives the result with that width and height.
                if (!(isBusy || isSaving)) {
                    if (isNewUser)
                        AnalyticsLogger.getInstance().logRawEvent("nh_export_click");
                    AnalyticsLogger.getInstance().logRawEvent("draw_export_click");
                    toolMode = 15;
                    updateSeekBarVisibility();
                    SizeOptionSelectDialog dialog = new SizeOptionSelectDialog();
                    dialog.setOnSizeOptionSelectedListener((width, height) -> {
                        paperWidth = width;
                        paperHeight = height;
                        showSavingDialog();

                        RxUtil.subscribeManaged(this, Observable.create(subscriber -> {
                            subscriber.onNext(saveDocument());
                        }), new UploadImageSubscriber(this, width, height));

                    });
                    dialog.show(getSupportFragmentManager(), "size_option_select");
                }
                break;
            case R.id.mLayerBtn: {
                AnalyticsLogger.getInstance().logRawEvent("draw_layout_click");
                ArrayList<LayerBean> layers = new ArrayList<>();
                SFGraphView layerView = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
                int layerCount = layerView.getLayerCount();
                currentLayerIndex = layerView.getCurrentLayerIdx();
                tvLayerIndex.setText(currentLayerIndex != 0 ? "" + currentLayerIndex : "");
                // Beans are built bottom-up and then reversed, so the dialog lists the top layer
                // first. Layer 0 can be neither modified nor deleted. Transparency is 255 minus
                // the layer alpha, and a hidden layer's preview is read from its PNG in the
                // working folder.
                if (layerCount > 0) {
                    for (int i = 0; i < layerCount; i++) {
                        LayerBean bean = new LayerBean();
                        // 第 0 层不可修改、不可删除
                        bean.setAllowModify(i != 0);
                        bean.setAllowDelete(i != 0);
                        bean.setSelected(i == currentLayerIndex);
                        bean.setTransparency(255 - layerView.getLayerAlpha(i));
                        boolean isHidden = layerView.getLayerHided(i);
                        bean.setHide(isHidden);
                        int layerId = layerView.getLayerId(i);
                        bean.setId(layerId);
                        // 隐藏的图层从工作目录读取预览图
                        bean.setPreview(isHidden ? FileUtils.loadBitmap(workingFolder + "/layer/" + layerId + ".png")
                                : BitmapUtils.scaleBitmapToFit(layerView.getLayerBmp(i)));
                        layers.add(bean);
                    }
                }
                Collections.reverse(layers);
                layerDialog = new LayerDialog();
                layerDialog.setOnLayerAddListener(this);
                layerDialog.setOnLayerRemoveListener(this);
                layerDialog.setOnLayerHideListener(this);
                layerDialog.setOnLayerSelectedListener(this);
                layerDialog.setOnLayerAlphaChangedListener(this);
                layerDialog.setOnLayerItemDragedListener(this);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("layers", layers);
                bundle.putString("workingSapce", workingFolder);
                layerDialog.setArguments(bundle);
                layerDialog.show(getSupportFragmentManager(), "LayerDialog");
                break;
            }
            case R.id.iv_switch_switchPreviewImageLayer:
                toolMode = 15;
                updateSeekBarVisibility();
                // In NEW or TEACHER mode outside lessons, the button opens the material library
                // (request 1) when there is no background, and removes the background otherwise.
                // STUDENT mode toggles the finished-work panel.
                if ((!getIntent().getBooleanExtra("isFromLessons", false))
                        && ((AppState.getInstance().selectType == ActionSelectType.NEW) || (AppState.getInstance().selectType == ActionSelectType.TEACHER))) {
                    if (bgSid == 0) {
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_open");
                        Intent intent = new Intent(mContext, MaterialibraryActivity.class);
                        intent.putExtra("isFromDraw", true);
                        intent.putExtra("prePageName", pageName);
                        startActivityForResult(intent, 1);
                    } else {
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_remove");
                        viewHelper.removeShape(bgSid);
                        bgSid = 0;
                        setBackgroundSid(0);
                        ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_add_ic);

                    }
                    return;
                } else if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                    if (mFinishLinearlayout.getVisibility() == View.VISIBLE) {
                        mFinishLinearlayout.setVisibility(View.GONE);
                        ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_show_layer);
                    } else {
                        mFinishLinearlayout.setVisibility(View.VISIBLE);
                        ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_pencil);
                    }
                    return;
                }

                return;
            case R.id.iv_switch_show_hidden:
                toggleFullScreen();
                break;
            case R.id.iv_help_mode:
                UseHelpActivity.start(this);
                break;
            case R.id.iv_tools_circle:
                // 椭圆类型
                toggleShapeMenu(false);
                onShapeToolSelected(R.id.iv_tools_circle);

                break;
            case R.id.iv_tools_line:
                // 直线线段类型
                toggleShapeMenu(false);
                onShapeToolSelected(R.id.iv_tools_line);

                break;
            case R.id.iv_tools_square:
                // 矩形线段类型
                toggleShapeMenu(false);
                onShapeToolSelected(R.id.iv_tools_square);
                break;
            case R.id.iv_shixin_circle:
                // 椭圆（fill）类型
                toggleShapeMenu(false);
                onShapeToolSelected(R.id.iv_shixin_circle);
                break;
            case R.id.iv_shixin_square:
                // 矩形（fill）线段类型
                toggleShapeMenu(false);
                onShapeToolSelected(R.id.iv_shixin_square);
                break;
            default:
                break;
        }
    }

    private void selectColorPicker() {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_drop_click");
        resetToolStates();
        mBtnColorPicker.setActivated(true);
        mColorPickerBackground.setVisibility(View.VISIBLE);
    }

    private void selectEraser() {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_eraser_click");
        toolMode = 12;
        updateSeekBarVisibility();
        // The eraser paints with its blend color, unclamped alpha and stored width, and the
        // palette is disabled.
        int strokeColor = editTool.mEraseBlendColor;

        editTool.mEditToolSelectType = EditToolSelectType.EraseB;

        sbLineWidth.setEnabled(true);
        viewHelper.setCommand("splines");

        pvPalette.setEnabled(false);
        mToolsMenu.setImageResource(R.drawable.draw_tools_strong_ic);
        sbColorAlpha.setEnabled(true);
        // If the slider was not already at 255, the alpha listener runs with EraseB selected and
        // stores 255 as the eraser's alpha before the next calls read it.
        sbColorAlpha.setProgress(255);
        viewHelper.setLineColor(strokeColor);
        viewHelper.setLineAlpha(editTool.mEraseBlendAlpha);
        viewHelper.setLineStyle(0);

        viewHelper.setStrokeWidth(editTool.mEraseBlendWidth);

        viewHelper.coreView().setIsOptLine(false);
        setLineWidthProgress(editTool.mEraseBlendWidth);

        resetToolStates();
        ivEraser.setActivated(true);
    }

    private void selectFilling() {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_curve_click");
        mInnerCircle.setVisibility(View.GONE);
        toolMode = 13;
        updateSeekBarVisibility();
        // Filling and flood fill use only fill color and alpha: the width slider is off and the
        // alpha slider starts at the tool's stored alpha.
        editTool.mEditToolSelectType = EditToolSelectType.Filling;

        viewHelper.setLineStyle(5);
        viewHelper.coreView().setIsOptLine(false);
        viewHelper.setFillColor(editTool.mFillingColor); //填充颜色
        viewHelper.setFillAlpha(editTool.mFillingAlpha); //填充透明度
        viewHelper.setCommand("filling");

        sbLineWidth.setEnabled(false);
        sbColorAlpha.setEnabled(true);
        sbColorAlpha.setProgress(editTool.mFillingAlpha);
        pvPalette.setEnabled(true);
        setColor(editTool.mFillingColor);

        resetToolStates();
        ivWillowPen.setActivated(true);
    }

    private void selectFloodFill() {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_buck_click");
        // The tip shows until the user marks it seen under this key.
        if (!PrefsUtils.getBoolean(this, "use_filling_tips", false)) {
            FeatureUsageTipsDialog featureUsageTipsDialog = new FeatureUsageTipsDialog();
            Bundle arg = new Bundle();
            arg.putString("title", getResources().getString(R.string.layer_help));
            arg.putString("key", "use_filling_tips");
            featureUsageTipsDialog.setArguments(arg);
            featureUsageTipsDialog.show(getSupportFragmentManager(), "FeatureUsageTipsDialog");
        }
        mInnerCircle.setVisibility(View.GONE);
        toolMode = 14;
        updateSeekBarVisibility();
        editTool.mEditToolSelectType = EditToolSelectType.Floodfill;

        viewHelper.setLineStyle(5);
        viewHelper.coreView().setIsOptLine(false);
        viewHelper.setFillColor(editTool.mFloodFillColor); //填充颜色
        viewHelper.setFillAlpha(editTool.mFloodFillAlpha); //填充透明度
        viewHelper.setCommand("floodfill");

        sbLineWidth.setEnabled(false);
        sbColorAlpha.setEnabled(true);
        sbColorAlpha.setProgress(editTool.mFloodFillAlpha);
        pvPalette.setEnabled(true);
        setColor(editTool.mFloodFillColor);

        resetToolStates();
        ivPaintBucket.setActivated(true);
    }

    private void showColorPalette() {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_pallete_click");
        toolMode = 15;
        updateSeekBarVisibility();
        // The dialog is created and registered once; later taps only call showDialog, and never
        // while the activity is finishing.
        if (colorPickerDialog == null) {
            colorPickerDialog = new ColorPickerDialog(mContext);
            colorPickerDialog.show();
            colorPickerDialog.addOnColorPickedListener(this);
        }
        if (!isFinishing())
            colorPickerDialog.showDialog();

    }

    /**
     * Clears the highlights and sets the pencil's current shape command with line style 1, without
     * changing the stored tool settings.
     */
    private boolean onPencilLongClick() {
        resetToolStates();
        viewHelper.setCommand(editTool.mPencilShapeType);
        viewHelper.setLineStyle(1);
        return true;
    }

    private void selectPencil(boolean isNormal) {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_pencil_click");
        toolMode = 10;
        updateSeekBarVisibility();
        editTool.mEditToolSelectType = isNormal ? EditToolSelectType.Pencil : EditToolSelectType.PencilA;
        pvPalette.setEnabled(true);
        sbLineWidth.setEnabled(true);
        // The pencil has no alpha control: the slider is reset to 0 and disabled. Its fill is
        // fully transparent so splines are not filled, and only the pencil turns line optimisation
        // on.
        sbColorAlpha.setProgress(0);
        sbColorAlpha.setEnabled(false);

        viewHelper.setLineColor(editTool.mPencilColor);
        viewHelper.setLineAlpha(isNormal ? editTool.mPencilAlpha : editTool.mPencilAlphaA);
        viewHelper.setStrokeWidth(isNormal ? editTool.mPencilWidth : editTool.mPencilWidthA);
        viewHelper.setFillColor(0x00000000);
        viewHelper.setLineStyle(editTool.mPencilStyle);
        viewHelper.setCommand("splines");

        viewHelper.coreView().setIsOptLine(true);
        setColor(editTool.mPencilColor);
        setLineWidthProgress(editTool.mPencilWidth);

        resetToolStates();
        ivPencil.setActivated(true);
    }

    private void selectBrush(boolean isNormal) {
        AnalyticsLogger.getInstance().logRawEvent("draw_tool_brush_click");
        toolMode = 11;
        updateSeekBarVisibility();
        editTool.mEditToolSelectType = isNormal ? EditToolSelectType.Brush : EditToolSelectType.BrushA;
        pvPalette.setEnabled(true);
        sbLineWidth.setEnabled(true);
        sbColorAlpha.setEnabled(true);
        sbColorAlpha.setProgress(editTool.mBrushAlpha);
        viewHelper.setLineColor(editTool.mPencilColor);
        viewHelper.setLineAlpha(editTool.mBrushAlpha);
        viewHelper.setFillColor(editTool.mBrushColor);
        //填充透明度为线条透明度也为画笔透明度
        viewHelper.setFillAlpha(isNormal ? editTool.mBrushAlpha : editTool.mBrushAlphaA);

        viewHelper.setStrokeWidth(isNormal ? editTool.mBrushWidth : editTool.mBrushWidthA);
        viewHelper.setLineStyle(editTool.mBrushStyle);
        viewHelper.setCommand("splines");

        viewHelper.coreView().setIsOptLine(false);
        setColor(editTool.mPencilColor);
        setLineWidthProgress(editTool.mBrushWidth);

        resetToolStates();
        ivBrush.setActivated(true);
    }

    @Override
    public void onValue(int offset) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // The dialog offset counts from the top. For example, 4 layers and offset 0 give 4 - 0 - 1
        // = 3, the top layer. The label stays blank for layer 0.
        int curr = view.getLayerCount() - offset - 1;
        view.switchLayer(curr);

        view.setCurrentLayerIsHide(view.getLayerHided(curr));
        int currentLayerIdx = view.getCurrentLayerIdx();
        runOnUiThread(() -> {
            currentLayerIndex = currentLayerIdx;
            tvLayerIndex.setText(currentLayerIdx == 0 ? "" : "" + currentLayerIdx);
            updateUndoRedoButtons();
            AnalyticsLogger.getInstance().logRawEvent("draw_layout_swith");
        });
    }

    private int currentLayerIndex = 1;

    @Override
    public void onIndex(int offset) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // Uses the same top-first offset conversion as onValue, then shows the layer that becomes
        // current.
        view.removeLayer(view.getLayerCount() - offset - 1);
        int currentLayerIdx = view.getCurrentLayerIdx();
        runOnUiThread(() -> {
            currentLayerIndex = currentLayerIdx;
            tvLayerIndex.setText(String.valueOf(currentLayerIdx));
            AnalyticsLogger.getInstance().logRawEvent("draw_layout_del");
            updateUndoRedoButtons();
        });
    }

    @Override
    public boolean shouldDrawIndicator() {
        // True only while a stroke is being drawn with the EraseB tool.
        return editTool.mEditToolSelectType == EditToolSelectType.EraseB && isDrawing;
    }

    public void autoSave(long delay) {
        // The first tick comes after 60 s and then one every delay seconds; 300 gives every five
        // minutes. Ticks are skipped while another save or playback runs. No export is written
        // here, and the thumbnail is taken without a memory check.
        RxUtil.subscribeManaged(this, Observable.interval(60, delay, TimeUnit.SECONDS)
                .map(o -> {
                    LogUtil.logVerbose("自动保存", "执行");
                    if (isSaving || isBusy) return false;
                    isSaving = true;
                    boolean isSuccess = viewHelper.saveToFile(StorageUtils.getFinalVgPath(
                            TextUtils.isEmpty(workingFolder) ? painting.getRoot() : workingFolder));
                    if (isSuccess) {
                        saveAdditionInfo();
                    }

                    Bitmap bitmap;
                    bitmap = viewHelper.extentSnapshot(20, false, MgCoreView.AcquireType.kDrawingDoc, false);
                    if (bitmap == null) {
                        try {
                            bitmap = BitmapUtils.decodeResourceScaled(DrawActivity.this,
                                    R.drawable.draw_save_ic, 1f);
                        } catch (Exception ignore) {
                        }
                    }

                    String drawingThumbnailPath = workingFolder + File.separator + "thumbnail.png";
                    viewHelper.savePNG(bitmap, drawingThumbnailPath);
                    FileKeyUtils.saveKey(drawingThumbnailPath.replace("/thumbnail.png", ""), "thumbnail.png");
                    createNoMediaFile(workingFolder);
                    return true;
                }), new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean val) {
                // False only comes from a skipped tick, whose isSaving flag belongs to another
                // save, so only a performed save clears the flag.
                if (val)
                    isSaving = false;
            }
        });
    }

    @Override
    public void onSize(int fromIndex, int toIndex) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        int layerCount = view.getLayerCount();
        // Both dialog positions are converted from top-first to bottom-first before the move, and
        // then the current layer is selected again.
        view.moveLayer(layerCount - fromIndex - 1, layerCount - toIndex - 1);

        int i = layerCount - 1 - view.getCurrentLayerIdx();
        onValue(i);
        runOnUiThread(() -> {
            updateUndoRedoButtons();
            AnalyticsLogger.getInstance().logRawEvent("draw_layout_drag");
        });
    }

    @Override
    public void onPosition(int position, int value) {
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // The dialog reports transparency, so the layer alpha is 255 minus the value. For example,
        // 55 gives 200.
        view.setLayerAlpha(position, 255 - value);
        runOnUiThread(this::updateUndoRedoButtons);
    }

    @Override
    public void onInt(int offset) {

        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        // Inserts at count minus offset. For example, 3 layers and offset 0 insert at index 3,
        // above the top layer.
        view.insertLayer(view.getLayerCount() - offset);
        int currentLayerIdx = view.getCurrentLayerIdx();
        LogUtil.logDebug("图层", Thread.currentThread().getName());
        runOnUiThread(() -> {
            updateUndoRedoButtons();
            currentLayerIndex = currentLayerIdx;
            tvLayerIndex.setText(currentLayerIdx == 0 ? "" : "" + currentLayerIdx);
            AnalyticsLogger.getInstance().logRawEvent("draw_layout_add");
        });


    }

    @Override
    public void onToggle(int offset, boolean val) {

        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        int i = view.getLayerCount() - offset - 1;

        // If the current layer is the one toggled, its hidden flag is updated too. Hiding a layer
        // can also show the one-time tip.
        view.setLayerHided(i, val);
        int currentLayerIdx = view.getCurrentLayerIdx();
        if (currentLayerIdx == i) {
            view.setCurrentLayerIsHide(val);
        }
        runOnUiThread(() -> {
            updateUndoRedoButtons();
            AnalyticsLogger.getInstance().logRawEvent("draw_layout_hide");
        });
        if (val)
            showLayerHiddenTips();
    }

    private void gotoGallery() {
        Intent intent = new Intent(this, TimeGalleryActivity.class);
        intent.putExtra("from", "draw");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored during playback or saving; otherwise confirmQuit leads to the
        // gallery.
        if (isBusy || isSaving)
            return;
        confirmQuit(this::gotoGallery);
    }

    private void loadSavedFile() {
        if (TextUtils.isEmpty(tutorialPath)) {
            // Without a tutorial, the saved drawing is loaded, and the "autoSave" extra triggers
            // an immediate save.
            viewHelper.loadFromFile(painting.getSavedFile());
            if (getIntent().getBooleanExtra("autoSave", false)) {
                saveDrawing();//自动保存文件
            }
        } else {
            // With a tutorial, its saved file is loaded first, then the working folder's final
            // file, when one exists.
            viewHelper.loadFromFile(painting.getSavedFile());
            if (!TextUtils.isEmpty(workingFolder)) {
                File finalFile = new File(StorageUtils.getFinalVgPath(workingFolder));
                if (finalFile.exists()) {
                    viewHelper.loadFromFile(finalFile.getAbsolutePath());
                }
            }

        }
    }

    /**
     * Decodes the whole file with default options and sets it on the view.
     */
    private void loadImageInto(ImageView image, String fileName) {
        // Get the dimensions of the View
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        int targetW = lp.width;
        int targetH = lp.height;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.outWidth = targetW;
        bmOptions.outHeight = targetH;
        image.setImageBitmap(BitmapFactory.decodeFile(fileName));
    }

    @SuppressLint("HandlerLeak")
    public class DrawHandler extends Handler {
        private WeakReference<DrawActivity> drawActivityRef;

        private DrawHandler(DrawActivity drawActivity) {
            drawActivityRef = new WeakReference<>(drawActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (drawActivityRef == null)
                return;
            // Messages that arrive while the activity is finishing are dropped.
            if (drawActivityRef.get().isFinishing())
                return;

            DrawActivity activity = drawActivityRef.get();


            switch (msg.what) {
                case 0:
                    // TEACHER replays everything and then records. STUDENT shows the play
                    // controls, lets a tap on the preview start play, and resumes any saved part.
                    switch (AppState.getInstance().selectType) {
                        case TEACHER:
                            activity.restartReplay();
                            break;
                        case STUDENT:
                            activity.imgviewPreview.setOnClickListener(v -> activity.ivPlay.performClick());
                            activity.mBtnBackPrevious.setVisibility(View.GONE);
                            activity.ivPlay.setVisibility(View.VISIBLE);
                            activity.ivForwardNextStep.setVisibility(View.VISIBLE);
                            activity.resumeFromPart();
                            break;
                        default:
                            break;
                    }

                    break;
                case 1:
                case 5: {
                    if (activity.viewHelper.getViewCreator() == null)
                        return;
                    if (activity.viewHelper.getViewCreator().getMainAdapter() == null)
                        return;
                    activity.viewHelper.getViewCreator().getMainAdapter().redraw(true);
                    activity.viewHelper.getGraphView().setGestureEnabled(true);
                    //画面是否回放完毕
                    boolean isLast = activity.viewHelper.coreView().isLast(false);
                    boolean isFirst = activity.viewHelper.coreView().isFirst(false);
                    activity.mBtnBackPrevious.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                    activity.ivPlay.setVisibility(isLast ? View.GONE : View.VISIBLE);
                    activity.ivForwardNextStep.setVisibility(isLast ? View.GONE : View.VISIBLE);
                    activity.mBtnFinish.setVisibility(isLast ? View.VISIBLE : View.GONE);
                    // Finishing switches to the drawing document, shows the finished panel, zooms
                    // to fit, and then goes through the normal back and quit flow.
                    activity.mBtnFinish.setOnClickListener(view -> {
                        if (!isLast)
                            return;
                        activity.ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_layer_pencil);
                        boolean isFromLessons = activity.getIntent().getBooleanExtra("isFromLessons", false);
                        activity.ivSwitchPreviewImageLayer.setVisibility(isFromLessons ? View.VISIBLE : View.GONE);
                        activity.viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kDrawingDoc, true);
                        activity.mFinishLinearlayout.setVisibility(View.VISIBLE);
                        activity.viewHelper.coreView().zoomToExtent();
                        activity.mBtnFinish.setVisibility(View.GONE);
                        activity.onBackPressed();

                    });
                    activity.mSwitchBtn.setEnabled(true);

                    Intent intent = new Intent();
                    intent.setAction(getString(R.string.inner_kold_sync_notification_action));
                    sendBroadcast(intent);
                    if (createNewMode == 1 && anim.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(DrawActivity.this, R.anim.drawshow_bottom_menu_exit);
                        anim.startAnimation(animation);
                        anim.setVisibility(View.GONE);
                    }

                    break;
                }
                case 3:
                    activity.updateStepText();
                    break;
                case 4:
                    activity.imgviewPreview.setVisibility(View.VISIBLE);
                    activity.loadPreviewImage(activity.imgviewPreview);
                    break;
                case 7: {
                    if (activity.viewHelper.getViewCreator() == null)
                        return;
                    if (activity.viewHelper.getViewCreator().getMainAdapter() == null)
                        return;
                    activity.viewHelper.getViewCreator().getMainAdapter().redraw(true);
                    activity.viewHelper.getGraphView().setGestureEnabled(true);
                    // The TEACHER replay is complete, so recording starts and the step text shows
                    // the replayed part count.
                    activity.setRecording(true);
                    activity.updateStepText();
                    Intent intent = new Intent();
                    intent.setAction(getString(R.string.inner_kold_sync_notification_action));
                    sendBroadcast(intent);
                    if (createNewMode == 1 && anim.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(DrawActivity.this, R.anim.drawshow_bottom_menu_exit);
                        anim.startAnimation(animation);
                        anim.setVisibility(View.GONE);
                    }
                    break;
                }
                case 8:
                    // Runs when the background shape was deleted on the canvas: bgSid is cleared
                    // and the add icon comes back.
                    viewHelper.removeShape(bgSid);
                    bgSid = 0;
                    setBackgroundSid(0);
                    activity.ivSwitchPreviewImageLayer.setImageResource(R.drawable.draw_add_ic);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateUndoRedoButtons() {
        // During playback or saving, save, undo and redo are all disabled. Otherwise save is
        // enabled exactly when undo is, which is how confirmQuit knows whether there are unsaved
        // changes.
        if (isBusy || isSaving) {
            ivSave.setImageResource(R.drawable.draw_unsave_ic);
            ivSave.setEnabled(false);
            ivUndo.setEnabled(false);
            ivRedo.setEnabled(false);
            return;
        }
        boolean canUndo = viewHelper.canUndo();


        ivUndo.setEnabled(canUndo);
        ivSave.setEnabled(canUndo);
        ivRedo.setEnabled(viewHelper.canRedo());
        ivRedo.setImageResource(viewHelper.canRedo() ? R.drawable.draw_redo1_show
                : R.drawable.draw_redo_show);
        ivSave.setImageResource(canUndo ? R.drawable.draw_save_show
                : R.drawable.draw_unsave_ic);
        ivUndo.setImageResource(canUndo ? R.drawable.draw_undo1_show
                : R.drawable.draw_undo_show);
    }


    private void setColor(int color) {
        setPaletteColor(color);
    }

    private void updateStepText() {
        if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
            // STUDENT shows "current/total", for example "3/12"; TEACHER shows only the current
            // part, for example "3".
            mStepTextView.setText(currentPartIndex + "/" + totalPartCount);
        } else if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
            mStepTextView.setText(currentPartIndex + "");
        }
    }


    final void updateSeekBarVisibility() {
        switch (toolMode) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Codes 10 to 14 toggle the panel, so selecting the same tool again hides it; 15
                // always hides it.
                mSeekBarLayout.setVisibility(mSeekBarLayout.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
                break;
            case 15: //保存等
                mSeekBarLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void hidePlayControls() {
        mBtnBackPrevious.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void onDrawShape(boolean isDraw) {
        isDrawing = isDraw;
    }

    private void setRecording(boolean toRecord) {
        // Only real state changes reach the canvas, so repeated calls do not restart or stop
        // recording twice.
        if (toRecord) {
            if (editTool.mRecordState != RecordState.PLAY) {
                editTool.mRecordState = RecordState.PLAY;
                viewHelper.startRecord(painting.getRecordFolder(), true);
            }
        } else {
            if (editTool.mRecordState != RecordState.STOP) {
                editTool.mRecordState = RecordState.STOP;
                viewHelper.stopRecord();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_draw);
        hostActivity = this;
        ButterKnife.bind(this);
        pageName = getString(R.string.draw_name);
        showDrawer = false;
        // The handler exists before initFromIntent, whose tasks post to it; ButterKnife binding
        // comes earlier still, because the setup methods use the bound views.
        uiHandler = new DrawHandler(this);
        initFromIntent(savedInstanceState);
        initCanvasState();
        initGestureListeners();
        updatePreviewLayerIcon();
        initSeekBars();
        setupTopControls();
        setLineWidthProgress(viewHelper.getStrokeFloatWidth());
        // setupTopControls' pencil click toggled the panel open, so it is closed again here.
        mSeekBarLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        needToBottom = intent.getBooleanExtra("NeedToBottom", false);
        materialType = intent.getIntExtra("MaterialType", 4);
        readCopyExtras();
        canRecord = getIntent().getBooleanExtra("canRecord", false);
        createNewMode = getIntent().getIntExtra("createNew", 0);
    }

    @Override
    public void onDestroy() {

        // Recording stops in every mode, but playback recording stops only outside TEACHER mode;
        // the canvas helper is destroyed last.
        if (!isFinishing()) {
            if (colorPickerDialog != null) {
                colorPickerDialog.dismiss();
            }
        }

        if (viewHelper != null) {
            viewHelper.stopRecord();
        }

        if (AppState.getInstance().selectType != ActionSelectType.TEACHER) {
            if (viewHelper != null) {
                GiCoreView coreView = viewHelper.coreView();
                if (coreView != null) {
                    coreView.stopPlayRecord();
                }
            }
        }

        if (viewHelper != null) {
            viewHelper.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogUtil.logDebug("smzq", "onResume");
        // If resuming the canvas throws, the app returns to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        try {
            if (viewHelper != null) {
                viewHelper.onResume();
                updateUndoRedoButtons();
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("prePageName", pageName);
            startActivity(intent);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.logDebug("smzq", "onPause");
        // A layer dialog that is still showing is dismissed before the canvas pauses.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LayerDialog");
        if (fragment != null && fragment.isAdded()) {
            layerDialog.dismiss();
        }
        viewHelper.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.logDebug("smzq", "onSaveInstanceState");
        // The canvas state is saved under the painting root, and only when both helper and
        // painting exist.
        if (viewHelper != null && painting != null) {
            viewHelper.onSaveInstanceState(outState, painting.getRoot());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        viewHelper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSelectionChanged(IGraphView imgFrame) {
        runOnUiThread(this::updateUndoRedoButtons);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Startup runs on the first focus and not after returning from another activity. It shows
        // a loading screen or the anim view, then a ThreadPoolUtils task waits 500 ms, loads the
        // file, starts recording, restores the background and optional image, starts auto-save,
        // and selects the current layer.
        if (hasFocus && focusCount != 1 && !hasActivityResult) {
            if (createNewMode == 0) {
                startActivity(new Intent(this, DrawingLoadActivity.class));
                overridePendingTransition(0, R.anim.draw_loading_cover);
            } else {
                anim.setVisibility(View.VISIBLE);
            }
            ThreadPoolUtils.execute(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {

                }
                if (needLoadFile) {
                    loadSavedFile();
                }
                startUndoRecording();
                SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
                if (view != null) {
                    view.setRecordPath(painting.getRecordFolder());
                }
                if (bgSid != 0) {
                    this.setBackgroundSid(bgSid);
                }
                if (needToBottom) {
                    runOnUiThread(() -> insertImage(getIntent().getData()));
                }

                // Auto-save starts only here, once, with the first tick after 60 s and then one
                // every 300 s.
                autoSave(300);   //自动保存

                Intent intent = new Intent();
                intent.setAction(getString(R.string.inner_kold_sync_notification_action));
                sendBroadcast(intent);
                runOnUiThread(() -> {
                    if (createNewMode == 1 && anim.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(this,
                                R.anim.drawshow_bottom_menu_exit);
                        anim.startAnimation(animation);
                        anim.setVisibility(View.GONE);
                    }
                    if (view != null) {
                        int layerCount = view.getLayerCount();
                        view.refreshAlpha();
                        currentLayerIndex = view.getCurrentLayerIdx();
                        int offset = layerCount - 1 - currentLayerIndex;
                        onValue(offset);
                    }
                    checkNewUser();
                });
                focusCount++;
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result, even a cancelled one, blocks the focus startup from running again; only a
        // successful request 1 inserts an image.
        hasActivityResult = true;
        if (resultCode != RESULT_OK || requestCode != 1) {
            return;
        }
        Uri selectedPicture = intent.getData();
        materialType = intent.getIntExtra("MaterialType", 4);
        // Type 3 takes the copied material id and reference name, while types 1 and 2 take the
        // copied background id. Empty values leave the current ones in place.
        if (materialType == 3) {
            String newMaterialId = intent.getStringExtra("copyMaterialId");
            if (!TextUtils.isEmpty(newMaterialId)) {
                copyMaterialId = newMaterialId;
            }

            String currReferWorksName = intent.getStringExtra("referWorksName");
            if (!TextUtils.isEmpty(currReferWorksName)) {
                referWorksName = currReferWorksName;
            }
        } else if (materialType == 1 || materialType == 2) {
            //复制--素材库进入相册临摹
            String currBackgroundId = intent.getStringExtra("copyBackgroundId");
            if (!TextUtils.isEmpty(currBackgroundId)) {
                copyBackgroundId = currBackgroundId;
            }
        }
        insertImage(selectedPicture);
    }

}
