/*
 * Shows a swipeable preview of a list of pictures, starting at a given one, with a check box that
 * picks or puts back the picture on screen. newInstance stores the list and the start index in the
 * arguments, and onCreateView reads them back. onCreateView then builds a ViewPager whose pages
 * are ImageViews loaded through Glide, and wires the check box to the presenter's toggle. showPage
 * keeps the box and the toolbar title in step with the current page, both on every page change and
 * once for the start page. Taps on the box only change anything after setPresenter has been
 * called.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.thirdparty.imageselector.ImageSelector;
import com.sysalor.drawshow.thirdparty.imageselector.base.BaseFragment;
import com.sysalor.drawshow.thirdparty.imageselector.base.BaseView;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

import java.util.ArrayList;

/**
 * The pictures one by one, swiped sideways from the one tapped, with the title "n/total" and a
 * box to pick the picture shown.
 */
public class PreviewFragment extends BaseFragment implements BaseView<PreviewPresenter> {
    public static final String TAG = PreviewFragment.class.getSimpleName();

    private PreviewPresenter presenter;
    /**
     * Starts empty, so the adapter and showPage work with zero pages when no list was passed.
     */
    private ArrayList<ImageInfo> images = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static PreviewFragment newInstance(ArrayList<ImageInfo> images, int position) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("images", images);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_preview, container, false);
        // When the arguments or the list are missing, the empty list stays in place.
        if (getArguments() != null && getArguments().getSerializable("images") != null) {
            images = (ArrayList<ImageInfo>) getArguments().getSerializable("images");
        }
        final ViewPager pager = root.findViewById(R.id.vp_preview);
        final CheckBox check = root.findViewById(R.id.cb_preview_check);
        // The box shows only when more than one picture may be picked; with a limit of 1 it is
        // gone.
        check.setVisibility(ImageSelector.getInstance().getAlbumConfig().getPickLimit() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView itself, because instantiateItem returns
                // it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Every page gets a new ImageView; pages the pager drops go through destroyItem,
                // which takes them out of the container.
                ImageView image = new ImageView(container.getContext());
                Glide.with(PreviewFragment.this).load(images.get(position).getPath()).fitCenter().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(check, position);
            }
        });
        check.setOnClickListener(v -> {
            int position = pager.getCurrentItem();
            // toggle returns false only when a new pick would go past the limit, and then the hint
            // is shown. With no presenter, nothing changes.
            if (presenter != null && !presenter.toggle(images.get(position), position)) {
                showToast(getString(R.string.dsHintMaxSelectedImage, ImageSelector.getInstance().getAlbumConfig().getPickLimit()));
            }
            // The CheckBox has already flipped itself on the click, so this sets it back to the
            // model's state; after a refused pick it returns to unchecked.
            check.setChecked(images.get(position).isChecked());
        });
        // Missing arguments start at page 0.
        int start = getArguments() == null ? 0 : getArguments().getInt("position");
        pager.setCurrentItem(start, false);
        // Called directly so the start page's box and title are set whether or not the page
        // listener fires for the start item.
        showPage(check, start);
        return root;
    }

    private void showPage(CheckBox check, int position) {
        // Ignores a start position outside the list, which includes any position when the list is
        // empty.
        if (position < 0 || position >= images.size()) {
            return;
        }
        check.setChecked(images.get(position).isChecked());
        if (albumActivity != null) {
            // The title counts from 1: position 0 of 12 pictures shows "1/12". Nothing is set
            // while albumActivity is null.
            albumActivity.setToolbarTitle((position + 1) + "/" + images.size());
        }
    }

    @Override
    public void setPresenter(PreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
