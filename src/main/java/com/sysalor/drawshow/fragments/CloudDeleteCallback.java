/*
 * Receives the server's reply to deleting one cloud work. A success code of "000" removes the item
 * at the given adapter position, prunes section headers left without items, and shows the network
 * empty view once nothing remains; any other code shows a failure dialog. The confirm dialog is
 * dismissed after either outcome in onNext, while onError only logs.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.dialog.CheckDialog;

import timber.log.Timber;

class CloudDeleteCallback extends ApiSubscriber<BaseBean> {
    final TimeGalleryNetFragment fragment;
    final int position;
    final CheckDialog dialog;

    CloudDeleteCallback(TimeGalleryNetFragment timeGalleryNetFragment, int position, CheckDialog checkDialog) {
        this.fragment = timeGalleryNetFragment;
        this.position = position;
        this.dialog = checkDialog;
    }

    @Override
    public void onNext(BaseBean baseBean) {
        Timber.d("云端作品删除成功>>>%s", baseBean.getSuccess());
        char c = '\uffff';
        String success = baseBean.getSuccess();
        if (success.hashCode() == 47664 && success.equals("000")) {
            c = 0;
        }
        if (c != 0) {
            this.fragment.showResultDialog(this.fragment.getString(R.string.delete_fail_cloud));
        } else {
            // Removes from the backing list and then notifies by the same index, so position must
            // still be this work's index when the reply arrives.
            this.fragment.adapter.getData().remove(this.position);
            this.fragment.adapter.notifyItemRemoved(this.position);
            // Drop headers that are followed by another header or end the list
            for (int t = this.fragment.adapter.getData().size() - 1; t >= 0; t--) {
                GallerySection item = this.fragment.adapter.getItem(t);
                if (item != null) {
                    int nextIndex = t + 1;
                    if (nextIndex < this.fragment.adapter.getData().size()) {
                        GallerySection next = this.fragment.adapter.getItem(nextIndex);
                        if (!item.isHeader) {
                            continue;
                        } else if (next != null && next.isHeader) {
                            this.fragment.adapter.remove(t);
                        }
                    } else if (item.isHeader) {
                        this.fragment.adapter.remove(t);
                    }
                }
            }
            // Checked after pruning, so a list left with only headers also ends empty.
            if (this.fragment.adapter.getData().size() == 0) {
                this.fragment.adapter.setEmptyView(R.layout.empty_view_network, this.fragment.rv);
            }
        }
        this.dialog.dismiss();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.d("云端作品删除失败>>>%s", e.getMessage());
    }
}
