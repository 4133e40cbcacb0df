/*
 * Base class for home-page components. In onCreate, each fragment reads its MenusBean, the first-
 * and second-level menu ids and names, and paging values from its arguments. Each subclass
 * implements loadData and reports the outcome to an optional LoadCompleteListener through
 * notifyLoadComplete. bindHeader fills a title and icon header for menus that are neither lists
 * nor folders, and makes the whole root view clickable. Both the header click and the "see more"
 * view open ListActivity. Each works on a JSON copy of the menu marked as a list and passes
 * prePageName along, so the fragment's own menu is never changed.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.TypeCodes;

/**
 * 首页组件基类
 */

public abstract class BaseCptFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled in onCreate from the "menusBean" argument. When arguments exist they must contain
     * this entry, because onCreate, bindHeader and onClick all dereference it.
     */
    public MenusConfigBean.MenusBean menusBean;

    public abstract void loadData();

    /**
     * pageNo starts at 1 and is replaced by the "pageNo" argument; pageSize stays 12 for list or
     * style-code-seven pages and becomes 20 for ordinary components.
     */
    public int pageNo = 1;
    public int pageSize = 12;

    /**
     * Start empty, but Bundle.getString returns null for a missing key, so after onCreate these
     * can be null and are passed on to analytics and intents as they are.
     */
    public String firstLevelMenuId = "";
    public String secondLevelMenuId = "";
    public String firstLevelMenuName = "";
    public String secondLevelMenuName = "";



    /**
     * The root view must contain R.id.ll_head, otherwise findViewById returns null and
     * setVisibility throws.
     */
    public void hideHeader(View rootView) {
        LinearLayout ll_head = (LinearLayout) rootView.findViewById(R.id.ll_head);
        ll_head.setVisibility(View.GONE);
    }

    /**
     * The header is a layout which put at the top of any component,it can navigate
     * the page to list page
     *
     * @param rootView The root view of the Component
     */
    protected void bindHeader(View rootView) {
        View ll_head = rootView.findViewById(R.id.ll_head);
        ll_head.setVisibility(View.VISIBLE);
        // List views and menus whose folder flag equals codeThree still get a visible header, but
        // with no title, icon or click handling set here.
        if (menusBean.isList() || TypeCodes.codeThree.equals(menusBean
                .getIsFolder())) {
            // 列表或文件夹不显示图标和点击
        } else {
            ImageView ivIco = (ImageView) rootView.findViewById(R.id.icon);
            TextView tvHeadTitle = (TextView) rootView.findViewById(R.id.title);
            tvHeadTitle.setText(menusBean.getName());

            // The listener goes on the whole component root, not only on the header, so a tap
            // anywhere on the component reaches onClick.
            rootView.setOnClickListener(this);

            if (TextUtils.isEmpty(menusBean.getIco())) {
                ivIco.setVisibility(View.INVISIBLE);
            } else {
                String ico = menusBean.getIco();
                // -1 is a "no match" marker. For example, ico "7" falls to default, resValue stays
                // -1, and the image view keeps its layout default.
                int resValue = -1;
                switch (ico) {
                    default:
                        break;
                    case "1":
                        resValue = R.mipmap.ico_1;
                        break;
                    case "2":
                        resValue = R.mipmap.ico_2;
                        break;
                    case "3":
                        resValue = R.mipmap.ico_3;
                        break;
                    case "4":
                        resValue = R.mipmap.ico_4;
                        break;
                    case "5":
                        resValue = R.mipmap.ico_5;
                        break;
                    case "6":
                        resValue = R.mipmap.ico_6;
                        break;
                }
                if (resValue != -1) {
                    ivIco.setImageResource(resValue);
                }
            }
        }
    }

    public View createMoreView(final MenusConfigBean.MenusBean menusBean) {

        // Inflating with a null parent means the XML root's layout parameters are not applied
        // until the caller adds the view to a container.
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_click_to_see_more, null);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ListActivity.class);
                // The JSON round trip produces a separate copy, so setList(true) leaves the
                // captured menu untouched; if deserialization yields null the tap is ignored.
                String json = JsonUtils.toJson(menusBean);
                MenusConfigBean.MenusBean menusBean = null;
                menusBean = JsonUtils.fromJson(json, MenusConfigBean.MenusBean.class);
                if (menusBean == null) return;
                menusBean.setList(true);
                // Unlike onClick, this path sends a fixed "pageNo" of 3 and no menu-level ids or
                // names.
                intent.putExtra("pageNo", 3);
                intent.putExtra("menusBean", menusBean);
                intent.putExtra("prePageName", prePageName);
                startActivity(intent);
            }
        });

        return moreView;
    }

    @Override
    public void onClick(View v) {
        // The local copy shadows the field, so every change below applies only to the copy sent to
        // ListActivity.
        String json = JsonUtils.toJson(menusBean);
        MenusConfigBean.MenusBean menusBean = null;
        menusBean = JsonUtils.fromJson(json, MenusConfigBean.MenusBean.class);
        if (menusBean == null) {
            return;
        }
        menusBean.setList(true);
        // The id and name logged come from the copy, which matches the field because it was copied
        // just above.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                menusBean.getId(), menusBean.getName());

        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("firstLevelMenuId", firstLevelMenuId);
        intent.putExtra("secondLevelMenuId", secondLevelMenuId);
        intent.putExtra("firstLevelMenuName", firstLevelMenuName);
        intent.putExtra("secondLevelMenuName", secondLevelMenuName);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every default stays in place: pageNo 1, pageSize 12, empty menu
        // strings, and a null menusBean.
        if (getArguments() != null) {
            menusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
            firstLevelMenuId = getArguments().getString("firstLevelMenuId");
            firstLevelMenuName = getArguments().getString("firstLevelMenuName");
            secondLevelMenuId = getArguments().getString("secondLevelMenuId");
            secondLevelMenuName = getArguments().getString("secondLevelMenuName");
            // Example: a component whose menu has isList false and a styleType other than
            // codeSeven gets pageSize 20, while a "more" list page keeps 12.
            if (menusBean.isList() || TypeCodes.codeSeven.equals(menusBean.getStyleType())) {
                // 更多界面
            } else {
                // 普通组件 pagesize 设置为 20
                pageSize = 20;
            }
            // Read after pageSize is chosen; a missing "pageNo" key leaves it at 1.
            pageNo = getArguments().getInt("pageNo", 1);
        }
    }

    /**
     * Builds a new menu rather than reusing one: only the name and the categoryId in the URL come
     * from listBean, and the style, folder and list values are fixed.
     */
    public void openSubCategory(TutorialsSortBean.ListBean listBean) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        menusBean.setNewUrl("/mobile/getSubCategory?categoryId=" + listBean.getId());
        menusBean.setStyleType("8");
        menusBean.setIsFolder("0");
        menusBean.setList(true);
        menusBean.setName(listBean.getName());
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    public interface LoadCompleteListener {
        /**
         * 加载完成回调
         *
         * @param resultCode 000:成功 001:失败
         */
        void loadComplete(String resultCode);
    }

    private LoadCompleteListener loadCompleteListener;

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnLoadCompleteListener(LoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * A no-op when no listener is set, so subclasses can report results without checking.
     */
    public void notifyLoadComplete(String resultCode) {
        if (loadCompleteListener != null) {
            loadCompleteListener.loadComplete(resultCode);
        }
    }

    /**
     * 当前选择
     */
    public void onPageSelected() {

    }
}
