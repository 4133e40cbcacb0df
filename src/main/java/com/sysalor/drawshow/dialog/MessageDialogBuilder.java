/*
 * Fills a message layout from the stored texts and shows it as the custom view of a default-themed
 * bottom sheet. Setters only store strings, and build() reads them once to create the view and the
 * sheet. So the setters must be called before build(), and build() before show() or dismiss().
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;

public class MessageDialogBuilder {
    private Context context;
    private BottomSheetHolder dialog;
    private String title, message, note, hint, footer;

    public MessageDialogBuilder(Context context) {
        this.context = context;
    }

    private View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_message_dialog_layout, null);
        BaseViewHolder viewHolder = new BaseViewHolder(inflate);
        // Title, note and hint are set only when non-empty, leaving the layout's own text
        // otherwise, while message and footer are always written, even when null.
        if (!TextUtils.isEmpty(title))
            viewHolder.setText(R.id.title, title);
        viewHolder.setText(R.id.txt_message, message);
        if (!TextUtils.isEmpty(note))
            viewHolder.setText(R.id.txt_note, note);
        if (!TextUtils.isEmpty(hint))
            viewHolder.setText(R.id.txt_hint, hint);
        viewHolder.setText(R.id.txt_footer, footer);

        return inflate;
    }

    public MessageDialogBuilder build() {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
        builder.setCustomView(createView(context));
        dialog = builder.build();
        return this;
    }

    public MessageDialogBuilder setNote(String note) {
        this.note = note;
        return this;
    }

    public MessageDialogBuilder setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public void show() {
        // dialog is null until build() has run.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
