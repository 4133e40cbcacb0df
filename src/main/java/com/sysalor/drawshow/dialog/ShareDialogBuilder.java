/*
 * Shows a bottom sheet grid of apps that can receive an image share, launches the chosen one and
 * reports its label. show() builds the sheet, turns the image file into a content URI and asks the
 * package manager for ACTION_SEND handlers. It keeps one entry per package, sorts them by priority
 * and hands them to the grid. A tap sends the same shared intent to that app's activity.
 * setImagePath must be called before show().
 */
package com.sysalor.drawshow.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ShareAppAdapter;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ShareBean;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogBuilder {
    private ShareAppAdapter shareAdapter;
    private BaseAppCompatActivity activity;
    private BottomSheetHolder dialog;
    private Intent shareIntent;
    private PackageManager packageManager;
    private OnShareListener listener;

    public interface OnShareListener {
        void onShared(String appName);
    }

    private String imagePath;

    public ShareDialogBuilder(BaseAppCompatActivity activity) {

        this.activity = activity;
    }

    public ShareDialogBuilder show() {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(activity);
        builder.setCustomLayout(R.layout.view_share_apps);
        builder.setCancelable(true);
        dialog = builder.build();
        packageManager = activity.getPackageManager();//获取packagemanager

        GridView gridView = dialog.getDialog().findViewById(R.id.grid_share_apps);
        // A null imagePath makes this constructor throw NullPointerException.
        File file = new File(imagePath);
        // The authority is the package name plus ".fileprovider" and has to match a provider
        // declared in the manifest.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        List<ShareBean> shareBeans = new ArrayList<>();
        Map<String, Integer> integerMap = new HashMap<>();
        // Only the first ResolveInfo per package is kept; the map works as a seen-set and its
        // values are unused. For example, two share activities from one package yield a single
        // grid entry.
        for (int i = 0; i < resInfo.size(); i++) {
            if (!integerMap.containsKey(resInfo.get(i).activityInfo.packageName)) {
                shareBeans.add(new ShareBean(resInfo.get(i)));
                integerMap.put(resInfo.get(i).activityInfo.packageName, 0);
            }
        }
        Collections.sort(shareBeans, new Comparator<ShareBean>() {
            @Override
            public int compare(ShareBean bean, ShareBean t1) {
                // Sorts descending by mPriority, so priorities 2 and 5 end up in the order 5, 2.
                return t1.mPriority - bean.mPriority;
            }
        });
        //重新排序
        Collections.sort(resInfo, new ResolveInfo.DisplayNameComparator(packageManager));
        shareAdapter = new ShareAppAdapter(activity, packageManager, shareBeans);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                ResolveInfo launchable = shareAdapter.getItem(position).mResolveInfo;
                LogUtil.logDebug("launchable", launchable.loadLabel(packageManager).toString());
                // This local shadows the activity field, hence this.activity below.
                ActivityInfo activity = launchable.activityInfo;
                ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // The explicit component means only the chosen activity receives the intent; the
                // intent object is shared, so each tap overwrites the previous component.
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(componentName);
                this.activity.startActivity(shareIntent);
                if (listener != null)
                    listener.onShared(launchable.loadLabel(packageManager).toString());
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return this;
    }

    public BottomSheetHolder getDialog() {
        return dialog;
    }

    public ShareDialogBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }
}
