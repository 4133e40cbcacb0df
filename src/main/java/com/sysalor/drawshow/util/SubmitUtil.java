/*
 * Gathers actions on works and users for the screens: block and delete behind confirmation
 * dialogs, favorite and follow requests through DsApi, and Intent builders for the reply, share,
 * detail and user-center screens. Replies are judged by the success code string, with "000" taking
 * the success path. Several methods cast the Context they receive to BaseActivity, Activity or
 * IVIew. Callers must therefore pass an activity that is all of those. The singleton keeps no
 * instance state.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DetailActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.activity.ReplyDetailAcvtivity;
import com.sysalor.drawshow.activity.ShareCenterActivity;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.interfaces.OnBlockListener;
import com.sysalor.drawshow.interfaces.OnSubmitButtonListener;
import com.sysalor.drawshow.service.SyncEvent;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品相关操作都在这
 */
public class SubmitUtil {
    private static SubmitUtil instance;

    /**
     * Lazily creates the instance without locking. Because the class has no instance fields, a
     * second instance would behave the same.
     */
    public static SubmitUtil getInstance() {
        if (instance == null) {
            instance = new SubmitUtil();
        }
        return instance;
    }

    /**
     * 获取文件大小
     *
     * @param size 字节
     * @return
     */
    public static String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

