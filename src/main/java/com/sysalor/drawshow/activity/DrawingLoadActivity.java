/*
 * Full-screen loading screen that stays up until a broadcast arrives whose action matches a string
 * resource. The receiver is registered in onCreate and unregistered in onDestroy. When it fires,
 * it finishes the activity with a reveal transition.
 */
package com.sysalor.drawshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalor.drawshow.R;
import android.os.Bundle;

import com.sysalor.drawshow.base.BaseAppCompatActivity;

public class DrawingLoadActivity extends BaseAppCompatActivity {

    private DismissReceiver dismissReceiver;

    @Override
    public void onBackPressed() {
        // Back presses are ignored while loading.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hideSystemUi();
        setContentView(2131558439);

        showDrawer = false;

        dismissReceiver = new DismissReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The sender of the dismiss broadcast must use this same string resource as its action, or
        // the screen never closes.
        intentFilter.addAction(getString(2131820581));
        registerReceiver(dismissReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dismissReceiver != null) {
            unregisterReceiver(dismissReceiver);
        }
    }

    public class DismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // overridePendingTransition is called right after finish so it applies to this exit;
            // draw_loading_reveal animates the screen coming back, and 0 gives this one no exit
            // animation.
            finish();
            overridePendingTransition(R.anim.draw_loading_reveal, 0);
        }
    }
}
