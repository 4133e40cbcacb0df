/*
 * Hosts a DetailPage2Fragment that loads a URL passed in the intent, and handles back presses and
 * App Indexing around it. onCreate checks for a storage folder, adds the fragment only when none
 * is tagged yet, and creates the API client. onStart connects the client and starts a view action,
 * and onStop ends the same action before disconnecting. The fragment reports itself through
 * setSelectedFragment, so onBackPressed can offer it the key first.
 */
package com.sysalor.drawshow.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import android.util.Log;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.interfaces.BackHandledInterface;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.ui.customview.BaseFragment;
import com.sysalor.drawshow.ui.fragment.DetailPage2Fragment;
import com.sysalor.drawshow.util.GAUtil;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class DetailPageActivity extends FragmentActivity
		implements BackHandledInterface {
	private static final String TAG = "DetailPageActivity";
	/**
	 * Set by the fragment through setSelectedFragment; it is null until then, and back presses
	 * then skip the fragment.
	 */
	private BaseFragment mBaseFragment;
	private GoogleApiClient mClient;
    private Tracker mTracker;
    static final Uri APP_URI =
    	    Uri.parse("android-app://com.sysalor.drawshow/http/example-site.example");
    static final Uri WEB_URL =
    	    Uri.parse("http://example-site.example");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retries StorageUtils.init once. If there is still no folder, a dialog is shown and its OK
		// button finishes the activity. Creation continues behind the dialog.
		if(StorageUtils.getTeacherDir() == null){
			StorageUtils.init();
			if(StorageUtils.getTeacherDir() == null){
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatDialog));
				builder.setTitle(getString(R.string.error_no_sd));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
		
		// After recreation the fragment manager restores the tagged fragment, so it is not added
		// twice and the screen is not tracked again.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			GAUtil.sendScreenTracker(DetailPageActivity.class.getName());
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			String url = getIntent().getStringExtra("url");
			String parentDir = getIntent().getStringExtra("parentDir");
			
			// Without a url extra a fixed index URL is loaded, and parentDir may stay null.
			if (url == null)
				url = "http://api.example-site.example/teacher/index.json";
			Log.d("DrawingShow", "url = " + url);

			Fragment fragment = new DetailPage2Fragment().setUrl(url, parentDir);
			ft.add(android.R.id.content, fragment, TAG);

			ft.commit();
		}
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		mBaseFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the press first. If it does not consume it, a back-stack entry is
		// popped, and the activity closes only when the stack is empty.
		if (mBaseFragment == null || !mBaseFragment.onBackPressed()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				super.onBackPressed();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client is connected before start is called, and onStop calls end before
		// disconnecting, so the two calls stay paired.
		mClient.connect();
		final String TITLE = "App Indexing API Title";
        final Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                TITLE,
                WEB_URL,
                APP_URI);
		AppIndex.AppIndexApi.start(mClient, viewAction);
	}

	@Override
	protected void onStop() {
		final String TITLE = "App Indexing API Title";
        // This builds an action equal to the one from onStart, so end closes the same view.
        final Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                TITLE,
                WEB_URL,
                APP_URI);
		AppIndex.AppIndexApi.end(mClient, viewAction);
		mClient.disconnect();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("test","ondestroy");
	}
}
