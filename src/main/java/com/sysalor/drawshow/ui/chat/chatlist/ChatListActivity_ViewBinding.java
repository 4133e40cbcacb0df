/*
 * Links the list screen's four view fields to views found by id under the given root, and clears
 * them again on unbind. The constructor throws if a required view is missing or has the wrong
 * type.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatListActivity_ViewBinding implements Unbinder {
  private ChatListActivity target;

  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, 2131362612, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131361833, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131361838, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, 2131362442, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatListActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.pb = null;
  }
}
