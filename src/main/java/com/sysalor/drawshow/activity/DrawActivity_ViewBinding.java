/*
 * Binds DrawActivity's view fields to the views of an inflated layout, and routes taps on the
 * header, drawing tool, palette, layer, shape and step buttons to the activity's single onClick
 * method. The constructor looks up each view by id and casts it into the activity field. For each
 * clickable view it also stores the view in a private field and attaches a debouncing click
 * listener. unbind undoes both halves: it nulls every activity field it set, then detaches and
 * drops each stored listener. The constructor needs the layout to already exist under source, and
 * unbind may run only once because a second call throws.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.AnimeImageView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sysalor.drawshow.view.DrawShowBottomView;
import com.sysalor.drawshow.view.PaletteView;
import com.sysalor.drawshow.view.ShowLineView;

/**
 * Implements Butterknife's Unbinder, so the activity can hold this object and call unbind when its
 * views go away.
 */
public class DrawActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null as the marker that the bindings
   * are already cleared.
   */
  private DrawActivity target;

  /**
   * This field and the ones below each keep one clickable view only so that unbind can remove its
   * listener; views bound without a listener have no field here.
   */
  private View helpView;

  private View saveStepView;

  private View backView;

  private View undoView;

  private View redoView;

  private View saveView;

  private View exportView;

  private View pencilView;

  private View brushView;

  private View eraserView;

  private View willowPenView;

  private View paintBucketView;

  private View playView;

  private View forwardNextStepView;

  private View switchShowHiddenView;

  /**
   * Holds the PaletteView itself, which, unlike most of the clickable views, is not an ImageView.
   */
  private View palettePickerView;

  private View switchPreviewLayerView;

  private View layerBtnView;

  private View toolsMenuView;

  private View toolsLineView;

  private View toolsCircleView;

  private View toolsSquareView;

  private View backPreviousView;

  private View colorPickerView;

  private View shiXinCircleView;

  private View shiXinSquareView;

  /**
   * source is the view whose subtree is searched by id. Each required lookup throws, with a
   * message naming the quoted field, if the id is absent or, for the cast variants, if the view
   * has another type. So a layout edit that removes or retypes any of these ids fails here at bind
   * time, not later as a null or wrong-typed field.
   */
  public DrawActivity_ViewBinding(DrawActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up and casts in one step; it is used for views that only need a
    // field and no listener.
    target.tvLayerIndex = Utils.findRequiredViewAsType(source, R.id.tvLayerIndex, "field 'tvLayerIndex'", TextView.class);
    // Reused for each clickable view: look it up once, cast it into the activity field, keep the
    // same instance in the matching private field, then attach the listener.
    View view;
    // The quoted text is used only in the exception message when the lookup fails; it names both
    // the field and the handler this id feeds.
    view = Utils.findRequiredView(source, R.id.iv_help_mode, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help_mode, "field 'ivHelp'", AnimeImageView.class);
    helpView = view;
    // Butterknife's DebouncingOnClickListener shares one enabled flag among all its instances. The
    // first click clears the flag and posts its reset, so a second tap on this or any other
    // debounced view before that reset runs is dropped and never reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the constructor parameter captured by the inner class, not this.target, so
        // nulling the field in unbind does not silence it; that is why unbind removes each
        // listener as well.
        target.onClick(p0);
      }
    });
    // Every clickable view below repeats the same four steps and ends in the same target.onClick.
    // That method receives the tapped view and must tell the buttons apart on its own, so a new
    // button added here needs handling there too.
    view = Utils.findRequiredView(source, R.id.iv_save_step, "field 'ivSaveStep' and method 'onClick'");
    target.ivSaveStep = Utils.castView(view, R.id.iv_save_step, "field 'ivSaveStep'", ImageView.class);
    saveStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draw_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_draw_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_undo_last, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = Utils.castView(view, R.id.iv_undo_last, "field 'ivUndo'", ImageView.class);
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_redo_next, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = Utils.castView(view, R.id.iv_redo_next, "field 'ivRedo'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_img, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save_img, "field 'ivSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_export_img, "field 'ivExport' and method 'onClick'");
    target.ivExport = Utils.castView(view, R.id.iv_export_img, "field 'ivExport'", ImageView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom tool bar is bound as its own view type with no listener, between the header
    // buttons and the drawing tool buttons.
    target.vgBottomToolBar = Utils.findRequiredViewAsType(source, R.id.v_DrawShow_BottomView, "field 'vgBottomToolBar'", DrawShowBottomView.class);
    // Five drawing tool buttons follow, each with its field, its stored view and the shared
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.iv_pencil, "field 'ivPencil' and method 'onClick'");
    target.ivPencil = Utils.castView(view, R.id.iv_pencil, "field 'ivPencil'", ImageView.class);
    pencilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_brush, "field 'ivBrush' and method 'onClick'");
    target.ivBrush = Utils.castView(view, R.id.iv_brush, "field 'ivBrush'", ImageView.class);
    brushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eraser, "field 'ivEraser' and method 'onClick'");
    target.ivEraser = Utils.castView(view, R.id.iv_eraser, "field 'ivEraser'", ImageView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_willow_pen, "field 'ivWillowPen' and method 'onClick'");
    target.ivWillowPen = Utils.castView(view, R.id.iv_willow_pen, "field 'ivWillowPen'", ImageView.class);
    willowPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_paint_bucket, "field 'ivPaintBucket' and method 'onClick'");
    target.ivPaintBucket = Utils.castView(view, R.id.iv_paint_bucket, "field 'ivPaintBucket'", ImageView.class);
    paintBucketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_step, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play_step, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_forward_next_step, "field 'ivForwardNextStep' and method 'onClick'");
    target.ivForwardNextStep = Utils.castView(view, R.id.iv_forward_next_step, "field 'ivForwardNextStep'", ImageView.class);
    forwardNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_show_hidden, "field 'ivSwitchShowHidden' and method 'onClick'");
    target.ivSwitchShowHidden = Utils.castView(view, R.id.iv_switch_show_hidden, "field 'ivSwitchShowHidden'", ImageView.class);
    switchShowHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The PaletteView is made clickable as a whole, so a tap anywhere on it reaches the same
    // onClick as the image buttons.
    view = Utils.findRequiredView(source, R.id.pv_palette, "field 'pvPalette' and method 'onClick'");
    target.pvPalette = Utils.castView(view, R.id.pv_palette, "field 'pvPalette'", PaletteView.class);
    palettePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_switchPreviewImageLayer, "field 'ivSwitchPreviewImageLayer' and method 'onClick'");
    target.ivSwitchPreviewImageLayer = Utils.castView(view, R.id.iv_switch_switchPreviewImageLayer, "field 'ivSwitchPreviewImageLayer'", ImageView.class);
    switchPreviewLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here up to the layer button, only fields are filled. The seek bars, indicators, tip
    // texts, step text, previews and the finish button get no listener from this binding, so any
    // handling they need has to be attached by the activity itself.
    target.sbLineWidth = Utils.findRequiredViewAsType(source, R.id.sb_line_width, "field 'sbLineWidth'", SeekBar.class);
    target.sbColorAlpha = Utils.findRequiredViewAsType(source, R.id.sb_alpha, "field 'sbColorAlpha'", SeekBar.class);
    target.ivLineWidthIndicator = Utils.findRequiredViewAsType(source, R.id.iv_line_width_indicator, "field 'ivLineWidthIndicator'", ImageView.class);
    target.ivColorAlphaIndicator = Utils.findRequiredViewAsType(source, R.id.iv_color_alpha_indicator, "field 'ivColorAlphaIndicator'", ImageView.class);
    target.mWidthShowLineRe = Utils.findRequiredViewAsType(source, R.id.show_line_width, "field 'mWidthShowLineRe'", RelativeLayout.class);
    target.mWidthShowLineTip = Utils.findRequiredViewAsType(source, R.id.widthShowLineTip, "field 'mWidthShowLineTip'", TextView.class);
    target.mWidthShowLineView = Utils.findRequiredViewAsType(source, R.id.mWidthShowLineView, "field 'mWidthShowLineView'", ShowLineView.class);
    target.mAlphaShowLineRe = Utils.findRequiredViewAsType(source, R.id.show_line_alpha, "field 'mAlphaShowLineRe'", RelativeLayout.class);
    target.mAlphaShowLineTip = Utils.findRequiredViewAsType(source, R.id.alphaShowLineTip, "field 'mAlphaShowLineTip'", TextView.class);
    target.mAlphaShowLineView = Utils.findRequiredViewAsType(source, R.id.mAlphaShowLineView, "field 'mAlphaShowLineView'", ShowLineView.class);
    target.mStepTextView = Utils.findRequiredViewAsType(source, R.id.stepTextView, "field 'mStepTextView'", TextView.class);
    target.imgviewPreview = Utils.findRequiredViewAsType(source, R.id.imgview_preview, "field 'imgviewPreview'", ImageView.class);
    target.mFinishImageView = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'mFinishImageView'", ImageView.class);
    target.mFinishLinearlayout = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mFinishLinearlayout'", LinearLayout.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    // mSwitchBtn gets no listener here; it is the image whose icon SwitchIconObserver sets after
    // each acquire-type switch.
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.iv_esp_clean, "field 'mSwitchBtn'", ImageView.class);
    // The layer button is the only clickable view in the middle of this run of field-only
    // bindings.
    view = Utils.findRequiredView(source, R.id.mLayerBtn, "field 'mLayerBtn' and method 'onClick'");
    target.mLayerBtn = Utils.castView(view, R.id.mLayerBtn, "field 'mLayerBtn'", ImageView.class);
    layerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_seekBar, "field 'mSeekBarLayout'", LinearLayout.class);
    target.mShapeToolsMenuLayout = Utils.findRequiredViewAsType(source, R.id.ll_shape_tools_menu, "field 'mShapeToolsMenuLayout'", LinearLayout.class);
    // The tools menu and the line, circle and square tool buttons each get the full treatment:
    // field, stored view and listener.
    view = Utils.findRequiredView(source, R.id.iv_tools_menu, "field 'mToolsMenu' and method 'onClick'");
    target.mToolsMenu = Utils.castView(view, R.id.iv_tools_menu, "field 'mToolsMenu'", ImageView.class);
    toolsMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_line, "field 'mToolsLine' and method 'onClick'");
    target.mToolsLine = Utils.castView(view, R.id.iv_tools_line, "field 'mToolsLine'", ImageView.class);
    toolsLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_circle, "field 'mToolsCircle' and method 'onClick'");
    target.mToolsCircle = Utils.castView(view, R.id.iv_tools_circle, "field 'mToolsCircle'", ImageView.class);
    toolsCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_square, "field 'mToolsSquare' and method 'onClick'");
    target.mToolsSquare = Utils.castView(view, R.id.iv_tools_square, "field 'mToolsSquare'", ImageView.class);
    toolsSquareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The inner circle and the left and right arrows are plain ImageView fields with no listener.
    target.mInnerCircle = Utils.findRequiredViewAsType(source, R.id.iv_inner_circle, "field 'mInnerCircle'", ImageView.class);
    target.mArwL = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'mArwL'", ImageView.class);
    target.mArwR = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mArwR'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_previous_step, "field 'mBtnBackPrevious' and method 'onClick'");
    target.mBtnBackPrevious = Utils.castView(view, R.id.iv_back_previous_step, "field 'mBtnBackPrevious'", ImageView.class);
    backPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_picker_btn, "field 'mBtnColorPicker' and method 'onClick'");
    target.mBtnColorPicker = Utils.castView(view, R.id.color_picker_btn, "field 'mBtnColorPicker'", ImageView.class);
    colorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // CircleImageView comes from the imported circleimageview library, so the cast here checks
    // against that class rather than ImageView.
    target.mColorPickerShow = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'mColorPickerShow'", CircleImageView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    target.mColorPickerBackground = Utils.findRequiredView(source, R.id.color_picker_background, "field 'mColorPickerBackground'");
    // These last two clickable views use the same handler and debouncing as the outline shape
    // tools above.
    view = Utils.findRequiredView(source, R.id.iv_shixin_circle, "field 'mToolsShiXinCircle' and method 'onClick'");
    target.mToolsShiXinCircle = Utils.castView(view, R.id.iv_shixin_circle, "field 'mToolsShiXinCircle'", ImageView.class);
    shiXinCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shixin_square, "field 'mToolsShiXinSquare' and method 'onClick'");
    target.mToolsShiXinSquare = Utils.castView(view, R.id.iv_shixin_square, "field 'mToolsShiXinSquare'", ImageView.class);
    shiXinSquareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining containers are field-only; the last one is a RelativeLayout bound as anim.
    target.mSeekBarWlayout = Utils.findRequiredViewAsType(source, R.id.seekBar_inkwell_outer_circle, "field 'mSeekBarWlayout'", LinearLayout.class);
    target.mSeekBarAlayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_seekBar_A, "field 'mSeekBarAlayout'", LinearLayout.class);
    target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", RelativeLayout.class);
  }

  /**
   * Clears everything the constructor set up. The activity reference is copied into a local and
   * the field is nulled first, so the rest of the method works on the local while any later call
   * sees null and stops.
   */
  @Override
  public void unbind() {
    DrawActivity target = this.target;
    // A second unbind throws here with a clear message, instead of failing on the stored views
    // that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set by the constructor is nulled, the field-only ones included; after
    // this, activity code that touches these fields has to allow for null.
    target.tvLayerIndex = null;
    target.ivHelp = null;
    target.ivSaveStep = null;
    target.ivBack = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.ivSave = null;
    target.ivExport = null;
    target.vgBottomToolBar = null;
    target.ivPencil = null;
    target.ivBrush = null;
    target.ivEraser = null;
    target.ivWillowPen = null;
    target.ivPaintBucket = null;
    target.ivPlay = null;
    target.ivForwardNextStep = null;
    target.ivSwitchShowHidden = null;
    target.pvPalette = null;
    target.ivSwitchPreviewImageLayer = null;
    target.sbLineWidth = null;
    target.sbColorAlpha = null;
    target.ivLineWidthIndicator = null;
    target.ivColorAlphaIndicator = null;
    target.mWidthShowLineRe = null;
    target.mWidthShowLineTip = null;
    target.mWidthShowLineView = null;
    target.mAlphaShowLineRe = null;
    target.mAlphaShowLineTip = null;
    target.mAlphaShowLineView = null;
    target.mStepTextView = null;
    target.imgviewPreview = null;
    target.mFinishImageView = null;
    target.mFinishLinearlayout = null;
    target.mBtnFinish = null;
    target.mSwitchBtn = null;
    target.mLayerBtn = null;
    target.mSeekBarLayout = null;
    target.mShapeToolsMenuLayout = null;
    target.mToolsMenu = null;
    target.mToolsLine = null;
    target.mToolsCircle = null;
    target.mToolsSquare = null;
    target.mInnerCircle = null;
    target.mArwL = null;
    target.mArwR = null;
    target.mBtnBackPrevious = null;
    target.mBtnColorPicker = null;
    target.mColorPickerShow = null;
    target.mColorPickerBackground = null;
    target.mToolsShiXinCircle = null;
    target.mToolsShiXinSquare = null;
    target.mSeekBarWlayout = null;
    target.mSeekBarAlayout = null;
    target.anim = null;

    // Each listener is detached before its stored view is dropped. The listener still holds the
    // activity captured at bind time and would otherwise keep forwarding taps to an activity whose
    // view fields are now null. Each pair touches only its own view, so the order of the pairs
    // does not matter.
    helpView.setOnClickListener(null);
    helpView = null;
    saveStepView.setOnClickListener(null);
    saveStepView = null;
    backView.setOnClickListener(null);
    backView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    pencilView.setOnClickListener(null);
    pencilView = null;
    brushView.setOnClickListener(null);
    brushView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    willowPenView.setOnClickListener(null);
    willowPenView = null;
    paintBucketView.setOnClickListener(null);
    paintBucketView = null;
    playView.setOnClickListener(null);
    playView = null;
    forwardNextStepView.setOnClickListener(null);
    forwardNextStepView = null;
    switchShowHiddenView.setOnClickListener(null);
    switchShowHiddenView = null;
    // The palette's listener is cleared the same way as the image buttons' listeners, because it
    // was attached the same way.
    palettePickerView.setOnClickListener(null);
    palettePickerView = null;
    switchPreviewLayerView.setOnClickListener(null);
    switchPreviewLayerView = null;
    layerBtnView.setOnClickListener(null);
    layerBtnView = null;
    toolsMenuView.setOnClickListener(null);
    toolsMenuView = null;
    toolsLineView.setOnClickListener(null);
    toolsLineView = null;
    toolsCircleView.setOnClickListener(null);
    toolsCircleView = null;
    toolsSquareView.setOnClickListener(null);
    toolsSquareView = null;
    backPreviousView.setOnClickListener(null);
    backPreviousView = null;
    colorPickerView.setOnClickListener(null);
    colorPickerView = null;
    shiXinCircleView.setOnClickListener(null);
    shiXinCircleView = null;
    // After the last pair this binding holds no view references, and every listener it attached
    // has been detached.
    shiXinSquareView.setOnClickListener(null);
    shiXinSquareView = null;
  }
}
