/*
 * Generic click callback giving the clicked view, its position and its data item.
 */
package com.sysalor.drawshow.interfaces;

import android.view.View;

public interface OnDownloadingItemClickListener<T> {
	abstract void onItemClick(View v, int position, T data);
}
