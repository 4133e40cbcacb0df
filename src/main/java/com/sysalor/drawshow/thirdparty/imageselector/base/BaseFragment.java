/*
 * Lets fragments reach their hosting album screen. On attach it keeps the activity in
 * albumActivity, and any other host is rejected with an exception.
 */
package com.sysalor.drawshow.thirdparty.imageselector.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sysalor.drawshow.thirdparty.imageselector.album.AlbumActivity;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {

    protected AlbumActivity albumActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The check guarantees that subclasses can use albumActivity without testing its type.
        if(context instanceof AlbumActivity){
            albumActivity = new WeakReference<AlbumActivity>((AlbumActivity) getActivity()).get();
        }else {
            throw new IllegalArgumentException("unexcepted context ");
        }
    }
}
