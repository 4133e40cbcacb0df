/*
 * Shows a small popup whose button puts the stored text on the clipboard. The constructor builds
 * the popup from layout_text_copy with 0.8 window alpha, so the host window dims right away and
 * returns to full opacity when CustomPopupWindow.dismiss runs. setText must be called before the
 * button is tapped, because the click handler reads the field at that moment.
 */
package com.sysalor.drawshow.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.util.CustomToast;

public class TextCopyPopup {
    private CustomPopupWindow popup;
    private Context context;
    private String text;

    public TextCopyPopup(Context context) {
        this.context = context;
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(context);
        builder.setContentRes(R.layout.layout_text_copy);
        builder.setOutsideTouchable(true);
        builder.setAlpha(0.8f);
        popup = builder.build();
    }

    private void addCopyButton() {
        // Sets the btn listener again on every showAt, replacing the previous one, so only one
        // handler is active.
        popup.setChildClickListener(R.id.btn, view -> {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text as a plain-text clip with no label.
            c.setPrimaryClip(ClipData.newPlainText(null,text));
            CustomToast.makeTextDuration(context.getResources().getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
            popup.dismiss();
        });
    }

    public TextCopyPopup setText(String text) {
        this.text = text;
        return this;
    }

    public TextCopyPopup setDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
        return this;
    }

    public void showAt(View view, int x, int y) {
        addCopyButton();
        try {
            if (((BaseAppCompatActivity) context).isFinishing() || popup == null) {
                return;
            }
            view.post(() -> {
                // Checked again when the posted task runs, because the activity can begin
                // finishing after the task was posted.
                if (((BaseAppCompatActivity) context).isFinishing() || popup == null) {
                    return;
                }
                popup.showAsDropDown(view, x, y);

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
