/*
 * Hosts emoticon pages in a pager. When the view is created, it clears the page list and asks
 * ServerApi to load emoticon lists. Each list delivered to onNext becomes one
 * EmoticonComplateFragment page, and the pager gets a fresh adapter over all pages so far. The
 * adapter is built on the child fragment manager, so the pages are nested inside this fragment.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.emoticon.EmoticonPagerAdapter;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.EmoticonListBean;
import com.sysalor.drawshow.view.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmoticonMainFragment extends RxBaseFragment {

    @BindView(R.id.viewpager)
    NoHorizontalScrollerViewPager viewPager;

    Unbinder binder;
    /**
     * Backs the pager adapter. Each server result appends one page, and the list is cleared each
     * time the view is created.
     */
    List<Fragment> fragments = new ArrayList<>();

    public static EmoticonMainFragment newInstance() {
        return new EmoticonMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoticon_main, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragments.clear();
        // Results arrive through the subscriber rather than as a return value. If the load emits
        // twice, the pager ends with two pages and its adapter is replaced twice, with page 0
        // built from the first list.
        ServerApi.getInstance().loadEmoticons(this, new ApiSubscriber<ArrayList<EmoticonListBean>>() {
            @Override
            public void onNext(ArrayList<EmoticonListBean> emoticonList) {
                EmoticonComplateFragment emoticonComplateFragment = EmoticonComplateFragment.newInstance(emoticonList);
                fragments.add(emoticonComplateFragment);
                // A new adapter is set on each result rather than the old one being notified, and
                // it is given the shared fragments list itself.
                viewPager.setAdapter(new EmoticonPagerAdapter(getChildFragmentManager(), fragments));
            }
        });
    }
}
