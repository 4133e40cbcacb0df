/*
 * Shows VIP privileges as a list that appears endless: it reports a huge item count and maps each
 * position back onto the real list by modulo. Each bound row loads the privilege's icon and name,
 * and tapping the row reports the privilege with its real index to the registered listener, if one
 * is set.
 */
package com.sysalor.drawshow.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.util.GlideUtils;

import java.util.List;

/**
 * Endlessly repeating list of VIP privileges.
 */
public class PrivilegeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Layout inflated for every row; it must contain the views with ids iv_icon, tv_mame and cl,
     * which the bind step looks up.
     */
    private final int layoutResId;

    private final List<VipPrivilegeDetailBean> privileges;

    /**
     * Optional; while null, row taps are ignored.
     */
    private OnItemClickListener2 onItemClickListener;

    public PrivilegeAdapter(int layoutResId, List<VipPrivilegeDetailBean> privileges) {
        this.layoutResId = layoutResId;
        this.privileges = privileges;
    }

    @Override
    public int getItemCount() {
        // The huge count makes scrolling practically unbounded. Real items are reached through
        // position % size, so the count does not depend on the list's length.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // With no privileges there is nothing to map a position onto, and the modulo would divide
        // by zero, so the row is left unbound.
        if (privileges == null || privileges.isEmpty()) {
            return;
        }
        // Wraps the adapter position onto the list; with 3 privileges, position 7 gives 7 % 3 = 1,
        // the second privilege.
        final VipPrivilegeDetailBean privilege = privileges.get(position % privileges.size());
        GlideUtils.loadImage((ImageView) holder.getView(R.id.iv_icon), privilege.getIconResId());
        holder.setText(R.id.tv_mame, privilege.getPrivilegeName());
        holder.getView(R.id.cl)
                .setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        // Reports the wrapped index, not the raw adapter position, so the listener
                        // always gets an index valid for the privilege list.
                        onItemClickListener.onItemClick(privilege, position % privileges.size());
                    }
                });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a tapped privilege and its index within the real list.
     */
    public interface OnItemClickListener2 {
        void onItemClick(VipPrivilegeDetailBean vipPrivilegeBean, int position);
    }
}
