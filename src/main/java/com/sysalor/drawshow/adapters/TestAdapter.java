/*
 * Shows ten fixed placeholder reviews. The constructor builds them into its own list, and
 * setNewData ignores its argument and hands that list to the base adapter instead. Because the
 * base adapter starts empty, no rows appear until setNewData is called. Rows set only the
 * nickname.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ReviewInfo;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends BaseQuickAdapter<ReviewInfo, BaseViewHolder> {

    private Context mContext;
    private List<ReviewInfo> mItems;

    public TestAdapter(Context context) {
        super(R.layout.item_review,new ArrayList<ReviewInfo>());
        mContext = context;
        mItems = new ArrayList<>();
        for(int i=0; i<10; i++) {
            mItems.add(new ReviewInfo("1", "2", "test", "", "ttttt", ""));
        }
    }

    @Override
    public void setNewData(List<ReviewInfo> data) {
        // The data argument is discarded; the ten placeholders are always shown.
        super.setNewData(mItems);
    }

    @Override
    protected void convert(BaseViewHolder testViewHolder, ReviewInfo reviewInfo) {
        testViewHolder.setText(R.id.textview_nickname,reviewInfo.getUserName());
    }
}
