/*
 * Wires the chat detail screen's views into fields of a ChatDetailActivity and forwards clicks on
 * four of them to its single onViewClicked handler. The constructor looks up each view by id under
 * source. Each lookup fails with the quoted description if the id is missing or, for typed
 * lookups, if the view has another class. unbind reverses this by nulling the target's fields and
 * detaching the four listeners, and it may run only once.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class ChatDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private ChatDetailActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them. viewMore is the only reference
   * to chat_detail_image, which has no field on the target.
   */
  private View viewSend;

  private View viewChatCount;

  private View viewMedal;

  private View viewMore;

  /**
   * source is the root searched for every id, and the target's fields are assigned directly rather
   * than through setters.
   */
  public ChatDetailActivity_ViewBinding(final ChatDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.chat_detail_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.chat_detail_input_ll, "field 'mInput'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_detail_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.chat_review_edittext, "field 'mReview'", EditText.class);
    // The view is found untyped and cast afterwards so the same View can be kept in viewSend for
    // listener removal. The description string names both the field and the click method it
    // serves.
    view = Utils.findRequiredView(source, R.id.chat_detail_send, "field 'mSend' and method 'onViewClicked'");
    target.mSend = Utils.castView(view, R.id.chat_detail_send, "field 'mSend'", NoCrashImageView.class);
    viewSend = view;
    // Every bound click calls the same onViewClicked, which receives the clicked view and so can
    // tell the four sources apart by id. DebouncingOnClickListener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_remind_count, "field 'mChatCount' and method 'onViewClicked'");
    target.mChatCount = Utils.castView(view, R.id.chat_remind_count, "field 'mChatCount'", TextView.class);
    viewChatCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_medal, "field 'mMedal' and method 'onViewClicked'");
    target.mMedal = Utils.castView(view, R.id.chat_detail_medal, "field 'mMedal'", LinearLayout.class);
    viewMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.chat_detail_title, "field 'mTitle'", TextView.class);
    target.mFlEmoticon = Utils.findRequiredViewAsType(source, R.id.fl_emoticon, "field 'mFlEmoticon'", FrameLayout.class);
    target.mIvEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'mIvEmoji'", ImageView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.chat_detail_content, "field 'mContentLayout'", RelativeLayout.class);
    target.panelSwitchLayout = Utils.findRequiredViewAsType(source, R.id.chat_detail_input_panel, "field 'panelSwitchLayout'", PanelSwitchLayout.class);
    // chat_detail_image is bound only for its click, never to a field.
    view = Utils.findRequiredView(source, R.id.chat_detail_image, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatDetailActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so the check above holds even if a later
    // step throws.
    this.target = null;

    target.mToolbar = null;
    target.mInput = null;
    target.mRecyclerView = null;
    target.mReview = null;
    target.mSend = null;
    target.mChatCount = null;
    target.mMedal = null;
    target.mTitle = null;
    target.mFlEmoticon = null;
    target.mIvEmoji = null;
    target.mContentLayout = null;
    target.panelSwitchLayout = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // hold through the captured target.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewChatCount.setOnClickListener(null);
    viewChatCount = null;
    viewMedal.setOnClickListener(null);
    viewMedal = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
