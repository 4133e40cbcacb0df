/*
 * Handles a category click by launching a new DetailPageActivity, passing the clicked url and
 * parentDir as intent extras, so each category opens as its own screen.
 */
package com.sysalor.drawshow.ui.fragment;

import android.content.Intent;

import com.sysalor.drawshow.ui.activity.DetailPageActivity;

public class DetailPage2Fragment extends DetailBaseFragment {

    @Override
    protected void onClickCategory(String url,String parentDir){
        Intent intent=new Intent(getActivity(),DetailPageActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("parentDir",parentDir);
        startActivity(intent);
    }
}
