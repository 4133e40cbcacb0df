/*
 * Turns the tab list held by the shared TagModel into one fragment per tab, and opens sub-lists in
 * TutorialListActivity. initData must run before getFragments, which returns null until then; each
 * call builds a new list in tab order. The tab's isFolder value decides between a folder fragment
 * and an item fragment, and item fragments get this presenter as their parent.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.sysalor.drawshow.activity.TutorialListActivity;
import com.sysalor.drawshow.bean.TabItem;
import com.sysalor.drawshow.fragments.BaseItemFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.fragments.TagFolderFragment;
import com.sysalor.drawshow.fragments.TagItemFragment;
import com.sysalor.drawshow.interfaces.IPMTag;
import com.sysalor.drawshow.interfaces.IVPTag;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

public class TagPresenter implements IVPTag.IPresenter,IPMTag.IPresenter {
    private IPMTag.IModel mModel;
    private IVPTag.IView mView;
    private ArrayList<BaseItemFragment> mFragments;
    @Override
    public List<BaseItemFragment> getFragments() {
        return mFragments;
    }
    public TagPresenter(){
        // Uses the process-wide TagModel from Presenter, so every TagPresenter reads the same tab
        // data.
        mModel = Presenter.getInstance().getTagModel();
    }
    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        BaseItemFragment item;
        ArrayList<TabItem> tagList= mModel.getData();
        // The loop index becomes each fragment's item id, so ids match tab positions 0, 1, 2 and
        // so on.
        for(int i=0;i<tagList.size();i++)
        {
            item = createFragmentForTab(tagList.get(i),i);
            mFragments.add(item);
        }
    }
    private BaseItemFragment createFragmentForTab(TabItem tabItem,int id) {
        BaseItemFragment fragment = null;
        // isFolder 1 builds a folder fragment, and 0 and 2 both build item fragments in the same
        // way. Any other value leaves fragment null, and initData adds that null to the list. The
        // URL is built from the tab's newUrl, its id and isFolder as text, for example "1" for a
        // folder.
        if(tabItem.isFolder == 1) {
            fragment = (TagFolderFragment) FragmentFactory.newInstance(TagFolderFragment.class)
                    .setItemId(id)
                    .setUrl(GlobalsUtil.getTabUrl(tabItem.newUrl, tabItem.id, tabItem.isFolder+""))
                    .setTitle(tabItem.name)
                    .setStartPos(tabItem.startPos)
                    .setInterval(tabItem.interval)
                    .setArgumentsSelf(new Bundle());
        }else if(tabItem.isFolder == 0){
            TagItemFragment itemFragment = (TagItemFragment) FragmentFactory.newInstance(TagItemFragment.class)
                    .setItemId(id)
                    .setUrl(GlobalsUtil.getTabUrl(tabItem.newUrl, tabItem.id, tabItem.isFolder+""))
                    .setTitle(tabItem.name)
                    .setStartPos(tabItem.startPos)
                    .setInterval(tabItem.interval)
                    .setArgumentsSelf(new Bundle());
            // Item fragments keep this presenter as their parent; folder fragments are not given
            // one here.
            itemFragment.setParentPresenter(this);
            fragment = itemFragment;
        }else if(tabItem.isFolder == 2){
            TagItemFragment itemFragment = (TagItemFragment) FragmentFactory.newInstance(TagItemFragment.class)
                    .setItemId(id)
                    .setUrl(GlobalsUtil.getTabUrl(tabItem.newUrl, tabItem.id, tabItem.isFolder+""))
                    .setTitle(tabItem.name)
                    .setStartPos(tabItem.startPos)
                    .setInterval(tabItem.interval)
                    .setArgumentsSelf(new Bundle());
            itemFragment.setParentPresenter(this);
            fragment = itemFragment;
        }
        return fragment;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void setView(IVPTag.IView iView) {
        mView = iView;
        mView.setPresenter(this);
    }

    @Override
    public void enterSub(String url, String dir) {
        // The title extra carries the directory name; unlike TagFolderPresenter, no start position
        // or interval is passed.
        Intent intent = new Intent(mView.getCurrentActivity(), TutorialListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", dir);
        mView.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void restore(BaseItemFragment item) {

    }
}
