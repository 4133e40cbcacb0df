/*
 * Handles the result of the periodic chat poll. An Observable walks the response one message at a
 * time and, for each message, scans the messages the view currently shows for a matching chat id.
 * Once that walk is done, the whole response goes to the presenter's onLatestMessages. Failures of
 * the poll are dropped with no effect.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;
import com.sysalor.drawshow.util.ValidationUtil;

import java.util.List;

import rx.Observable;

/**
 * Handles the periodic page-1 poll: replaces shown messages that now have chat state 2, then
 * merges messages not yet shown.
 */
class PollCallback implements LoadCallback<List<ChatDetailMsgBean>> {
    final ChatDetailPresenter presenter;

    final String targetId;

    PollCallback(ChatDetailPresenter presenter, String targetId) {
        this.presenter = presenter;
        this.targetId = targetId;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<ChatDetailMsgBean> response) {
        // An empty poll changes nothing, not even the merge.
        if (ValidationUtil.isListEmpty(response)) {
            return;
        }

        Observable.from(response)
                .subscribe(new ApiSubscriber<ChatDetailMsgBean>() {
                    @Override
                    public void onNext(ChatDetailMsgBean message) {
                        // The view may be gone by the time the poll returns; the message is then
                        // skipped, but the merge call below still runs.
                        if (presenter.getView() == null) {
                            return;
                        }
                        List<ChatDetailMsgBean> datas = presenter.getView().getMessages();
                        // With nothing shown yet there is nothing to replace; new messages still
                        // arrive through the merge below.
                        if (ValidationUtil.isListEmpty(datas)) {
                            return;
                        }

                        // Every shown entry is checked, so all entries sharing one chat id are
                        // replaced.
                        for (int index = 0; index < datas.size(); index++) {
                            // Only updates with chat state 2 replace an entry; other changes to
                            // shown messages are not applied here.
                            if (datas.get(index).getChatId().equals(message.getChatId()) && message.getChatState() == 2) {
                                presenter.getView().updateItem(index, message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
        // Runs with scrollToBottom false so a poll with nothing new does not page back through
        // history.
        presenter.onLatestMessages(response, targetId, false);
    }
}
