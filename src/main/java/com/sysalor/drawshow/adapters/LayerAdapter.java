/*
 * Binds drawing layers in a draggable list. Each row shows a preview, a selection background, a
 * hide-toggle icon and a delete button, and taps on options, delete and preview go to the
 * child-click listener. The preview bitmap is PNG-encoded off the main thread through
 * RxUtil.subscribeAsync, and Glide then loads it from the bytes. The view's tag holds the bitmap
 * being bound, so a result that arrives after the row was rebound to another layer is dropped.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.LayerBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.RxUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import rx.Observable;

public class LayerAdapter extends BaseItemDraggableAdapter<LayerBean, BaseViewHolder> {

    public LayerAdapter(int layoutResId, List<LayerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, LayerBean item) {
        final Bitmap bitmap = item.getPreview();
        final ImageView preview = (ImageView) holder.getView(R.id.layer_adapter_preview);
        // Tagging the view with the current bitmap lets the async callback tell whether the row
        // has since been recycled.
        preview.setTag(R.id.layer_adapter_preview, bitmap);

        RxUtil.subscribeAsync(Observable.create(emitter -> {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so Bitmap.compress ignores the quality value 70.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                    emitter.onNext(baos.toByteArray());
                }),
                new ApiSubscriber<byte[]>() {
                    @Override
                    public void onNext(byte[] bytes) {
                        // This is a reference comparison: a rebind stores a different bitmap, so
                        // the older bytes are skipped.
                        if (preview.getTag(R.id.layer_adapter_preview) != bitmap) {
                            return;
                        }
                        GlideHelper.with(mContext)
                                .load(bytes)
                                .fitCenter()
                                .into(preview);
                    }
                });
        holder.addOnClickListener(R.id.layer_adapter_options);
        holder.addOnClickListener(R.id.layer_adapter_delete);
        holder.addOnClickListener(R.id.layer_adapter_preview);

        holder.setBackgroundRes(R.id.layer_adapter_root, item.isSelected() ? R.drawable.layer_select_bg : R.drawable.bg_card_selector);
        // A hidden layer shows the opened icon and a visible layer the closed icon.
        holder.setImageResource(R.id.layer_adapter_options, item.isHide() ? R.mipmap.opened : R.mipmap.closed);
        holder.setVisible(R.id.layer_adapter_delete, item.isAllowModify());
        holder.setVisible(R.id.layer_adapter_delete, item.isAllowDelete());
    }
}
