/*
 * Base screen that places a subclass's content above a row of share buttons and sends a saved
 * image to another app. onCreate fills the shared layout, inserts contentView() into the content
 * container, and picks the China or Google Play button row by App.inChina. Each app-specific
 * button checks that its target is installed, then asks the subclass's savePicture for a file
 * path. The path goes either to share(), which builds a package-targeted ACTION_SEND, or to
 * showSystemShare for the "more" dialog. Both routes report the platform name to the subclass's
 * shareAnalysis.
 */
package com.sysalor.drawshow.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.ShareCenterActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.dialog.ShareSystemDialog;
import com.sysalor.drawshow.util.CheckApkExistUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;

public abstract class ShareBaseActivity extends BaseActivity {

    public ShareImageBean shareImageBean;

    private Toolbar toolbar;
    private LinearLayout llAd, llShare, content;

    /**
     * Built from the runtime class, so log lines carry the concrete subclass's name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_center_base);
        // Both fields belong to BaseActivity. pageName is later sent as "prePageName" when the
        // home menu item opens MainActivity.
        mHasDrawer = false;
        pageName = getString(R.string.flag_page_share);

        llAd = ((LinearLayout) findViewById(R.id.ll_ad));
        llShare = ((LinearLayout) findViewById(R.id.ll_share));
        content = ((LinearLayout) findViewById(R.id.content));
        toolbar = ((Toolbar) findViewById(R.id.toolbar));

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // contentView() runs inside super.onCreate. Any subclass field assigned after its own call
        // to super.onCreate is not yet set when the view is built.
        content.addView(contentView());
        // Clears whatever the layout put in ll_share, so exactly one share row is shown.
        llShare.removeAllViews();
        llShare.addView(App.inChina ? shareCn() : shareGP());
    }

    protected abstract View contentView();

    /**
     * QQ's package name is looked up through CheckApkExistUtil, while WeChat and Weibo use fixed
     * package names. A missing app only shows a toast, and nothing is saved.
     */
    private View shareCn() {
        View shareCn = LayoutInflater.from(this)
                .inflate(R.layout.share_cn, null);

        BaseViewHolder holder = new BaseViewHolder(shareCn);
        holder.setOnClickListener(R.id.iv_share_qq, view -> {
            if (CheckApkExistUtil.checkQQExist(mContext)) {
                savePicture(path -> share(CheckApkExistUtil.getQQExistPackageName(mContext), "QQ", path));
            } else {
                ToastUtil.makeText("未安装qq").show();
            }
        });
        holder.setOnClickListener(R.id.iv_share_weixin, view -> {
            if (CheckApkExistUtil.checkWeiXinExist(mContext)) {
                savePicture(path -> share("com.tencent.mm", "weixin", path));
            } else {
                ToastUtil.makeText("未安装微信").show();
            }
        });
        holder.setOnClickListener(R.id.iv_share_weibo, view -> {
            if (CheckApkExistUtil.checkWeiBoExist(mContext)) {
                savePicture(path -> share("com.sina.weibo", "weibo", path));
            } else {
                ToastUtil.makeText("未安装微博").show();
            }
        });
        // "More" skips the install check and always saves, then opens the system share dialog.
        holder.setOnClickListener(R.id.iv_share_more, view -> {
            savePicture(path -> showSystemShare(path));
        });

        return shareCn;
    }

    /**
     * Same pattern as shareCn, with Instagram and Facebook, and toast texts taken from string
     * resources.
     */
    private View shareGP() {
        View shareGp = LayoutInflater.from(this)
                .inflate(R.layout.share_gp, null);

        BaseViewHolder holder = new BaseViewHolder(shareGp);
        holder.setOnClickListener(R.id.iv_share_ins, view -> {
            if (CheckApkExistUtil.checkInstagramExist(mContext)) {
                savePicture(path -> share("com.instagram.android", "instagram", path));
            } else {
                ToastUtil.makeText(R.string.not_install_instagram).show();
            }
        });

        holder.setOnClickListener(R.id.iv_share_facebook, view -> {
            if (CheckApkExistUtil.checkFacebookExist(mContext)) {
                savePicture(path -> share("com.facebook.katana", "facebook", path));
            } else {
                ToastUtil.makeText(R.string.not_install_facebook_service).show();
            }
        });

        holder.setOnClickListener(R.id.iv_share_more, view -> savePicture(path -> showSystemShare(path)));

        return shareGp;
    }

    /**
     * The dialog reports the platform the user picks back through shareAnalysis. Showing a dialog
     * on a finishing activity can fail, so the show step is skipped in that case.
     */
    protected void showSystemShare(String path) {
        ShareSystemDialog dialog = new ShareSystemDialog(ShareBaseActivity.this)
                .setData(path)
                .build();

        dialog.setListener(sharePlatform -> shareAnalysis(sharePlatform));
        if (!isFinishing()) {
            dialog.getmDialog().show();
        }
    }

    private void share(String packageName, String sharePlatform, final String imagePath) {
        LogUtil.logError(TAG, "packageName: " + packageName + " sharePlatform: " + sharePlatform);
        LogUtil.logError(TAG, "imagePath:" + imagePath);

        Uri uri = Uri.fromFile(new File(imagePath));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*"); //分享发送图片内容
        intent.putExtra(Intent.EXTRA_STREAM, uri); //选择要发送的图片

        // The text extra carries the app's store page address alongside the image.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, "shageImage");
        startActivityForResult(Intent.createChooser(intent, getTitle()), 1);

        // Called right after the chooser starts, not on its result. It therefore records share
        // attempts, including ones the user cancels.
        shareAnalysis(sharePlatform);
    }

    /**
     * Receives a platform label such as "QQ", "weixin" or "instagram" from share(), or whatever
     * ShareSystemDialog passes to its listener.
     */
    protected abstract void shareAnalysis(String sharePlatform);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item, the home entry, always shown as an action with the share_home icon.
        menu.add(R.string.home_title);
        MenuItem itemHome = menu.getItem(0);
        itemHome.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemHome.setIcon(R.mipmap.share_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
        return true;
    }

    /**
     * Save the picture and get the save path through the interface callback
     */
    protected abstract void savePicture(ShareCenterActivity.OnGetSavePathListener listener);
}
