/*
 * Handles the outcome of a new send started by ChatDetailPresenter.sendMessage. On failure it
 * marks the SENDING row as ERROR and sets the VIP reminder when the error text equals the
 * send-limit string and the user is not VIP. It then updates the matching placeholder rows and
 * shows a toast. On success it deletes the local file for content type "2" and reloads page 1,
 * passing the result to RefreshCallback, which swaps the placeholder for the server copy.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileUtils;

class MessageSendCallback implements LoadCallback<ChatDetailMsgBean> {
    final ChatDetailPresenter presenter;

    final String filePath;
    final String targetId;
    /**
     * This is the same instance that was added to the view; its creation time is how this callback
     * and RefreshCallback find the placeholder row.
     */
    final ChatDetailMsgBean message;

    MessageSendCallback(ChatDetailPresenter presenter, String filePath, String targetId, ChatDetailMsgBean message) {
        this.presenter = presenter;
        this.filePath = filePath;
        this.targetId = targetId;
        this.message = message;
    }

    @Override
    public void onError(String msg) {
        if (presenter.getView() == null) {
            return;
        }
        message.setChatType(ChatDetailMsgBean.ERROR);
        // The reminder depends on an exact text match between the error message and the localized
        // limit string.
        if (App.getContext().getString(R.string.timeline_detail_toast_msg_send_limit).equals(msg) && !App.getInstance().getsUser().getCustInfo().isVip()) {
            message.setShowVipReminder(true);
        }
        for (int index = 0; index < presenter.getView().getMessages().size(); index++) {
            ChatDetailMsgBean current = presenter.getView().getMessages().get(index);
            if (TextUtils.isEmpty(current.getChatId()) && current.getChatCreateTime().getTime() == message.getChatCreateTime().getTime()) {
                presenter.getView().updateItem(index, message);
            }
        }
        CustomToast.makeText(msg).show();
    }

    @Override
    public void onSuccess(ChatDetailMsgBean response) {
        if (presenter.getView() == null) {
            return;
        }
        if ("2".equals(response.getContentType())) {
            FileUtils.deletePath(filePath, true);
        }
        presenter.repository.loadRemoteMessages(presenter, targetId, 1, new RefreshCallback(this));
    }
}
