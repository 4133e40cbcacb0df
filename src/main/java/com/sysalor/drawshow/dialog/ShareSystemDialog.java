/*
 * A BottomSheetHolder that lists the apps able to receive an image, one entry per package, and
 * sends the saved image to the one tapped. setData supplies the file path and must be called
 * before build. build creates the sheet, the share intent and the grid, so getmDialog returns the
 * sheet only after build. The chosen app's display label is passed to the registered listener.
 */
package com.sysalor.drawshow.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ShareAdapter;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareBean;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSystemDialog {
    private BottomSheetHolder mDialog;
    private PackageManager packageManager;
    private BaseActivity activity;
    private Intent shareIntent;
    private ShareAdapter adapter;
    private String shareImagePath;

    private OnShareEndListener listener;

    public ShareSystemDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public ShareSystemDialog build() {
        mDialog = new BottomSheetHolder.Builder(activity)
                .setCustomLayout(R.layout.window_share_system).setCancelable(true).build();
        packageManager = activity.getPackageManager();
        GridView gridView = mDialog.getDialog().findViewById(R.id.share_grid);
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));
        // Built once here; every tap reuses and modifies this same intent.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");

        // 为了获取到列表信息
        List<ResolveInfo> launchables = packageManager.queryIntentActivities(shareIntent, 0);

        // 按包名去重并排序
        List<ShareBean> list = new ArrayList<>();
        Map<String,Integer> map = new HashMap<>();
        // A package with several matching activities keeps only the first one returned, and that
        // activity is the one launched on tap. For example, two entries from one package give a
        // single grid item.
        for (int i = 0; i < launchables.size(); i++) {
            if(!map.containsKey(launchables.get(i).activityInfo.packageName)) {
                list.add(new ShareBean(launchables.get(i)));
                map.put(launchables.get(i).activityInfo.packageName,0);
            }
        }

        Collections.sort(list, new Comparator<ShareBean>() { // 控制顺序
            public int compare(ShareBean first, ShareBean second) {
                // Sorts by mPriority in descending order. Comparing an entry with priority 3
                // against one with 1 gives 1 - 3 = -2, so the 3 comes first.
                return second.mPriority - first.mPriority;
            }
        });

        // Sort the full list by appname
        Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(packageManager));

        adapter = new ShareAdapter(activity, packageManager, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo launchable = adapter.getItem(position).mResolveInfo;
                LogUtil.logError("launchable", launchable.loadLabel(packageManager).toString());
                ActivityInfo activity = launchable.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // The intent is pointed at the tapped activity's explicit component, so no chooser
                // appears.
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(name);
                ShareSystemDialog.this.activity.startActivity(shareIntent);
                if (listener != null)
                    listener.share(launchable.loadLabel(packageManager).toString());
                // The sheet closes after each share.
                mDialog.dismiss();
            }
        });
        return this;
    }

    public BottomSheetHolder getmDialog() {
        return mDialog;
    }

    public ShareSystemDialog setData(String shareImageUri) {
        this.shareImagePath = shareImageUri;
        return this;
    }

    /**
     * Only one listener is kept. If none is set, shares made here go unreported.
     */
    public void setListener(OnShareEndListener listener) {
        this.listener = listener;
    }

    public interface OnShareEndListener {
        void share(String s);
    }
}
