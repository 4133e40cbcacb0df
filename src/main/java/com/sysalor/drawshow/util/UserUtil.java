/*
 * Manages the current user session. initUser restores a stored user through EncryptionUtil into
 * App. For a user of type "1" or "2" it then fetches VIP info and uploads the push client id; with
 * no stored user it calls loginDefault, which reports its outcome only by posting a LoginResult
 * event on the default EventBus. A single static LoadDialog is created lazily by getDialog, shown
 * for the head-image upload, and dismissed by that upload's callbacks.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.service.Events;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {

    /**
     * Created on the first getDialog call and reused for every later one, so the upload callbacks
     * dismiss whichever dialog was last shown.
     */
    private static LoadDialog mLoadDialog = null;

    private static void getDialog(int id, Context context) {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog();
        }
        mLoadDialog.setTitle(context.getString(id));
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        mLoadDialog.show(((FragmentActivity) context).getSupportFragmentManager(), LoadDialog.TAG);
    }

    public static void initUser() {
        // The restored user, possibly null, is stored in App before the branch so that isLogined
        // below can read it.
        UserBean userBean = EncryptionUtil.dencryUser();
        App.getInstance().setUser(userBean);
        if (userBean != null) {
            // Any exception from the VIP fetch or the push-id upload is swallowed; the stored user
            // stays set either way.
            try {
                if (isLogined()) {
                    DsApi.getInstance().getVipInfo(userBean.getCustInfo().getId());

                   String cid = PushManager.getInstance().getClientid(App.getInstance().mContext);
                   DsApi.getInstance().uploadPushToken(cid, "getui");
                }
            } catch (Exception e) {
            }
        } else {
            // With no stored user, fall back to the default login, whose result arrives as an
            // event rather than a return value.
            loginDefault();
        }
    }

    public static void uploadUserHeadImage(final IVIew view, String path) {
        // The caller must be both an IVIew and a Context, and getDialog further needs it to be a
        // FragmentActivity.
        final Context context = (Context) view;
        DsApi.getInstance().uploadUserHeadImage(view, path, new SubscriberCallBack<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // A success value of "000" shows the success toast; any other value, including
                // null, shows the failure toast.
                Toast.makeText(context, "000".equals(baseBean.getSuccess()) ? R.string.icon_upload_success : R.string.icon_upload_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoadDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadDialog.dismiss();
                Toast.makeText(context, R.string.icon_upload_fail, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is shown after the request is issued, and onCompleted or onError dismisses
        // it.
        getDialog(R.string.upload_text22, context);
    }

    /**
     * Any exception, such as a missing user or CustInfo, yields false; only user types "1" and "2"
     * count as logged in.
     */
    public static boolean isLogined() {
        try {
            CustInfoBean custInfoBean = App.getInstance().getsUser().getCustInfo();
            if ("1".equals(custInfoBean.getUserType()) || "2".equals(custInfoBean.getUserType())) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static void loginDefault() {
        DsApi.getInstance().loginDefault(null, new SubscriberCallBack<UserBean>() {
            @Override
            public void onError(Throwable e) {
                // Errors and non-"000" responses both post LoginResult(false), so subscribers see
                // the same failure event either way.
                EventBus.getDefault().post(new Events.LoginResult(false));
            }

            @Override
            public void onNext(UserBean userBean) {
                if ("000".equals(userBean.getSuccess())) {
                    EventBus.getDefault().post(new Events.LoginResult(true));
                } else {
                    EventBus.getDefault().post(new Events.LoginResult(false));
                }
            }
        });
    }

    /**
     * Needs a non-null userId and a current user with CustInfo; unlike isLogined, nothing here is
     * caught.
     */
    public static boolean isLoginUser(String userId) {
        if (userId.equals(App.getInstance().getsUser().getCustInfo().getId())) {
            return true;
        }
        return false;
    }

    /**
     * The same type check as isLogined, but null-safe and applied to the given bean instead of the
     * one held by App.
     */
    public static boolean isRegisteredUser(UserBean userBean) {
        if (userBean == null) {
            return false;
        }

        if (userBean.getCustInfo() == null) {
            return false;
        }

        String userType = userBean.getCustInfo().getUserType();
        if ("1".equals(userType) || "2".equals(userType)) {
            return true;
        }
        return false;
    }

    public static void tutorialPraise(int tutorialId) {
        DsApi.getInstance().tutorialPraise(tutorialId);
    }

    public static void submitPraise(int materialId) {
        DsApi.getInstance().submitPraise(materialId);
    }

}
