/*
 * Shows a single GalleryFragment that fills the screen and lets it handle key presses before the
 * activity does.
 */
package com.sysalor.drawshow.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sysalor.drawshow.ui.fragment.GalleryFragment;
import com.sysalor.drawshow.util.GAUtil;

public class GalleryActivity extends FragmentActivity {

	private static final String TAG = "GalleryActivity";

	/**
	 * Set when the fragment is newly added. After recreation onKeyDown looks it up by tag, and
	 * passes keys to super while no fragment is found.
	 */
	private GalleryFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation adds the fragment and sends the screen tracker; a recreated
		// activity keeps the restored fragment.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {

			GAUtil.sendScreenTracker(GalleryActivity.class.getName());

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			mFragment = new GalleryFragment();
			ft.add(android.R.id.content, mFragment, TAG);
			ft.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mFragment == null) {
			mFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(TAG);
		}
		if (mFragment == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Keys that the fragment consumes stop here; all others, and every key while no fragment
		// exists, go to the default handling.
		if (mFragment.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
