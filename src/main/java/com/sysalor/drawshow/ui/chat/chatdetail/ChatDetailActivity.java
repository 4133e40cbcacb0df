/*
 * Runs a one-to-one chat screen with the customer whose id and display name arrive as intent
 * extras. initView binds the views, creates the presenter and asks it for the partner's profile
 * and the first page of messages. The presenter answers through the ChatDetailView callbacks
 * (setMessages, addMessages, addMessage, updateItem, removeItem, showCustInfo, hideLoading), and
 * these change the adapter. The scroll listener keeps atBottom and farFromBottom current, and
 * setMessages reads them to decide between scrolling down and raising the unread badge. Sending an
 * image goes through pickImage, then onActivityResult with request code 1000, which copies and if
 * needed shrinks the picture into tempDir before the presenter sends it.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.adapters.ChatDetailAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.fragments.EmoticonMainFragment;
import com.sysalor.drawshow.interfaces.DefaultPanelListener;
import com.sysalor.drawshow.popup.ChatMenuPopup;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.EmoticonInputHelper;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.vdurmont.emoji.EmojiParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ChatDetailActivity extends BaseAppCompatActivity implements BaseQuickAdapter.UpFetchListener, ChatDetailView {
    @BindView(R.id.chat_detail_title)
    TextView mTitle;
    @BindView(R.id.chat_detail_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.chat_detail_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_detail_medal)
    LinearLayout mMedal;
    @BindView(R.id.chat_detail_input_ll)
    ConstraintLayout mInput;
    @BindView(R.id.chat_detail_send)
    NoCrashImageView mSend;
    @BindView(R.id.chat_review_edittext)
    EditText mReview;
    @BindView(R.id.chat_remind_count)
    TextView mChatCount;
    @BindView(R.id.chat_detail_content)
    RelativeLayout mContentLayout;
    @BindView(R.id.fl_emoticon)
    FrameLayout mFlEmoticon;
    @BindView(R.id.chat_detail_input_panel)
    PanelSwitchLayout panelSwitchLayout;
    @BindView(R.id.iv_emoji)
    ImageView mIvEmoji;

    /**
     * Holds the rows as MultiItemEntity; every row is expected to be a ChatDetailMsgBean, because
     * the click handlers and getMessages cast to that type without checking.
     */
    private ChatDetailAdapter adapter;
    private ChatDetailPresenter presenter;
    private String userName;
    private String custId;
    private BottomSheetHolder bottomSheet;
    /**
     * Read once, for the first loadMessages call in initView; later, older pages are requested
     * through presenter.loadMore(custId), which takes no page number from here.
     */
    private int page = 1;
    private LoadDialog loadDialog;
    /**
     * Built once in initEmoticonPanel and dereferenced without a null check in dispatchKeyEvent,
     * so initView has to run before any key event is handled.
     */
    private com.effective.android.panel.PanelSwitchHelper panelHelper;
    // 聊天界面显示未读聊天条数
    private int unreadCount;
    /**
     * Set only when scrolling stops: true when six or more rows lie below the last visible row.
     * With 20 rows and row 13 as the last visible, 13 + 6 = 19 < 20, so true; with row 14 visible,
     * 20 < 20 fails, so false.
     */
    private boolean farFromBottom;
    /**
     * Starts true so that messages arriving before the first scroll keep the list pinned to the
     * newest row.
     */
    private boolean atBottom = true;
    private String tempDir;//图片周转目录

    protected int getLayoutId() {
        return R.layout.activity_chat_detail;
    }

    /**
     * The order of steps matters: the presenter must be attached and custId read before the first
     * presenter calls, and the adapter must exist before the presenter can deliver rows through
     * setMessages.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        ButterKnife.bind(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setTitle(R.string.chat_detail);

        presenter = new ChatDetailPresenter();
        presenter.attachView(this);

        // Caps typed input at 255 characters; text inserted from the emoticon panel passes through
        // the same filter.
        mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});

        // A missing or empty extra becomes "", so the presenter and the saved state get an empty
        // string rather than null.
        userName = getStringExtraOrEmpty("userName");
        custId = getStringExtraOrEmpty("toUserCustId");
        presenter.loadUserInfo(context, custId);
        mTitle.setText(userName);
        initEmoticonPanel();
        mReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the active send icon whenever the field holds at least one character and
                // the idle icon when it is empty; nothing changes if mSend is not bound.
                if (s.length() >= 1) {
                    if (mSend == null) {
                        return;
                    }
                    mSend.setImageResource(R.mipmap.icon_chat_send_1);
                } else {
                    if (mSend == null) {
                        return;
                    }
                    mSend.setImageResource(R.mipmap.icon_chat_send_0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must come before loadMessages, since setMessages and scrollToBottom use the adapter
        // without a null check.
        initRecyclerView();
        //加载消息
        presenter.loadMessages(custId, page, true);
        presenter.scheduleRefresh(custId);

        //图片周转文件夹初始化
        if (FileUtils.isStorageAvailable()) {
            // Storage-based temp folder when storage is available; if that call gives nothing, the
            // next check falls back to the app's private files directory.
            tempDir = StorageUtils.getTempDir();
        }
        if (TextUtils.isEmpty(tempDir)) {
            tempDir = getFilesDir().getPath() + "/DrawingShow/temp";
        }
        //清理图片周转文件夹
        Observable<Boolean> clear = Observable.create(subscriber -> {
            // The task ensures the folder exists and deletes only regular files named temp_*.jpg,
            // the same pattern onActivityResult uses for its copies. It emits true after the loop,
            // and emits nothing when tempDir is empty or the folder has no files.
            if (TextUtils.isEmpty(tempDir)) {
                return;
            }
            FileUtils.createDirs(tempDir);
            File tempFile = new File(tempDir);
            File[] files = tempFile.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (File file : files) {
                if (file.isFile() && !TextUtils.isEmpty(file.getName()) && file.getName().startsWith("temp_") && file.getName().endsWith(".jpg")) {
                    FileUtils.deletePath(file.getAbsolutePath(), true);
                }
            }
            subscriber.onNext(true);
        });
        // The subscriber's onNext only forwards to ApiSubscriber; the work that matters is the
        // deletion inside the observable.
        RxUtil.subscribeIfNetworkAvailable(clear, new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean cleared) {
                super.onNext(cleared);
            }
        });
    }

    /**
     * The panel helper is built only on the first call. Its listener shows the keyboard icon while
     * the emoticon panel is open and the emoji icon once it closes. The method then points
     * EmoticonInputHelper at mReview and places a new EmoticonMainFragment in fl_emoticon,
     * replacing any fragment already there.
     */
    private void initEmoticonPanel() {
        if (panelHelper == null) {
            com.effective.android.panel.PanelSwitchHelper.Builder builder = new com.effective.android.panel.PanelSwitchHelper.Builder(this);
            builder.addPanelChangeListener(new DefaultPanelListener() {
                @Override
                public void onKeyboardShow() {
                }

                @Override
                public void onPanelShow(com.effective.android.panel.view.panel.IPanelView panel) {
                    mIvEmoji.setImageResource(R.mipmap.icon_keyborad);
                    LogUtil.logDebug("keyboard", "表情显示");
                }

                @Override
                public void onPanelHide() {
                    mIvEmoji.setImageResource(R.mipmap.icon_emoji);
                    LogUtil.logDebug("keyboard", "表情隐藏");
                }

                @Override
                public void onPanelChange(com.effective.android.panel.view.panel.IPanelView panel, boolean isKeyboardShowing,
                                          int oldKeyboardHeight, int oldVisibleHeight, int keyboardHeight, int visibleHeight) {
                    LogUtil.logDebug("1", "1");
                }
            });
            panelHelper = builder.build();
        }

        EmoticonInputHelper.getInstance(context).setEditText(mReview);
        EmoticonMainFragment emoticonMainFragment = EmoticonMainFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();    //开启一个事务
        ft.replace(R.id.fl_emoticon, emoticonMainFragment);
        ft.commit();    //提交
    }

    /**
     * Returns "" both for a missing extra and for an empty one, so callers never see null.
     */
    public String getStringExtraOrEmpty(String key) {
        return TextUtils.isEmpty(getIntent().getStringExtra(key)) ? "" : getIntent().getStringExtra(key);
    }

    /**
     * The adapter starts with no data and up-fetch turned on. Reaching the top of the list calls
     * onUpFetch, which makes the presenter load older messages; they arrive through addMessages
     * and are put at the front.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatDetailAdapter(null);
        adapter.setUpFetchEnable(true);
        adapter.setUpFetchListener(this);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ChatDetailMsgBean chatMsg = (ChatDetailMsgBean) adapter.getItem(position);
            if (chatMsg == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_head:
                    //点击头像
                    String userId = chatMsg.getItemType() == 0 ? App.getInstance().getsUser().getCustInfo().getId() : chatMsg.getFromUserId();
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) this.context, userId);
                    break;
                case R.id.chat_detail_content_img: {
                    // 查看大图
                    AppCompatImageView imageView = (AppCompatImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.chat_detail_content_img);
                    if (imageView == null) {
                        return;
                    }
                    ChatOriginalImageActivity.open(this, chatMsg, imageView);
                    break;
                }
                case R.id.chat_detail_item_retry_icon:
                    // 重发按钮
                    NewCheckDialog dialog = new NewCheckDialog();
                    dialog.setMessage(getString(R.string.alert_resend));
                    dialog.setPositiveListener(v1 -> {
                        // The row is marked SENDING and redrawn before resendMessage, so the retry
                        // state shows at once, whatever the presenter reports later.
                        chatMsg.setChatType(ChatDetailMsgBean.SENDING);
                        adapter.notifyItemChanged(position);
                        dialog.dismiss();
                        presenter.resendMessage(chatMsg);
                    });
                    dialog.show(getSupportFragmentManager(), "reSend");
                    break;
                case R.id.iv_vip_reminder:
                    // 升级vip按钮
                    VipPurchaseActivity2.start(this, false);
                    break;
            }
        });

        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            ChatDetailMsgBean chatMsg = (ChatDetailMsgBean) adapter.getItem(position);
            if (chatMsg == null) {
                return true;
            }
            ChatMenuPopup chatMenuPopup = new ChatMenuPopup(this);
            chatMenuPopup.setChatMsg(chatMsg);
            // Content type "1" is the text type that onViewClicked sends, so only text messages
            // get a copy option.
            if ("1".equals(chatMsg.getContentType())) {
                chatMenuPopup.addCopyOption();
            }
            // Item type 1 rows get a report option; every other row may be revoked if it is under
            // 120000 ms (two minutes) old and not in the ERROR state.
            if (chatMsg.getItemType() == 1) {
                chatMenuPopup.addReportOption();
            } else {
                if ((System.currentTimeMillis() - chatMsg.getChatCreateTime().getTime() < 120000) && chatMsg.getChatType() != ChatDetailMsgBean.ERROR) {
                    chatMenuPopup.retractChat(v1 -> {
                        chatMenuPopup.dismissPopup();
                        // 撤回聊天
                        if ((System.currentTimeMillis() - chatMsg.getChatCreateTime().getTime() < 120000)) {
                            // The age is checked again when the option is tapped, because the
                            // popup can stay open past the limit. For example, a popup opened at
                            // 110 s and tapped at 125 s shows the overflow error instead of
                            // revoking.
                            presenter.revokeMessage(chatMsg, position);
                        } else {
                            showError(getString(R.string.chat_revoke_time_overflow));
                        }
                    });
                }
            }
            // Delete is offered for every row, whatever its type or state.
            chatMenuPopup.deleteChat(v1 -> {
                presenter.deleteMessage(chatMsg, position);
                chatMenuPopup.dismissPopup();
            });
            chatMenuPopup.buildPopup();

            // By default the popup sits above the pressed view, centred on the touch x that the
            // adapter recorded. With a 200 px popup, a 100 px view and 15 dp = 45 px at density 3,
            // offsetY is -(200 + 100 + 45) = -345.
            int offsetY = -(chatMenuPopup.getPopup().getHeight() + view.getHeight() + DensityUtils.dpToPx(context, 15));
            int offsetX = this.adapter.touchX - chatMenuPopup.getPopup().getWidth() / 2;
            // If there is less room between the touch point and the toolbar than the popup's
            // height, the upward-pointing bubble is used and offsetY is reset to 0, so the popup
            // is not pushed up under the toolbar.
            if ((this.adapter.touchY - mToolbar.getBottom()) > chatMenuPopup.getPopup().getHeight()) {
                chatMenuPopup.setContainerBackground(R.drawable.shape_bubble_bottom);
            } else {
                chatMenuPopup.setContainerBackground(R.drawable.shape_bubble_top);
                offsetY = 0;
            }
            chatMenuPopup.showAt(view, offsetX, offsetY);

            return true;
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The position flags are worked out only when scrolling stops, so setMessages sees
                // the resting position, not one from the middle of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                    atBottom = lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1;
                    // Reaching the last row counts as reading everything: the unread counter and
                    // its badge are cleared.
                    if (atBottom && mChatCount.getVisibility() == View.VISIBLE) {
                        unreadCount = 0;
                        mChatCount.setVisibility(View.GONE);
                        mChatCount.setText("");
                    }
                    // Adding 6 makes farFromBottom true only when six or more rows lie below the
                    // last visible one. Both flags are set at the same moment, so atBottom and
                    // farFromBottom are never true together.
                    lastItemPosition += 6;
                    if (lastItemPosition < recyclerView.getLayoutManager().getItemCount()) {
                        farFromBottom = true;
                    } else {
                        farFromBottom = false;
                    }
                }
            }
        });
    }

    @Override
    public void showError(String msg) {
        CustomToast.makeText(msg).show();
    }

    /**
     * The new row goes at the end of the list, and the list always jumps to it, which also clears
     * the unread badge.
     */
    @Override
    public void addMessage(ChatDetailMsgBean msgBean) {
        adapter.addData(msgBean);
        scrollToBottom();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // A back key release is consumed and panelHelper.resetState() is called when either panelHelper
            // check holds. Otherwise normal back handling runs.
            if (panelHelper.isPanelState() || panelHelper.isKeyboardState()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    panelHelper.resetState();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The VIP-styled name replaces the plain userName title, and badges are added into mMedal; a
     * tap on the medal row opens achievements only when this has added children.
     */
    @Override
    public void showCustInfo(CustInfoBean custInfo) {
        RankBadgeHelper helper = new RankBadgeHelper();
        mTitle.setText(helper.buildVipName(context, custInfo));
        helper.showRankBadges(context, mMedal, custInfo);
    }

    /**
     * Scrolls to the last row and resets unreadCount and its badge together, so the counter and
     * the badge text stay in step.
     */
    public void scrollToBottom() {
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        unreadCount = 0;
        mChatCount.setVisibility(View.GONE);
        mChatCount.setText("");
    }

    /**
     * Turning off up-fetch stops any further onUpFetch calls, so no more older pages are
     * requested.
     */
    @Override
    public void hideLoading() {
        adapter.setUpFetchEnable(false);
    }

    /**
     * One handler serves all four bound views, chosen by view id.
     */
    @OnClick({R.id.chat_detail_medal, R.id.chat_detail_image, R.id.chat_detail_send, R.id.chat_remind_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chat_detail_medal:
                // 点击勋章
                if (mMedal.getChildCount() != 0) {
                    AchievementActivity.start(this, custId);
                }
                break;
            case R.id.chat_detail_image:
                // 发送图片
                if (!UserHelper.isTeacherAccount()) {
                    // Accounts that fail UserHelper.isTeacherAccount cannot send text or images;
                    // they get a toast and are sent to login.
                    CustomToast.makeTextRes(R.string.course_cant_chat).show();
                    LoginActivity.start((BaseAppCompatActivity) context);
                } else {
                    // The picker opens about 100 ms after the tap, through
                    // RxUtil.subscribeDelayed; errors from that timer are ignored.
                    RxUtil.subscribeDelayed(100, new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            pickImage();
                        }
                    });
                }
                break;
            case R.id.chat_remind_count:
                scrollToBottom();
                break;
            case R.id.chat_detail_send:
                // 发送消息
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.course_cant_chat).show();
                    LoginActivity.start((BaseAppCompatActivity) context);
                } else {
                    // The text is trimmed and stripped of emoji before it goes out as content type
                    // "1" with an empty path. The field is cleared without waiting for the send
                    // result.
                    String replyMessage = EmojiParser.removeAllEmojis(mReview.getText().toString().trim());
                    presenter.sendMessage(custId, "1", replyMessage, "");
                    mReview.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1000 is the request code that pickImage uses for the image chooser.
            if (requestCode == 1000) {
                // 从相册选取图片的返回
                loadDialog = new LoadDialog();
                loadDialog.show(getSupportFragmentManager(), LoadDialog.TAG);
                Observable<File> fileObservable = Observable.create(subscriber -> {
                    // 获取系统返回的照片的Uri
                    if (data == null || data.getData() == null) {
                        // Each early return leaves the observable without calling onNext, so the
                        // loading dialog has to be dismissed here or it would stay on screen.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        return;
                    }
                    // The URI is first resolved to a path; if that gives nothing, the pick is
                    // dropped, even though the copy below reads from the URI itself.
                    Uri galleryUri = data.getData();
                    String path = StorageUtils.getPathFromUri(ChatDetailActivity.this, galleryUri);
                    if (TextUtils.isEmpty(path)) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        return;
                    }
                    // The picture is copied into tempDir as temp_<millis>.jpg, the pattern the
                    // cleanup in initView deletes the next time this screen opens.
                    FileUtils.createDirs(tempDir);
                    String fileName = "temp_" + System.currentTimeMillis() + ".jpg";
                    String targetFile = MediaStoreUtils.saveStreamToFile(this, galleryUri, tempDir, fileName);
                    File file = new File(targetFile);
                    if (!file.exists() || !file.isFile()) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        return;
                    }
                    // 5 * 1024 * 1024 = 5242880 bytes. Files of that size or larger are decoded at
                    // reduced size against 1920 by 1080 and recompressed into the same path;
                    // smaller files are sent as they are.
                    if (file.length() >= 5 * 1024 * 1024) {
                        try {
                            // 压缩图片
                            Bitmap bitmap = BitmapUtils.decodeSampledFile(targetFile, 1920, 1080);
                            file = BitmapUtils.compressToFile(bitmap, targetFile, 5 * 1024);
                            subscriber.onNext(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                        }
                    } else {
                        subscriber.onNext(file);
                    }
                });
                RxUtil.subscribeManaged(this, fileObservable, new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        // 发送消息
                        presenter.sendMessage(custId, "2", "", file.getAbsolutePath());
                        // Image messages go out as content type "2" with empty text and the local
                        // file path.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * initView runs after setContentView, so ButterKnife binds to the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDrawer = false;
        setContentView(getLayoutId());
        fullScreenOnFocus = false;
        prePageName = getPageName();
        initView();
    }

    /**
     * Adds a single block item, always shown as an icon in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.shield);
        MenuItem menuItem = menu.getItem(0);
        menuItem.setIcon(R.mipmap.icon_shield);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * The handler does not check which item was selected. bottomSheet is assigned before show(),
     * so the button lambdas see it when they run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
        builder.addButton(R.string.shield, v -> {
            bottomSheet.dismiss();
            // If the check dialog confirms the "putShield" action, its callback closes this
            // screen.
            CommunityActions.getInstance().showCheckDialog(context, custId, "putShield", dataBean -> finish());
        });
        builder.addButton(R.string.btn_cancel, v -> bottomSheet.dismiss());
        bottomSheet = builder.build();
        bottomSheet.show();
        return true;
    }

    /**
     * On leaving the screen the conversation is marked read and its last message synced; onResume
     * marks it read again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.markAsRead(custId);
        presenter.syncLastMessage(custId);
    }

    /**
     * This runs after onCreate, so the first loads in initView have already used the intent
     * extras; the restored values serve later calls such as onPause, onResume and sending.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        userName = savedInstanceState.getString("userName");
        custId = savedInstanceState.getString("toUserCustId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.markAsRead(custId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userName", userName);
        outState.putString("toUserCustId", custId);
    }

    /**
     * Triggered by the adapter's up-fetch when the list reaches the top; the result comes back
     * through addMessages.
     */
    @Override
    public void onUpFetch() {
        presenter.loadMore(custId);
    }

    protected String getPageName() {
        return getString(R.string.ParticularsOfTheMessage_DrawingShow);
    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    @Override
    public void updateItem(int position, ChatDetailMsgBean chatMsg) {
        adapter.setData(position, chatMsg);
    }

    /**
     * 获取消息列表
     */
    @Override
    public List<ChatDetailMsgBean> getMessages() {
        // Builds a new list on each call, casting every adapter item; it gives an empty list if
        // the adapter has not been created yet.
        List<ChatDetailMsgBean> datas = new ArrayList<>();
        if (adapter != null) {
            List<MultiItemEntity> adapterData = adapter.getData();
            for (MultiItemEntity multiItemEntity : adapterData) {
                datas.add((ChatDetailMsgBean) multiItemEntity);
            }
        }
        return datas;
    }

    /**
     * 设置消息列表
     */
    @Override
    public void setMessages(List<ChatDetailMsgBean> list) {
        // If the adapter is empty this is the first page, so it is always shown scrolled to the
        // newest row. Otherwise the rows are appended and the scroll flags decide what follows:
        // when neither flag is set the list stays where it is and no badge appears.
        if (ValidationUtil.isListEmpty(getMessages())) {
            adapter.addData(list);
            scrollToBottom();
        } else {
            adapter.addData(list);
            if (atBottom && !ValidationUtil.isListEmpty(list)) {
                scrollToBottom();
            }
            // Only messages from other users count as unread. For example, with unreadCount at 98
            // and 3 incoming rows the count becomes 101 and the badge reads "99+"; if every new
            // row is the user's own, the badge is cleared.
            if (farFromBottom && !ValidationUtil.isListEmpty(list)) {
                List<ChatDetailMsgBean> newList = new ArrayList<>(list);
                for (int index = newList.size() - 1; index >= 0; index--) {
                    ChatDetailMsgBean chatMsg = newList.get(index);
                    if (chatMsg != null && !TextUtils.isEmpty(chatMsg.getFromUserId()) && chatMsg.getFromUserId().equals(App.getInstance().getsUser().getCustInfo().getId())) {
                        newList.remove(chatMsg);
                    }
                }
                if (newList.size() > 0) {
                    unreadCount += newList.size();
                    mChatCount.setVisibility(View.VISIBLE);
                    mChatCount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                }else{
                    unreadCount = 0;
                    mChatCount.setVisibility(View.GONE);
                    mChatCount.setText("");
                }
            }

        }
    }

    @Override
    public void addMessages(final List<ChatDetailMsgBean> list) {
        // The fetching flag is cleared at once, but the older rows are put at the front only after
        // 300 ms.
        adapter.setUpFetching(false);
        mRecyclerView.postDelayed(() -> adapter.addData(0, list), 300);
    }

    private void pickImage() {
        Intent intent = new Intent();
        // ACTION_PICK is used from API 19 on and ACTION_GET_CONTENT below that; the result comes
        // back to onActivityResult with request code 1000.
        intent.setAction(Build.VERSION.SDK_INT >= 19 ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
        intent.setData(Uri.parse("content://media/internal/images/media"));
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_the_picture)), 1000);
        } else {
            CustomToast.makeTextRes(R.string.select_the_picture_fail).show();
        }
    }

    /**
     * The extra keys must match the ones initView reads and onSaveInstanceState writes;
     * prePageName is passed on from the calling activity.
     */
    public static void start(BaseAppCompatActivity currentActivity, String userName, String toUserCustId) {
        Intent intent = new Intent(currentActivity, ChatDetailActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("toUserCustId", toUserCustId);
        intent.putExtra("prePageName", currentActivity.prePageName);
        currentActivity.startActivity(intent);
    }
}
