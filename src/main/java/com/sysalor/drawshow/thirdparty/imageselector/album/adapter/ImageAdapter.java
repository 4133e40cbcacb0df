/*
 * With the camera cell on, every picture position is shifted by one. getItemViewType, getItemCount
 * and onBindViewHolder use offset() to map grid positions to indexes in the data list. Cell taps
 * and checkbox clicks are passed to the listener with the data index, not the grid position. The
 * checkbox shows only when more than one picture may be picked.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.glide.GlideRequestManager;
import com.sysalor.drawshow.thirdparty.imageselector.AlbumConfig;
import com.sysalor.drawshow.thirdparty.imageselector.album.AlbumFragment;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid: a camera cell first when the camera is on, then one cell per picture with a
 * box to pick it (only when more than one may be picked).
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private final GlideRequestManager glideRequests;
    private final AlbumConfig albumConfig;
    private final AlbumFragment.OnImageActionListener listener;
    private List<ImageInfo> data = new ArrayList<>();

    public ImageAdapter(GlideRequestManager glideRequests, AlbumConfig albumConfig, AlbumFragment.OnImageActionListener listener) {
        this.glideRequests = glideRequests;
        this.albumConfig = albumConfig;
        this.listener = listener;
    }

    public void setData(List<ImageInfo> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * The camera setting is read on every call, so changing the config changes the shift on the
     * next bind.
     */
    private int offset() {
        return albumConfig.isCameraEnabled() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 10 pictures with the camera on make 11 cells, and with it off, 10 cells.
        return data.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera cell, and only when the camera is on.
        return position < offset() ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.item_album_camera : R.layout.item_album_image;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The camera cell has no content to bind; it only needs its click handler.
            holder.itemView.setOnClickListener(v -> listener.onCameraClick());
            return;
        }
        // For example, with the camera on, grid position 5 is data index 4; this index is the one
        // handed to the listener.
        final int index = position - offset();
        final ImageInfo image = data.get(index);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_album_image);
        glideRequests.load(image.getPath()).centerCrop().into(imageView);
        holder.itemView.setOnClickListener(v -> listener.onImageClick(image, index));

        CheckBox check = holder.itemView.findViewById(R.id.cb_album_image);
        // Hidden for single pick, where a tap crops rather than ticks.
        check.setVisibility(albumConfig.getPickLimit() > 1 ? View.VISIBLE : View.GONE);
        // The checked-change listener is cleared before setChecked, so setting a recycled box's
        // state cannot fire a listener left from an earlier bind.
        check.setOnCheckedChangeListener(null);
        check.setChecked(image.isChecked());
        // A click has already toggled the box, so its new state is sent: 1 for picked and 0 for
        // unpicked, matching the checkState that handleImageCheck expects.
        check.setOnClickListener(v -> listener.onImageChecked(image, index, check.isChecked() ? 1 : 0));
    }
}
