/*
 * Keeps one helper per context in a static weak map, each holding weak references to its context
 * and its current edit text. createItemClickListener gives the emoticon panel's adapter a click
 * listener that turns the clicked EmoticonBean into its styled text. That text replaces the
 * selection, or goes in at the cursor when nothing is selected. Clicks do nothing until
 * setEditText has been called.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.bean.EmoticonBean;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Types emoticons picked in the emoticon panel into the edit text of the same screen: the
 * "[:name]" token is inserted at the cursor and shown as its image.
 */
public class EmoticonInputHelper {

    /**
     * Weak keys let a finished screen's entry go away with its context; this works because the
     * helper holds its context only weakly. The synchronized getInstance guards the map.
     */
    private static final WeakHashMap<Context, EmoticonInputHelper> instances = new WeakHashMap<>();

    private final WeakReference<Context> context;
    /**
     * Starts as an empty reference, so clicks before setEditText just return.
     */
    private WeakReference<EditText> editText = new WeakReference<>(null);

    private EmoticonInputHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * One helper per screen (context), so the panel and the edit text of that screen meet.
     */
    public static synchronized EmoticonInputHelper getInstance(Context context) {
        EmoticonInputHelper helper = instances.get(context);
        if (helper == null) {
            helper = new EmoticonInputHelper(context);
            instances.put(context, helper);
        }
        return helper;
    }

    public void setEditText(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    public BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return (adapter, view, position) -> {
            Object item = adapter.getItem(position);
            // The edit text is read at click time, so a later setEditText also applies to
            // listeners made earlier.
            EditText editText = this.editText.get();
            Context context = this.context.get();
            if (editText == null || context == null || !(item instanceof EmoticonBean)) {
                return;
            }
            String token = ((EmoticonBean) item).getEmoticonCharacter();
            Editable text = editText.getText();
            // Selection values below zero, meaning no selection, are treated as 0, so the token
            // goes in at the start.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            // min and max put the ends in order, since a selection made backwards has its start
            // after its end; with no selection both ends are the cursor and the text is inserted
            // there.
            text.replace(Math.min(start, end), Math.max(start, end), EmoticonTextBuilder.buildEmoticonTextDefault(context, token));
        };
    }
}
