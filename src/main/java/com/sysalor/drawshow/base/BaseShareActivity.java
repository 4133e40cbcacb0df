/*
 * Base export screen: subclasses supply the content view, save the picture and record shares, and
 * this class builds the page, its share buttons and an ad slot. onCreate sets up the toolbar,
 * inserts the subclass content, picks the China or overseas button set according to App.inChina,
 * and shows a cached ad before loading a new one. Each platform button checks that the target app
 * is installed and then calls savePicture. Its callback either opens the system chooser for that
 * one app or, for More, the general share dialog. The chosen platform is then reported to
 * submitShare.
 */
package com.sysalor.drawshow.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.dialog.ShareDialogBuilder;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PackageUtil;

import java.io.File;

public abstract class BaseShareActivity extends BaseAppCompatActivity {
    private LinearLayout adContainer;
    private LinearLayout shareButtons;
    public ShareImageBean shareImageBean;
    private LinearLayout contentContainer;
    public Toolbar toolbar;

    protected abstract View createContentView();

    protected abstract void submitShare(String sharePlatform);

    /**
     * Implementations save the current picture and pass its file path to the callback. The
     * overseas save button treats a null path as a failed save.
     */
    protected abstract void savePicture(CenterShareActivity.ShareCallback shareCallback);

    /**
     * Builds an ACTION_SEND for one app. The file goes out as a FileProvider content URI under the
     * authority package name + ".fileprovider", with a read grant so the target app can open it,
     * and setPackage limits the chooser to that app. submitShare runs right after the chooser
     * starts, not after the share finishes.
     */
    private void shareImageTo(String packageName, String sharePlatform, String imagePath) {
        LogUtil.logDebug("BaseShareActivity", "packageName: " + packageName + " sharePlatform: " + sharePlatform);
        LogUtil.logDebug("BaseShareActivity", "imagePath:" + imagePath);
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(imagePath));
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/*");
        share.putExtra("android.intent.extra.STREAM", uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
        share.setPackage(packageName);
        share.putExtra("android.intent.extra.SUBJECT", "shageImage");
        startActivityForResult(Intent.createChooser(share, getTitle()), 1);
        submitShare(sharePlatform);
    }

    private View createChinaShareView() {
        // China set: QQ, WeChat and Weibo each check first that the app is installed, so nothing
        // is saved when the app is missing and a toast says so instead. The QQ package name comes
        // from PackageUtil; the other two use fixed names.
        View view = LayoutInflater.from(this).inflate(2131558688, null);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setOnClickListener(R.id.vShareQq, new View.OnClickListener() {
            public void onClick(View view) {
                if (PackageUtil.isQqInstalled(BaseShareActivity.this.context)) {
                    BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                        public void onLocalSave(String filePath) {
                            BaseShareActivity.this.shareImageTo(PackageUtil.getQqPackageName(BaseShareActivity.this.context), "QQ", filePath);
                        }
                    });
                } else {
                    CustomToast.makeText("未安装qq").show();
                }
            }
        });
        holder.setOnClickListener(R.id.vShareWeixin, new View.OnClickListener() {
            public void onClick(View view) {
                if (PackageUtil.isWeChatInstalled(BaseShareActivity.this.context)) {
                    BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                        public void onLocalSave(String filePath) {
                            BaseShareActivity.this.shareImageTo("com.tencent.mm", "weixin", filePath);
                        }
                    });
                } else {
                    CustomToast.makeText("未安装微信").show();
                }
            }
        });
        holder.setOnClickListener(R.id.vShareWeibo, new View.OnClickListener() {
            public void onClick(View view) {
                if (PackageUtil.isWeiboInstalled(BaseShareActivity.this.context)) {
                    BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                        public void onLocalSave(String filePath) {
                            BaseShareActivity.this.shareImageTo("com.sina.weibo", "weibo", filePath);
                        }
                    });
                } else {
                    CustomToast.makeText("未安装微博").show();
                }
            }
        });
        // More saves the picture first, then hands the path to the generic share dialog, with no
        // install check.
        holder.setOnClickListener(R.id.vShareMore, new View.OnClickListener() {
            public void onClick(View view) {
                BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                    public void onLocalSave(String filePath) {
                        BaseShareActivity.this.showShareDialog(filePath);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Variant used when App.inChina is false.
     */
    private View createOverseasShareView() {
        View view = LayoutInflater.from(this).inflate(2131558689, null);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setOnClickListener(R.id.vShareACollection, new View.OnClickListener() {
            public void onClick(View view) {
                // Logs export_share_save, plus nh_share_save for new users. After a successful
                // save it asks the media scanner to index the file so the picture appears in the
                // gallery.
                AnalyticsLogger.getInstance().logRawEvent("export_share_save");
                if (BaseShareActivity.this.shareImageBean != null && BaseShareActivity.this.shareImageBean.isNewUser()) {
                    AnalyticsLogger.getInstance().logRawEvent("nh_share_save");
                }
                BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                    public void onLocalSave(String filePath) {
                        // A save that failed hands no path, and is not reported as saved.
                        if (filePath == null) {
                            CustomToast.makeTextRes(R.string.save_failed).show();
                            return;
                        }
                        CustomToast.makeTextRes(2131820603).show();
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(filePath)));
                        BaseShareActivity.this.sendBroadcast(intent);
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.vShareInstagram, new View.OnClickListener() {
            public void onClick(View view) {
                if (PackageUtil.isInstagramInstalled(BaseShareActivity.this.context)) {
                    BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                        public void onLocalSave(String filePath) {
                            BaseShareActivity.this.shareImageTo("com.instagram.android", "instagram", filePath);
                        }
                    });
                } else {
                    CustomToast.makeTextRes(2131820940).show();
                }
            }
        });
        View.OnClickListener facebookListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (PackageUtil.isFacebookInstalled(BaseShareActivity.this.context)) {
                    BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                        public void onLocalSave(String filePath) {
                            BaseShareActivity.this.shareImageTo("com.facebook.katana", "facebook", filePath);
                        }
                    });
                } else {
                    CustomToast.makeTextRes(2131820938).show();
                }
            }
        };
        holder.setOnClickListener(R.id.vShareFacebook, facebookListener);
        holder.setOnClickListener(R.id.vShareMore, new View.OnClickListener() {
            public void onClick(View view) {
                BaseShareActivity.this.savePicture(new CenterShareActivity.ShareCallback() {
                    public void onLocalSave(String filePath) {
                        BaseShareActivity.this.showShareDialog(filePath);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Builds the generic share dialog for a saved image. The final show is skipped while the
     * activity is finishing, so no dialog opens over a screen that is closing.
     */
    protected void showShareDialog(String filePath) {
        ShareDialogBuilder builder = new ShareDialogBuilder(this);
        builder.setImagePath(filePath);
        builder.show();
        // The listener is set after the builder's show call and reports the chosen platform to
        // submitShare.
        builder.setListener(platform -> BaseShareActivity.this.submitShare(platform));
        if (!isFinishing()) {
            builder.getDialog().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView must come before the findViewById calls, and
        // setSupportActionBar must come before getSupportActionBar is used.
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(2131558458);
        // Turned off so the base onResume never swaps the drawer fragment into this screen's
        // layout.
        this.showDrawer = false;
        // Set here so the base onResume copies it into pageName.
        this.currentPageName = getString(2131820804);
        this.adContainer = (LinearLayout) findViewById(R.id.flAdContainer);
        this.shareButtons = (LinearLayout) findViewById(R.id.shareButtons);
        this.contentContainer = (LinearLayout) findViewById(R.id.content);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(2131821077);
        this.toolbar.setNavigationIcon(2131689482);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // New users also log nh_export_edit_back before the normal back handling.
                if (BaseShareActivity.this.shareImageBean != null && BaseShareActivity.this.shareImageBean.isNewUser()) {
                    AnalyticsLogger.getInstance().logRawEvent("nh_export_edit_back");
                }
                BaseShareActivity.this.onBackPressed();
            }
        });
        this.contentContainer.addView(createContentView());
        // The share row is cleared first so that only one button set is present.
        this.shareButtons.removeAllViews();
        this.shareButtons.addView(App.inChina ? createChinaShareView() : createOverseasShareView());
        // A stored ad with a cached object and view is shown before a fresh one is loaded. A
        // stored ad lacking either is skipped and loading still starts. With nothing stored,
        // loading starts directly.
        DsAdBean shareAdBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsAd_share_center");
        if (shareAdBean != null) {
            Object nativeAdObj = AdManager.getInstance().getCache(shareAdBean);
            if (nativeAdObj != null) {
                Object adView = AdManager.getInstance().getAdView(nativeAdObj, shareAdBean);
                if (adView != null && (adView instanceof View)) {
                    this.adContainer.removeAllViews();
                    this.adContainer.addView((View) adView);
                }
            }
        }
        // Loads every time, even after a cached ad is shown. The loaded ad is cached under the
        // same key, so the next time this screen opens it shows that ad at once.
        loadAdAndStore(AdManager.getInstance().getConfigs("4"), "dsAd_share_center");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single action item that is always visible; onOptionsItemSelected treats any selection
        // as this item.
        menu.add(2131820865);
        MenuItem menuItem = menu.getItem(0);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(2131689778);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the home event, plus a new-user variant, then opens MainActivity. Returning true
        // marks every selection as handled.
        if (this.shareImageBean != null && this.shareImageBean.isNewUser()) {
            AnalyticsLogger.getInstance().logRawEvent("nh_export_share_home");
        }
        AnalyticsLogger.getInstance().logRawEvent("export_share_home");
        MainActivity.start(this);
        return true;
    }
}
