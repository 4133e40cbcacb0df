/*
 * A dialog that lists the options carried in a SingleElectionBean passed through its arguments and
 * lets the user toggle one of them. Tapping an unchecked row unchecks every checked row, checks
 * the tapped one and reports its name to the selection listener. Tapping a checked row unchecks
 * only that row and reports an empty string. Views are bound in onViewReady and released in
 * onDestroyView, and dismissal is passed on to an optional dismiss listener.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.UploadSingleElectionAdapter;
import com.sysalor.drawshow.base.BaseDialogFragment;
import com.sysalor.drawshow.bean.SingleElectionBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import java.util.List;

public class UploadSingleElectionDialog extends BaseDialogFragment {

    Unbinder unbinder;
    /**
     * Receives the chosen name, or "" when a row is unchecked; it may be null, so every call is
     * guarded.
     */
    private OnSingleElectionListener listener;
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    private String title;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Read from the "data" argument; its getList() feeds the adapter.
     */
    private SingleElectionBean mData;

    private UploadSingleElectionAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.upload_submit_single_election_dialog;
    }

    @Override
    protected void onViewReady() {
        // Binding must run first: mBack, mTitle and mRecyclerView stay null until it does.
        unbinder = ButterKnife.bind(this, contentView);
        // Both "title" and "data" are required: missing arguments throw here, and a missing "data"
        // leaves mData null, which throws at mData.getList() below.
        title = getArguments().getString("title");
        mData = (SingleElectionBean) getArguments().getSerializable("data");
        mBack.setOnClickListener(view -> dismiss());
        mTitle.setText(title);

        mAdapter = new UploadSingleElectionAdapter(R.layout.upload_submit_single_election_rv_item, mData.getList());
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                List<SingleElectionBean.ListBean> data = adapter.getData();
                // A checked row acts as a toggle-off: it is unchecked, redrawn and reported as "",
                // and no other row is touched.
                if (data.get(i).isCheck()){
                    data.get(i).setCheck(false);
                    adapter.notifyItemChanged(i);
                    if (listener!=null)
                    listener.onClick("");

                    return;
                }
                // Unchecks every row that is checked, so only the tapped row ends up checked.
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).isCheck()){
                        data.get(j).setCheck(false);
                        adapter.notifyItemChanged(j);
                    }
                }
                // The checked case has already returned, so this always sets the row to true.
                // Example: with A checked and B unchecked, tapping B unchecks A, checks B and
                // reports "B".
                data.get(i).setCheck(!data.get(i).isCheck());
                adapter.notifyItemChanged(i);
                if (listener!=null)
                    listener.onClick(data.get(i).getName());
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewReady; a second unbind throws.
        unbinder.unbind();
    }

    /**
     * Optional; called after the dialog closes, however it was dismissed.
     */
    private OnDialogDismissListener dialogDismissListener;

    /**
     * The base class handles dismissal first, then the optional listener is notified.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogDismissListener != null) {
            dialogDismissListener.onDismiss();
        }
    }

    public void setDialogDismissListener(OnDialogDismissListener listener) {
        this.dialogDismissListener = listener;
    }

    public void setOnSingleElectionListener(OnSingleElectionListener listener){
        this.listener=listener;
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public interface OnSingleElectionListener{
        void onClick(String name);
    }

}
