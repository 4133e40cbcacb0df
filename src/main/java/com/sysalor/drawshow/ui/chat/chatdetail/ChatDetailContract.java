/*
 * Declares the two sides of the chat-detail screen's model–view split. Modle loads a
 * conversation's messages page by page, recalls messages, marks them read and sends new ones,
 * reporting results through CallBack. View receives paged lists, single-item updates, sent
 * messages, errors and the other user's info. Each Modle call takes an IVIew, which the
 * implementation hands to RxUtil.subscribeManaged along with its request.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import androidx.annotation.NonNull;

import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.ui.mvpbase.CallBack;

import java.util.List;

public interface ChatDetailContract {
    interface Modle{
        /* 获取聊天室内容*/
        void getChatDetailList(IVIew iView, String toCustId, int pageNo, CallBack<List<ChatDetailMsgBean>> callBack);

        /* 撤回消息 */
        void retracrChat(IVIew iView, String chatId, CallBack<BaseBean> callBack);

        /* 将未读消息设置为已读 */
        void putMarkReadedChat(IVIew iView, String toCustId);
        /* 发送消息 */
        void sendMsg(IVIew iView, String toCustId, @NonNull String content,
                     CallBack<ChatDetailMsgBean> callBack);



    }
    interface View{

        //上下拉刷新
        void upFetchData(List<ChatDetailMsgBean> data);
        void endUpFetchData();

        //成功
        void setData(int pos,ChatDetailMsgBean bean);
        void addData(List<ChatDetailMsgBean> data);
        void removeItem(int pos);
        void addSendMessage(ChatDetailMsgBean chatDetailMsgBeans);
        // 错误
        void showError(String msg);
        List<ChatDetailMsgBean> getOldList();

        void setUserInfo(CustInfoBean info);
    }
}
