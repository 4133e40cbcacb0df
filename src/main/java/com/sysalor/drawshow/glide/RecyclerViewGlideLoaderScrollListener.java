/*
 * Pauses image requests through GlideHelper while a list coasts after a fling and resumes them
 * when it stops or the user drags it, so loading work waits during fast motion.
 */
package com.sysalor.drawshow.glide;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGlideLoaderScrollListener extends RecyclerView.OnScrollListener {

    // 当RecyclerView 处于以下状态的 暂停或者 恢复图片请求

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if(recyclerView.getContext() == null){
                    return;
                }

                GlideHelper.with(recyclerView.getContext()).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if(recyclerView.getContext() == null){
                    return;
                }

                // Dragging resumes rather than pauses, so images keep loading while the user's
                // finger moves the list; only the settling state pauses.
                GlideHelper.with(recyclerView.getContext()).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if(recyclerView.getContext() != null){
                    GlideHelper.with(recyclerView.getContext()).pauseRequests();
                }

                break;
            default:
        }
    }
}
