/*
 * Builds a focusable popup holding a ListView over a list of items. addItem appends to the list
 * and refreshes the adapter, and showAsDropDown opens the popup under an anchor view. A click on a
 * row first dismisses the popup and then reports the row's item and its position. Items can be
 * added before or after the popup is shown, because the adapter is told of each change.
 */
package com.sysalor.drawshow.ui.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ui.adapter.MenuAdapter;

import java.util.ArrayList;

/**
 * A drop-down menu of items, each an icon and a text. Picking an item closes the menu and tells
 * the OnItemSelectedListener which one it was.
 */
public class PopMenu {

    public static class Item {
        /**
         * String resource id of the label, passed to addItem as textRes.
         */
        public final int text;
        public final int imgId;
        /**
         * The caller's own id, handed back with the item so listeners can tell items apart without
         * relying on position.
         */
        public final int id;

        public Item(int text, int imgId, int id) {
            this.text = text;
            this.imgId = imgId;
            this.id = id;
        }
    }

    public interface OnItemSelectedListener {
        void selected(View view, Item item, int position);
    }

    protected final Context context;
    private final ArrayList<Item> items = new ArrayList<>();
    private final MenuAdapter adapter;
    private final PopupWindow popupWindow;
    private OnItemSelectedListener listener;

    public PopMenu(Context context) {
        this.context = context;
        // The adapter reads this same list object, so adding to items is what makes a row appear.
        adapter = new MenuAdapter(context, R.layout.pop_menu_item, items);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the listener runs, so a listener that opens another popup or screen
            // finds this one already closed.
            dismiss();
            if (listener != null) {
                listener.selected(view, items.get(position), position);
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        popupWindow = new PopupWindow(listView, context.getResources().getDimensionPixelSize(R.dimen.pop_menu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background; with a background set, a touch outside closes the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public void addItem(int textRes, int iconRes, int id) {
        items.add(new Item(textRes, iconRes, id));
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
