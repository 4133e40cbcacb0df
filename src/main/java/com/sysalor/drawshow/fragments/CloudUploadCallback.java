/*
 * Handles the cloud upload of a local gallery work for a TimeGalleryLocalFragment, driving that
 * fragment's progress dialog and result dialogs. Progress updates reach the dialog only while it
 * is showing. A failure dismisses the dialog and shows the fail dialog. A server reply first
 * dismisses the fragment's tip dialog and sets the progress to 100. After 50 ms it dismisses the
 * progress dialog and branches on the reply's success code.
 */
package com.sysalor.drawshow.fragments;

import android.os.Handler;

import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.api.ProgressCallback;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.TipDialog;

import timber.log.Timber;

class CloudUploadCallback extends ProgressCallback<BaseBean> {
    /**
     * Owner whose dialogs, activity and context are read and driven directly through
     * package-private fields.
     */
    final TimeGalleryLocalFragment fragment;

    @Override
    public void onProgress(long total, int percent) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setProgress(percent);
            Timber.d("云端作品上传进度>>>%s", percent);
        }
    }

    @Override
    public void onStart() {
    }

    CloudUploadCallback(TimeGalleryLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Throwable e) {
        Timber.d("云端作品上传失败>>>%s", e.getMessage());
        fragment.dismissProgressDialog();
        fragment.showFailDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onValue(BaseBean baseBean) {
        Timber.d("云端作品上传成功>>>%s", baseBean.getSuccess());
        // tipDialog must already be set when a reply arrives, because it is dismissed without a
        // null check.
        fragment.tipDialog.dismiss();
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setProgress(100);
        }

        // new Handler() posts to the looper of the calling thread, so this callback has to run on
        // a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            fragment.dismissProgressDialog();
            // "000" shows the success dialog and notifies the activity, "002" may prompt for VIP,
            // "003" opens a fresh TipDialog, and any other code shows the fail dialog.
            switch (baseBean.getSuccess()) {
                case "000":
                    fragment.showSuccessDialog();
                    fragment.activity.onUploadSuccess();
                    break;                 //上传成功
                case "002":
                     // For "002", VIP users get no dialog at all; others are offered the VIP
                     // purchase screen.
                     if (App.getInstance().getsUser().getCustInfo().isVip()) {
                        return;
                    }
                    NewCheckDialog tipDialog2 = new NewCheckDialog();
                    tipDialog2.setTitleText(fragment.getString(2131821285));
                    tipDialog2.setMessage(fragment.getString(2131821277));
                    tipDialog2.setPositiveListener(v -> {
                        tipDialog2.dismiss();
                        VipPurchaseActivity2.start((BaseAppCompatActivity)fragment.context, false);
                    });
                    tipDialog2.show(fragment.getFragmentManager(), "vip");
                    break;
                case "003":
                    // The new dialog replaces the fragment's tipDialog, so its confirm button
                    // dismisses this same dialog.
                    fragment.tipDialog = new TipDialog();
                    TipDialog tipDialog = fragment.tipDialog;
                    tipDialog.setTitleText(fragment.getString(2131821153));
                    tipDialog.setMessage(fragment.getString(2131821150), "");
                    tipDialog.setCheckBoxVisible(false);
                    tipDialog.setConfirmListener(v -> {
                        fragment.tipDialog.dismiss();
                    });
                    tipDialog.show(fragment.getFragmentManager(), TipDialog.TAG);
                    break;

                default:
                    fragment.showFailDialog();
                    break;
            }
        }, 50);
    }
}
