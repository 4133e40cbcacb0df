package com.sysalor.drawshow.ui.chat.chatdetail;

import com.sysalor.drawshow.bean.ChatDetailMsgBean;

import rx.functions.Func1;

/**
 * Stateless singleton; passes each ChatDetailMsgBean through ChatDetailModel.resolveItemType and
 * returns the same instance.
 */
public final class ChatMsgMapper implements Func1 {
    public static final ChatMsgMapper INSTANCE = new ChatMsgMapper();

    private ChatMsgMapper() {
    }

    @Override
    public final Object call(Object obj) {
        // Any other element type throws ClassCastException.
        ChatDetailMsgBean message = (ChatDetailMsgBean) obj;
        ChatDetailModel.resolveItemType(message);
        return message;
    }
}
