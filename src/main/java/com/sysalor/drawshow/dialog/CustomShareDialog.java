/*
 * Shows a grid of apps that can receive an image share and launches the one the user taps. When
 * the dialog is created, initData builds one ACTION_SEND intent that carries the image as a
 * FileProvider content URI plus the text. It then asks the package manager which activities handle
 * that intent and hands a priority-sorted list to ShareAdapter. Tapping a system entry points that
 * same intent at the chosen activity, fires a GET request describing the share, starts the
 * activity, dismisses the dialog and notifies the ExitCallback. The image path, text, ids and
 * callback must be set through the setters before show, because onCreate reads them.
 */
package com.sysalor.drawshow.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ShareAdapter;
import com.sysalor.drawshow.bean.ShareBean;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomShareDialog extends Dialog {

    private Context mContext;
    private Intent shareIntent;
    private PackageManager packageManager;
    private String mText;
    private String mImgPath;
    private ShareAdapter adapter;
    /**
     * Tutorial id placed in the share request when the share type is "png".
     */
    private int mTutorialId;
    /**
     * Compared against "png" in the click handler to choose which request URL reports the share.
     */
    private String mShareType;

    /**
     * Id placed in the share request for every share type other than "png".
     */
    private int mUploadShareImageId;

    public int getUploadShareImageId() {
        return mUploadShareImageId;
    }

    public void setUploadShareImageId(int uploadShareImageId) {
        this.mUploadShareImageId = uploadShareImageId;
    }

    public String getShareType() {
        return mShareType;
    }

    public void setShareType(String shareType) {
        this.mShareType = shareType;
    }

    private ExitCallback mCallback;

    public CustomShareDialog(Context context ,String shareType) {
        super(context, R.style.shareDialogTheme);
        mContext = context;
        this.mShareType = shareType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initData();
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setImgPath(String mImgPath) {
        this.mImgPath = mImgPath;
    }

    public void setTutorialId(int tutoriaId) {
        this.mTutorialId = tutoriaId;
    }


    public void setCallback(ExitCallback callback) {
		this.mCallback = callback;
	}


    public void initData() {

        packageManager = mContext.getPackageManager();
        GridView gridView = (GridView) findViewById(R.id.share_grid);
        // The authority must match the app's FileProvider declaration. mImgPath must already be
        // non-null here, because new File(null) throws NullPointerException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(mImgPath));
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI through this grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mText);
        List<ResolveInfo> launchables = packageManager.queryIntentActivities(shareIntent, 0);
		List<ShareBean> mShareAppList = new ArrayList<ShareBean>();
        // The built-in Facebook entry is added before any system results.
        mShareAppList.add(new ShareBean(R.drawable.logo_facebook, R.string.share_facebook, ShareBean.Type.SELF_FACEBOOK));
		// Keyed by package name, so only the first activity each package offers is kept and an app
		// with two share targets gets one tile.
		Map<String, Integer> tmpMap = new HashMap<String, Integer>();
        for(int i=0; i< launchables.size(); i++) {
        	if (!tmpMap.containsKey(launchables.get(i).activityInfo.packageName)) {
        		mShareAppList.add(new ShareBean(launchables.get(i)));
        		tmpMap.put(launchables.get(i).activityInfo.packageName,0);
        	}
        }

        // Sorts by mPriority, highest first. For example, with lhs priority 3 and rhs priority 1,
        // compare returns 1 - 3 = -2, so the 3 comes first.
        Collections.sort(mShareAppList, new Comparator<ShareBean>() {
			@Override
			public int compare(ShareBean lhs, ShareBean rhs) {
				return rhs.mPriority - lhs.mPriority;
			}
        });
        Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(packageManager));
        adapter = new ShareAdapter(mContext, packageManager, mShareAppList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ShareBean bean = adapter.getItem(position);

                switch (bean.mType) {
                    case SELF_FACEBOOK:
                        break;
                    case SYSTEM:
                        ResolveInfo launchable = bean.mResolveInfo;
                        ActivityInfo activity = launchable.activityInfo;
                        // Naming the exact activity sends the intent straight to it, with no
                        // system chooser.
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setComponent(name);
                        // Both branches report the tapped app's label and package name; they
                        // differ only in which id they send.
                        if("png".equals(mShareType)){
                            OkHttpClientManager.getAsyn(GlobalsUtil.getShareTutorailUrl(
                                    mTutorialId,
                                    launchable.loadLabel(packageManager).toString(),
                                    activity.applicationInfo.packageName,
                                    mShareType));
                        }else{
                            OkHttpClientManager.getAsyn(GlobalsUtil.getShareWorkUrl(
                                    mUploadShareImageId,
                                    launchable.loadLabel(packageManager).toString(),
                                    activity.applicationInfo.packageName,
                                    mShareType));
                        }

                        // The activity starts first, then the dialog closes, and only then does
                        // the callback learn the dialog is gone.
                        mContext.startActivity(shareIntent);
                        dismiss();
                		if (mCallback != null) {
                			mCallback.dimiss();
                		}
                        break;
                }
            }
        });
    }

    public interface ExitCallback {
		void dimiss();
	}
}
