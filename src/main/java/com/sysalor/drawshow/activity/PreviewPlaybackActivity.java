/*
 * Replays a recorded drawing session on a TouchVG graph view, one part at a time or in one run,
 * with controls to step forward and back, show or hide the tool bar, and insert or remove a
 * background image. onCreate reads the intent into AppState.selectType, builds the Painting,
 * creates the surface view and starts record playback. Button handlers then run playPartsFrom or
 * playAllParts on ThreadPoolUtils threads. Those workers post numbered messages to
 * PlaybackHandler, which redraws and re-enables the controls on the UI thread. Worker threads
 * write isPlaying, curPartIndex, acquireType and shapeAlphaMap, and the handler and button code
 * read them. initFromIntent must run before the other init methods, because they need painting and
 * the created view.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.EditToolBean;
import com.sysalor.drawshow.bean.EditToolSelectType;
import com.sysalor.drawshow.bean.Painting;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.engine.AdditionInfo;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ThreadPoolUtils;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.PressAnimationHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import brimeria.touchvg.IGraphView;
import brimeria.touchvg.IViewHelper;
import brimeria.touchvg.ViewFactory;
import brimeria.touchvg.core.GiContext;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.GiView;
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
import brimeria.touchvg.view.impl.ViewCreator;
import brimeria.touchvg.view.internal.BaseViewAdapter;
import brimeria.touchvg.view.internal.GestureListener;

/**
 * Implements the canvas listeners so that onDrawShape and shouldDrawIndicator control the eraser
 * indicator; the selection and add-shape callbacks do nothing.
 */
