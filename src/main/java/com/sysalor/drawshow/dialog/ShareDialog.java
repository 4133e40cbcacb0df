/*
 * Shows a grid of the installed apps that accept an image share. When one is tapped, it sends the
 * image at mImgPath straight to that app. The caller sets the title, text, image path and ids
 * through the setters before show(), because show() calls initData(), which reads them to build
 * shareIntent and the app list. The grid's click listener reuses that shareIntent: it targets the
 * tapped activity, reports the share through DsApi according to mType, starts it and dismisses the
 * dialog.
 */
package com.sysalor.drawshow.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ShareAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog {
    private MaterialDialog mDialog;
    private Context mContext;
    private Intent shareIntent;
    private PackageManager packageManager;
    private ExitCallback mCallback;
    private ShareAdapter adapter;
    /**
     * Chooses which DsApi counter a share reports, AppConstant.SHARE_TUTORIAL or
     * AppConstant.SHARE_SUBMIT; any other value starts the share without reporting.
     */
    private int mType;
    private String mTitle;
    private String mText;
    private String mImgPath;
    private int mTutorialId;
    private String mShareType;
    private int mUploadShareImageId;

    public ShareDialog(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        // The dialog is built once here; each show() refills the same view and sets a new adapter
        // on the grid.
        mDialog = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_share, false).build();
    }

    public void initData() {
        packageManager = mContext.getPackageManager();
        View view = mDialog.getView();
        GridView gridView = (GridView) view.findViewById(R.id.share_grid);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // mImgPath must be set first, since new File(null) throws NullPointerException.
        // FileProvider maps the file under the packageName + ".fileprovider" authority, which must
        // be declared with a path covering the file, or getUriForFile throws.
        File imageFile = new File(mImgPath);
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", imageFile);
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mText);
        tvTitle.setText(mTitle);
        List<ResolveInfo> resolveList = packageManager.queryIntentActivities(shareIntent, 0);
        List<ShareBean> list = new ArrayList<ShareBean>();
        // Used only as a set of package names already seen; the stored 0 is never read.
        Map<String, Integer> packagesSet = new HashMap<String, Integer>();
        // keep only the first activity of each package
        for (int i = 0; i < resolveList.size(); i++) {
            if (!packagesSet.containsKey(resolveList.get(i).activityInfo.packageName)) {
                list.add(new ShareBean(resolveList.get(i)));
                packagesSet.put(resolveList.get(i).activityInfo.packageName, 0);
            }
        }
        // Orders the kept entries by mPriority, highest first: for lhs 5 and rhs 2 the result is 2
        // - 5 = -3, so 5 comes before 2.
        Collections.sort(list, new Comparator<ShareBean>() {
            @Override
            public int compare(ShareBean lhs, ShareBean rhs) {
                return rhs.mPriority - lhs.mPriority;
            }
        });
        Collections.sort(resolveList, new ResolveInfo.DisplayNameComparator(packageManager));
        adapter = new ShareAdapter(mContext, packageManager, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                ShareBean sharebean = adapter.getItem(position);
                // Only entries of type SYSTEM launch a share; any other type does nothing and
                // leaves the dialog open.
                switch (sharebean.mType) {
                    case SYSTEM:
                        ResolveInfo resolveInfo = sharebean.mResolveInfo;
                        ActivityInfo activity = resolveInfo.activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        // Setting the component sends the intent directly to the tapped activity
                        // instead of through a system chooser.
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setComponent(name);

                        if (mType == AppConstant.SHARE_TUTORIAL) {
                            // The value passed as the package name is the activity's user-visible
                            // label, not its package name.
                            String packageName = resolveInfo.loadLabel(packageManager).toString();
                            DsApi.getInstance().tutorialShareCount(mTutorialId, packageName, mShareType);
                        } else if (mType == AppConstant.SHARE_SUBMIT) {
                            DsApi.getInstance().submitShareCount(mUploadShareImageId);
                        }

                        mContext.startActivity(shareIntent);
                        mDialog.dismiss();
                        if (mCallback != null) mCallback.dimiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setCallback(ExitCallback callback) {
        mCallback = callback;
    }

    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTutorialId(int tutorialId) {
        this.mTutorialId = tutorialId;
    }

    public void setUploadShareImageId(int uploadShareImageId) {
        this.mUploadShareImageId = uploadShareImageId;
    }

    public void show() {
        // mContext must be a BaseActivity or the cast throws ClassCastException. Nothing happens
        // if the activity is finishing or the dialog is already showing.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            initData();
            mDialog.show();
        }
    }

    /**
     * Called only after a share has been started and the dialog dismissed.
     */
    public interface ExitCallback {
        public void dimiss();
    }
}
