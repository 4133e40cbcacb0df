/*
 * Backs the Display interface with an AppCompatActivity. It swaps the gallery, category and
 * download-list fragments into R.id.fragment_main, drives the start-side drawer and the action
 * bar, and passes back presses to the current screen's fragment. Each screen's fragment is built
 * once and kept in mFragmentMap by UIType, so later switches reuse the same instance. mCurUIType
 * records the last screen chosen and decides where goBack goes. The MainPresenter is created
 * lazily by getMainPresenter, so that method has to run before register or unregister.
 */
package com.sysalor.drawshow;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.AppState;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.TutorialRecordInfo;
import com.sysalor.drawshow.fragments.BaseFragment;
import com.sysalor.drawshow.fragments.CategoryFragment;
import com.sysalor.drawshow.fragments.DownloadFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.fragments.GalleryFragment;
import com.sysalor.drawshow.interfaces.IVPMain;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.presenter.MainPresenter;
import com.sysalor.drawshow.util.DbHelper;
import com.sysalor.drawshow.util.GAUtil;
import com.sysalor.drawshow.util.UMengUtil;

import java.util.HashMap;
import java.util.Map;

public class AndroidDisplay implements Display {
    private DrawerLayout mDrawerLayout;
    private AppCompatActivity mActivity;
    /**
     * Holds one fragment per UIType, filled by the show methods or by restore; an existing entry
     * is never replaced.
     */
    private Map<UIType, BaseFragment> mFragmentMap = new HashMap<UIType, BaseFragment>();
    /**
     * Screen last selected through a show method or setCurUIType; goBack sends back presses to its
     * fragment.
     */
    private UIType mCurUIType;
    /**
     * Only assigned in getMainPresenter; register and unregister use it directly.
     */
    private MainPresenter mainPresenter;

    public AndroidDisplay(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    @Override
    public void showUpNavigation(UIType type) {
        ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // Shows the up arrow for screens that UIType marks as up-navigation and the menu icon
            // otherwise; home-as-up is enabled in both cases so the icon is always shown.
            ab.setHomeAsUpIndicator(UIType.isShowUpNavigation(type) ? R.drawable.ic_back : R.drawable.ic_menu);
        }
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        final ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    @Override
    public boolean hasMainFragment() {
        // True once any fragment occupies R.id.fragment_main.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) != null;
    }

    @Override
    public void showGallery() {
        // The type is recorded first so goBack targets this screen; the fragment is created with
        // an empty Bundle only on the first visit and reused after that.
        mCurUIType = UIType.GALLERY;
        if (!mFragmentMap.containsKey(UIType.GALLERY)) {
            GalleryFragment fragment = ((GalleryFragment)(FragmentFactory.newInstance(GalleryFragment.class)).setArgumentsSelf(new Bundle()));
            mFragmentMap.put(UIType.GALLERY, fragment);
        }
        showFragmentFromDrawer(mFragmentMap.get(UIType.GALLERY));
    }

    @Override
    public void showCategory() {
        // Same pattern as showGallery: record the type, build the fragment once, then show the
        // cached instance.
        mCurUIType = UIType.CATEGORY;
        if (!mFragmentMap.containsKey(UIType.CATEGORY)) {
            CategoryFragment fragment = (CategoryFragment) FragmentFactory
                    .newInstance(CategoryFragment.class).setArgumentsSelf(new Bundle());
            mFragmentMap.put(UIType.CATEGORY, fragment);
        }
        showFragmentFromDrawer(mFragmentMap.get(UIType.CATEGORY));
    }

    @Override
    public void showDownloadList() {
        // Same pattern as showGallery, for the download list.
        mCurUIType = UIType.DOWNLOADLIST;
        if (!mFragmentMap.containsKey(UIType.DOWNLOADLIST)) {
            DownloadFragment fragment = (DownloadFragment) FragmentFactory
                    .newInstance(DownloadFragment.class).setArgumentsSelf(new Bundle());
            mFragmentMap.put(UIType.DOWNLOADLIST, fragment);
        }
        showFragmentFromDrawer(mFragmentMap.get(UIType.DOWNLOADLIST));
    }

    /**
     * Clears the back stack first, then replaces the main container without addToBackStack, so
     * switching screens adds no back entry.
     */
    private void showFragmentFromDrawer(Fragment fragment) {
        popEntireFragmentBackStack();
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment).commit();
    }

