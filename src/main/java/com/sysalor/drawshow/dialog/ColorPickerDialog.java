/*
 * Color picker dialog combining a free picker, a grid of recent colors and a list of color groups,
 * reporting the chosen color to a listener. show() from the base class inflates the content and
 * wires the views. showDialog() then records the current color as the last color, refreshes the
 * recent grid and displays the dialog, so show() must come first. Every color change from the
 * picker, a recent swatch or a group item flows into selectedColor. Confirming passes that color
 * to the listener, stores it in the shared color history and dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.adapters.ColorGroupAdapter;
import com.sysalor.drawshow.adapters.ColorListAdapter;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.view.ColorPicker;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends BaseDialog<androidx.appcompat.app.AlertDialog> {

    private View contentView;
    private androidx.appcompat.app.AlertDialog cachedDialog;
    private ColorPickedListener listener;
    private Context context;
    private NoCrashImageView closeButton, currentColorView, previewView;
    private RecyclerView paletteRecycler, groupRecycler;
    private ColorGroupAdapter groupAdapter;
    private Button confirmButton;
    private ColorListAdapter paletteAdapter;
    private ColorPicker colorPicker;
    private int lastColor;
    /**
     * Starts as opaque white and keeps its value between showings of the same instance.
     */
    private int selectedColor = Color.parseColor("#FFFFFFFF");

    public ColorPickerDialog(Context context) {
        this.context = context;

    }

    /**
     * History entries are decimal integer strings turned into uppercase hex, e.g. "-1" becomes
     * "#FFFFFFFF". The result always has exactly 16 entries: three saved colors get 13 "#E2E2E2"
     * fillers appended, and more than 16 are cut to the first 16.
     */
    public static List<String> getPaletteColors() {
        List<String> colors = new ArrayList<>();
        List<String> colorHistory = ColorPalette.getColorHistory(App.getContext());
        if (!ValidationUtil.isListEmpty(colorHistory)) {
            for (String colorStr : colorHistory)
                colors.add(String.format("#%X", Integer.valueOf(colorStr)));
        }
        if (colors.size() < 0x10) {
            for (int i = colors.size(); i < 0x10; i++) {
                colors.add("#E2E2E2");
            }
        } else if (colors.size() > 16) {
            colors = colors.subList(0, 16);
        }
        return colors;
    }

    public void addOnColorPickedListener(ColorPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews() {
        closeButton = contentView.findViewById(R.id.btn_close);
        colorPicker = contentView.findViewById(R.id.color_picker);
        paletteRecycler = contentView.findViewById(R.id.recycler_custom_palette);
        groupRecycler = contentView.findViewById(R.id.recycler_custom_group_color);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        currentColorView = contentView.findViewById(R.id.btn_current_color);
        previewView = contentView.findViewById(R.id.btn_last_color);
        closeButton.setOnClickListener(view -> dismiss());
        // Tapping the preview restores the color that was current when the dialog was last shown.
        previewView.setOnClickListener(view -> colorPicker.setColor(String.format("#%X", lastColor)));
        // The listener is told first, then the color joins the history, so the next
        // getPaletteColors call includes it. dismiss() also ends the Rx subscriptions through the
        // base class's onDismiss.
        confirmButton.setOnClickListener(view -> {
            if (listener != null)
                listener.onColorPicked(selectedColor);
            ColorPalette.addColorToHistory(context, selectedColor);
            dismiss();
        });
        colorPicker.setOnColorChangedListener(color -> {
            selectedColor = color;
            setColorBackground(currentColorView, color);
            // -1 is opaque white as an int, so a white choice paints the confirm button with the
            // accent color instead of white.
            confirmButton.setBackgroundColor(color == -1 ? ContextCompat.getColor(context, R.color.colorAccent) : color);
        });
        setupPaletteList();
        setupGroupList();
    }

    @Override
    public void showDialog() {
        // Requires the context to be a BaseAppCompatActivity; nothing is shown once that activity
        // is finishing.
        if (!((BaseAppCompatActivity) context).isFinishing()) {
            lastColor = selectedColor;
            setColorBackground(previewView, lastColor);
            // paletteAdapter is created in bindViews, so show() must have run before this.
            refreshPalette();
            super.showDialog();
        }
    }

    @Override
    protected androidx.appcompat.app.AlertDialog createDialog() {

        // The content view is inflated anew on each call, while the AlertDialog is built only on
        // the first call and returned from the cache afterwards.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_custom_color_picker, null);
        if (cachedDialog == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.ColorPickerDialogTheme);
            builder.setView(contentView);
            cachedDialog = builder.create();
        }
        return cachedDialog;
    }

    /**
     * mutate() gives this view its own drawable state so other views sharing the background keep
     * their color; the background must be a GradientDrawable.
     */
    public void setColorBackground(ImageView view, int color) {
        ((GradientDrawable) view.getBackground().mutate()).setColor(color);
    }

    private void setupGroupList() {
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        groupRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        groupAdapter = new ColorGroupAdapter(R.layout.item_color_group_list, ColorPalette.getColorGroups());
        groupAdapter.bindToRecyclerView(groupRecycler);
        groupRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // groupType 1 is the saved custom group and 2 the entry that creates one; taps on
                // rows of any other type are ignored.
                int groupType = ((ColorBean.ListBean) adapter.getData().get(position)).groupType;
                switch (groupType) {
                    case 1: {
                        adapter.remove(position);
                        // Removing the row also clears the persisted "colorGroup" entry.
                        PrefsUtils.remove(context, "colorGroup");
                    }
                    break;
                    case 2: {
                        ColorGroupDialog colorGroupDialog = new ColorGroupDialog(context);
                        colorGroupDialog.show();

                        // Requires the context to be a DrawActivity.
                        if (!((DrawActivity) context).isFinishing())
                            colorGroupDialog.showDialog();
                        colorGroupDialog.addOnColorGroupListener(bean -> {
                            colorGroupDialog.dismiss();
                            bean.groupType = 1;

                            // With exactly two rows the first row is replaced, otherwise the group
                            // is inserted at index 0; either way the new group becomes the first
                            // row.
                            if (groupAdapter.getData().size() == 2) {
                                groupAdapter.setData(0, bean);
                            } else {
                                groupAdapter.addData(0, bean);
                            }
                            // Saved as JSON under the same key that removal clears, overwriting
                            // any earlier group.
                            String string = new Gson().toJson(bean);

                            PrefsUtils.putString(context, "colorGroup", string);
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        groupAdapter.addOnColorItemSelectListener(color -> colorPicker.setColor(color));
    }

    /**
     * 刷新调色板
     */
    public void refreshPalette() {
        paletteAdapter.setNewData(getPaletteColors());
        paletteAdapter.loadMoreComplete();
    }

    private void setupPaletteList() {
        paletteRecycler.setLayoutManager(new DsGridLayoutManager(context, 8));
        paletteAdapter = new ColorListAdapter(R.layout.view_custom_color_circle, getPaletteColors());
        paletteRecycler.setAdapter(paletteAdapter);
        paletteRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_palette_recent");
                String _colorStr = (String) adapter.getData().get(position);
                // Filler swatches added by getPaletteColors are not selectable.
                if ("#E2E2E2".equals(_colorStr)) {//填充则不可选
                    return;
                }
                colorPicker.setColor(_colorStr);
            }
        });
    }

    public interface ColorPickedListener {
        void onColorPicked(int color);
    }
}
