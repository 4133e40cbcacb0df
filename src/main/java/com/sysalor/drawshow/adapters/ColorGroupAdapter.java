/*
 * Shows each palette group as a title, an edit icon and an eight-column grid of swatches drawn by
 * ColorListAdapter. Tapping a swatch logs whether the palette is default or custom, then passes
 * the swatch's color string to the single listener set through addOnColorItemSelectListener. Every
 * inner grid shares one view pool.
 */
package com.sysalor.drawshow.adapters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

public class ColorGroupAdapter extends BaseQuickAdapter<ColorBean.ListBean, BaseViewHolder> {

    private ColorSelectListener colorSelectListener;
    /**
     * One pool is shared by every group's inner grid, so swatch views recycled from one group can
     * be reused by another.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public ColorGroupAdapter(int layoutResId, @Nullable List<ColorBean.ListBean> data) {
        super(layoutResId, data);
    }

    public void addOnColorItemSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    public interface ColorSelectListener {
        void onColorSelected(String color);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean.ListBean item) {
        helper.setText(R.id.title, item.getPaletteName());
        ColorListAdapter colorListAdapter = new ColorListAdapter(R.layout.item_color_view_layout, item.getColorGroup());
        RecyclerView colorRv = helper.getView(R.id.color_rv);
        DsGridLayoutManager mLayoutManager = new DsGridLayoutManager(mContext, 8);
        // Detached grids hand their children back to the shared pool.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        colorRv.setLayoutManager(mLayoutManager);
        colorRv.setAdapter(colorListAdapter);
        colorRv.setRecycledViewPool(viewPool);
        // Group types 0 and 2 get the disabled edit icon. Every other type gets the enabled one.
        switch (item.groupType) {
            case 0:
            case 2: {
                helper.setImageResource(R.id.iv_edit, R.drawable.ic_color_edit_disable);
                break;
            }
            default: {
                helper.setImageResource(R.id.iv_edit, R.drawable.ic_color_edit_enable);
                break;
            }
        }
        if (item.groupType != 0) {
            helper.addOnClickListener(R.id.iv_edit);
        }
        // The swatch listener from the previous bind is kept in a view tag and removed here.
        // Without this, each rebind would add another listener and one tap would fire several
        // times.
        Object previousListener = colorRv.getTag(R.id.color_rv);
        if (previousListener instanceof RecyclerView.OnItemTouchListener) {
            colorRv.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) previousListener);
        }
        com.chad.library.adapter.base.listener.OnItemClickListener itemListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The group captured here is the one bound at this time, which is why the old
                // listener must be removed on rebind.
                switch (item.groupType) {
                    case 0:
                    case 2: {
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_palette_default");
                        break;
                    }
                    default: {
                        AnalyticsLogger.getInstance().logRawEvent("draw_tool_palette_custom");
                        break;
                    }
                }
                if (colorSelectListener != null) {
                    // Swatch items are color strings, so the clicked one is passed on unchanged.
                    colorSelectListener.onColorSelected((String) adapter.getData().get(position));
                }
            }
        };
        colorRv.addOnItemTouchListener(itemListener);
        colorRv.setTag(R.id.color_rv, itemListener);
    }
}
