/*
 * Shows the materials of one group, passed in as a serialized ListBean argument, in a two-column
 * grid without paging. A tap downloads the material's image and returns it: local materials go
 * through MaterialibraryActivity.returnMaterial, and others become a RESULT_OK result that
 * finishes the host. Long-pressing a local material starts a check mode in which taps toggle
 * selection instead of importing, and toggleCheck keeps checkMode in step with the materials'
 * check flags. isMyMaterial, taken from the first material's type, chooses the analytics event on
 * import and makes refresh reload the list from FileUtils.getMaterialBean().
 */
package com.sysalor.drawshow.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.adapters.MaterialibraryAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;

import java.io.File;

public class MaterialLibraryItemFragment extends RxBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.vp_material_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    public MaterialibraryAdapter adapter;
    /**
     * Replaced in onViewCreated by the "MaterialBean" argument, and in onRefresh for lists of own
     * materials.
     */
    private MaterialLibraryBean.ListBean rootBean = new MaterialLibraryBean.ListBean();
    /**
     * True while at least one material is checked; toggleCheck recomputes it after every change.
     */
    public boolean checkMode;
    /**
     * Decided only by the first material's type; an empty or missing list leaves it false.
     */
    private boolean isMyMaterial;

    public static MaterialLibraryItemFragment newInstance(MaterialLibraryBean.ListBean materialBean) {

        Bundle args = new Bundle();
        MaterialLibraryItemFragment fragment = new MaterialLibraryItemFragment();
        args.putSerializable("MaterialBean", materialBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_library_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        rootBean = (MaterialLibraryBean.ListBean) bundle.getSerializable("MaterialBean");
        // Guards the get(0) below against an empty or null list.
        if (!ValidationUtil.isListEmpty(rootBean != null ? rootBean.getMaterials() : null)) {
            isMyMaterial = rootBean.getMaterials().get(0).getType() == MaterialLibraryBean.ListBean.LOCAL;
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.base_color);
        final com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager layoutManager = new com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // In check mode every tap toggles selection, including on non-local items, and
                // nothing is imported.
                if (checkMode) {
                    toggleCheck(i);
                    return;
                }
                final MaterialLibraryBean.ListBean item = (MaterialLibraryBean.ListBean) baseQuickAdapter.getItem(i);

                // Uses the same name format as the library list; for example, name "cat" and id 7
                // give "mater_cat_7".
                String bitmapName = "mater_" + (item != null ? item.getName() : null) + "_" + (item != null ? item.getId() : 0);
                FileUtils.loadMaterialImage(MaterialLibraryItemFragment.this, item != null ?
                        item.getFileName() : null, bitmapName, new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        Uri uri = Uri.fromFile(file);
                        // Local materials go through the activity's returnMaterial with code 3.
                        // Anything else becomes the activity's result, with the file URI as data
                        // and the bean under "material_bean", and then the activity finishes.
                        if ((item != null ? item.getType() : 0) == MaterialLibraryBean.ListBean.LOCAL && getActivity() != null) {
                            ((MaterialibraryActivity) getActivity()).returnMaterial(uri, 3, item);
                        } else {
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                intent.setData(uri);
                                intent.putExtra("material_bean", item);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }
                        // Logged after each successful download; the event depends on whether the
                        // list holds own materials or online ones.
                        if (isMyMaterial) {
                            AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_my");
                        } else {
                            AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_web");
                        }
                    }
                });
                //上报素材使用记录
                ServerApi.getInstance().recordMaterialUse(MaterialLibraryItemFragment.this, item != null ? item.getId() : 0);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only local materials can start selection by a long press.
                if (((MaterialLibraryBean.ListBean) adapter.getData().get(position)).getType() == MaterialLibraryBean.ListBean.LOCAL) {
                    toggleCheck(position);
                }
            }
        });
        // The adapter wraps rootBean's own materials list, so adapter positions index that list
        // directly, which toggleCheck relies on.
        adapter = new MaterialibraryAdapter(rootBean.getMaterials());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_page, mRecyclerView);
    }

    public MaterialLibraryBean.ListBean getBean() {
        return rootBean;
    }

    public void toggleCheck(int position) {
        // Cleared first, then set again if any material is still checked. For example, unchecking
        // one of two checked items leaves checkMode true, and unchecking the last one makes it
        // false.
        checkMode = false;
        rootBean.getMaterials().get(position).setCheck(!rootBean.getMaterials().get(position).isCheck());
        for (MaterialLibraryBean.ListBean listBean : rootBean.getMaterials()) {
            if (listBean.isCheck()) {
                checkMode = true;
            }
        }
        // Only the toggled row is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRefresh() {
        if (isMyMaterial) {
            // Own materials are reloaded; any other list shows the same bean again.
            rootBean = FileUtils.getMaterialBean();
        }
        // rootBean can be null after a reload or a missing argument, and adapter stays null if
        // onViewCreated returned early.
        if (rootBean != null && adapter != null) {
            adapter.setNewData(rootBean.getMaterials());
        }
        // The refresh finishes synchronously, so the spinner is stopped at once.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
