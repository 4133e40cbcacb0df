/*
 * Shows a dialog that lists color groups and passes the group a user taps to one registered
 * listener. The preset groups come first, and groups fetched from the server are added after them.
 * createDialog inflates the layout into dialogView, and bindViews then reads that field, so
 * createDialog has to run first. The close icon only dismisses the dialog and does not notify the
 * listener.
 */
package com.sysalor.drawshow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.adapters.ColorGroupAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.util.ColorPalette;

public class ColorGroupDialog extends BaseDialog<AlertDialog> {
    private Context context;
    private View dialogView;

    private ImageView closeButton;
    private RecyclerView recyclerView;

    private ColorSelectListener listener;
    private ColorGroupAdapter adapter;

    public ColorGroupDialog(Context context) {
        this.context = context;
    }

    @Override
    protected AlertDialog createDialog() {
        // The view is inflated with a null parent because setView below attaches it to the
        // AlertDialog.
        dialogView = LayoutInflater.from(context).inflate(2131558609, null);
        return new AlertDialog.Builder(context, 2131886338)
                .setView(dialogView)
                .create();
    }

    @Override
    protected void bindViews() {
        closeButton = dialogView.findViewById(R.id.color_group_close);
        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        recyclerView = dialogView.findViewById(R.id.color_group_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with the preset groups. loadColorGroups later appends the server's
        // list with addData, so the presets always stay at the top.
        adapter = new ColorGroupAdapter(2131558654, ColorPalette.getPresetColorGroups());

        adapter.bindToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This event is logged on every tap, even when no listener is registered.
                AnalyticsLogger.getInstance().logRawEvent("draw_tool_palette_add");
                // The position indexes the adapter's current data, so a tap can resolve to a
                // preset group or to a group fetched from the server.
                ColorBean.ListBean colorGroup = (ColorBean.ListBean) adapter.getData().get(position);
                if (listener != null) {
                    listener.onColorSelected(colorGroup);
                }
            }
        });

        // The load starts only after the adapter exists, because onNext writes into it.
        loadColorGroups();
    }

    private void loadColorGroups() {
        ServerApi.getInstance().loadColors(this, new ApiSubscriber<ColorBean>() {
            @Override
            public void onNext(ColorBean colorBean) {
                adapter.addData(colorBean.getList());
                // loadMoreComplete resets the adapter's load-more state once the page has been
                // appended.
                adapter.loadMoreComplete();
            }
        });
    }

    public interface ColorSelectListener {
        void onColorSelected(ColorBean.ListBean com);
    }

    /**
     * Only one listener is stored, and a later call replaces the earlier one. With no listener
     * set, a tap only logs the event.
     */
    public void addOnColorGroupListener(ColorSelectListener listener) {
        this.listener = listener;
    }
}
