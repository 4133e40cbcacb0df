/*
 * Renders a shared drawing card from a ShareImageBean passed in the intent: the image with a
 * thumbnail placeholder, plus avatar, time and user name, each shown only when non-empty. Choosing
 * the toolbar menu item snapshots the card layout to a bitmap and writes it as a PNG under the
 * app's storage directory, with a 500 ms guard against repeated taps.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.BitmapUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.view.NoCrashImageView;

public class ShareActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.headView)
    NoCrashImageView mHeadView;
    @BindView(R.id.iv_submit)
    NoCrashImageView mSubmit;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_share_content)
    LinearLayout viewShareContent;
    @BindView(R.id.tv_watermask)
    AppCompatTextView mWatermask;
    private ShareImageBean shareImageBean;
    //用于控制提交按钮点击过快造成提交过快
    private long lastClickTime;
    private Bitmap bitmap;
    private String shareImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigation();
        pageName = getString(R.string.flag_page_share);
        setContentView(R.layout.activity_share);
        mHasDrawer=false;
        ButterKnife.bind(this);
        // Requires a "shareImageBean" parcelable extra; the following lines use it without a null
        // check.
        shareImageBean = getIntent().getParcelableExtra("shareImageBean");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        // Sizes the image view to the picture's aspect ratio against the fixed x304 width
        // dimension, e.g. height 600 and width 300 give twice x304; a zero dimension or a zero
        // result keeps the layout height.
        if (shareImageBean.getWidth()!=0&&shareImageBean.getHeight()!=0){
            int height= (int) (shareImageBean.getHeight()/shareImageBean.getWidth()*getResources().getDimension(R.dimen.x304));
            if (height!=0){
                mSubmit.getLayoutParams().height=height;
            }
        }
        // Glide shows the thumbnail request first and swaps in the full image when it finishes.
        GlideHelper.with(this).load(shareImageBean.getImagePath()).thumbnail(Glide.with(this).load(shareImageBean.getThumbnail())).into(mSubmit);
        if (!TextUtils.isEmpty(shareImageBean.getHeadUrl())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.headicon1005)
                    .circleCrop();
            GlideHelper.with(this)
                    .load(shareImageBean.getHeadUrl())
                    .apply(requestOptions)
                    .into(mHeadView);
            mHeadView.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(shareImageBean.getTime())){
            mTime.setText(shareImageBean.getTime());
            mTime.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(shareImageBean.getUserName())) {
            mName.setText(shareImageBean.getUserName());
            mName.setVisibility(View.VISIBLE);
        }
        mWatermask.setText(App.inChina?"角虫绘图": "DrawShow");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload_submit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long time = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are ignored: with the last at 1000 and a tap
        // at 1300, the gap of 300 fails the check and nothing is saved, yet the menu event is
        // still consumed.
        if (time - lastClickTime >500) {
            lastClickTime = time;
            // Captures viewShareContent as currently drawn, so the saved image holds avatar, name,
            // time, picture and watermark together; the path depends only on the image name, so
            // the same name gives the same file path.
            bitmap = BitmapUtils.viewToBitmap(viewShareContent);
            shareImagePath = StorageUtils.drawShowDir + shareImageBean.getImageName();
            BitmapUtils.saveBitmapAsPng(shareImagePath, bitmap);
        }

        return true;
    }

    /**
     * Empty body with no super call, so any focus handling in BaseActivity is skipped on this
     * screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
