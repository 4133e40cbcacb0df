/*
 * Carries out community actions on a work or its author: blocking or unblocking a user, deleting a
 * work, favoriting, following, sharing and opening a user's center. Actions that change server
 * state go through the ServerApi singleton, and blocking, deleting and unfollowing first ask for
 * confirmation in a NewCheckDialog. Results come back through the caller's BeanCallback or
 * CheckedCallback and through toasts. Several methods cast the passed Context to
 * BaseAppCompatActivity, SubscriptionHost or Activity, so callers must pass an activity that is
 * all of these.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentManager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.interfaces.BeanCallback;
import com.sysalor.drawshow.interfaces.CheckedCallback;
import com.sysalor.drawshow.service.SyncEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state of its own; the single instance only groups the actions.
 */
public class CommunityActions {
    private static CommunityActions instance;

    /**
     * Creates the instance lazily on first call and returns the same object afterwards.
     */
    public static CommunityActions getInstance() {
        if (instance == null) {
            instance = new CommunityActions();
        }
        return instance;
    }

    /**
     * Blocks or unblocks blackedDesignatedId after the user confirms. The type value "putShield"
     * selects the add-to-blacklist message, and any other value selects the remove message. The
     * same type is passed to the server and to ShieldCallback, which picks the toast from it.
     */
    public void showCheckDialog(final Context context, final String blackedDesignatedId, final String type, final BeanCallback listener) {
        // Accounts that fail the teacher check get a toast and the login screen, and no dialog is
        // shown.
        if (!UserHelper.isTeacherAccount()) {
            CustomToast.makeTextRes(R.string.no_login_no_perms).show();
            LoginActivity.start((BaseAppCompatActivity) context);
            return;
        }
        String text = context.getString(type.equals("putShield") ? R.string.addBlackList : R.string.removeBlackList) ;
        final NewCheckDialog checkDialog = new NewCheckDialog();
        checkDialog.setMessage(text);
        checkDialog.setPositiveListener(v -> {
            checkDialog.dismiss();
            // The context is cast to SubscriptionHost here and to BaseAppCompatActivity below, so
            // a plain Context would throw ClassCastException.
            ServerApi.getInstance().blockUser(
                    (SubscriptionHost) context,
                    blackedDesignatedId,
                    type,
                    new ShieldCallback(this, listener, type, context));
        });
        checkDialog.show(((BaseAppCompatActivity)context).getSupportFragmentManager(), "checkBlock");
    }

    /**
     * Asks before deleting workId. On confirm, a LoadDialog titled with the deleting text is shown
     * on the same fragmentManager and handed to DialogResultSubscriber together with the listener.
     */
    public void showDeleteDialog(final Context context, final SubscriptionHost host, final FragmentManager fragmentManager, final String workId, final CheckedCallback listener) {
        final NewCheckDialog checkDialog = new NewCheckDialog();
        checkDialog.setPositiveListener(v -> {
            checkDialog.dismiss();
            final LoadDialog loadDialog = new LoadDialog();
            loadDialog.setTitle(context.getString(R.string.deleteWorking));
            loadDialog.show(fragmentManager, "load");
            ServerApi.getInstance().deleteShareImage(host, workId, new DialogResultSubscriber(this, listener, loadDialog));
        });
        checkDialog.setMessage(App.getInstance().getString(R.string.deleteWorkHint));
        checkDialog.show(fragmentManager, "delete");
    }