    @Override
    public boolean popEntireFragmentBackStack() {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        // The count is read once before the loop, and each popBackStack call queues one
        // asynchronous pop; with 3 entries it queues 3 pops and returns true, and with 0 it does
        // nothing and returns false.
        final int backStackCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            fm.popBackStack();
        }
        return backStackCount > 0;
    }

    @Override
    public boolean toggleDrawer() {
        if (mDrawerLayout != null) {
            // isDrawerVisible is also true while the drawer is only partly open, so a drawer in
            // mid-slide gets closed; the method returns false only when no drawer was set.
            if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void closeDrawerLayout() {
        // Acts only when the start drawer is fully open; closeDrawers then closes every drawer in
        // the layout.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }
    }

    private void startActivity(final Intent intent, final Bundle options) {
        ActivityCompat.startActivity(mActivity, intent, options);
    }

    @Override
    public boolean goBack() {
        // Returns the current fragment's own result, or false when no fragment is cached for
        // mCurUIType, which leaves the press to the caller.
        return mFragmentMap.containsKey(mCurUIType) ? mFragmentMap.get(mCurUIType).goBack() : false;
    }

    @Override
    public IVPMain.IPresenter getMainPresenter() {
        // Built on the first call with this display and the activity, then reused.
        if (mainPresenter == null) {
            mainPresenter = new MainPresenter(this, mActivity);
        }
        return mainPresenter;
    }

    @Override
    public void restore(UIType type, BaseFragment fragment) {
        // The first fragment stored for a type wins, and a later restore for the same type is
        // ignored.
        if (!mFragmentMap.containsKey(type)) {
            mFragmentMap.put(type, fragment);
        }
    }

    @Override
    public void register() {
        // Depends on getMainPresenter having been called, because mainPresenter is null until
        // then.
        mainPresenter.register();
    }

    @Override
    public void unregister() {
        mainPresenter.unregister();
    }

    @Override
    public UIType getCurUIType() {
        return mCurUIType;
    }

    @Override
    public void setCurUIType(UIType mCurUIType) {
        this.mCurUIType = mCurUIType;
    }

    /**
     * Looks up an existing record by the lesson path, then writes a record with the path as
     * fileName and the lesson id as tutorialId.
     */
    public static void recordTutorial(LessonInfo item) {
        // 检查本地数据库教程表中是否已有此教程的记录
        DbHelper dbHelper = App.getInstance().getDbHelper();
        TutorialRecordInfo recordInfo = dbHelper.queryTutorialId(item.getPath());
        TutorialRecordInfo data = new TutorialRecordInfo();
        data.fileName = item.getPath();
        data.tutorialId = item.getId();
        if (recordInfo == null) {
            // 无此教程id，新建
            dbHelper.insertTutorial(data);
        } else {
            // 有此教程id，更新
            dbHelper.updateTutorial(data);
        }
    }

    private void enterPaintingWithPath(String paintingPath, int tutorialId) {
        // Puts the global app state in student mode before the drawing activity opens.
        AppState.getInstance().selectType = ActionSelectType.STUDENT;
        Intent intent = new Intent(mActivity, DrawActivity.class);
        // The same event name and path-derived map go to both analytics helpers.
        GAUtil.sendTracker("detail", "event_detail_click",
                UMengUtil.getDetailMapval(paintingPath, mActivity));
        UMengUtil.addSelfEvent(mActivity, "event_detail_click",
                UMengUtil.getDetailMapval(paintingPath, mActivity));
        // DrawActivity receives the path and id as the "paintingPath" and "tutorialId" extras, and
        // no launch options are passed.
        intent.putExtra("paintingPath", paintingPath);
        intent.putExtra("tutorialId", tutorialId);
        startActivity(intent, null);

    }
}
