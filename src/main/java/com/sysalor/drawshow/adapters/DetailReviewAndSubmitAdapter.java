/*
 * Builds the submit-detail list from four item providers. Entity types 1 to 4 map to view types
 * 100, 200, 300 and 400, and any other type maps to 0. Rows of view types 100, 200 and 400 are
 * made full-span. That leaves 300 rows, and rows with unknown types, sharing columns in the
 * staggered grid.
 */
package com.sysalor.drawshow.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.sysalor.drawshow.adapters.submitdetail.SubmitDetailBlankProvider;
import com.sysalor.drawshow.adapters.submitdetail.SubmitDetailReviewProvider;
import com.sysalor.drawshow.adapters.submitdetail.SubmitDetailTitleProvider;
import com.sysalor.drawshow.adapters.submitdetail.SubmitDetailWorkProvider;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;

import java.util.List;

public class DetailReviewAndSubmitAdapter extends MultipleItemRvAdapter<SubmitDetailMultipleEntity, BaseViewHolder> {

    public DetailReviewAndSubmitAdapter(List<SubmitDetailMultipleEntity> data) {
        super(data);
        // finishInitialize sets up the provider delegate and calls registerItemProvider, so the
        // providers are registered from inside this constructor.
        finishInitialize();
    }

    @Override
    protected int getViewType(SubmitDetailMultipleEntity entity) {
        if (entity.getType() == 1) {
            return 100;
        } else if (entity.getType() == 2) {
            return 200;
        } else if (entity.getType() == 3) {
            return 300;
        } else if (entity.getType() == 4) {
            return 400;
        }

        // Type values outside 1 to 4 fall through to 0, which gets no full span.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout-params cast below requires a StaggeredGridLayoutManager; under another
        // manager it throws ClassCastException.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // these rows span every column of the staggered grid
        if (viewType == 100 || viewType == 200
                || viewType == 400) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        return holder;
    }

    @Override
    public void registerItemProvider() {
        // Each provider declares its own view type, and it has to match one of the values
        // getViewType returns.
        mProviderDelegate.registerProvider(new SubmitDetailTitleProvider());
        mProviderDelegate.registerProvider(new SubmitDetailBlankProvider());
        mProviderDelegate.registerProvider(new SubmitDetailReviewProvider());
        mProviderDelegate.registerProvider(new SubmitDetailWorkProvider());
    }

}
