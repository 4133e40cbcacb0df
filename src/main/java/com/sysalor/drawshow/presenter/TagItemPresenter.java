/*
 * Drives one paged list of lessons and works. The view calls startLoading and loadNextPage, the
 * TagItemModel fetches each page and reports back through showLoading, showError and showData, and
 * taps open either a tutorial details screen or a submission details screen. mCurPage tracks the
 * last page requested, starting at 1, and the model's max page decides whether another page can be
 * loaded. The loading, error and empty states reach the view only for page 1, so a later page that
 * fails or comes back empty leaves the existing list on screen.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.sysalor.drawshow.activity.SubmissionDetailsActivity;
import com.sysalor.drawshow.activity.TutorialDetailsActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.WorksInfoBean;
import com.sysalor.drawshow.interfaces.IPMTagItem;
import com.sysalor.drawshow.interfaces.IVPTagItem;
import com.sysalor.drawshow.modules.TagItemModel;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.util.List;

public class TagItemPresenter implements IVPTagItem.IPresenter,IPMTagItem.IPresenter {
    protected IVPTagItem.IView mView;
    /**
     * Each presenter owns its own TagItemModel and registers itself with it, so the model can
     * report results back.
     */
    protected IPMTagItem.IModel mModel;
    /**
     * Last page requested; startLoading resets it to 1 and only loadNextPage raises it.
     */
    protected int mCurPage = 1;
    protected String mTitle;
    protected boolean isInit = false;

    public TagItemPresenter() {
        // mModel is always null when a constructor runs, so every presenter creates a new model.
        if(mModel == null){
            mModel = new TagItemModel();
        }
        mModel.setPresenter(this);
    }

    public TagItemPresenter(String titile) {
        this.mTitle = titile;
        if(mModel == null){
            mModel = new TagItemModel();
        }
        mModel.setPresenter(this);
    }
    public void setTitle(String title){
        mTitle = title;
    }
    @Override
    public void setView(IVPTagItem.IView iView) {
        // Links both ways, so the view also holds this presenter.
        this.mView = iView;
        mView.setPresenter(this);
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
    public IVPTagItem.IView getView() {
        return mView;
    }

    @Override
    public void startLoading(String url){
        // Resets paging to page 1; this call passes true where loadNextPage passes false.
        mCurPage = 1;
        String reqUrl = GlobalsUtil.getUrl(url,mCurPage);
        mModel.loadData(reqUrl,true,mTitle);
    }
    @Override
    public boolean hasMore(){
        // Reports that more pages exist while the model's max page is 0 or below. Example: with a
        // max of 3, it returns true at page 2 and false at page 3.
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
    public boolean loadNextPage(String url) {
        // Unlike hasMore, a max page of 0 or below blocks loading here and shows the no-more-data
        // state. With a max of 3 at page 2, the page becomes 3 and its URL is requested; at page 3
        // nothing is sent.
        if(mModel.getMaxPage() > 0 && (mCurPage+1 <= mModel.getMaxPage())){
            // Raised before the request, so the callbacks for this load see mCurPage above 1 and
            // skip the page-1-only states.
            mCurPage++;
            String reqUrl = GlobalsUtil.getUrl(url,mCurPage);
            mModel.loadData(reqUrl,false,mTitle);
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
            // Items with steps open as tutorials; items without steps are copied into a
            // WorksInfoBean for the submission details screen.
            if(lessonInfo.totalStep>0){
                enteryLessonInfoActivity(lessonInfo);
            }else{
                String custId = lessonInfo.getCustId();
                // Counts and the id are turned into strings with "" + value, because the bean's
                // setters take strings.
                String downloadCnt = "" + lessonInfo.getDownloadCnt();
                String createTime = lessonInfo.getCreateTime();
                String worksFileSize = lessonInfo.getBytes();
                String likeCnt = "" + lessonInfo.getFavorCnt();
                String updateTime = lessonInfo.getUpdateTime();
                String shareCnt = "" + lessonInfo.getSharedCount();
                String status = lessonInfo.getStatus1();
                String isSuccess = lessonInfo.getIsSuccess();
                String type = lessonInfo.getType();
                String id = "" + lessonInfo.getId();
                String referRoleName = lessonInfo.getReferRoleName();
                String referWorksUrl = lessonInfo.getReferWorksUrl();
                String name = lessonInfo.getName();
                String worksBrief = lessonInfo.getWorksBrief();
                // A null file name becomes an empty string; every other field is copied as it is,
                // nulls included.
                String filePath = lessonInfo.getFileName()==null?"":lessonInfo.getFileName();
                String tutorialType = lessonInfo.getTutorialType();
                String clickCnt = lessonInfo.getClickCnt();
                String appType = lessonInfo.getAppType();
                String referWorksName = lessonInfo.getReferWorksName();
                WorksInfoBean worksData = new WorksInfoBean();
                worksData.setClickCnt(clickCnt);
                worksData.setReferWorksName(referWorksName);
                worksData.setAppType(appType);
                worksData.setTutorialType(tutorialType);
                worksData.setFileName(filePath);
                worksData.setWorksBrief(worksBrief);
                worksData.setName(name);
                worksData.setReferRoleName(referRoleName);
                worksData.setId(id);
                worksData.setType(type);
                worksData.setIsSuccess(isSuccess);
                worksData.setStatus(status);
                worksData.setShareCnt(shareCnt);
                worksData.setUpdateTime(updateTime);
                worksData.setLikeCnt(likeCnt);
                worksData.setCustId(custId);
                worksData.setCreateTime(createTime);
                worksData.setDownloadCnt(downloadCnt);
                worksData.setBytes(worksFileSize);
                worksData.setReferWorksUrl(referWorksUrl);
                Intent intent = new Intent(mView.getCurrentActivity(),
                        SubmissionDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The bean is stored under worksdatabean directly in the intent's extras, unlike
                // enteryLessonInfoActivity, which nests its Bundle under the extra named bundle.
                bundle.putSerializable("worksdatabean", worksData);
                intent.putExtras(bundle);
                mView.getCurrentActivity().startActivity(intent);
            }
        }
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
        }
    }
    @Override
    public void showData(List<LessonInfo> list,boolean isAdd) {
        // A null or empty page shows the empty state only for page 1; for later pages nothing
        // happens and the list stays as it was.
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
        // The lesson is wrapped in a Bundle stored as the extra named bundle, so the details
        // screen has to read that Bundle before it can get lessonInfo.
        bundle.putSerializable("lessonInfo", lessonInfo);
        intent.putExtra("bundle", bundle);
        mView.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void setInit(boolean init) {
        isInit = init;
    }
}
