/*
 * Implements ButterKnife's Unbinder for NoticeDialog. It binds the message and OK views and
 * forwards OK taps to onClick with the tapped view. unbind clears both fields and detaches the
 * listener.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class NoticeDialog_ViewBinding implements Unbinder {
    private NoticeDialog target;

    private View okView;

    public NoticeDialog_ViewBinding(final NoticeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onClick'");
        target.mOk = Utils.castView(view, R.id.ok, "field 'mOk'", TextView.class);
        okView = view;
        // The tapped view is passed through so onClick can switch on its id. Debouncing collapses
        // rapid double taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOk = null;
        target.mMessage = null;

        // Detaching the listener stops later taps from reaching the unbound dialog.
        okView.setOnClickListener(null);
        okView = null;
    }
}
