/*
 * Wraps a chat message response: success and msg as strings, plus a single chat message and a list
 * of them, all ChatDetailMsgBean. Nothing here links success to whether chat or list is filled.
 * Both stay null until set.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class ChatDetailMsgListBean {
    private String success;
    private String msg;
    private ChatDetailMsgBean chat;
    private List<ChatDetailMsgBean> list;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChatDetailMsgBean getChat() {
        return chat;
    }

    public void setChat(ChatDetailMsgBean chat) {
        this.chat = chat;
    }

    public List<ChatDetailMsgBean> getList() {
        return list;
    }

    public void setList(List<ChatDetailMsgBean> list) {
        this.list = list;
    }
}
