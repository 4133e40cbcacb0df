/*
 * Looks up MainActivity's views by id inside a source view, stores them in the activity's fields,
 * and routes clicks on the two floating action buttons to the activity's onClick. The constructor
 * does all the binding in one pass. Each lookup is required, so a missing id or a view of the
 * wrong type fails at once, with the quoted description naming the field. unbind reverses the work
 * and may be called only once, because it clears target and a second call then throws.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder
{
    /**
     * Stays non-null until unbind; unbind uses null here to detect that the bindings were already
     * cleared.
     */
    private MainActivity target;
    
    /**
     * Kept as plain Views, separate from the activity's typed fields, so unbind can still detach
     * the click listeners after those fields are nulled.
     */
    private View                 fabView;
    private View                 fabToTopView;
    
    public MainActivity_ViewBinding(final MainActivity target, final View source) {
      this.target = target;
      target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mainFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
      
      // Both the field and the onClick handler need this view, so the description names both if
      // R.id.main_fab is missing.
      View view = Utils.findRequiredView(source, R.id.main_fab, "field 'mFloatingActionButton' and method 'onClick'");
      target.mFloatingActionButton = Utils.castView(view, R.id.main_fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
      fabView = view;
      // The Butterknife debouncing listener drops clicks that arrive in quick succession before
      // doClick runs, so a double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(final View v) {
              target.onClick(v);
          }
      });
      
      // Same pattern as main_fab: one lookup serves both the fabToTop field and the click handler,
      // and both buttons share the one target.onClick.
      View toTopView = Utils.findRequiredView(source, R.id.fabToTop, "field 'fabToTop' and method 'onClick'");
      target.fabToTop = Utils.castView(toTopView, R.id.fabToTop, "field 'fabToTop'", FloatingActionButton.class);
      fabToTopView = toTopView;
      toTopView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(final View v) {
              target.onClick(v);
          }
      });
      
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mainAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
      target.mMenuFrameLayout = Utils.findRequiredViewAsType(source, R.id.mainMenuFrameLayout, "field 'mMenuFrameLayout'", FrameLayout.class);
      target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }
    
    @Override
    public void unbind() {
        final MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call hits the IllegalStateException
        // above.
        this.target = null;
        target.mFrameLayout = null;
        target.mFloatingActionButton = null;
        target.fabToTop = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mMenuFrameLayout = null;
        target.mDrawerLayout = null;
        // Removing the listeners breaks the link from the button views back to the activity that
        // the anonymous listeners hold.
        fabView.setOnClickListener(null);
        fabView = null;
        fabToTopView.setOnClickListener(null);
        fabToTopView = null;
    }
}
