/*
 * Binds lesson items to a grid and holds two view flags read in convert: isShowDelete shows or
 * hides every item's delete mark, and showDownloadCnt shows or hides the download count.
 * turnIsShowDelete is called once to enter delete mode, then again to delete the marked items'
 * folders and leave. hideShowDelete leaves without deleting. Both delete-mode methods end with
 * notifyDataSetChanged, while setShowDownloadCnt takes effect only on the next bind.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.UrlHelper;

/**
 * Grid of lessons. In delete mode each item shows a mark the user toggles; leaving delete mode
 * deletes the marked lessons' folders.
 */
public class DetailPageAdapter extends BaseQuickAdapter<LessonInfo, BaseViewHolder> {
    /**
     * True while items show their delete marks.
     */
    private boolean isShowDelete;
    /**
     * Starts true, so the download count shows until setShowDownloadCnt(false) is called and rows
     * are rebound.
     */
    private boolean showDownloadCnt = true;

    public DetailPageAdapter() {
        super(R.layout.item_detail_page);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonInfo item) {
        helper.setText(R.id.page_text, item.getName());
        LogUtil.logWarn("---path", item.getFileName());
        // The thumbnail request is 60% of the saved page size, e.g. 200 by 150 becomes 120 by 90.
        float width = mContext.getResources().getDimension(R.dimen.detail_page_save_width) * 0.6f;
        float height = mContext.getResources().getDimension(R.dimen.detail_page_save_height) * 0.6f;
        GlideUtils.loadImageSized((ImageView) helper.getView(R.id.detail_img_logo),
                new int[]{(int) width, (int) height},
                UrlHelper.buildLessonThumbnailUrl(item.getFileName()));
        // The favorite icon shows only when the lesson is neither hidden from download nor already
        // in the download list. All four clickable views share the adapter's child-click listener.
        helper.setText(R.id.textview_download_cnt, String.valueOf(item.getDownloadCnt()))
                .setGone(R.id.textview_download_cnt, showDownloadCnt)
                .setGone(R.id.imageview_favorite, !item.hideDownload && !item.isInDownloadList)
                .setGone(R.id.delete_markView, isShowDelete)
                .setImageResource(R.id.delete_markView, item.mIsDelete ? R.drawable.choice : R.drawable.no_choise_shape)
                .addOnClickListener(R.id.delete_markView, R.id.imageview_like, R.id.imageview_favorite, R.id.report);
    }

    public void setShowDownloadCnt(boolean show) {
        showDownloadCnt = show;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * Enters delete mode, or leaves it deleting the marked lessons' folders; returns how many were
     * deleted.
     */
    public int turnIsShowDelete() {
        int deleted = 0;
        if (isShowDelete) {
            // Walks backward so that removing index i does not shift the items still to be
            // visited. An item whose folder deletion returns false stays in the list with its mark
            // still set.
            for (int i = getData().size() - 1; i >= 0; i--) {
                LessonInfo item = getData().get(i);
                if (item.mIsDelete && StorageUtils.deleteDirectory(item.path)) {
                    getData().remove(i);
                    deleted++;
                }
            }
        }
        isShowDelete = !isShowDelete;
        // One full refresh covers both the removed rows and the changed mark visibility.
        notifyDataSetChanged();
        return deleted;
    }

    /**
     * Leaves delete mode without deleting; the marks are cleared.
     */
    public void hideShowDelete() {
        isShowDelete = false;
        // Clearing the marks means the next delete mode starts with nothing selected.
        for (LessonInfo item : getData()) {
            item.mIsDelete = false;
        }
        notifyDataSetChanged();
    }
}
