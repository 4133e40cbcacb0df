/*
 * Finishes a successful send. Once page 1 has been reloaded, it removes the placeholder row that
 * has no chat id and the same creation time as the sent message, then merges the page through
 * onLatestMessages. Load errors are ignored, which leaves the placeholder as it was.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.text.TextUtils;

import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import java.util.List;

class RefreshCallback implements LoadCallback<List<ChatDetailMsgBean>> {
    final MessageSendCallback sendCallback;

    RefreshCallback(MessageSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<ChatDetailMsgBean> response) {
        if (sendCallback.presenter.getView() == null) {
            return;
        }
        for (int index = 0; index < sendCallback.presenter.getView().getMessages().size(); index++) {
            ChatDetailMsgBean current = sendCallback.presenter.getView().getMessages().get(index);
            if (TextUtils.isEmpty(current.getChatId()) && current.getChatCreateTime().getTime() == sendCallback.message.getChatCreateTime().getTime()) {
                sendCallback.presenter.getView().removeItem(index);
                // scrollToBottom is false, so an empty merge here never triggers a history load.
                sendCallback.presenter.onLatestMessages(response, sendCallback.targetId, false);
            }
        }
    }
}
