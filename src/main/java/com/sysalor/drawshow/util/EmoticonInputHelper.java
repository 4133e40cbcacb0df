package com.sysalor.drawshow.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.bean.EmoticonBean;

import java.util.WeakHashMap;

/**
 * Types emoticons picked in the emoticon panel into the edit text of the same screen: the
 * "[:name]" token is inserted at the cursor and shown as its image.
 */
public class EmoticonInputHelper {

    private static final WeakHashMap<Context, EmoticonInputHelper> instances = new WeakHashMap<>();

    private final Context context;
    private EditText editText;

    private EmoticonInputHelper(Context context) {
        this.context = context;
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
        this.editText = editText;
    }

    public BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return (adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (editText == null || !(item instanceof EmoticonBean)) {
                return;
            }
            String token = ((EmoticonBean) item).getEmoticonCharacter();
            Editable text = editText.getText();
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), EmoticonTextBuilder.buildEmoticonTextDefault(context, token));
        };
    }
}
