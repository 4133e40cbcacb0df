/*
 * Opens a tutorial list for a tapped folder item, reusing the model and paging setup inherited
 * from TagItemPresenter.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;

import com.sysalor.drawshow.activity.TutorialListActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.util.GlobalsUtil;

public class TagFolderPresenter extends TagItemPresenter {

    public TagFolderPresenter() {
    }

    public TagFolderPresenter(String title) {
        super(title);
    }

    @Override
    public void onItemClick(int pos) {
        // A null lesson at this position is ignored. Otherwise the list screen receives the
        // sub-category URL for the lesson's id, the lesson's text as title, and the model's start
        // position and interval.
        LessonInfo lessonInfo = mModel.getData(pos);
        if (lessonInfo != null) {
            Intent intent = new Intent(mView.getCurrentActivity(), TutorialListActivity.class);
            intent.putExtra("url", GlobalsUtil.getSubCategoryUrl(lessonInfo.getId()));
            intent.putExtra("title", lessonInfo.getText());
            intent.putExtra("startPos", mModel.getStartPos());
            intent.putExtra("interval", mModel.getInterval());
            mView.getCurrentActivity().startActivity(intent);
        }
    }
}
