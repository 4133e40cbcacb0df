/*
 * Builds a long-press menu for one chat message as a vertical list of single-text rows and shows
 * it in a QuickPopupWindow below an anchor view. Callers add rows by calling copyItem, deleteChat,
 * retractChat and report in the order the rows should appear. They may then set a background and
 * the message through setData, and call create and then show. show does nothing until create has
 * run, because it checks getWindow first. The copy and report rows read the message from setData
 * at tap time, not when the row is added.
 */
package com.sysalor.drawshow.windows;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.ui.mvpbase.BaseActivity;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.ToastUtil;

public class ChatItemLongClickWindow {

    private Context mContext;
    private QuickPopupWindow window;
    private LinearLayout rootView;

    /**
     * Message that the copy and report rows act on. It is read when a row is tapped, so it must be
     * set before the menu is used.
     */
    private ChatDetailMsgBean data;


    public ChatItemLongClickWindow(Context context) {
        this.mContext = context;

        // Container for the menu rows. Each add method appends one row, so the order of calls is
        // the order of the rows on screen.
        rootView = new LinearLayout(mContext);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Adds a row that copies the message text from data, shows a confirmation toast and then
     * closes the menu.
     */
    public void copyItem() {
        View copyView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_popup_window,null);
        TextView tvCopy = copyView.findViewById(R.id.tv_item);
        tvCopy.setText(R.string.copy);
        tvCopy.setOnClickListener((View view) ->{

            NumberUtils.copyText(data.getChatContent());

            ToastUtil.makeText(R.string.copied).show();

            dismiss();
        });
        rootView.addView(copyView);
    }

    /**
     * Adds a row whose tap runs only the caller's listener. This class does not close the menu for
     * this row, so the listener has to call dismiss if the menu should close.
     */
    public void deleteChat(View.OnClickListener onClickListener) {
        View deleteView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_popup_window,null);
        TextView tvDelete = deleteView.findViewById(R.id.tv_item);
        tvDelete.setText(R.string.delete);
        tvDelete.setOnClickListener(onClickListener);

        rootView.addView(tvDelete);
    }

    /**
     * Adds a retract row. As with delete, closing the menu is left to the caller's listener.
     */
    public void retractChat(View.OnClickListener onClickListener) {
        View retractView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_popup_window,null);
        TextView tvRetract = retractView.findViewById(R.id.tv_item);
        tvRetract.setText(R.string.retract);
        tvRetract.setOnClickListener(onClickListener);

        rootView.addView(retractView);
    }

    /**
     * Adds a row that closes the menu and opens a ReportDialog carrying the message's chat id. The
     * fragment manager cast requires mContext to be a BaseActivity.
     */
    public void report(){
        View reportView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_popup_window,null);
        TextView report = reportView.findViewById(R.id.tv_item);
        report.setText(R.string.report);
        report.setOnClickListener((View v) -> {
            dismiss();
            new ReportDialog().withReportExtra(data.getChatId()).show(((BaseActivity) mContext).getSupportFragmentManager(), "report");
        });

        rootView.addView(reportView);
    }

    public void setBackGround(@DrawableRes int res){
        rootView.setBackgroundResource(res);
    }

    /**
     * Wraps rootView in the popup. A level of 1f leaves the host window fully opaque when the menu
     * shows, and a touch outside closes the menu. Call this after the rows are added and before
     * show.
     */
    public void create() {
        window = new QuickPopupWindow.Builder(mContext)
                .setView(rootView)
                .setBackGroundLevel(1f)
                .setOutsideTouchable(true)
                .create();
    }

    public void dismiss() {
        if(window != null && window.isShowing()){
            window.dismiss();
        }
    }

    /**
     * The cast requires mContext to be a BaseActivity. Posting to the anchor delays showAsDropDown
     * until the anchor's message queue reaches it, after the current UI work.
     */
    public void show(final View anchorView, final int xoff, final int yoff) {

        if (!((BaseActivity) mContext).isFinishing() && getWindow() != null) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    window.showAsDropDown(anchorView,xoff,yoff);
                }
            });
        }
    }

    public QuickPopupWindow getWindow() {
        return window;
    }


    public ChatItemLongClickWindow setData(ChatDetailMsgBean data) {
        this.data = data;

        return this;
    }

}
