/*
 * Shows each emoticon group as a page whose nested RecyclerView is a two-row grid. The grid is
 * filled by an EmoticonItemAdapter over the group's emoticons, and taps go to the click listener
 * built by the EmoticonInputHelper instance for this context.
 */
package com.sysalor.drawshow.adapters.emoticon;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.EmoticonListBean;
import com.sysalor.drawshow.util.EmoticonInputHelper;

import java.util.List;

/**
 * description：表情列表适配器
 */
public class EmoticonAdapter extends BaseQuickAdapter<EmoticonListBean, BaseViewHolder> {
    public EmoticonAdapter(int layoutResId, List<EmoticonListBean> emoticonList) {
        super(layoutResId, emoticonList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.re_emoticon_picture);
        // With HORIZONTAL orientation, span count 2 means two rows, and items flow left to right.
        // Horizontal scrolling is turned off so the grid stays still inside its page.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // A new inner adapter and listener are created on every bind, so a recycled row never
        // keeps the previous group's emoticons.
        EmoticonItemAdapter adapter = new EmoticonItemAdapter(R.layout.item_emoticon, item.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(EmoticonInputHelper.getInstance(mContext).createItemClickListener());
    }
}
