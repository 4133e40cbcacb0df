/*
 * Binds the emoticon page fragment's list and indicator views to its layout and clears them again
 * on unbind. Each lookup throws IllegalStateException if the id is missing or the view is of
 * another class.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.EmojiIndicatorView;

public class EmoticonComplateFragment_ViewBinding implements Unbinder {
    private EmoticonComplateFragment target;

    @UiThread
    public EmoticonComplateFragment_ViewBinding(EmoticonComplateFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.emojiIndicatorView = Utils.findRequiredViewAsType(source, R.id.emoji_indicator_view, "field 'emojiIndicatorView'", EmojiIndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmoticonComplateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind fail at the guard; the fragment unbinds once
        // per view, in onDestroyView.
        this.target = null;

        target.recyclerView = null;
        target.emojiIndicatorView = null;
    }
}
