/*
 * Shows a notice whose body comes from a serializable NoticeBean.MessageInfoBean passed in the
 * arguments under "noticeMessage". Tapping OK reports the message as read to the server for the
 * current user's id, then dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.NoticeBean;

public class NoticeDialog extends BaseDialog {

    Unbinder unbinder;

    private NoticeBean.MessageInfoBean messageInfo;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.ok)
    TextView mOk;

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        // ScrollingMovementMethod lets a long body scroll inside the TextView.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Precondition: the arguments Bundle must be set and hold the bean under this key, since
        // neither is checked for null.
        Bundle bundle = getArguments();
        messageInfo = (NoticeBean.MessageInfoBean) bundle.getSerializable("noticeMessage");
        mMessage.setText(messageInfo.getBody());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice;
    }

    @OnClick(R.id.ok)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The host activity must implement SubscriptionHost and a user must be logged in.
                // The dialog dismisses immediately and does not wait for the request's result.
                ServerApi.getInstance()
                    .markMessagesRead((SubscriptionHost) getActivity(), App.getInstance()
                        .getsUser()
                        .getCustInfo()
                        .getId(), messageInfo.getId());
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Applies the style before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.NoticeDialog);
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs before unbinding, unlike NewCheckDialog, which unbinds first.
        super.onDestroy();
        unbinder.unbind();
    }

}
