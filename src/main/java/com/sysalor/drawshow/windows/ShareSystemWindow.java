/*
 * Shows a bottom popup grid of the apps that can receive an image share, launches the one the user
 * picks with the image, and reports the share to DsApi. setData must come before build(), because
 * build turns the stored path into a content URI and queries the package manager with the share
 * intent it creates. The grid lists one entry per package, ordered by ShareBean priority from
 * highest to lowest, and a single intent object serves every pick.
 */
package com.sysalor.drawshow.windows;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ShareAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//系统分享视图
public class ShareSystemWindow {
    private BaseActivity activity;
    private QuickPopupWindow window;
    /**
     * Built in build() and reused by each grid click, which only overwrites its component.
     */
    private Intent shareIntent;
    private ShareAdapter adapter;
    private PackageManager packageManager;

    private String shareImagePath;
    private ShareImageBean shareImageBean;

    public ShareSystemWindow(BaseActivity activity) {
        this.activity = activity;
    }

    public ShareSystemWindow build() {
        window = new QuickPopupWindow.Builder(activity)
                .setView(R.layout.window_share_system)
                .setAnimationStyle(R.style.photo_anim_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.4F)
                .create();
        window.setFocusable(true);

        packageManager = activity.getPackageManager();
        GridView gridView = (GridView) window.getContentView().findViewById(R.id.share_grid);

        // getUriForFile throws if the path lies outside the provider's configured roots, and new
        // File throws on a null path, so a missing setData call fails here.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");

        List<ResolveInfo> mAllInfo = packageManager.queryIntentActivities(shareIntent, 0);
        List<ShareBean> shareBeans = new ArrayList<ShareBean>();
        // Used as a set of package names: only the first activity found for each package becomes a
        // ShareBean, so an app with two share targets appears once.
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < mAllInfo.size(); i++) {
            if (!map.containsKey(mAllInfo.get(i).activityInfo.packageName)) {
                shareBeans.add(new ShareBean(mAllInfo.get(i)));
                map.put(mAllInfo.get(i).activityInfo.packageName, 0);
            }
        }

        // Subtracting lhs priority from rhs priority puts higher priorities first; for example,
        // priorities 1, 5, 3 become 5, 3, 1.
        Collections.sort(shareBeans, (lhs, rhs) -> (rhs.mPriority - lhs.mPriority));//从大到小
        Collections.sort(mAllInfo, new ResolveInfo.DisplayNameComparator(packageManager));
        adapter = new ShareAdapter(activity, packageManager, shareBeans);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo mResolveInfo = adapter.getItem(position).mResolveInfo;
            ActivityInfo mActivityInfo = mResolveInfo.activityInfo;
            // The explicit component sends the intent straight to the chosen activity with no
            // chooser; the URI grant flag set earlier still applies.
            ComponentName componentName = new ComponentName(mActivityInfo.applicationInfo.packageName, mActivityInfo.name);
            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shareIntent.setComponent(componentName);
            activity.startActivity(shareIntent);

            if (shareImageBean.getShareType() == AppConstant.SHARE_TUTORIAL) {
                // Unlike ShareRecommendWindow, the tutorial report names the target by its visible
                // label rather than its package name.
                DsApi.getInstance().tutorialShareCount(shareImageBean.getFileId(), mResolveInfo.loadLabel(packageManager).toString(), shareImageBean.getFileType());
            } else if (shareImageBean.getShareType() == AppConstant.SHARE_SUBMIT) {
                DsApi.getInstance().submitShareCount(shareImageBean.getFileId());
            }

            // Closed only after the launch and the report.
            dismiss();
        });

        return this;
    }

    public void dismiss() {
        if (!activity.isFinishing() && window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public ShareSystemWindow setData(Bitmap shareImage, final ShareImageBean shareImageBean) {
        // Saved where ShareRecommendWindow.setData(Bitmap, ...) saves it, so other apps can read it.
        this.shareImagePath = StorageUtils.drawShowDir + shareImageBean.getImageName();
        if (!(new File(shareImagePath).exists())) {
            BitmapUtils.saveBitmapAsPng(shareImagePath, shareImage);
        }
        this.shareImageBean = shareImageBean;

        return this;
    }

    /**
     * Takes the path as given and writes nothing, so the receiver can read only what already
     * exists at that path.
     */
    public ShareSystemWindow setData(String shareImagePath, final ShareImageBean shareImageBean) {
        this.shareImagePath = shareImagePath;
        this.shareImageBean = shareImageBean;

        return this;
    }

    public void show() {
        // Same double check as in ShareRecommendWindow.show(), since state may change between
        // posting and running.
        if (!activity.isFinishing() && window != null && !window.isShowing()) {
            final View decorView = activity.getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && window != null && !window.isShowing()) {
                        window.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
    }
}
