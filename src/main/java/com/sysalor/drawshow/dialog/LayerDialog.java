/*
 * Floating layer panel for a drawing screen: it takes a list of LayerBean objects and a workspace
 * path from its arguments, shows them in a draggable RecyclerView, and lets the user add, delete,
 * hide, select, reorder and fade layers. Changes are made on the `layers` list first. Then the
 * adapter is refreshed and the matching optional callback is told. When the selection changes, the
 * seek bar is moved to the selected layer's transparency. Its value is written back to that layer
 * only when a touch drag ends. On dismiss, previews of hidden layers are saved before the
 * dismissal completes.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LayerAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.LayerBean;
import com.sysalor.drawshow.interfaces.BooleanPositionCallback;
import com.sysalor.drawshow.interfaces.IndexCallback;
import com.sysalor.drawshow.interfaces.IntCallback;
import com.sysalor.drawshow.interfaces.PositionCallback;
import com.sysalor.drawshow.interfaces.SizeCallback;
import com.sysalor.drawshow.interfaces.ValueCallback;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

import rx.Observable;

public class LayerDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.sbTransparency)
    SeekBar sbTransparency;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.rvLayers)
    RecyclerView rvLayers;
    @BindView(R.id.nivAddLayer)
    NoCrashImageView nivAddLayer;
    Unbinder unbinder;
    private LayerAdapter adapter;
    /**
     * Last value reported by the seek bar, including values set from code; onStopTrackingTouch
     * copies it into the selected layer.
     */
    int progress;
    private List<LayerBean> layers;

    private IntCallback layerAddListener;
    private ValueCallback layerSelectedListener;
    private PositionCallback layerAlphaListener;
    private IndexCallback layerRemoveListener;
    private BooleanPositionCallback layerHideListener;
    private SizeCallback layerDragListener;
    /**
     * Layer cap checked only by the add button; the add icon compares against the literal 5
     * instead, so icon and cap agree only while this keeps its default of 5.
     */
    public int maxLayers = 5;
    /**
     * Directory read from the "workingSapce" argument; previews of hidden layers are written under
     * its "/layer/" subfolder on dismiss.
     */
    private String workspace;

    /**
     * Run from onStart, when the dialog window exists, and does nothing if the window, context or
     * activity is missing; it pins the panel to the top end corner at its content size with no
     * dimming behind it.
     */
    private void applyDialogWindow() {
        Window window = getDialog().getWindow();
        if (window == null || getContext() == null || getActivity() == null) {
            return;
        }
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131230839));
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.dimAmount = 0F;
        // Assigning rather than OR-ing replaces every flag already on the window, including any
        // dim-behind flag, with this single one.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        localLayoutParams.gravity = Gravity.END | Gravity.TOP;
        localLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(localLayoutParams);
    }

    private void applyWindowAnimation() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.windowAnimations = 2131886299;
    }

    /**
     * Turns a 0–255 alpha into the percentage label: the getRatio result against 255 is multiplied
     * by 100 and truncated, so a ratio of 0.5 formats as 50; any exception yields the bare text
     * "0".
     */
    private String formatAlphaPercent(int transparency) {
        try {
            double ratio = BitmapUtils.getRatio(transparency, 255);
            return String.format(getString(2131820979), (int) (ratio * 100));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131558541;
    }


    public void setOnLayerAddListener(IntCallback callback) {
        this.layerAddListener = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyWindowAnimation();
    }

    @Override
    protected void bindViewsAndLoadAd() {
        // Binding must come first because every @BindView field used below is null until then.
        unbinder = ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        Bundle bundle = getArguments();
        // Without a window or arguments nothing below runs: no seek bar listener, layer list or
        // adapter is set up.
        if (window == null || bundle == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(0));
        sbTransparency.setOnSeekBarChangeListener(this);

        // Argument keys must match the caller's spelling exactly, including "workingSapce".
        layers = bundle.getParcelableArrayList("layers");
        workspace = bundle.getString("workingSapce");
        int layerSize = layers != null ? layers.size() : 0;
        // Five or more layers show the first icon on the add button, fewer show the second; the
        // same rule is repeated after each delete and add.
        nivAddLayer.setImageResource(layerSize >= 5 ? 2131689479 : 2131689478);
        DsLinearLayoutManager manager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvLayers.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = rvLayers.getItemAnimator();
        // Turning off change animations stops rows from cross-fading each time a selection or hide
        // toggle triggers a notify call.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter = new LayerAdapter(2131558662, layers);

        // Wraps the library's drag callback so a swap is applied only when neither end is the last
        // row; with four rows, any move from or onto index 3 is dropped while rows 0–2 reorder
        // freely.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter) {
            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                // the bottom layer can be neither moved nor replaced
                if (fromPos == adapter.getData().size() - 1 || toPos == adapter.getData().size() - 1) {
                } else {
                    super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvLayers);
        // Dragging starts from a long press on the row's root view.
        adapter.enableDragItem(itemTouchHelper, R.id.layer_adapter_root, true);
        adapter.setOnItemDragListener(itemDragListener);
        rvLayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, final int i) {
                // The layer is looked up by adapter position at tap time; the delete confirmation
                // below keeps this same index even though it runs later.
                LayerBean layerBean = layers.get(i);
                switch (view.getId()) {
                    case R.id.layer_adapter_options:
                        // The toggle stores the inverse of the current hidden flag, and the
                        // listener receives the new hidden value.
                        boolean isHidden = layerBean.isHide();
                        layerBean.setHide(!isHidden);
                        ((ImageView) view).setImageResource(!isHidden ? 2131689692 : 2131689693);
                        if (layerHideListener != null) {
                            layerHideListener.onToggle(i, !isHidden);
                        }
                        break;
                    case R.id.layer_adapter_delete:
                        // Deletion waits for the positive button of a second dialog; only that
                        // listener changes the list.
                        final NewCheckDialog newCheckDialog = new NewCheckDialog();
                        newCheckDialog.setGravity(Gravity.START);
                        newCheckDialog.setMessage(getString(2131820879));
                        newCheckDialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newCheckDialog.dismiss();
                                layers.remove(i);

                                // The remove callback gets the list index before any reselection
                                // happens.
                                if (layerRemoveListener != null) {
                                    layerRemoveListener.onIndex(i);
                                }
                                // If no remaining layer is selected, the row that took the deleted
                                // one's place is selected, clamped to the new last row: with three
                                // layers and index 2 removed, size becomes 2 and index is clamped
                                // to 1.
                                if (layers.size() > 0) {
                                    boolean select = false;
                                    for (int j = 0; j < layers.size(); j++) {
                                        if (layers.get(j).isSelected()) {
                                            select = true;
                                        }
                                    }
                                    if (!select) {
                                        int index = i;
                                        if (i > layers.size() - 1) {
                                            index = layers.size() - 1;
                                        }
                                        layers.get(index).setSelected(true);
                                        sbTransparency.setProgress(layers.get(index).getTransparency());
                                        if (layerSelectedListener != null) {
                                            layerSelectedListener.onValue(index);
                                        }
                                    }
                                }
                                adapter1.notifyDataSetChanged();
                                int layerSize = layers != null ? layers.size() : 0;
                                nivAddLayer.setImageResource(layerSize >= 5 ? 2131689479 : 2131689478);
                            }
                        });
                        newCheckDialog.show(getFragmentManager(), "LayerNewCheckDialog");
                        break;

                    case R.id.layer_adapter_preview:
                        // Clears every selection and then selects this row, so exactly one layer
                        // is selected; the seek bar moves to its transparency before the selected
                        // callback is told.
                        if (layers.size() > 0) {
                            for (int j = 0; j < layers.size(); j++) {
                                layers.get(j).setSelected(false);
                            }
                            layers.get(i).setSelected(true);
                            sbTransparency.setProgress(layers.get(i).getTransparency());
                            adapter1.notifyDataSetChanged();
                            adapter1.notifyItemRangeChanged(0, layers.size());
                            if (layerSelectedListener != null) {
                                layerSelectedListener.onValue(i);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int i) {

            }
        });
        adapter.bindToRecyclerView(rvLayers);

        // Seeds the seek bar from the selected layer; if several are marked selected the last one
        // wins, and if none is, the bar keeps its layout value.
        if (layers != null && layers.size() > 0) {
            for (int i = 0; i < layers.size(); i++) {
                LayerBean layerBean = layers.get(i);
                boolean isSel = layerBean.isSelected();
                layerBean.isAllowModify();
                if (isSel) {
                    sbTransparency.setProgress(layerBean.getTransparency());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only layers whose hide flag is set are saved, as <id>.png under workspace + "/layer/";
        // super.onDismiss runs only from onNext, after that loop finishes.
        RxUtil.subscribeManaged(this, Observable.create(e -> {

            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).isHide()) {
                    FileUtils.saveBitmapAsync(layers.get(i).getPreview(), workspace + "/layer/", layers.get(i).getId() + ".png");
                }
            }
            e.onNext(true);
        }), new ApiSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LayerDialog.super.onDismiss(dialog);
            }
        });

    }

    /**
     * Also fires for setProgress calls from code, so programmatic selection updates the label and
     * `progress`; the null check covers the label not being bound.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        progress = i;
        if (tvProgress != null && layers.size() > 0) {
            String result = formatAlphaPercent(i);
            tvProgress.setText(result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyDialogWindow();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs only after a user drag, so setProgress from code never writes a value into a layer. The
     * value goes to the selected layer (the last one if several), and the alpha callback gets the
     * index counted from the list's end: with 4 layers and index 1 selected it receives 2. If none
     * is selected, index stays 0 and the callback gets size - 1.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int index = 0;
        for (int i = 0; i < layers.size(); i++) {
            LayerBean bean = layers.get(i);
            if (bean.isSelected()) {
                bean.setTransparency(progress);
                index = i;
            }
        }
        if (layerAlphaListener != null) {
            layerAlphaListener.onPosition(layers.size() - 1 - index, progress);
        }
    }

    /**
     * Unless maxLayers is reached, inserts a visible, opaque (255) layer at index 0 as the only
     * selected one. allowDelete is set true on every row and then false on the last row after the
     * insert. The add and selected callbacks both receive 0.
     */
    @OnClick(R.id.nivAddLayer)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nivAddLayer:
                int layerSize = layers != null ? layers.size() : 0;
                if (layerSize >= maxLayers) {
                    return;
                }
                if (layers != null && layers.size() > 0) {
                    for (int i = 0; i < layers.size(); i++) {
                        layers.get(i).setSelected(false);
                        layers.get(i).setAllowDelete(true);
                    }
                }
                LayerBean layerBean = new LayerBean();
                layerBean.setHide(false);
                layerBean.setTransparency(255);
                layerBean.setSelected(true);
                layerBean.setAllowDelete(true);
                // Setting progress here runs onProgressChanged, refreshing the label before the
                // list changes.
                sbTransparency.setProgress(layerBean.getTransparency());
                layerBean.setAllowModify(true);
                layers.add(0, layerBean);
                layers.get(layers.size() - 1).setAllowDelete(false);
                adapter.notifyDataSetChanged();

                if (layerAddListener != null) {
                    layerAddListener.onInt(0);
                }
                if (layerSelectedListener != null) {
                    layerSelectedListener.onValue(0);
                }
                nivAddLayer.setImageResource(layers.size() >= 5 ? 2131689479 : 2131689478);

                break;
        }
    }

    /**
     * Callbacks are optional; every call site checks for null, so an unset listener is simply
     * skipped.
     */
    public void setOnLayerAlphaChangedListener(PositionCallback layerAlphaListener) {
        this.layerAlphaListener = layerAlphaListener;
    }

    public void setOnLayerHideListener(BooleanPositionCallback layerHideListener) {
        this.layerHideListener = layerHideListener;
    }

    public void setOnLayerItemDragedListener(SizeCallback layerDragListener) {
        this.layerDragListener = layerDragListener;
    }

    public void setOnLayerRemoveListener(IndexCallback layerRemoveListener) {
        this.layerRemoveListener = layerRemoveListener;
    }

    public void setOnLayerSelectedListener(ValueCallback layerSelectedListener) {
        this.layerSelectedListener = layerSelectedListener;
    }

    /**
     * Row position at drag start, kept until onItemDragEnd to compare with the end position.
     */
    private int dragStartPosition;

    private OnItemDragListener itemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            LogUtil.logVerbose("drag-Star", position);
            // The add button is disabled for the length of a drag so no layer can be inserted
            // while rows are moving.
            if (nivAddLayer != null)
                nivAddLayer.setEnabled(false);
            dragStartPosition = position;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            LogUtil.logVerbose("drag-Move", "from :" + from + "  to:" + to);
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
            LogUtil.logVerbose("drag-End", position);
            if (nivAddLayer != null)
                nivAddLayer.setEnabled(true);
            // Mirrors the onMoved guard: a drag that starts or ends on the last row, or ends where
            // it started, reports nothing. Otherwise (start, end) goes to the drag callback, then
            // the selected index is re-reported because it may have shifted; dragging the selected
            // row from 0 to 2 reports 2.
            if (adapter == null || dragStartPosition == adapter.getData().size() - 1 || position == adapter.getData().size() - 1) {
            } else if (dragStartPosition != position) {

                if (layerDragListener != null) {
                    layerDragListener.onSize(dragStartPosition, position);
                }

                int index = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelected()) {
                        index = i;
                    }
                }
                if (layerSelectedListener != null) {
                    layerSelectedListener.onValue(index);
                }
            }
        }
    };

}
