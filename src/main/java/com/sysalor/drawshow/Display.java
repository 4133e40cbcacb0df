/*
 * Defines what the main screen needs from its host: switch between top-level screens, run the
 * drawer and action bar, route back presses and reach the main presenter, with AndroidDisplay
 * implementing it on an AppCompatActivity.
 */
package com.sysalor.drawshow;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sysalor.drawshow.fragments.BaseFragment;
import com.sysalor.drawshow.interfaces.IVPMain;
import com.sysalor.drawshow.modules.UIType;

public interface Display {
    void setDrawerLayout(DrawerLayout drawerLayout);

    void showUpNavigation(UIType type);

    void setActionBarTitle(CharSequence title);

    boolean hasMainFragment();

    void showGallery();

    void showCategory();

    void showDownloadList();

    boolean popEntireFragmentBackStack();

    boolean toggleDrawer();

    void closeDrawerLayout();

    boolean goBack();

    IVPMain.IPresenter getMainPresenter();

    void restore(UIType type, BaseFragment fragment);

    void register();

    void unregister();

    UIType getCurUIType();

    void setCurUIType(UIType mCurUIType);
}
