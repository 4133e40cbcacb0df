/*
 * Shows a chat message's action menu as a vertical list of text rows inside a popup. Callers add
 * rows with the option methods in the order they should appear. They then call buildPopup, which
 * hands the container to the popup builder, and finally showAt. The copy and report rows read the
 * message given to setChatMsg when they are clicked, so it must be set before the user can tap.
 * The delete and retract rows run the caller's listener and do not dismiss the popup themselves.
 */
package com.sysalor.drawshow.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberUtils;

public class ChatMenuPopup{
    private CustomPopupWindow popup;
    private Context context;
    private LinearLayout container;
    private ChatDetailMsgBean chatMsg;

    public ChatMenuPopup(Context context) {
        this.context = context;
        container = new LinearLayout(this.context);
        // Wrap-content sizing lets the measured size follow the rows, and CustomPopupWindow
        // reports its width and height from that measure.
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
    }

    public void addCopyOption() {
        // Each row inflates the shared item layout with no parent, and only the TextView with id
        // txt gets the label and the click handler.
        View copyView = LayoutInflater.from(context).inflate(R.layout.popup_recycler_item, null);
        TextView txtCopy = (TextView) copyView.findViewById(R.id.txt);
        txtCopy.setText(R.string.copy);
        txtCopy.setOnClickListener(view -> {
            //处理复制的逻辑
            NumberUtils.copyText(chatMsg.getChatContent());
            CustomToast.makeTextRes(R.string.text_copied).show();
            dismissPopup();
        });
        container.addView(copyView);
    }

    public void buildPopup() {
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(context);
        builder.setContentView(container);
        builder.setAlpha(1.0f);
        // Outside touches close the menu, and alpha 1.0 leaves the host window undimmed.
        builder.setOutsideTouchable(true);
        popup = builder.build();
    }

    /**
     * Does nothing before buildPopup has run or when the popup is not showing.
     */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public CustomPopupWindow getPopup() {
        return popup;
    }

    public void deleteChat(View.OnClickListener listener) {
        View deleteView = LayoutInflater.from(context).inflate(R.layout.popup_recycler_item, null);
        TextView txtDelete = (TextView) deleteView.findViewById(R.id.txt);
        txtDelete.setText(R.string.delete);
        txtDelete.setOnClickListener(listener);
        container.addView(txtDelete);
    }

    public void addReportOption() {
        View reportView = LayoutInflater.from(context).inflate(R.layout.popup_recycler_item, null);
        TextView txtReport = (TextView) reportView.findViewById(R.id.txt);
        txtReport.setText(R.string.report);
        txtReport.setOnClickListener(view -> {
            dismissPopup();
            // The menu is dismissed before the report dialog opens with the message id, and the
            // context must be a BaseAppCompatActivity to supply the fragment manager.
            new ReportDialog().withReportExtra(chatMsg.getChatId()).show(((BaseAppCompatActivity) context).getSupportFragmentManager(),"report");
        });
        container.addView(reportView);
    }

    public void setContainerBackground(int res) {
        container.setBackgroundResource(res);
    }

    public ChatMenuPopup setChatMsg(ChatDetailMsgBean message) {
        this.chatMsg = message;
        return this;
    }

    public void showAt(View view, int x, int y) {
        // Returns without showing when the activity is finishing or buildPopup has not run yet.
        if (((BaseAppCompatActivity) context).isFinishing() || getPopup() == null) {
            return;
        }
        // Showing is posted to the anchor's message queue, so it runs after the current handler
        // returns, and x and y offset the popup from the anchor's bottom-left corner.
        view.post(() -> popup.showAsDropDown(view, x, y));
    }

    public void retractChat(View.OnClickListener listener) {
        View retractView = LayoutInflater.from(context).inflate(R.layout.popup_recycler_item, null);
        TextView txtRetract = (TextView) retractView.findViewById(R.id.txt);
        txtRetract.setText(R.string.revoke);
        txtRetract.setOnClickListener(listener);
        container.addView(retractView);
    }
}