    /**
     * 屏蔽 解除屏蔽操作
     *
     * @param mContext
     * @param submitId
     * @param blockType 屏蔽解除标识 putShield 屏蔽，其他为解除屏蔽
     */
    public void blockUser(Context mContext, String submitId, String blockType, OnBlockListener listener) {
        // Logged-out users get a toast and are sent to login, carrying the current page name,
        // instead of seeing the dialog.
        if (!UserUtil.isLogined()) {
            ToastUtil.makeText(R.string.upload_text23).show();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("prePageName", ((BaseActivity) mContext).pageName);
            mContext.startActivity(intent);
            return;
        }
        // blockType is compared by equals, so it must not be null. Only "putShield" is treated as
        // blocking, and every other value is treated as unblocking.
        int text = blockType.equals("putShield") ? R.string.block_true : R.string.unblock;
        NewCheckDialog dialog = new NewCheckDialog().setMessage(mContext.getString(text));
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            // The request is sent only after the user confirms the dialog.
            DsApi.getInstance().blockUser(((IVIew)mContext), submitId, blockType, new SubscriberCallBack<BaseBean>() {
                @Override
                public void onNext(BaseBean baseBean) {
                    // On "000" the listener is told; the block toast shows only for blocking.
                    // "001" shows the same toast without notifying the listener. "002" shows the
                    // cannot-block message. Other codes show nothing.
                    if ("000".equals(baseBean.getSuccess())) {
                        if (listener != null)
                            listener.onBlock(baseBean);
                        if (blockType.equals("putShield"))
                            ToastUtil.makeText(R.string.blocked).show();
                    } else if ("001".equals(baseBean.getSuccess())) {
                        if (blockType.equals("putShield"))
                            ToastUtil.makeText(R.string.blocked).show();
                    } else if ("002".equals(baseBean.getSuccess())) {
                        if (blockType.equals("putShield"))
                            ToastUtil.makeText(R.string.this_user_cannot_be_block).show();

                    }
                    // The shield list is refetched after every reply, whatever its code, with a
                    // callback that does nothing with the result.
                    DsApi.getInstance().getShieldList(((IVIew)mContext), true, new SubscriberCallBack<BlockBean>());
                }
            });
        });

        dialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "checkBlock");
    }

    /**
     * 删除作品
     *
     * @param mContext
     * @param rxLife
     * @param support
     * @param submitId
     */
    public void deleteSbumit(Context mContext, IVIew rxLife, FragmentManager support, String submitId, OnSubmitButtonListener listener) {
        // The confirmation dialog guards the delete. The request runs only from its positive
        // button.
        NewCheckDialog dialog = new NewCheckDialog();
        dialog.setPositiveListener(v -> {
            // Dismissing is skipped while the activity is finishing.
            if (!((Activity) mContext).isFinishing())
                dialog.dismiss();

            // A loading dialog covers the request and is closed in both onNext and onError.
            LoadDialog loadDialog = new LoadDialog();
            loadDialog.setTitle(mContext.getString(R.string.submit_5));
            loadDialog.show(support, "load");
            DsApi.getInstance().deleteSubmit(rxLife, submitId, new SubscriberCallBack<BaseBean>() {
                @Override
                public void onNext(BaseBean baseBean) {
                    if ("000".equals(baseBean.getSuccess())) {
                        // The listener is called without a null check, so callers must pass one.
                        // It fires only on "000".
                        listener.onListener(true);
                    }
                    // Returning here leaves the loading dialog open when the activity is already
                    // finishing.
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    loadDialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (!((Activity) mContext).isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
            });
        }).setMessage(App.getInstance().getString(R.string.check_1));
        // The dialog is not shown on a finishing activity.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show(support, "delete");
        }
    }

    /**
     *  点赞
     *
     */
    public void favorited(IVIew iVIew, WorkBean.ListBean listBean, OnSubmitButtonListener listener) {
        // The listener fires before the request, so the caller's UI changes at once. There is no
        // login check here, unlike follow. The toast reads isFavorited() only when the reply
        // arrives, so it reports the state the item holds at that moment.
        listener.onListener(true);
        DsApi.getInstance().favoriteSubmit(iVIew, listBean.isFavorited(),
                listBean.getId(), new SubscriberCallBack<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if ("000".equals(baseBean.getSuccess())) {
                            ToastUtil.makeText(listBean.isFavorited() ?
                                    R.string.collect_success : R.string.collect_cancel).show();
                        }
                    }
                });
    }

    public void follow(BaseActivity baseActivity, WorkBean.ListBean listBean, OnSubmitButtonListener listener) {
        // Same as the full follow with jumpToMoment false, so no SyncEvent is posted.
        follow(baseActivity, listBean, false, listener);
    }

    /**
     * 关注
     */
    public void follow(BaseActivity baseActivity, WorkBean.ListBean listBean, boolean jumpToMoment, OnSubmitButtonListener listener) {
        if (!UserUtil.isLogined()) {
            ToastUtil.makeText(R.string.upload_text23).show();
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            intent.putExtra("prePageName", baseActivity.pageName);
            baseActivity.startActivity(intent);
            return;
        }

        // The listener is called with true before the request, and "005" later reports false.
        // Other failure codes leave the change made by the first call in place.
        listener.onListener(true);

        DsApi.getInstance().follow(baseActivity, listBean.isFollow(), listBean.getCreateCustId(),
                new SubscriberCallBack<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if ("000".equals(baseBean.getSuccess())) {
                            int message = listBean.isFollow() ? R.string.follow_success : R.string.follow_cancel;
                            if (jumpToMoment) {
                                // jumpToMoment only adds a SyncEvent broadcast on success; the
                                // toast is shown either way.
                                EventBus.getDefault().post(new SyncEvent());
                            }
                            ToastUtil.makeText(message).show();
                        } else if ("005".equals(baseBean.getSuccess())) {
                            ToastUtil.makeText(R.string.submit_8).show();
                            listener.onListener(false);
                        }
                    }
                });
    }

    /**
     * 关注操作，已关注时先弹确认框
     *
     * @param supportFragmentManager
     */
    public void followUser(FragmentManager supportFragmentManager, BaseActivity baseActivity, WorkBean.ListBean listBean, boolean jumpToMoment, OnSubmitButtonListener onSubmitButtonListener) {
        // Unfollowing an already-followed user needs confirmation first; following goes straight
        // to follow.
        if (listBean.isFollow()) {
            NewCheckDialog dialog = new NewCheckDialog();
            dialog.setMessage(App.getInstance().getString(R.string.check_5)).setPositiveListener(v -> {
                dialog.dismiss();
                follow(baseActivity, listBean, jumpToMoment, onSubmitButtonListener);
            });
            dialog.show(supportFragmentManager, "followUser");
            return;
        }
        follow(baseActivity, listBean, jumpToMoment, onSubmitButtonListener);
    }

    /**
     * 跳转到回复页面
     *
     * @param submitName
     * @param listBean
     * @param IsOnlyLook
     * @param Position
     * @param forSubmit
     */
    public void jumpToReplyDetailAcvtivity(Context mContext, String submitName, ReviewInfoBean.ListBean listBean, boolean IsOnlyLook, int Position, boolean forSubmit) {
        // forSubmit travels under the key "flag", and prePageName is read from the context cast to
        // BaseActivity.
        Intent intent = new Intent(mContext, ReplyDetailAcvtivity.class);
        intent.putExtra("ReviewInfoBean", listBean);
        intent.putExtra("flag", forSubmit);
        intent.putExtra("submitName", submitName);
        intent.putExtra("Position", Position);
        intent.putExtra("IsOnlyLook", IsOnlyLook);
        intent.putExtra("prePageName", ((BaseActivity) mContext).pageName);
        mContext.startActivity(intent);

    }

    /**
     * 分享
     *
     * @param context
     * @param item
     */
    public void startShareActivity(Context context, WorkBean.ListBean item) {

        // Only status "1" can be shared. Any other status is left to judgmentSubmitStatusAndToast
        // and no screen opens.
        if (!"1".equals(item.getStatus())) {
            item.judgmentSubmitStatusAndToast();
            return;
        }
        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setHeadUrl(UrlUtil.getUserImage(item.getImage()));
        shareImageBean.setWidth(item.getWidth());
        shareImageBean.setHeight(item.getHeight());
        // For example, name "cat" and id "12" give "cat12.png".
        shareImageBean.setImageName(item.getName() + item.getId() + ".png");
        shareImageBean.setTime(TimeUtil.Time_MM_dd_yyyy(item.getCreateTime()));
        shareImageBean.setImagePath(UrlUtil.getImageUrlSubmit(item.getFileName()));
        shareImageBean.setUserName(item.getUserName());
        shareImageBean.setShareType(AppConstant.SHARE_SUBMIT);
        shareImageBean.setFileType("png");
        shareImageBean.setFileId(item.getId());
        // The thumbnail comes from the small file name, while the image path above comes from the
        // full file name.
        shareImageBean.setThumbnail(UrlUtil.getImageUrlSubmit(item.getMinFileName()));
        Intent intent = new Intent(context, ShareCenterActivity.class);
        intent.putExtra("shareImageBean", shareImageBean);
        context.startActivity(intent);

    }

    /**
     * 去作品详情
     *
     * @param mContext
     * @param submitId
     */
    public void toSubmitDetail(Context mContext, String submitId) {
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtra("submitId", submitId);
        // IsSubmit true marks the detail screen as opened for a work.
        intent.putExtra("IsSubmit", true);
        intent.putExtra("prePageName", ((BaseActivity) mContext).pageName);
        mContext.startActivity(intent);
    }

    public void toastBitmapSize(ImageView imageView) {
    }

    /**
     * 跳转到用户个人主页
     *
     * @param mContext
     * @param userId
     */
    public void toUserCenter(Activity mContext, String userId) {
        LogUtil.logError("item userId", userId);
        // The logged-in user's id as a string, compared with userId to choose between the own and
        // the other-user center.
        String sUserId = "" + App.getInstance().getsUser().getCustInfo().getId();
        // When not logged in, a target equal to the stored id goes to login, without a prePageName
        // extra.
        if (!UserUtil.isLogined() && sUserId.equals(userId)) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // Opens the own center when the target is the current user. Any other id opens the
        // other-user center with that id.
        if (!TextUtils.isEmpty(sUserId) && sUserId.equals(userId)) {
            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
            intent.putExtra("custId", sUserId);
            intent.putExtra("prePageName", ((BaseActivity) mContext).pageName);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, OthersCenterActivity.class);
            intent.putExtra("custId", userId);
            intent.putExtra("prePageName", ((BaseActivity) mContext).pageName);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到用户个人主页
     *
     * @param mContext
     * @param prePageName
     * @param custId
     */
    public void toUserCenter(Context mContext, String prePageName, String custId) {
        // Same choice as the Activity overload, but the page name is passed in. The login intent
        // carries it too, and both center intents add FLAG_ACTIVITY_CLEAR_TOP.
        String sUserId = "" + App.getInstance().getsUser().getCustInfo().getId();
        if (!UserUtil.isLogined() && sUserId.equals(custId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("prePageName", prePageName);
            mContext.startActivity(intent);
        } else if (!TextUtils.isEmpty(sUserId) && sUserId.equals(custId)) {
            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
            intent.putExtra("custId", sUserId);
            intent.putExtra("prePageName", prePageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, OthersCenterActivity.class);
            intent.putExtra("custId", custId);
            intent.putExtra("prePageName", prePageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }
}
