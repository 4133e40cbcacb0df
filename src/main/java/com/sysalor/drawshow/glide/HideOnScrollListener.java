/*
 * Counts vertical scroll pixels toward the next toggle and calls listener.onPrimary after more
 * than 10 downward while visible, and onSecondary after more than 20 upward while hidden; the
 * superclass sees every scroll first.
 */
package com.sysalor.drawshow.glide;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.interfaces.PairActionListener;

public class HideOnScrollListener extends RecyclerViewGlideLoaderScrollListener {
  private PairActionListener listener;

  public HideOnScrollListener(PairActionListener listener) {
    super();
    this.listener = listener;
  }

  private int scrollDistance = 0;
  private boolean visible = true;

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    if (scrollDistance > 10 && visible) {
      visible = false;

      if (null != listener) {
        listener.onPrimary();
      }

      scrollDistance = 0;
    } else if (scrollDistance < -20 && !visible) {
      visible = true;

      if (null != listener) {
        listener.onSecondary();
      }

      scrollDistance = 0;
    }

    // Summing after the check means the toggle fires on the following callback.
    if ((visible && dy > 0) || (!visible && dy < 0)) {
      scrollDistance += dy;
    }
  }
}
