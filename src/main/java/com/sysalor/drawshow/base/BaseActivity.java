/*
 * Adds to BaseAppCompatActivity the helpers the older screens call: an optional layout with a
 * drawer toggle, a no-network dialog that leads to the downloaded lessons, window helpers (system
 * bars, dimming, soft-keyboard detection, screen heights) and shortcuts to the gallery and
 * download screens. The lifecycle overrides run in a set order. onCreate sets the layout and
 * builds the toggle, and onPostCreate syncs the toggle once any restored state is applied.
 * onResume copies mHasDrawer into the inherited showDrawer before the base resume runs. The
 * keyboard listeners share the keyboardShown field, so only changes in keyboard state are
 * reported.
 */
package com.sysalor.drawshow.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DownloadListActivity;
import com.sysalor.drawshow.activity.GalleryActivity;
import com.sysalor.drawshow.interfaces.IKeyBoardVisibleListener;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RadomSelectHeadIconUtil;

/**
 * The older screens' base: BaseAppCompatActivity (page names, menu drawer, Rx subscriptions
 * released on destroy) plus what those screens call under their own names.
 * <p>
 * A screen that returns a layout from getContentViewLayoutId gets it set in onCreate, with a
 * drawer toggle on the layout's drawer. A screen sets mHasDrawer to false in onCreate to keep the
 * menu drawer out, and names itself with pageName.
 */
public class BaseActivity extends BaseAppCompatActivity {
    /**
     * Numeric code of the page, set next to pageName.
     */
    public int pageCode;
    /**
     * Whether the menu drawer is put into the screen on resume.
     */
    public boolean mHasDrawer = true;
    /**
     * Cleared by screens that are not counted as a page of their own.
     */
    public boolean pageFlag = true;
    /**
     * Built whenever getContentViewLayoutId returns a layout, even one without R.id.drawer_layout;
     * in that case it is never attached or synced, because both steps check mDrawerLayout.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Null when the screen sets no layout through getContentViewLayoutId, or when its layout has
     * no R.id.drawer_layout.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Last keyboard state reported to a listener. It starts false, so the first report comes only
     * when the keyboard first appears. Every listener added through
     * addOnSoftKeyBoardVisibleListener reads and writes this one field.
     */
    private boolean keyboardShown;

    /**
     * The layout onCreate sets, or 0 when the screen sets its own.
     */
    protected int getContentViewLayoutId() {
        return 0;
    }

    /**
     * The drawer menu item of this screen, or 0 for none.
     */
    protected int getCurrentDrawerMenuId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContentViewLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            // findViewById returns null when the layout lacks R.id.drawer_layout; the null check
            // below keeps the toggle from being added to a missing drawer.
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
            if (mDrawerLayout != null) {
                mDrawerLayout.addDrawerListener(mDrawerToggle);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null && mDrawerLayout != null) {
            // Runs after onCreate and any state restore, so the toggle's indicator matches whether
            // the drawer came back open or closed. Without a drawer there is nothing to sync.
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume so the base's resume step sees this screen's choice; a
        // screen that changes mHasDrawer later must wait for its next resume for the change to
        // apply.
        this.showDrawer = mHasDrawer;
        super.onResume();
    }

    /**
     * Whether the screen's main fragment container holds a fragment.
     */
    public boolean hasMainFragment() {
        // R.id.fragment_main is the container id looked up; a layout without that container also
        // gives false.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_main) != null;
    }

    protected void onDrawerGallery() {
        // The target screen gets its title from the "title" extra, read from the gallery_title
        // string so it follows the device language.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("title", getString(R.string.gallery_title));
        startActivity(intent);
    }

    protected void onDrawerDownload() {
        Intent intent = new Intent(this, DownloadListActivity.class);
        intent.putExtra("title", getString(R.string.download_list_title));
        startActivity(intent);
    }

    /**
     * Without a network the screen cannot load, so the user is asked, with msg, to go to the
     * downloaded lessons instead (OK) or to leave (Cancel); both close this screen. With a
     * network nothing is shown.
     */
    protected void showDialog(Context context, String msg) {
        // With a network the method returns at once and no dialog is made, so callers can call it
        // without checking the network first.
        if (NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // The dialog is built on this activity, while the OK button starts DownloadListActivity
        // from the context argument; the two can be different objects.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.Ok, (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(context, DownloadListActivity.class));
                    // finish comes after startActivity, so the download list opens first and this
                    // screen, which cannot load offline, is then removed.
                    finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    // Full screen: status bar and navigation keys hidden
    public void hideStatusNavigation() {
        // Delegates to the base's hideSystemUi.
        hideSystemUi();
    }

    // Hides the navigation keys only; they come back for a while when the user swipes
    public void hideVirmKey() {
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the content laid out as if the keys were
        // hidden, so the view does not jump when they come and go.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Dims the screen behind a popup: 1 is not dimmed, smaller is darker.
     */
    public void darkenBackground(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets this window's alpha. For example, 0.5f before a popup shows and 1f after it closes
        // restores the screen; FLAG_DIM_BEHIND stays set after that call.
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Reports each time the soft keyboard shows or hides, with its height (0 when hidden). The
     * keyboard counts as shown when it covers more than a quarter of the window.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // Runs on every layout pass of the decor view, which is how the keyboard opening or
        // closing is noticed. The listener is never removed, so each call adds one more.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int height = decorView.getHeight();
            // The visible frame ends where the keyboard starts. For example, a decor height of
            // 2000 with rect.bottom 1200 gives 800, which is above 2000 / 4 = 500, so the keyboard
            // counts as shown and 800 is reported. A 120-pixel navigation bar stays under 500 and
            // counts as hidden.
            int keyboardHeight = height - rect.bottom;
            boolean shown = keyboardHeight > height / 4;
            // Reports only a change of state; layout passes that leave the keyboard as it was call
            // nothing.
            if (shown != keyboardShown) {
                keyboardShown = shown;
                listener.onSoftKeyBoardVisible(shown, shown ? keyboardHeight : 0);
            }
        });
    }

    // Screen height without the navigation keys
    public int getNoHasVirtualKey() {
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getHeight gives the height the app may use, which leaves out the navigation
        // keys.
        return display.getHeight();
    }

    // Screen height with the navigation keys, 0 when it cannot be read
    public int getHasVirtualKey() {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // getRealMetrics reads the full physical display, navigation keys included. Any
            // exception is caught and turned into 0, so callers must treat 0 as unknown.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } catch (Exception e) {
            return 0;
        }
        return dm.heightPixels;
    }

    /**
     * One of the default head pictures, picked at random, for users without their own.
     */
    public Drawable getRandomHeadIcon() {
        return RadomSelectHeadIconUtil.selectIcon(this);
    }

    public void unRegistReceiver(BroadcastReceiver receiver) {
        // Forwards to the base's unregisterReceiverSafely, under the name the older screens use.
        unregisterReceiverSafely(receiver);
    }
}