public class PreviewPlaybackActivity extends BaseAppCompatActivity
        implements IGraphView.OnSelectionChangedListener,
        GestureListener.ShapeListener,
        CanvasAdapter.CanvasAdapterListener {
    private String workingFolder;
    private String tutorialPath;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView stepButton;
    private ImageView rewindButton;
    private ImageView toggleToolsButton;
    private ImageView backButton;
    private TextView partCounterView;
    private EditToolBean editToolBean = new EditToolBean();
    private ImageView insertButton;
    private ImageView thumbView;
    private ImageView overlayImage;
    private LinearLayout toolPanel;
    /**
     * Set when toggleToolsPanel hides a visible next button, so the next show restores only
     * buttons that were visible before.
     */
    private boolean leftButtonHidden;
    private boolean rightButtonHidden;
    /**
     * Panel visibility saved just before the tools are hidden. It starts at 0, which is
     * View.VISIBLE, so a first show makes the panel visible.
     */
    private int toolPanelVisibility;
    private AdditionInfo additionInfo;
    private Painting painting;
    private GiCoreView coreView;
    private int materialType;
    private Handler messageHandler;
    /**
     * Id of the inserted background image shape; 0 means none, and the insert button chooses
     * between insert and remove on this value.
     */
    private int bgShapeId;
    private IViewHelper viewHelper = ViewFactory.createHelper();
    private boolean needToBottom;
    private int partCount;
    private int curPartIndex;
    /**
     * Index into the acquire-type table, taken modulo 3; the value 2 (kPlayingDoc) keeps each
     * shape's recorded alpha instead of forcing defaultLineAlpha.
     */
    private int playModeIndex = 0;
    /**
     * Keyed by native shape handle, this holds line alphas that differed from defaultLineAlpha
     * when playPartsFrom saw them, so regenForAcquireType can reapply them in mode 2.
     */
    private HashMap<Long, Integer> shapeAlphaMap = new HashMap<>();
    private boolean playByPart;
    private int defaultLineAlpha = 70;
    /**
     * Guards next, previous and back while a worker is playing; it is cleared by handler messages
     * 1, 5 and 7.
     */
    private boolean isPlaying = false;
    private boolean drawIndicatorOn = false;
    /**
     * Acquire type that worker threads restore after they switch to kPlayingDoc for a moment to
     * collect the playing documents.
     */
    private MgCoreView.AcquireType acquireType = MgCoreView.AcquireType.kAll;

    // ImageView에 이미지 파일을 로드
    private void showImageFile(ImageView view, String path) {
        // The image is decoded at the file's own size. If decodeFile fails it returns null, and
        // setImageBitmap(null) clears the view.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = params.width;
        options.outHeight = params.height;
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    // 전체 재생 (Play)
    private void playAllParts() {
        // Runs off the UI thread. It plays from part 0 through every part, moves the played result
        // into the drawing document, regenerates the adapter, then posts 7 so the handler redraws,
        // updates the counter and clears isPlaying.
        ThreadPoolUtils.execute(() -> {
            isPlaying = true;
            GiCoreView view = viewHelper.coreView();
            view.playParts(0, Integer.MAX_VALUE, -30);
            curPartIndex = view.getPlayCurPartIndex(false);
            view.movePlayingDocToDrawingDoc();
            if (viewHelper != null && viewHelper.getGraphView() != null && ((BaseGraphView) viewHelper.getGraphView()).viewAdapter() != null) {
                ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
            }
            if (OptimizeDraw.enabledOptimizeDraw()) {
                redrawCanvas();
            }
            messageHandler.sendEmptyMessage(7);
        });

        // Gestures are turned off on the calling thread as soon as the job is queued, and handler
        // case 7 turns them back on.
        IGraphView graphView = viewHelper.getGraphView();
        if (graphView != null) {
            graphView.setGestureEnabled(false);
        }
    }

    // 일시정지 후 다음 파트로 이동
    private void pauseAndStepNext() {
        // Switches the core to part-by-part mode and pauses it. The 100 ms sleep blocks the
        // calling thread, and an interrupt during it is ignored.
        playByPart = true;
        viewHelper.coreView().setPlayNextQuick(true);
        viewHelper.coreView().setPlayModeByParts(true);
        viewHelper.coreView().pausePlay(false);
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }

        // If nothing is playing, one part is played forward. During playback only the flag is
        // cleared, and the pause above is left to stop the run.
        if (!isPlaying) {
            hideOverlayAndRestoreUi();
            playOnePart(true);
        } else {
            isPlaying = false;
        }
    }

    // 재생/일시정지 토글
    private void togglePlayback() {
        // Starting puts the core in continuous mode and plays to the end: playPartsFrom(true,
        // Integer.MAX_VALUE) becomes playParts(-1, Integer.MAX_VALUE - 1). A second press goes to
        // pauseAndStepNext.
        if (!isPlaying) {
            playButton.setImageResource(2131689742);
            viewHelper.coreView().setPlayModeByParts(false);
            isPlaying = true;
            playByPart = false;
            viewHelper.coreView().setPlayNextQuick(false);
            hideOverlayAndRestoreUi();
            playPartsFrom(true, Integer.MAX_VALUE);
        } else {
            pauseAndStepNext();
        }
    }

    // 다음 파트 재생
    private void playNextPart() {
        // Ignored while playing. Otherwise it marks playback started and plays exactly one part
        // forward through playPartsFrom(true, 0), which calls nextPart.
        if (isPlaying) return;
        isPlaying = true;
        playButton.setImageResource(2131689742);
        playByPart = false;
        viewHelper.coreView().setPlayNextQuick(false);
        hideOverlayAndRestoreUi();
        playOnePart(true);
    }

    // 오버레이 종료 후 UI 복원
    private void hideOverlayAndRestoreUi() {
        // Acts only while the overlay is visible; handler message 4 shows it for a student with no
        // saved part. For STUDENT the insert button is shown only when launched with
        // isFromLessons.
        if (overlayImage != null && overlayImage.getVisibility() == View.VISIBLE) {
            overlayImage.setVisibility(View.GONE);
            if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                insertButton.setImageResource(2131689737);
                if (getIntent().getBooleanExtra("isFromLessons", false)) {
                    insertButton.setVisibility(View.VISIBLE);
                } else {
                    insertButton.setVisibility(View.GONE);
                }
                loadPreviewThumbnail(thumbView);
                toolPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    // 캔버스 다시 그리기
    private void redrawCanvas() {
        // The casts assume the helper is a ViewHelperImpl whose view is an SFGraphView; any other
        // type throws ClassCastException.
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        view.redrawCanvas(false);
    }

    // 전체 재생 시작
    private void startFullPlayback() {
        // Called from handler case 0 for the TEACHER type once the record has been loaded.
        viewHelper.coreView().setPlayNextQuick(true);
        playAllParts();
    }

    // 저장된 Part 위치에서 재생 재개
    private void resumeFromSavedPart() {
        // Runs only for a saved part index above 0. The step controls are disabled until handler
        // message 1 re-enables them. For example, a saved index of 3 plays parts -1 to 2.
        if (additionInfo.getPartIndex() > 0) {
            viewHelper.getGraphView().setGestureEnabled(false);
            nextButton.setEnabled(false);
            stepButton.setEnabled(false);
            rewindButton.setEnabled(false);
            loadPreviewThumbnail(thumbView);
            toolPanel.setVisibility(View.VISIBLE);
            insertButton.setImageResource(2131689737);
            hideOverlayAndRestoreUi();
            viewHelper.coreView().setPlayNextQuick(true);
            playPartsFrom(true, additionInfo.getPartIndex());
        }
    }

    // 배경 도형 설정
    private void applyBackgroundShape(int shapeId) {
        // Passing 0 is how the insert button clears the background after removing the shape.
        SFGraphView view = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        view.setBgSid(shapeId);
    }

    // 이미지 삽입 처리
    private void insertMaterialImage(Uri uri) {
        // Material type 3 gets width argument 500 and every other type gets 130; the default type
        // 4 from the intent therefore gives 130.
        int materialWidthDp = (materialType == 3) ? 500 : 130;

        // A null uri returns before any shape is created, so bgShapeId and the button image stay
        // unchanged.
        if (uri == null) {
            return;
        }

        bgShapeId = viewHelper.insertImageFromFile(
                StorageUtils.getPathFromUri(this, uri), materialWidthDp);

        insertButton.setImageResource(2131689534);

        Longs longs = new Longs();
        // The acquire type is switched to kDrawingDoc so that only drawing documents are
        // collected. The loop then touches only the first of them, because of i < 1.
        viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kDrawingDoc, false);
        viewHelper.coreView().acquireFrontDocs(longs);
        int frontDocCount = longs.count();

        for (int i = 0; i < frontDocCount && i < 1; i++) {
            MgShapeDoc shapeDoc = MgShapeDoc.fromHandle(longs.get(i));
            if (shapeDoc != null) {
                shapeDoc.getCurrentShapes().bringToBack(bgShapeId);
            }
        }

        // The back document gets the same reorder so the image sits behind content in both.
        MgShapeDoc backgroundShapeDoc = MgShapeDoc.fromHandle(viewHelper.coreView().backDoc());
        backgroundShapeDoc.getCurrentShapes().bringToBack(bgShapeId);

        // The core is reset to kAll here, and the acquired handles are released after use.
        viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kAll, false);
        GiCoreView.releaseDocs(longs);

        applyBackgroundShape(bgShapeId);
        // With optimized drawing, a full redraw is marked so the reordered background appears.
        if (OptimizeDraw.enabledOptimizeDraw()) {
            OptimizeDraw.markRedrawAll(true);
        }
    }

    // 미리보기 썸네일 로드 (우선순위: 스냅샷 > 내보내기 > 대표 썸네일)
    private void loadPreviewThumbnail(ImageView view) {
        // If none of the four files exists, the view keeps whatever image it already had.
        String snapshotPath = painting.getSnapshot(true);
        if (new File(snapshotPath).exists()) {
            showImageFile(view, snapshotPath);
            return;
        }
        String exportPath = painting.getExport();
        if (new File(exportPath).exists()) {
            showImageFile(view, exportPath);
            return;
        }
        String thumbPath = painting.getThumbnail(true);
        if (new File(thumbPath).exists()) {
            showImageFile(view, thumbPath);
            return;
        }
        String starPath = painting.getThumbnail(false);
        if (new File(starPath).exists()) {
            showImageFile(view, starPath);
        }
    }

    // 재생 모드 변경 (0:All, 1:DrawingDoc, 2:PlayingDoc)
    private void setAcquireMode(int index) {
        // The index must not be negative, because a negative remainder would fall outside the
        // array. For example, 5 % 3 = 2 selects kPlayingDoc. onCreate calls this with 2.
        playModeIndex = index;
        MgCoreView.AcquireType[] types = {
                MgCoreView.AcquireType.kAll,
                MgCoreView.AcquireType.kDrawingDoc,
                MgCoreView.AcquireType.kPlayingDoc
        };
        GiCoreView view = viewHelper.coreView();
        view.setAcquireType(types[index % 3], true);
        regenForAcquireType(types[index % 3]);
    }

    // 툴 패널 표시/숨김 토글 클릭 핸들러
    private void onToggleToolsClick() {
        toggleToolsPanel();
    }

    // 툴 패널 표시/숨김 토글
    private void toggleToolsPanel() {
        // Each call flips mDisplayTools, so calls alternate between the show branch and the hide
        // branch.
        editToolBean.mDisplayTools = !editToolBean.mDisplayTools;

        if (editToolBean.mDisplayTools) {
            toolPanel.setVisibility(toolPanelVisibility);
            toggleToolsButton.setImageResource(2131689541);
            backButton.setVisibility(View.VISIBLE);

            // Here the insert button appears for lessons or the NEW type, which is a different
            // rule from hideOverlayAndRestoreUi, where it depends on STUDENT and lessons.
            if (getIntent().getBooleanExtra("isFromLessons", false) || AppState.getInstance().selectType == ActionSelectType.NEW) {
                insertButton.setVisibility(View.VISIBLE);
            } else {
                insertButton.setVisibility(View.GONE);
            }

            if (leftButtonHidden) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (rightButtonHidden) {
                stepButton.setVisibility(View.VISIBLE);
            }

            playButton.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
        } else {
            rewindButton.setVisibility(View.GONE);
            // The visibility is saved before hiding, so a panel that was already GONE stays GONE
            // when the tools are shown again.
            toolPanelVisibility = toolPanel.getVisibility();
            toolPanel.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            insertButton.setVisibility(View.GONE);
            toggleToolsButton.setImageResource(2131689540);
            if (nextButton.getVisibility() == View.VISIBLE) {
                nextButton.setVisibility(View.GONE);
                leftButtonHidden = true;
            }
            if (stepButton.getVisibility() == View.VISIBLE) {
                stepButton.setVisibility(View.GONE);
                rightButtonHidden = true;
            }

            playButton.setVisibility(View.GONE);
        }
    }

    // 재생 문서 도형의 투명도 재적용 (재생 모드 변경 시)
    private void regenForAcquireType(MgCoreView.AcquireType type) {
        // Stored in the field so that both this worker and playPartsFrom restore the same type
        // after collecting the playing documents.
        acquireType = type;
        ThreadPoolUtils.execute(() -> {
            Longs longs = new Longs();
            viewHelper.coreView().setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
            viewHelper.coreView().acquireFrontDocs(longs);
            viewHelper.coreView().setAcquireType(acquireType, false);

            // One context is shared by every shape. In mode 2 its alpha is replaced by a shape's
            // saved alpha whenever the map has an entry.
            GiContext context = new GiContext();
            context.setLineAlpha(defaultLineAlpha);
            for (int i = 0; i < longs.count(); i++) {
                MgShapeDoc shapeDoc = MgShapeDoc.fromHandle(longs.get(i));
                if (shapeDoc == null) continue;

                MgShapes shapes = shapeDoc.getCurrentShapes();
                for (int j = 0; j < shapes.getShapeCount(); j++) {
                    MgShape shape = shapes.getShapeAtIndex(j);
                    if ((playModeIndex % 3 == 2) && shapeAlphaMap.containsKey(shape.toHandle())) {
                        context.setLineAlpha(shapeAlphaMap.get(shape.toHandle()));
                    }
                    int color = shape.context().getLineColor().getARGB();
                    // Shapes whose line colour has ARGB value -1 (every bit set, opaque white) are
                    // left untouched; every other shape receives the context with mask 2.
                    if (color != -1) {
                        shape.setContext(context, 2);
                    }
                }
            }

            // Handles are released before the regeneration. Message 5 then makes the handler
            // redraw and re-enable gestures and the step buttons.
            GiCoreView.releaseDocs(longs);
            ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
            messageHandler.sendEmptyMessage(5);
        });
    }

    // Part 카운터 표시 업데이트
    private void updatePartCounter() {
        // A student sees "current/total", for example "3/10", and a teacher sees only "3". Other
        // types leave the text unchanged.
        if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
            partCounterView.setText(curPartIndex + "/" + partCount);
        } else if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
            partCounterView.setText(curPartIndex + "");
        }
    }

    // 이전 파트 재생
    private void playPrevPart() {
        // Ignored during playback. It uses the same pause-and-part-mode setup as pauseAndStepNext,
        // then plays one part backward.
        if (isPlaying) {
            return;
        }
        playByPart = true;
        viewHelper.coreView().setPlayNextQuick(true);
        viewHelper.coreView().setPlayModeByParts(true);
        viewHelper.coreView().pausePlay(false);
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }

        hideOverlayAndRestoreUi();
        playOnePart(false);
    }

    // 단일 파트만 재생
    private void playOnePart(boolean forward) {
        // A stop part of 0 selects single-step nextPart or prevPart inside playPartsFrom.
        playPartsFrom(forward, 0);
    }

    // 지정된 파트 범위로부터 재생
    private void playPartsFrom(boolean forward, int stopAtPart) {
        // Runs on a pool thread. Going forward with stopAtPart <= 0 steps one part, a positive
        // value plays from -1 to stopAtPart - 1, and going backward ignores stopAtPart.
        ThreadPoolUtils.execute(() -> {
            GiCoreView view = (viewHelper.coreView() != null) ? viewHelper.coreView() : null;

            if (forward) {
                if (stopAtPart <= 0) {
                    view.nextPart(-30);
                } else {
                    view.playParts(-1, stopAtPart - 1, -30);
                }
            } else {
                view.prevPart(-30);
            }

            // The counter message goes out now, so the UI updates while the alpha pass below is
            // still running.
            curPartIndex = view.getPlayCurPartIndex(false);
            messageHandler.sendEmptyMessage(3);

            Longs longs = new Longs();
            view.setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
            view.acquireFrontDocs(longs);
            viewHelper.coreView().setAcquireType(acquireType, false);

            // In mode 2 the context keeps its default alpha, but it is never applied because the
            // setContext call below is skipped.
            GiContext context = new GiContext();
            if (playModeIndex % 3 != 2) {
                context.setLineAlpha(defaultLineAlpha);
            }
            for (int i = 0; i < longs.count(); i++) {
                MgShapeDoc shapeDoc = MgShapeDoc.fromHandle(longs.get(i));
                if (shapeDoc == null) continue;

                MgShapes shapes = shapeDoc.getCurrentShapes();
                for (int j = 0; j < shapes.getShapeCount(); j++) {
                    MgShape shape = shapes.getShapeAtIndex(j);
                    if (shape == null) continue;

                    GiContext shapeContext = shape.context();
                    int color = shapeContext.getLineColor().getARGB();
                    if (color != -1) {
                        // An alpha that differs from the default is recorded before the shape's
                        // context is replaced. For example, alpha 255 with a default of 70 stores
                        // 255 under the shape's handle.
                        int currentAlpha = shapeContext.getLineAlpha();
                        if (currentAlpha != defaultLineAlpha) {
                            shapeAlphaMap.put(shape.toHandle(), currentAlpha);
                        }
                        if (playModeIndex % 3 != 2) {
                            shape.setContext(context, 2);
                        }
                    }
                }
            }

            GiCoreView.releaseDocs(longs);

            if (viewHelper != null && viewHelper.getGraphView() != null && ((BaseGraphView) viewHelper.getGraphView()).viewAdapter() != null) {
                ((BaseGraphView) viewHelper.getGraphView()).viewAdapter().regenAll(true);
            }
            // The extra canvas redraw happens only for forward part-steps with optimized drawing;
            // full playback from togglePlayback sets playByPart to false.
            if (OptimizeDraw.enabledOptimizeDraw() && forward && playByPart) {
                redrawCanvas();
            }
            // Message 1 makes the handler redraw, re-enable gestures, set the step buttons from
            // isFirst and isLast, and clear isPlaying.
            messageHandler.sendEmptyMessage(1);
        });

        // Gestures are disabled on the calling thread right away and stay off until message 1.
        IGraphView graphView = viewHelper.getGraphView();
        if (graphView != null) {
            graphView.setGestureEnabled(false);
        }
    }

    // 녹화 재생 시작 (교사)
    private void startRecordPlayback() {
        // Used for TEACHER and runs on the UI thread. It loads the record folder, reads the part
        // count, then posts 0 so the handler starts full playback.
        coreView = viewHelper.coreView();
        if (coreView != null) {
            coreView.setRecordZoomType(GiCoreView.RecordZoomType.kDynZoom);
            coreView.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);
            partCount = coreView.getPlayPartCnt(false);
            messageHandler.sendEmptyMessage(0);
        }
    }

    // 버튼 리스너 설정
    private void bindPlaybackButtons() {
        rewindButton = (ImageView) findViewById(R.id.button9);
        PressAnimationHelper.attachPressAnimation(rewindButton);

        playButton = (ImageView) findViewById(R.id.playButton);
        PressAnimationHelper.attachPressAnimation(playButton);

        nextButton = (ImageView) findViewById(R.id.button11);
        PressAnimationHelper.attachPressAnimation(nextButton);

        stepButton = (ImageView) findViewById(R.id.button10);
        PressAnimationHelper.attachPressAnimation(stepButton);

        toggleToolsButton = (ImageView) findViewById(R.id.button12);

        // button11 plays the next part, button10 pauses and steps, and button9 plays the previous
        // part.
        nextButton.setOnClickListener(v -> playNextPart());
        stepButton.setOnClickListener(v -> pauseAndStepNext());
        rewindButton.setOnClickListener(v -> playPrevPart());
        toggleToolsButton.setOnClickListener(v -> onToggleToolsClick());
        playButton.setOnClickListener(v -> togglePlayback());
    }

    // 인텐트에서 초기 설정 로드
    private void initFromIntent(Bundle savedInstanceState) {
        // "mActionSelectType"으로부터 선택된 액션 타입을 가져옴 (기본값: 1 -> NEW)
        int actionSelectValue = getIntent().getIntExtra("mActionSelectType", 1);

        // actionSelectValue에 따라 appState.selectType 설정
        switch (actionSelectValue) {
            case 1: // 신규 그리기 모드
                AppState.getInstance().selectType = ActionSelectType.NEW;
                break;
            case 2: // 교사 콘텐츠 모드
                AppState.getInstance().selectType = ActionSelectType.TEACHER;
                break;
            case 3: // 학생 과제 모드
                AppState.getInstance().selectType = ActionSelectType.STUDENT;
                break;
            default: // 기본값은 신규 모드로 설정
                AppState.getInstance().selectType = ActionSelectType.NEW;
                break;
        }

        // 임시 폴더 초기화
        StorageUtils.clearStudentTemp();

        // 부가 정보 로드
        additionInfo = new AdditionInfo();
        // The tutorial path is read from the intent only when no working folder was passed.
        workingFolder = getIntent().getStringExtra("workingFolder");
        if (TextUtils.isEmpty(workingFolder)) {
            tutorialPath = getIntent().getStringExtra("tutorialPath");
        }

        // workingFolder가 제공된 경우 추가 정보 로드
        if (!TextUtils.isEmpty(workingFolder)) {
            additionInfo.load(workingFolder);
        }

        // 인텐트에서도 추가 정보 로드
        Intent intent = getIntent();
        additionInfo.loadFromIntent(intent);

        // 배경 모양 설정
        bgShapeId = additionInfo.getBgSid();

        // 강의실에서 시작한 경우 tutorialPath와 선택 타입 설정
        if (!TextUtils.isEmpty(workingFolder) && additionInfo.isFromLessons()) {
            // For lessons the type saved in the working folder overrides the type set by the
            // switch above.
            tutorialPath = additionInfo.getTutorialPath();
            AppState.getInstance().selectType = additionInfo.getSelectType();
            additionInfo.save(intent);
        }

        // 리소스 로드를 위한 플래그
        boolean shouldLoadResources = true;

        // workingFolder가 없으면 교사 디렉토리로 설정
        if (TextUtils.isEmpty(workingFolder)) {
            // With no working folder, resources load only if a tutorial path is present (see
            // below).
            workingFolder = StorageUtils.getTeacherDir();
            shouldLoadResources = false;
        }

        // Painting 객체 생성
        if (TextUtils.isEmpty(tutorialPath)) {
            painting = new Painting(workingFolder);
        } else {
            painting = new Painting(tutorialPath);
            shouldLoadResources = true;
        }

        // 컨테이너 설정 및 SurfaceView 생성
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The surface view must exist before the SFGraphView casts below and before any playback
        // or loading call.
        viewHelper.createSurfaceView(this, container, savedInstanceState);

        // CanvasAdapter 설정
        SFGraphView graphView = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        graphView.setCanvasAdapterListener(this);
        graphView.getGestureListener().setShapeListener(this);

        // 기본 편집 도구를 Pencil로 설정
        editToolBean.mEditToolSelectType = EditToolSelectType.Pencil;

        // 모드에 따른 녹화 및 초기 상호작용 설정
        if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
            // 교사 모드 설정
            Snapshot.isTeachMode = true;
            viewHelper.setCommand(editToolBean.mPencilShapeType);
            viewHelper.setLineColor(editToolBean.mPencilColor);
            viewHelper.setStrokeWidth(editToolBean.mPencilWidth);
            // A teacher's record starts loading on the UI thread; its message 0 starts full
            // playback.
            startRecordPlayback();
        } else {
            // 학생/신규 모드 설정
            Snapshot.isTeachMode = false;
            viewHelper.setCommand(editToolBean.mPencilShapeType);
            viewHelper.setLineColor(editToolBean.mPencilColor);
            viewHelper.setStrokeWidth(editToolBean.mPencilWidth);

            // 학생 모드에서 녹화 재생 초기화
            if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                // For a student with no saved part, message 4 is posted before loading, so the
                // handler shows the overlay thumbnail. Message 0 follows once the record has
                // started.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int partIndex = additionInfo.getPartIndex();
                        if (partIndex <= 0) {
                            Message message = Message.obtain();
                            message.what = 4;
                            messageHandler.sendMessage(message);
                        }

                        coreView = viewHelper.coreView();
                        if (coreView != null) {
                            coreView.setRecordZoomType(GiCoreView.RecordZoomType.kDynZoom);
                            coreView.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);
                            partCount = coreView.getPlayPartCnt(false);
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                });
            }

            // 리소스 로드 (이미지, 벡터 그래픽 등)
            if (shouldLoadResources) {
                // The background id from AdditionInfo is applied before any file is loaded.
                applyBackgroundShape(bgShapeId);

                if (!TextUtils.isEmpty(tutorialPath)) {
                    viewHelper.loadFromFile(painting.getSavedFile());
                    // The final vg file from the working folder, if present, is loaded after the
                    // tutorial's saved file.
                    if (!(TextUtils.isEmpty(workingFolder) || workingFolder.isEmpty())) {
                        File vgFile = new File(StorageUtils.getFinalVgPath(workingFolder));
                        if (vgFile.exists()) {
                            viewHelper.loadFromFile(vgFile.getAbsolutePath());
                        }
                    }
                } else {
                    viewHelper.loadFromFile(painting.getSavedFile());
                }
            }
        }
    }

    // 삽입 버튼 초기화
    private void initInsertButton() {
        insertButton = (ImageView) findViewById(R.id.insertButton);
        PressAnimationHelper.attachPressAnimation(insertButton);
        thumbView = (ImageView) findViewById(R.id.image);
        toolPanel = (LinearLayout) findViewById(R.id.menuContainer);

        // TEACHER and NEW show an insert or remove image depending on bgShapeId. Other types show
        // a third image and load the thumbnail.
        if (AppState.getInstance().selectType == ActionSelectType.TEACHER || AppState.getInstance().selectType == ActionSelectType.NEW) {
            insertButton.setVisibility(View.VISIBLE);
            if (bgShapeId == 0) {
                insertButton.setImageResource(2131689746);
            } else {
                insertButton.setImageResource(2131689534);
            }
        } else {
            insertButton.setVisibility(View.VISIBLE);
            insertButton.setImageResource(2131689536);
            loadPreviewThumbnail(thumbView);
        }

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under lessons, or for a type other than NEW and TEACHER, only a STUDENT press
                // does anything: it toggles the tool panel. Otherwise a press removes the
                // background or opens the library.
                if (getIntent().getBooleanExtra("isFromLessons", false) || (AppState.getInstance().selectType != ActionSelectType.NEW && AppState.getInstance().selectType != ActionSelectType.TEACHER)) {
                    if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                        if (toolPanel.getVisibility() == View.VISIBLE) {
                            toolPanel.setVisibility(View.GONE);
                            insertButton.setImageResource(2131689536);
                        } else {
                            toolPanel.setVisibility(View.VISIBLE);
                            insertButton.setImageResource(2131689737);
                        }
                    }
                } else {
                    if (bgShapeId != 0) {
                        viewHelper.removeShape(bgShapeId);
                        insertButton.setImageResource(2131689746);
                        bgShapeId = 0;
                        applyBackgroundShape(0);
                        redrawCanvas();
                    } else {
                        // 자료 라이브러리 화면 열기
                        Intent canvasIntent = new Intent(context, MaterialibraryActivity.class);
                        canvasIntent.putExtra("isFromDraw", true);
                        canvasIntent.putExtra("prePageName", pageName);
                        // Request code 1 is the only one that onActivityResult handles.
                        startActivityForResult(canvasIntent, 1);
                    }
                }
            }
        });
    }

    // 필요시 녹화 시작
    private void startRecordIfNeeded(Bundle savedInstanceState) {
        // Recording is not restarted when the activity is restored from saved state.
        if (savedInstanceState != null) {
            return;
        }

        // Only NEW, GALLERY and STUDENT record, into the working folder's record directory;
        // TEACHER does not.
        switch (AppState.getInstance().selectType) {
            case NEW:
            case GALLERY:
            case STUDENT:
                String recordPath = StorageUtils.getRecordDir(workingFolder);
                viewHelper.startRecord(recordPath, false);
                break;
            default:
                break;
        }
    }

    // 뒤로 버튼 및 실행 취소 초기화
    private void initBackButtonAndUndo() {
        backButton = (ImageView) findViewById(R.id.button7);
        PressAnimationHelper.attachPressAnimation(backButton);
        partCounterView = (TextView) findViewById(R.id.textView6);

        viewHelper.getGraphView().setOnContentChangedListener(view -> {});
        // Needs painting, so this must run after initFromIntent.
        viewHelper.startUndoRecord(painting.getUndoFolder());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored during playback, the same rule onBackPressed applies.
                if (!isPlaying) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the material library is handled. A missing MaterialType
        // extra falls back to 4, which gives width argument 130.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri insertedImgFilePath = data.getData();
            materialType = data.getIntExtra("MaterialType", 4);
            insertMaterialImage(insertedImgFilePath);
        }
    }

    @Override
    public void onAddShape() {
    }

    @Override
    public void onBackPressed() {
        // The activity cannot be left while a playback worker is running.
        if (isPlaying) {
            return;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558453);

        pageName = getString(2131820784);
        showDrawer = false;
        StorageUtils.init();
        UserHelper.refreshUserState();
        // The handler is created before initFromIntent, because the student worker started there
        // posts to it. Created here, it is bound to the main thread's looper.
        messageHandler = new PlaybackHandler(this);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.dynamicContainer);
        overlayImage = (ImageView) findViewById(R.id.imageView);

        // Order matters here: the intent setup creates the view and painting, which recording, the
        // record path and the button setup all depend on.
        initFromIntent(savedInstanceState);
        startRecordIfNeeded(savedInstanceState);

        SFGraphView graphView = (SFGraphView) ((ViewHelperImpl) viewHelper).view();
        graphView.setRecordPath(painting.getRecordFolder());

        initBackButtonAndUndo();
        bindPlaybackButtons();
        initInsertButton();

        materialType = getIntent().getIntExtra("MaterialType", 4);
        needToBottom = getIntent().getBooleanExtra("NeedToBottom", false);

        getIntent().getBooleanExtra("canRecord", false);
        // An image passed as intent data is inserted as the background on launch.
        if (needToBottom) {
            insertMaterialImage(getIntent().getData());
        }

        // Starts in mode 2 (kPlayingDoc), which also triggers a regeneration pass.
        setAcquireMode(2);
    }

    @Override
    public void onDestroy() {
        // Recording stops first. Record playback is stopped only for types other than TEACHER,
        // then the helper is destroyed and the temp dir deleted.
        viewHelper.stopRecord();

        if (AppState.getInstance().selectType != ActionSelectType.TEACHER) {
            viewHelper.coreView().stopPlayRecord();
        }

        viewHelper.onDestroy();

        FileUtils.deletePath(StorageUtils.getTempDir(), false);

        super.onDestroy();
    }

    @Override
    public void onDrawShape(boolean started) {
        // Set by the gesture listener when a shape drag starts or ends.
        drawIndicatorOn = started;
    }

    @Override
    protected void onPause() {
        viewHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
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
        // State is saved only once painting exists, under the painting root.
        if (viewHelper != null && painting != null) {
            viewHelper.onSaveInstanceState(outState, painting.getRoot());
        }
    }

    @Override
    public void onSelectionChanged(IGraphView gview) {
    }

    @Override
    public boolean shouldDrawIndicator() {
        // The indicator is drawn only for the EraseB tool while a drag is in progress.
        return editToolBean.mEditToolSelectType == EditToolSelectType.EraseB && drawIndicatorOn;
    }

    /**
     * Runs posted messages on the main thread. The codes are 0 record loaded, 1 part played, 3
     * counter, 4 overlay, 5 regeneration done, 7 full play done, and 2 which does nothing.
     */
    class PlaybackHandler extends Handler {
        private WeakReference<PreviewPlaybackActivity> activityRef;

        public PlaybackHandler(PreviewPlaybackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            // Messages that arrive after the activity starts finishing are dropped.
            if (activityRef.get().isFinishing()) {
                return;
            }

            ViewCreator viewCreator;
            GiView mainView;
            switch (msg.what) {
                case 5:
                case 1:
                    viewCreator = activityRef.get().viewHelper.getViewCreator();
                    if (viewCreator == null) {
                        return;
                    }
                    mainView = viewCreator.getMainAdapter();
                    if (mainView == null) {
                        return;
                    }
                    mainView.redraw(true);
                    activityRef.get().viewHelper.getGraphView().setGestureEnabled(true);
                    // Rewind is enabled unless playback is at the first part; next and step are
                    // enabled unless it is at the last.
                    activityRef.get().rewindButton.setEnabled(!activityRef.get().viewHelper.coreView().isFirst(false));
                    activityRef.get().nextButton.setEnabled(!activityRef.get().viewHelper.coreView().isLast(false));
                    activityRef.get().stepButton.setEnabled(!activityRef.get().viewHelper.coreView().isLast(false));
                    // As an inner class, the unqualified isPlaying refers to the enclosing
                    // activity's field.
                    isPlaying = false;
                    activityRef.get().playButton.setImageResource(2131689748);
                    activityRef.get().viewHelper.coreView().isLast(false);
                    break;
                case 2:
                    break;
                case 3:
                    activityRef.get().updatePartCounter();
                    break;
                case 0:
                    // A student gets next and step enabled with rewind off, then resumes from any
                    // saved part.
                    if (AppState.getInstance().selectType == ActionSelectType.STUDENT) {
                        activityRef.get().rewindButton.setEnabled(false);
                        activityRef.get().nextButton.setEnabled(true);
                        activityRef.get().stepButton.setEnabled(true);
                        activityRef.get().resumeFromSavedPart();
                    }
                    if (AppState.getInstance().selectType == ActionSelectType.TEACHER) {
                        startFullPlayback();
                    }
                    break;
                case 7:
                    // Case 7 uses the enclosing activity's fields directly instead of activityRef.
                    viewCreator = viewHelper.getViewCreator();
                    if (viewCreator == null) {
                        return;
                    }
                    mainView = viewCreator.getMainAdapter();
                    if (mainView == null) {
                        return;
                    }
                    mainView.redraw(true);
                    viewHelper.getGraphView().setGestureEnabled(true);
                    updatePartCounter();
                    isPlaying = false;
                    playButton.setImageResource(2131689748);
                    break;
                case 4:
                    activityRef.get().overlayImage.setVisibility(View.VISIBLE);
                    loadPreviewThumbnail(overlayImage);
                    break;
                default:
                    break;
            }
        }
    }
}
