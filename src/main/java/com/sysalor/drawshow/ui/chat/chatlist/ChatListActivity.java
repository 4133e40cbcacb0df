/*
 * Shows the user's chat list: each time the screen resumes or is pulled down, the presenter
 * reloads chats and calls back showChatList. showChatList flags chats from users in a stored block
 * list, then hands them to the adapter. Row taps open the sender's profile, open the conversation
 * after marking it read, or block the sender; taps on a blocked sender's head or content only show
 * a message. The presenter is created and attached in initViews and detached in onDestroy, which
 * also closes its store.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.adapters.ChatListAdapter;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.ui.chat.chatdetail.ChatDetailActivity;
import com.sysalor.drawshow.ui.mvpbase.BaseActivity;
import com.sysalor.drawshow.R;
import com.google.gson.Gson;

import java.util.List;

public class ChatListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ChatListView {

    @BindView(2131362612)
    Toolbar mToolbar;
    @BindView(2131361833)
    RecyclerView mRecyclerView;
    @BindView(2131361838)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(2131362442)
    ProgressBar pb;

    private ChatListPresenter presenter;
    private ChatListAdapter adapter;
    /**
     * Block list parsed from preferences in onResume; it stays null, or keeps its previous value,
     * when the stored JSON is empty, and null means no chat gets flagged.
     */
    private BlockBean blockBean;

    @Override
    public String getTitleText() {
        return getString(2131820799);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558454;
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {
        // Binding must run first, because the four view fields stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        presenter = new ChatListPresenter();
        presenter.attachView(this);
        setFocusChangeEnabled(false);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099801);
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(mContext));
        // Starts with no data; rows arrive through setNewData in showChatList.
        adapter = new ChatListAdapter(2131558487, null);
        mRecyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field, so the field is reached as
        // this.adapter below.
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            ChatDetailBean chatBean = (ChatDetailBean) adapter.getItem(i);
            if (chatBean == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.iv_head) {
                if (!chatBean.isBlockUser()) {
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) mContext, chatBean.getFromUserId());
                    return;
                }
            } else if (id == R.id.content) {
                if (!chatBean.isBlockUser()) {
                    presenter.markRead(chatBean);
                    // markRead changed the bean in place (read type, zero count), so only this row
                    // needs redrawing.
                    this.adapter.notifyItemChanged(i);
                    ChatDetailActivity.start((BaseAppCompatActivity) mContext, chatBean.getFromUserName(), chatBean.getFromUserId());
                    return;
                }
            } else if (id == R.id.right) {
                presenter.markBlocked(chatBean);
                presenter.blockUser(chatBean.getFromUserId());
                // Rows are reloaded from the presenter's store, which markBlocked has just updated
                // for this chat.
                this.adapter.setNewData(presenter.getChatList());
                return;
            } else {
                return;
            }
            // Reached only when the clicked chat belongs to a blocked user
            CustomToast.makeTextRes(2131820610).show();
        });
    }

    @Override
    public void showChatList(List<ChatDetailBean> chatList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Every block entry is checked against every chat, and each block id is turned into text
        // first: block id 42 flags each chat whose fromUserId is "42".
        if (blockBean != null && !ValidationUtil.isListEmpty(blockBean.getList())) {
            for (BlockBean.ListBean listBean : blockBean.getList()) {
                for (ChatDetailBean chatDetailBean : chatList) {
                    if (chatDetailBean.getFromUserId().equals(String.valueOf(listBean.getId()))) {
                        chatDetailBean.setBlockUser(true);
                    }
                }
            }
        }
        adapter.setNewData(chatList);

    }

    @Override
    public void hideLoading() {
        pb.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Set before super closes the screen, so the caller receives RESULT_OK when the user
        // leaves by back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh starts before blockBean is reread below, so the block flags come from
        // whatever blockBean holds when showChatList runs.
        presenter.refreshChatList();

        String blockJson = PrefsUtils.getString(mContext, "BlockBean", "");
        if (!TextUtils.isEmpty(blockJson)) {
            blockBean = new Gson().fromJson(blockJson, BlockBean.class);
        }
    }

    @Override
    public void onRefresh() {
        presenter.refreshChatList();
    }
}
