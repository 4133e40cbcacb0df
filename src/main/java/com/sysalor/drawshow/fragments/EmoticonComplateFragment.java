/*
 * Shows one emoticon list as a horizontal, snap-to-page list with an indicator that follows it.
 * newInstance stores the list in the arguments, and onViewCreated reads it back and wires the
 * adapter, snapping and indicator. A scroll listener moves the indicator whenever scrolling
 * settles.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.emoticon.EmoticonAdapter;
import com.sysalor.drawshow.bean.EmoticonListBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.EmojiIndicatorView;

import java.util.ArrayList;

public class EmoticonComplateFragment extends RxBaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.emoji_indicator_view)
    EmojiIndicatorView emojiIndicatorView;

    private EmoticonAdapter adapter;

    /**
     * Set in onCreateView and used in onDestroyView.
     */
    Unbinder binder;
    private ArrayList<EmoticonListBean> emoticonList;

    public static EmoticonComplateFragment newInstance(ArrayList<EmoticonListBean> emoticonList) {
        EmoticonComplateFragment fragment = new EmoticonComplateFragment();
        Bundle args = new Bundle();
        // onViewCreated reads this same key back, so the two strings must match.
        args.putParcelableArrayList("EmoticonList", emoticonList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoticon_complate, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerView and emojiIndicatorView stay null until the next onCreateView
        // binds them again.
        binder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            emoticonList = getArguments().getParcelableArrayList("EmoticonList");
        }

        // The list comes only from the arguments that newInstance fills, and size() needs it
        // non-null. There is one indicator per item, so 5 items give 5 indicators.
        emojiIndicatorView.setIndicatorCount(emoticonList.size());
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new EmoticonAdapter(R.layout.rv_emotion_complate_item, emoticonList);
        recyclerView.setAdapter(adapter);
        // Snapping makes every drag or fling settle with one item centred, so each item acts as a
        // page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 页面正在关闭时不再处理滚动事件
                if (getActivity().isFinishing()) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled state updates the indicator, not every scroll frame. If items
                // fill the width, settling on the third item gives a first visible position of 2,
                // so indicator index 2 becomes current.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        emojiIndicatorView.setCurrentIndicator(firstVisibleItemPosition);
                    }
                }
            }
        });
    }
}
