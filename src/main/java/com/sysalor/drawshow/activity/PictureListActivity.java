/*
 * Binds the toolbar and list with ButterKnife, sets the toolbar's title and back action from the
 * intent, and hands the picture names unchanged to SinglePictureAdapter in a vertical list.
 */
package com.sysalor.drawshow.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.SinglePictureAdapter;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import java.util.List;

/**
 * Shows a list of pictures one under the other: a help entry's pages or a banner's picture set.
 * The caller passes the title as "titleName" and the image names as "pictrueList" (spelled so by
 * every caller); each name becomes a work image URL in SinglePictureAdapter.
 */
public class PictureListActivity extends BaseAppCompatActivity {

    /**
     * Filled by ButterKnife.bind. The fields are package-private because ButterKnife's generated
     * binding assigns them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_list);
        // Must follow setContentView; the @BindView fields stay null until this call.
        ButterKnife.bind(this);
        showDrawer = false;
        currentPageName = getString(R.string.h19_page_picture_list);

        mToolbar.setTitle(getIntent().getStringExtra("titleName"));
        mToolbar.setNavigationIcon(R.mipmap.ic_nav_back_dark);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // A missing extra yields null, which is passed to the adapter as it is.
        List<String> pictures = getIntent().getStringArrayListExtra("pictrueList");
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(this));
        mRecyclerView.setAdapter(new SinglePictureAdapter(R.layout.item_picture_list, pictures));
    }
}