    /**
     * Reports the change to the listener at once, before the server answers, and sends the work's
     * current isFavorited() flag with its id.
     */
    public void toggleFavorite(SubscriptionHost host, final WorkBean.ListBean listBean, final CheckedCallback listener) {
        listener.onChecked(true);
        ServerApi.getInstance().putCollectWork(host, listBean.isFavorited(), listBean.getId(), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // Only the "000" code shows a toast, and the same isFavorited() flag that was sent
                // picks between the collect and cancel-collect texts. Other codes leave the
                // listener's earlier true as it is.
                if ("000".equals(bean.getSuccess())) {
                    CustomToast.makeTextRes(listBean.isFavorited() ? R.string.collectSuccess : R.string.cancelCollectSuccess).show();
                }
            }
        });
    }

    /**
     * Follows or unfollows without posting a SyncEvent, because attention is false.
     */
    public void toggleFollow(BaseAppCompatActivity activity, final WorkBean.ListBean bean, final CheckedCallback listener) {
        toggleFollowUser(activity, bean, false, listener);
    }

    /**
     * Sends the work's isFollow() flag and its creator's id. When attention is true, a successful
     * answer also posts a SyncEvent on the default EventBus.
     */
    public void toggleFollowUser(final BaseAppCompatActivity activity, final WorkBean.ListBean listBean, final boolean attention, final CheckedCallback listener) {
        if (!UserHelper.isTeacherAccount()) {
            CustomToast.makeTextRes(R.string.no_login_no_perms).show();
            LoginActivity.start(activity);
            return;
        }
        // Tells the listener before the request, so the UI updates without waiting for the server.
        listener.onChecked(true);
        ServerApi.getInstance().updateFriendAttention(activity, listBean.isFollow(), listBean.getCreateCustId(), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if ("000".equals(bean.getSuccess())) {
                    int textResId = listBean.isFollow() ? R.string.attentionSuccess : R.string.cancelAttentionSuccess;
                    if (attention) {
                        EventBus.getDefault().post(new SyncEvent());
                    }
                    CustomToast.makeTextRes(textResId).show();

                } else if("005".equals(bean.getSuccess())){
                    CustomToast.makeTextRes(R.string.following_tip).show();
                    listener.onChecked(false);
                }
            }
        });
    }

    /**
     * When the work's author is already followed, a confirmation dialog runs before the toggle, so
     * unfollowing takes an extra tap. Following runs at once.
     */
    public void confirmFollow(FragmentManager fragmentManager, final BaseAppCompatActivity activity, final WorkBean.ListBean bean, final boolean attention, final CheckedCallback listener) {
        if (bean.isFollow()) {
            // displays a prompt for confirmed cancellation
            final NewCheckDialog checkDialog = new NewCheckDialog();
            checkDialog.setMessage(App.getInstance().getString(R.string.cancelAttentionHint));
            checkDialog.setPositiveListener(v -> {
                checkDialog.dismiss();
                toggleFollowUser(activity, bean, attention, listener);
            });
            checkDialog.show(fragmentManager, "followUser");
        } else {
            toggleFollowUser(activity, bean, attention, listener);
        }
    }

    /**
     * Only works whose status is "1" can be shared. Any other status lets the work show its own
     * toast and stops. The ShareImageBean is filled from the work and passed to
     * CenterShareActivity under the "shareImageBean" extra.
     */
    public void share(Context context, WorkBean.ListBean listBean) {
        if (!"1".equals(listBean.getStatus())) {
            listBean.judgmentSubmitStatusAndToast();
            return;
        }
        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setHeadUrl(UrlHelper.buildUserAvatarUrl(listBean.getImage()));
        shareImageBean.setWidth(listBean.getWidth());
        shareImageBean.setHeight(listBean.getHeight());
        // Example: a work named "Cat" with id "42" gets the image name "Cat42.png".
        shareImageBean.setImageName(listBean.getName() + listBean.getId() + ".png");
        shareImageBean.setTime(DateUtils.formatDotDate(listBean.getCreateTime()));
        shareImageBean.setImagePath(UrlHelper.buildWorkImageUrl(listBean.getFileName()));
        shareImageBean.setUserName(listBean.getUserName());
        shareImageBean.setShareType(AppConstant.SHARE_SUBMIT);
        shareImageBean.setFileType("png");
        shareImageBean.setFileId(listBean.getId());
        shareImageBean.setThumbnail(UrlHelper.buildWorkImageUrl(listBean.getMinFileName()));
        Intent intent = new Intent(context, CenterShareActivity.class);
        intent.putExtra("shareImageBean", shareImageBean);
        context.startActivity(intent);
    }

    /**
     * Builds the same ShareImageBean as share. When a view is given, it opens CenterShareActivity
     * with a shared-element transition from that view.
     */
    public void shareWithTransition(Context context, WorkBean.ListBean listBean, View contentView) {
        if (!"1".equals(listBean.getStatus())) {
            listBean.judgmentSubmitStatusAndToast();
            return;
        }
        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setHeadUrl(UrlHelper.buildUserAvatarUrl(listBean.getImage()));
        shareImageBean.setWidth(listBean.getWidth());
        shareImageBean.setHeight(listBean.getHeight());
        shareImageBean.setImageName(listBean.getName() + listBean.getId() + ".png");
        shareImageBean.setTime(DateUtils.formatDotDate(listBean.getCreateTime()));
        shareImageBean.setImagePath(UrlHelper.buildWorkImageUrl(listBean.getFileName()));
        shareImageBean.setUserName(listBean.getUserName());
        shareImageBean.setShareType(AppConstant.SHARE_SUBMIT);
        shareImageBean.setFileType("png");
        shareImageBean.setFileId(listBean.getId());
        shareImageBean.setThumbnail(UrlHelper.buildWorkImageUrl(listBean.getMinFileName()));
        Intent intent = new Intent(context, CenterShareActivity.class);
        intent.putExtra("shareImageBean", shareImageBean);
        // Falls back to a plain start when there is no view or the platform is older than Jelly
        // Bean. The context must be an Activity for the transition.
        if (contentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The transition name comes from a string resource, so the target screen must give its
            // shared view the same name for the animation to match.
            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    contentView, App.getContext().getString(R.string.share_center_share)).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    public void resetImage(ImageView ivHead) {
    }

    /**
     * Opens the personal center for the logged-in user's own id and the other-user center for any
     * other id.
     */
    public void toUserCenter(BaseAppCompatActivity activity, String custId) {
        LogUtil.logDebug("toUserCenter pageName", "pageName" + activity.pageName);
        // Prepending "" turns the numeric id into a string so it can be compared with custId.
        String selfCustId = "" + App.getInstance().getsUser().getCustInfo().getId();
        // A non-teacher account tapping its own id goes to login instead of its center.
        if (!UserHelper.isTeacherAccount() && selfCustId.equals(custId)) {
            LoginActivity.start(activity);
            return;
        }

        if (!TextUtils.isEmpty(selfCustId) && selfCustId.equals(custId)) {
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            intent.putExtra("custId", selfCustId);
            // Passes the caller's page name on to the next screen.
            intent.putExtra("prePageName", activity.pageName);
            activity.startActivity(intent);
        } else {
            OthersCenterActivity.launchFor(activity, custId);
        }
    }
}
