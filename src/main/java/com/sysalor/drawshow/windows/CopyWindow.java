/*
 * Shows a small dimmed popup with a single copy action that puts a caller-given string on the
 * system clipboard. The popup is built once in the constructor from layout_copy. setCopyValue and
 * setOnDismissListener configure it, and showAsDropDown wires the click handler and displays the
 * popup under an anchor. The value is read at tap time, so the last setCopyValue before the tap is
 * the one copied. Dismissing through QuickPopupWindow brings the host window back to full opacity
 * after the 0.8 dimming.
 */
package com.sysalor.drawshow.windows;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.util.ToastUtil;

public class CopyWindow {
    private Context mContext;
    private QuickPopupWindow quickPopupWindow;
    private String copyValue;

    public CopyWindow(Context context){
        this.mContext = context;
        quickPopupWindow = new QuickPopupWindow.Builder(mContext)
                .setView(R.layout.layout_copy)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.8f)
                .create();

    }

    /**
     * Registers the copy handler on tv_copy. It runs on every showAsDropDown and replaces the
     * previous listener rather than adding a second one.
     */
    private void init() {
        quickPopupWindow.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copyValue holds whatever was last set; if setCopyValue was never called, it is
                // null.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyValue);
                ToastUtil.makeText(mContext.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();

                quickPopupWindow.dismiss();
            }
        });
    }

    public QuickPopupWindow getWindow() {
        return quickPopupWindow;
    }

    public CopyWindow setCopyValue(String copyValue) {
        this.copyValue = copyValue;
        return this;
    }

    public CopyWindow setOnDismissListener(PopupWindow.OnDismissListener listener){
        quickPopupWindow.setOnDismissListener(listener);
        return this;
    }

    /**
     * mContext must be a BaseActivity. The cast sits inside the try, so a wrong type is printed
     * rather than thrown.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        init();

        try {
            if (!((BaseActivity) mContext).isFinishing() && quickPopupWindow != null) {
                anchor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted task because the activity may start
                        // finishing between posting and running. This code runs later, outside the
                        // try.
                        if (!((BaseActivity) mContext).isFinishing() && quickPopupWindow != null) {
                            quickPopupWindow.showAsDropDown(anchor, xoff, yoff);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
