/*
 * Binds each AlbumFolder into a row by finding its views on every bind, and loads the cover
 * picture with Glide. A tap on a row passes that folder to the listener, which opens it in the
 * grid. setData swaps in the whole list and redraws every row, with no per-item change notices.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.thirdparty.imageselector.album.AlbumFragment;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list: cover, name and number of pictures; a tap opens the folder.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RequestManager glideRequests;
    private final AlbumFragment.OnFolderSelectListener listener;
    private List<AlbumFolder> data = new ArrayList<>();

    public FolderAdapter(RequestManager glideRequests, AlbumFragment.OnFolderSelectListener listener) {
        this.glideRequests = glideRequests;
        this.listener = listener;
    }

    public void setData(List<AlbumFolder> data) {
        // A null list becomes empty. Any other list is kept as given, not copied, so it is shared
        // with the caller.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder, parent, false);
        // This holder keeps no view references, so onBindViewHolder looks up the row's views on
        // every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumFolder folder = data.get(position);
        ImageView cover = holder.itemView.findViewById(R.id.iv_folder_cover);
        // The cover image is loaded only when the folder has a cover.
        if (folder.getCover() != null) {
            glideRequests.load(folder.getCover().getPath()).centerCrop().into(cover);
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_folder_name)).setText(folder.getName());
        // A folder with a null image list shows 0.
        int count = folder.getImages() == null ? 0 : folder.getImages().size();
        ((TextView) holder.itemView.findViewById(R.id.tv_folder_count)).setText(String.valueOf(count));
        // The listener is set again on every bind, so a recycled row always opens the folder it
        // now shows.
        holder.itemView.setOnClickListener(v -> listener.onFolderClick(folder));
    }
}
