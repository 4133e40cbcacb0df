/*
 * Implements ButterKnife's Unbinder for NewCheckDialog. The constructor looks up five views by id
 * in the inflated layout and stores them on the dialog; unbind nulls them again.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class NewCheckDialog_ViewBinding implements Unbinder {
    private NewCheckDialog target;

    public NewCheckDialog_ViewBinding(NewCheckDialog target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when the id is absent or the
        // view has another type.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
        target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'mNegativeButton'", Button.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mNeutralButton = Utils.findRequiredViewAsType(source, R.id.neutral_button, "field 'mNeutralButton'", Button.class);
    }

    @Override
    public void unbind() {
        NewCheckDialog target = this.target;
        // Clearing target on the first call makes unbind one-shot; a repeat call fails here
        // instead of touching the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mPositiveButton = null;
        target.mNegativeButton = null;
        target.mTitle = null;
        target.mNeutralButton = null;
    }
}
