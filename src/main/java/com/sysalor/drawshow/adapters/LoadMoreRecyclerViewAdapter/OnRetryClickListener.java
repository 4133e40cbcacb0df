/*
 * Callback for when the user taps retry in a load-more footer.
 */
package com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter;

public interface OnRetryClickListener {

    void OnRetryClick();

}
