/*
 * Lets the host activity be told which BaseFragment is currently selected.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ui.customview.BaseFragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
