/*
 * Lists colour groups in an AlertDialog and hands the tapped group to a registered listener. The
 * list starts with the groups from ColorUtil.getServiceColorGroup. The groups from the
 * DsApi.getColor response are appended when it arrives. createDialog inflates the layout, and
 * bindViews wires up the close button, the list and the request.
 */
package com.sysalor.drawshow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ColorGroupAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.util.ColorUtil;

public class ServiceColorGroupDialog extends BaseDialog<AlertDialog> {
    private View customview;
    private Context mContext;
    private ColorGroupAdapter mAdapter;

    private OnAddColorGroupListener listener;
    private ImageView mClose;
    private RecyclerView mRecyclerView;

    public ServiceColorGroupDialog(Context context) {
        this.mContext = context;
    }

    @Override
    protected AlertDialog createDialog() {
        // customview is assigned only here and read by bindViews, so it depends on this having run
        // first. A null root drops the layout's root layout params.
        customview = LayoutInflater.from(mContext).inflate(R.layout.layout_service_color_group, null);
        return new AlertDialog.Builder(mContext, R.style.ServiceColorGroupStyle)
                .setView(customview)
                .create();
    }

    @Override
    protected void bindViews() {
        mClose = customview.findViewById(R.id.close);
        mClose.setOnClickListener(view -> {
            dismiss();
        });

        mRecyclerView = customview.findViewById(R.id.RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ColorGroupAdapter(R.layout.rv_item_color_group, ColorUtil.getServiceColorGroup());
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The position indexes the adapter's data, covering local and loaded groups alike, so
        // every item must be a ColorBean.ListBean. A tap with no listener registered does nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ColorBean.ListBean item = (ColorBean.ListBean) adapter.getData().get(position);
                if (listener != null) {
                    listener.onGroup(item);
                }
            }
        });
        // Started last, after the adapter is bound, because the response writes into mAdapter.
        getColorGroup();
    }

    private void getColorGroup() {
        DsApi.getInstance().getColor(this, new SubscriberCallBack<ColorBean>() {
            @Override
            public void onNext(ColorBean colorBean) {
                // The response is added after the local groups, not in place of them.
                // loadMoreComplete then resets the adapter's load-more state.
                mAdapter.addData(colorBean.getList());
                mAdapter.loadMoreComplete();
            }
        });
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void addOnColorGroupListener(OnAddColorGroupListener listener) {
        this.listener = listener;
    }

    public interface OnAddColorGroupListener {
        void onGroup(ColorBean.ListBean listBean);
    }

}
