/*
 * Manages the category tabs. initData builds one root list fragment per CategoryType, and each tab
 * keeps a stack of fragments: entering a subcategory pushes a new fragment, and goBack pops back
 * to the previous one. Fragment titles come from the view's activity, so setView must run before
 * initData or enterSub. restore rebuilds the tab list from fragments handed back to it, kept in
 * CategoryType order.
 */
package com.sysalor.drawshow.presenter;

import android.os.Bundle;

import com.sysalor.drawshow.bean.CategoryType;
import com.sysalor.drawshow.fragments.CategoryItemFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.interfaces.IPMCategory;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPCategory;
import com.sysalor.drawshow.interfaces.IVPMain;
import com.sysalor.drawshow.modules.CategoryModel;
import com.sysalor.drawshow.modules.UIType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CategoryPresenter implements IVPCategory.IPresenter, IPMCategory.IPresenter {
    /**
     * Navigation history per tab: the bottom entry is the tab's first fragment, and the top is the
     * one on screen.
     */
    private Map<CategoryType, Stack<CategoryItemFragment>> mStack = new HashMap<CategoryType, Stack<CategoryItemFragment>>();
    private CategoryModel mModel;
    private IVPCategory.IView mView;
    /**
     * One fragment per tab, in CategoryType order. Sub fragments are pushed on the stack but not
     * stored here.
     */
    private ArrayList<CategoryItemFragment> mFragments;
    private IVPMain.IPresenter mainPresenter;


    public CategoryPresenter(IPMMain.IModel iModel, IVPMain.IPresenter iPresenter) {
        if (mModel == null)
            mModel = iModel.getCategoryModel();
        mainPresenter = iPresenter;
        mModel.setPresenter(this);
    }

    @Override
    public List<CategoryItemFragment> getFragments() {
        return mFragments;
    }

    @Override
    public void initData() {
        CategoryType[] datas = CategoryType.values();
        mFragments = new ArrayList<CategoryItemFragment>();
        for (int i = 0; i < datas.length; i++) {
            // Root fragments use the tab index as both index and id, with no local dir.
            mFragments.add(createFragmentForTab(datas[i], i, i, false, datas[i].url, ""));
        }
    }

    /**
     * type 表示所有分类 id 仅仅用来区分。
     * url 表示请求
     */
    private CategoryItemFragment createFragmentForTab(CategoryType type, int index, int id, boolean isSub, String url, String dir) {
        // Every fragment built here is also pushed on its tab's stack, so each call adds a
        // navigation level.
        UIType uiType = convertType(type, isSub);
        CategoryItemFragment fragment = FragmentFactory.newInstance(CategoryItemFragment.class)
                .setItemId(id)
                .setUrl(url)
                .setDir(dir)
                .setTitle(mView.getFragmentActivity().getString(type.nameId))
                .setUIType(uiType)
                .setArgumentsSelf(new Bundle());
        fragment.setParentPresenter(this);
        putStack(type, fragment);
        return fragment;
    }

    /**
     * Sub lists map to the *_ITEM types, so MainModel gives them their own CategoryItemModel.
     * DAILYUPDATE maps the same either way, and any type not listed falls back to UIType.ALL.
     */
    private UIType convertType(CategoryType type, boolean isSub) {
        UIType uiType = UIType.ALL;
        switch (type) {
            case DAILYUPDATE:
                uiType = UIType.DAILYUPDATE;
                break;
            case ALL:
                uiType = isSub ? UIType.ALL_ITEM : UIType.ALL;
                break;
            case LEVEL:
                uiType = isSub ? UIType.LEVEL_ITEM : UIType.LEVEL;
                break;
            case KIDS:
                uiType = isSub ? UIType.KIDS_ITEM : UIType.KIDS;
                break;
        }
        return uiType;
    }

    private void putStack(CategoryType type, CategoryItemFragment fragment) {
        if (!mStack.containsKey(type)) {
            mStack.put(type, new Stack<CategoryItemFragment>());
        }
        mStack.get(type).push(fragment);
    }

    @Override
    public void enterSub(String url, String dir) {
        int index = mView.getCurItem();
        // A sub fragment's id is (index + 1) * 10 + index: tab 2 gives 32, while that tab's root
        // uses 2.
        CategoryItemFragment fragment = createFragmentForTab(CategoryType.values()[index], index, (index + 1) * 10 + index, true, url, dir);
        mView.setFragment(index, fragment, false);
    }

    @Override
    public boolean goBack() {
        boolean isOk = false;
        int index = mView.getCurItem();
        CategoryType type = CategoryType.values()[index];
        Stack<CategoryItemFragment> stack = mStack.get(type);
        if (stack != null) {
            // With more than one level, the top fragment is dropped and the one beneath it is
            // shown again.
            if (stack.size() > 1) {
                stack.pop();
                CategoryItemFragment fragment = stack.peek();
                mView.setFragment(index, fragment, true);
                isOk = true;
            } else {
                // A lone sub-type fragment is replaced by a freshly built root fragment for the
                // tab. A lone root fragment leaves isOk false.
                CategoryItemFragment fragment = stack.peek();
                if (fragment.getUiType() == UIType.ALL_ITEM || fragment.getUiType() == UIType.KIDS_ITEM || fragment.getUiType() == UIType.LEVEL_ITEM) {
                    stack.pop();
                    CategoryType[] datas = CategoryType.values();
                    fragment = createFragmentForTab(datas[index], index, index, false, datas[index].url, "");
                    mFragments.set(index, fragment);
                    mView.setFragment(index, fragment, true);
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    @Override
    public void setView(IVPCategory.IView iView) {
        mView = iView;
        mView.setPresenter(this);
    }

    @Override
    public void restore(UIType type, CategoryItemFragment fragment) {
        if (mFragments == null)
            mFragments = new ArrayList<CategoryItemFragment>();
        // Each added fragment triggers a re-sort by the CategoryType ordinal of its UI type, which
        // matches the order initData uses.
        mFragments.add(fragment);
        putStack(CategoryType.convertType(type), fragment);
        Collections.sort(mFragments, new Comparator<CategoryItemFragment>() {
            @Override
            public int compare(CategoryItemFragment lhs, CategoryItemFragment rhs) {
                return CategoryType.convertType(lhs.getUiType()).ordinal() - CategoryType.convertType(rhs.getUiType()).ordinal();
            }
        });
    }
}
