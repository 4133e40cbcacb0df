/*
 * Pages through a tutorial list. startLoading and loadNextPage build page URLs and ask
 * TutorialListModel for data, and the model reports back through showLoading, showError and
 * showData. Paging works as in TagItemPresenter, except that a failed later page rolls mCurPage
 * back, and a tap opens only items that have steps.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.sysalor.drawshow.activity.TutorialDetailsActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMTutorialList;
import com.sysalor.drawshow.interfaces.IVPTutorialList;
import com.sysalor.drawshow.modules.TutorialListModel;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.util.List;

public class TutorialListPresenter implements IVPTutorialList.IPresenter,IPMTutorialList.IPresenter {
    private IPMTutorialList.IModel mModel;
    private IVPTutorialList.IView mView;
    private int mCurPage = 1;

    /**
     * The model is created and linked to this presenter once, here; unlike the tag presenters,
     * setView does not hand this presenter back to the view.
     */
    public TutorialListPresenter() {
        if(mModel == null){
            mModel = new TutorialListModel();
            mModel.setPresenter(this);
        }
    }
    @Override
    public void startLoading(String url){
        mCurPage = 1;
        String reqUrl = GlobalsUtil.getUrl(url,mCurPage);
        mModel.loadData(reqUrl,true);
    }
    @Override
    public boolean loadNextPage(String url) {
        // Pages advance only while the model reports a positive max page. With a max of 2 at page
        // 1, page 2 is requested, and the next call shows no more data.
        if(mModel.getMaxPage() > 0 && (mCurPage+1 <= mModel.getMaxPage())){
            mCurPage++;
            String reqUrl = GlobalsUtil.getUrl(url,mCurPage);
            mModel.loadData(reqUrl,false);
            return true;
        }else{
            mView.showNoMoreData();
            return false;
        }
    }

    @Override
    public void onItemClick(int pos) {
        LessonInfo lessonInfo = mModel.getData(pos);
        if(lessonInfo != null){
            // Taps on items with no steps are ignored.
            if(lessonInfo.totalStep>0){
                enteryLessonInfoActivity(lessonInfo);
            }
        }
    }
    @Override
    public boolean hasMore(){
        if(mModel.getMaxPage() <= 0) {
            return true;
        }
        if(mCurPage+1 > mModel.getMaxPage()) {
            return false;
        }else{
            return true;
        }

    }
    @Override
    public void setView(IVPTutorialList.IView iView) {
        this.mView = iView;
    }

    @Override
    public void setStartPos(int pos) {
        mModel.setStartPos(pos);
    }

    @Override
    public void setInterval(int inter) {
        mModel.setInterval(inter);
    }

    @Override
    public IVPTutorialList.IView getView() {
        return mView;
    }

    @Override
    public void showLoading() {
        if(mCurPage==1){
            mView.showLoading();
        }
    }

    @Override
    public void showError() {
        if(mCurPage==1){
            mView.showError();
        }else{
            // Undoes the increment made by loadNextPage: if page 3 fails, mCurPage returns to 2,
            // so the next loadNextPage asks for page 3 again.
            mCurPage--;
        }
    }
    @Override
    public void showData(List<LessonInfo> list,boolean isAdd) {
        if(list==null||list.size()==0){
            if(mCurPage==1){
                mView.showEmpty();
            }
        }else {
            mView.showData(list,isAdd);
        }
    }


    private void enteryLessonInfoActivity(LessonInfo lessonInfo)
    {
        Intent intent = new Intent(mView.getCurrentActivity(), TutorialDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lessonInfo", lessonInfo);
        intent.putExtra("bundle", bundle);
        mView.getCurrentActivity().startActivity(intent);
    }
}
