package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.MessageAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.realm.ChatRepository;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.thirdparty.messagetipreddots.BounceCircle;
import com.sysalor.drawshow.thirdparty.messagetipreddots.RoundNumber;
import com.sysalor.drawshow.ui.chat.chatlist.ChatListActivity;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * 消息页面
 */
public class MessageActivity extends BaseAppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bounceCircle)
    BounceCircle mCircle;
    private MessageAdapter messageAdapter;
    private View emptyView;
    private DsLinearLayoutManager layoutManager;
    private BaseViewHolder headerHolder;
    private View headerView;
    private ChatRepository messageHelper;

    /**
     * Centres the bounce circle over the badge in screen coordinates, less the status bar height.
     * Example: a badge at (100, 300), 40 wide, with a 24 status bar gives radius 20 and centre
     * (120, 296). The real badge stays invisible while the circle is dragged.
     */
    private void moveCircleTo(RoundNumber target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int radius = target.getWidth() / 2;
        int centerX = location[0] + radius;
        int centerY = location[1] - com.sysalor.drawshow.util.DisplayUtils.getStatusBarHeight((MessageActivity) context) + radius;
        mCircle.initCircle(radius, centerX, centerY, target.getMessage());
        mCircle.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
        mCircle.setOrginView(target);
    }

    private void initViews() {
        // The spinner starts on because onResume always loads page 1 right after creation.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.default_red);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.message);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(v -> {
            MainActivity.start((BaseAppCompatActivity) context);
            finish();
        });
        messageHelper = new ChatRepository();
        headerView = LayoutInflater.from(this).inflate(R.layout.item_message_header, null);
        headerHolder = new BaseViewHolder(headerView);
        headerHolder.setOnClickListener(R.id.rl_chat, v -> {
            Intent intent = new Intent(context, ChatListActivity.class);
            intent.putExtra("prePageName", prePageName);
            // Request code 4 is matched in onActivityResult, which then refreshes only the chat
            // badge.
            startActivityForResult(intent, 4);
        });

        headerHolder.setOnClickListener(R.id.rl_reviewed, v -> {
            // The badge is hidden locally on click. The server count comes back on the next load
            // in onResume.
            headerHolder.setGone(R.id.rb_reviewed, false);
            MessageDetailsActivity.start((BaseAppCompatActivity) context, getString(R.string.me_comment_flag), true);
        });

        headerHolder.setOnClickListener(R.id.rl_approve, v -> {
            headerHolder.setGone(R.id.rb_approve, false);
            MessageDetailsActivity.start((BaseAppCompatActivity) context, getString(R.string.me_like_flag), true);
        });

        headerHolder.setOnClickListener(R.id.rl_friend, v -> {
            headerHolder.setGone(R.id.rb_friend, false);
            MessageDetailsActivity.start((BaseAppCompatActivity) context, getString(R.string.me_collect_flag), true);
        });

        headerHolder.setOnClickListener(R.id.rl_collect, v -> {
            headerHolder.setGone(R.id.rb_collect, false);
            MessageDetailsActivity.start((BaseAppCompatActivity) context, getString(R.string.me_frined_flag), true);
        });

        // Runs when a dragged badge is released. The chat badge (type 4) reloads the chat session
        // and clears unread chats locally. Every other type sends messageType to the server.
        mCircle.setFinishListener(() -> {
            if (messageType == 4) {
                ServerApi.getInstance().markChatRead(this, "");
                messageHelper.resetUnreadChats();
            } else {
                ServerApi.getInstance().updateMessageSetting(this, messageType);
            }
        });

        // Each badge's onDown records its type before moving the circle, so the finish listener
        // knows which badge was dismissed.
        RoundNumber rbChat = headerHolder.getView(R.id.rb_chat);
        rbChat.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onMove(float x, float y) {
                mCircle.moveTo(x, y);
            }

            @Override
            public void onUp() {
                mCircle.release();
            }

            @Override
            public void onDown() {
                messageType = 4;
                moveCircleTo(rbChat);
            }
        });
        RoundNumber rbReviewed = headerHolder.getView(R.id.rb_reviewed);

        rbReviewed.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onMove(float x, float y) {
                mCircle.moveTo(x, y);
            }

            @Override
            public void onUp() {
                mCircle.release();
            }

            @Override
            public void onDown() {
                messageType = 0;
                moveCircleTo(rbReviewed);
            }
        });

        RoundNumber rbApprove = headerHolder.getView(R.id.rb_approve);
        rbApprove.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onMove(float x, float y) {
                mCircle.moveTo(x, y);
            }

            @Override
            public void onUp() {
                mCircle.release();
            }

            @Override
            public void onDown() {
                messageType = 1;
                moveCircleTo(rbApprove);
            }
        });

        RoundNumber rbFriend = headerHolder.getView(R.id.rb_friend);
        rbFriend.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onMove(float x, float y) {
                mCircle.moveTo(x, y);
            }

            @Override
            public void onUp() {
                mCircle.release();
            }

            @Override
            public void onDown() {
                messageType = 3;
                moveCircleTo(rbFriend);
            }
        });

        RoundNumber rbCollect = headerHolder.getView(R.id.rb_collect);
        rbCollect.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onMove(float x, float y) {
                mCircle.moveTo(x, y);
            }

            @Override
            public void onUp() {
                mCircle.release();
            }

            @Override
            public void onDown() {
                messageType = 2;
                moveCircleTo(rbCollect);
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean.ListBean item = (MessageBean.ListBean) adapter.getItem(position);
                OfficialMessageDetailActivity.start((BaseAppCompatActivity) context, item);
                // 标记已读
                if ("0".equals(item.getIsReaded())) {
                    // The flag flips locally first, so tapping the same item again does not resend
                    // the read request.
                    item.setIsReaded("1");
                    ServerApi.getInstance().markMessagesRead(MessageActivity.this, App.getInstance().getsUser().getCustInfo().getId(),
                            item.getId());
                }
            }
        });

        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_row, null);
        emptyView.setVisibility(View.GONE);
        layoutManager = new DsLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        messageAdapter = new MessageAdapter(R.layout.item_message_row, null);
        // setHeaderAndEmpty(true) keeps the header badges visible while the list is empty.
        messageAdapter.addHeaderView(headerView);
        messageAdapter.setEmptyView(emptyView);
        messageAdapter.setLoadMoreView(new LoadMoreFooterView());
        messageAdapter.setHeaderAndEmpty(true);
        messageAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(messageAdapter);
    }

    // Badge being dragged away: 0 reply, 1 like, 2 collect, 3 friend, 4 chat
    private int messageType = -1;

    /**
     * Requests pages of 12. Page 1 replaces the list and later pages append. An empty page ends
     * load-more and shows the empty view only on page 1. Badge counts are refreshed on every page.
     */
    private void loadMessages(int page) {

        ServerApi.getInstance().loadMessages(this, page,
                12, App.getInstance().getsUser().getCustInfo().getId(), "",
                new ApiSubscriber<MessageBean>() {
                    @Override
                    public void onNext(MessageBean messageBean) {
                        hideRefresh();
                        // A null response leaves list and badges as they were. The spinner is
                        // already hidden.
                        if (null == messageBean) {
                            return;
                        }
                        setBadgeCount(R.id.rb_approve, messageBean.getLikeMe());
                        setBadgeCount(R.id.rb_reviewed, messageBean.getRepayMe());
                        setBadgeCount(R.id.rb_friend, messageBean.getFriendMe());
                        // The collect badge shows the sum of collect, label and top counts.
                        setBadgeCount(R.id.rb_collect, (messageBean.getCollectMe() + messageBean.getLabelMe() + messageBean.getTopMe()));
                        setBadgeCount(R.id.rb_chat, messageBean.getChatMe());
                        if (ValidationUtil.isListEmpty(messageBean.getList())) {
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            messageAdapter.loadMoreEnd();
                        } else {
                            if (page == 1) {
                                messageAdapter.setNewData(messageBean.getList());
                            } else {
                                messageAdapter.addData(messageBean.getList());
                            }
                            messageAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefresh();
                    }
                });
    }

    /**
     * A count of zero hides the badge. Any other count shows it with that number.
     */
    private void setBadgeCount(int id, int count) {
        headerHolder.setGone(id, count != 0);
        RoundNumber roundNumber = headerHolder.getView(id);
        roundNumber.setMessage(String.valueOf(count));
    }

    private void hideRefresh() {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads page 1 only to update the chat count. The list itself is not touched.
     */
    public void refreshChatBadge() {
        ServerApi.getInstance().loadMessages(this, 1, 12,
                App.getInstance().getsUser().getCustInfo().getId(), "", new ApiSubscriber<MessageBean>() {
                    @Override
                    public void onNext(MessageBean messageBean) {
                        super.onNext(messageBean);
                        setBadgeCount(R.id.rb_chat, messageBean.getChatMe());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    refreshChatBadge();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        prePageName = getString(R.string.self_message);
        showDrawer = false;
        AppState.getInstance().enabled = true;

        initViews();

        // Unless opened from home, the stored user is restored here, and teacher accounts submit
        // their Firebase token. This runs before onResume issues the first request that reads the
        // user's id.
        boolean isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        if (!isFromHome) {
            UserBean user = UserStorage.loadUser();
            App.getInstance().setUser(user);
            if (UserHelper.isTeacherAccount()) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String newToken = instanceIdResult.getToken();
                            ServerApi.getInstance().submitLoginType(newToken, "firebase");
                        });
            }
            MenuConfigFactory.refreshMenus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the repository created in initViews.
        messageHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so list and badges refresh after returning from a
        // detail page.
        page = 1;
        loadMessages(page);
    }

    private int page = 1;

    @Override
    public void onLoadMoreRequested() {
        // 分页查询
        page++;
        loadMessages(page);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMessages(page);
    }
}
