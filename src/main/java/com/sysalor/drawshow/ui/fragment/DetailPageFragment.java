package com.sysalor.drawshow.ui.fragment;

import com.sysalor.drawshow.bean.PageData;

import java.util.ArrayList;
import java.util.List;

public class DetailPageFragment extends DetailBaseFragment {

    // History of visited pages, last entry is the current one
    private List<PageData> mPageList=new ArrayList<PageData>();
    private void addPageData(String url,String parentDir){
        mPageList.add(new PageData(url,parentDir));
    }

    @Override
    public DetailBaseFragment setUrl(String url, String curDir){
        super.setUrl(url,curDir);
        return this;
    }

    @Override
    protected void startRequestData(String url,String parentDir){
        addPageData(url,parentDir);

        int cnt=mPageList.size();
        if(cnt>0) {
            super.startRequestData(url,parentDir);
        }
    }

    /**
     * Goes back to the previous page in the history.
     * @return true if a previous page was loaded, false if there is none
     */
    @Override
    public boolean onBackPressed(){
        int listCnt=mPageList.size();
        // The first page is never removed. With one entry, false lets the caller handle back.
        if(listCnt>1){
            mPageList.remove(listCnt-1);
            // Calls the base class directly so the page shown is not added to the history again.
            // Index listCnt-2 is the new last entry after the removal.
            super.startRequestData(mPageList.get(listCnt-2).getUrl(),mPageList.get(listCnt-2).getParentDir());
            return true;
        }
        return false;
    }

    @Override
    protected void onClickCategory(String url,String parentDir){
        // Loads in place and records the page in the history.
        startRequestData(url,parentDir);
    }
}
