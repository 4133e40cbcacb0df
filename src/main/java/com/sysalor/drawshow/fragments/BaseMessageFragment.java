/*
 * Base for paged message lists: subclasses supply the adapter, the click listeners, the title and
 * the message type. This class wires the toolbar, swipe refresh and load-more, then fetches pages
 * of 12 messages for the logged-in user. Page 1 (first load or pull-to-refresh) replaces the
 * adapter data and later pages append to it. After each page arrives, its unread message ids are
 * reported back as read. The user's block list is reloaded on every resume, and isBlockedUser
 * checks it before navigating to a user.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.activity.MessageDetailsActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MessageParamsBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessageFragment extends RxBaseFragment implements
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * Set in onViewCreated; null before that.
   */
  public Context context;
  /**
   * Null until the first block-list response arrives; the whole list is replaced on every resume.
   */
  public List<BlockBean.ListBean> blockList;
  private Unbinder unbinder;
  @BindView(R.id.list)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  /**
   * Last requested page: starts at 1, load-more increments it, refresh resets it to 1.
   */
  private int page = 1;
  /**
   * Made visible only when page 1 comes back with no messages.
   */
  private View emptyView;
  private BaseQuickAdapter adapter;

  /**
   * The host activity must be a MessageDetailsActivity; any other host fails the cast with
   * ClassCastException.
   */
  private void setupToolbar(Toolbar toolbar) {
    AppCompatActivity activity = (MessageDetailsActivity) getActivity();

    if (activity != null) {
      activity.setSupportActionBar(toolbar);
    }
  }

  private ActionBar getActionBarCompat() {
    return getActivity() != null ? ((MessageDetailsActivity) getActivity()).getSupportActionBar()
        : null;
  }

  protected abstract BaseQuickAdapter.OnItemClickListener getItemClickListener();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater
        .inflate(R.layout.fragment_base_message, null);
    // Fills the three @BindView fields; onDestroyView releases them through the stored unbinder.
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound views, which is why the load callbacks check mSwipeRefreshLayout
    // for null before using it.
    unbinder.unbind();
  }

  @Override
  public void onLoadMoreRequested() {
    // The page advances before the request, e.g. after the first load the first load-more asks for
    // page 2.
    page++;
    loadMessages(page);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloaded on each resume so that users blocked on another screen are honoured on return.
    ServerApi.getInstance().loadBlockListForUser(BaseMessageFragment.this, false,
        new ApiSubscriber<BlockBean>() {
          @Override
          public void onNext(BlockBean value) {
            blockList = value.getList();
          }
        });
  }

  @SuppressLint("InflateParams")
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    context = getContext();

    setupToolbar(mToolbar);
    if (getActionBarCompat() != null) {
      getActionBarCompat().setTitle(getTitle());
    }
    mToolbar.setNavigationIcon(R.drawable.back);
    // Back goes to a fresh MessageActivity and finishes the host, rather than popping a back
    // stack.
    mToolbar.setNavigationOnClickListener((v) -> {
      if (getActivity() != null) {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        startActivity(intent);
        getActivity().finish();
      }
    });

    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_empty_view, null);
    emptyView.setVisibility(View.GONE);
    DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(context,
        LinearLayoutManager.VERTICAL, false);
    // The spinner is shown before the first request; both the success and the error callbacks of
    // loadMessages turn it off.
    mSwipeRefreshLayout.setRefreshing(true);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_app_primary);

    // The request is started before the adapter exists, and the non-empty branch of onNext uses
    // adapter directly, so this relies on the response arriving after this method finishes.
    loadMessages(page);
    adapter = createAdapter();
    adapter.setEmptyView(emptyView);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    // Scrolling near the end of mRecyclerView calls onLoadMoreRequested.
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    adapter.setOnItemChildClickListener(getChildClickListener());
    adapter.setOnItemClickListener(getItemClickListener());
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setAdapter(adapter);

  }

  protected abstract BaseQuickAdapter createAdapter();

  protected abstract String getMessageType();

  @Override
  public void onRefresh() {
    // Resetting page means the next load-more continues from page 2.
    page = 1;
    loadMessages(1);
  }

  protected abstract String getTitle();

  /**
   * Compares userId with each block-list id as a string and shows a toast as a side effect on a
   * match. It returns false while blockList is still null, and userId must not be null.
   */
  public boolean isBlockedUser(String userId) {
    if (blockList != null) {
      for (BlockBean.ListBean bean : blockList) {
        if (userId.equals(String.valueOf(bean.getId()))) {
          CustomToast.makeTextRes(R.string.this_user_block).show();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Example: params {"uploadShareImage":{"id":"42"}} opens SubmitDetailActivity for a work bean
   * holding only id "42". A missing key does nothing, and malformed JSON only prints a stack
   * trace.
   */
  public void openSharedWork(MessageBean.ListBean bean) {
    JSONObject json;
    try {
      json = new JSONObject(bean.getParams());
      if (json.has("uploadShareImage")) {
        json = json.getJSONObject("uploadShareImage");
        if (json.has("id")) {
          String imageId = json.getString("id");
          WorkBean.ListBean listBean = new WorkBean.ListBean();
          listBean.setId(imageId);
          SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void handleCustomerMessage(String value) {
    MessageParamsBean messageParamsBean = JsonUtils.fromJson(value, MessageParamsBean.class);
    // Opens the user centre only when the JSON parses, carries a non-empty customer id, and that
    // user is not blocked; the block check shows its own toast.
    if (messageParamsBean != null && messageParamsBean.getCustInfo() != null && !TextUtils
        .isEmpty(messageParamsBean.getCustInfo().getId())
        && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
      CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(),
          messageParamsBean.getCustInfo().getId());//进入用户个人中心
    }

  }

  protected void loadMessages(int pageIndex) {
    // Asks for 12 messages per page for the current user's customer id and the subclass's message
    // type.
    ServerApi.getInstance()
        .loadMessages(this, pageIndex, 12,
            App.getInstance().getsUser().getCustInfo().getId(), getMessageType(),
            new ApiSubscriber<MessageBean>() {
              @Override
              public void onNext(MessageBean value) {
                // An empty page ends load-more, so no further pages are requested until a refresh.
                // On page 1, an empty page also shows the empty view.
                if (ValidationUtil.isListEmpty(value.getList())) {
                  if (pageIndex == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                  }
                  if (adapter != null) {
                    adapter.loadMoreEnd();
                  }
                  if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                  }

                } else {
                  // Page 1 replaces the list and other pages append; loadMoreComplete lets the
                  // next load-more fire.
                  if (pageIndex == 1) {
                    adapter.setNewData(value.getList());
                  } else {
                    adapter.addData(value.getList());
                  }
                  adapter.loadMoreComplete();
                  if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                  }
                }
                // Collects ids whose isReaded is not "1", e.g. unread ids 5 and 7 give "5,7," with
                // the trailing comma sent as is.
                StringBuilder stringBuilder = new StringBuilder();
                if (!ValidationUtil.isListEmpty(value.getList())) {
                  for (MessageBean.ListBean bean : value.getList()) {
                    if (!"1".equals(bean.getIsReaded())) {
                      stringBuilder.append(bean.getId()).append(",");
                    }
                  }

                }
                LogUtil.logDebug("msgIds q", stringBuilder.toString() + "");
                // No read call is made when the page is empty or every message on it is already
                // read.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                  ServerApi.getInstance().markMessagesRead(BaseMessageFragment.this,
                      App.getInstance().getsUser().getCustInfo().getId(),
                      stringBuilder.toString());
                }
              }

              @Override
              public void onError(Throwable e) {
                // Only the spinner is cleared; page keeps the value loadMessages was called with.
                if (mSwipeRefreshLayout != null) {
                  mSwipeRefreshLayout.setRefreshing(false);
                }
              }
            });
  }

  protected abstract BaseQuickAdapter.OnItemChildClickListener getChildClickListener();

}
