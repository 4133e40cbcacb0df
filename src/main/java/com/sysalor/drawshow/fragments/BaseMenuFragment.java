/*
 * Base for menu section fragments. onCreate reads the menu bean, the two menu levels and paging
 * values from the arguments. Subclasses implement loadData, call bindMenuItem on their root view
 * once data arrives, and report through notifyLoadComplete to the listener, if one is set.
 * Clicking a bound item, clicking a view from createMenuView, or calling openCategory each start
 * ListActivity with a menu bean whose list flag is set. bindMenuItem and onClick dereference menu,
 * so the arguments must have supplied it.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.TypeCodes;

public abstract class BaseMenuFragment extends RxBaseFragment implements View.OnClickListener {
    /**
     * 一级菜单ID
     */
    public String firstLevelMenuId = "";

    /**
     * 二级菜单ID
     */
    public String secondLevelMenuId = "";

    /**
     * 一级菜单名称
     */
    public String firstLevelMenuName = "";

    /**
     * 二级菜单名称
     */
    public String secondLevelMenuName = "";
    /**
     * Paging defaults. onCreate may raise pageSize to 20 and may replace pageNo with the argument
     * value.
     */
    public int pageNo = 1;
    public int pageSize = 12;
    public MenusConfigBean.MenusBean menu;
    private OnLoadCompleteListener loadCompleteListener;

    /**
     * 加载完成的监听回调
     */
    public interface OnLoadCompleteListener {
        /**
         * The subclasses here pass "000" when items arrived and "001" when nothing could be shown.
         */
        void onLoadComplete(String returnCode);
    }

    /**
     * 初始化或刷新数据
     */
    public abstract void loadData();

    public void reset() {

    }

    /**
     * 隐藏菜单条目视图
     */
    public void hideLoading(View view) {
        // Uses GONE, so the ll_items container found in the given view takes no space in the
        // layout.
        LinearLayout ll_items = (LinearLayout) view.findViewById(R.id.ll_items);
        ll_items.setVisibility(View.GONE);
    }

    /**
     * 显示菜单条目，非列表且非目录时绑定标题、图标和点击事件
     */
    protected void bindMenuItem(View view) {

        LinearLayout ll_items = (LinearLayout) view.findViewById(R.id.ll_items);
        ll_items.setVisibility(View.VISIBLE);

        // List-mode menus, and menus whose isFolder equals TypeCodes.codeThree, stay visible but
        // get no title, icon or click handler.
        if (menu.isList() || TypeCodes.codeThree.equals(menu.getIsFolder()))
            return;

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(menu.getName());
        view.setOnClickListener(this);

        // An empty ico makes the icon INVISIBLE rather than GONE, so its space stays in the row.
        if (TextUtils.isEmpty(menu.getIco())) {
            icon.setVisibility(View.INVISIBLE);
            return;
        }
        // Each code from "1" to "6" picks one drawable. Any other non-empty code leaves the image
        // from the layout unchanged.
        switch (menu.getIco()) {
            case "1":
                icon.setImageResource(R.drawable.ic_menu_hot);
                break;
            case "2":
                icon.setImageResource(R.drawable.ic_menu_new);
                break;
            case "3":
                icon.setImageResource(R.drawable.ic_menu_recommend);
                break;
            case "4":
                icon.setImageResource(R.drawable.ic_menu_encourage);
                break;
            case "5":
                icon.setImageResource(R.drawable.ic_menu_teacher);
                break;
            case "6":
                icon.setImageResource(R.drawable.ic_menu_free);
                break;
        }
    }

    /**
     * Inflates an unbound row for the given bean. A click opens ListActivity with a list-flagged
     * copy of that bean and pageNo 3, without the menu-level extras that onClick sends.
     */
    public View createMenuView(final MenusConfigBean.MenusBean menu) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                // The JSON round trip yields a separate bean, so setList(true) does not touch the
                // captured menu. A null conversion result ends the click silently.
                MenusConfigBean.MenusBean tmp = JsonUtils.fromJson(JsonUtils.toJson(menu), MenusConfigBean.MenusBean.class);
                if (tmp == null) return;
                tmp.setList(true);
                intent.putExtra("menusBean", tmp);
                intent.putExtra("pageNo", 3);
                intent.putExtra("prePageName", prePageName);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Copies menu the same way, so the list flag is set only on the copy. The analytics event
        // and the intent use the copy's id and name together with the four menu-level fields.
        MenusConfigBean.MenusBean tmp = JsonUtils.fromJson(JsonUtils.toJson(menu), MenusConfigBean.MenusBean.class);
        if (null == tmp) return;
        tmp.setList(true);

        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, tmp.getId(), tmp.getName());

        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("menusBean", tmp);
        intent.putExtra("firstLevelMenuId", firstLevelMenuId);
        intent.putExtra("secondLevelMenuId", secondLevelMenuId);
        intent.putExtra("firstLevelMenuName", firstLevelMenuName);
        intent.putExtra("secondLevelMenuName", secondLevelMenuName);
        intent.putExtra("prePageName", prePageName);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are read only when present. Without them, menu stays null and the field
            // defaults remain.
            menu = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");

            firstLevelMenuId = getArguments().getString("firstLevelMenuId");
            firstLevelMenuName = getArguments().getString("firstLevelMenuName");
            secondLevelMenuId = getArguments().getString("secondLevelMenuId");
            secondLevelMenuName = getArguments().getString("secondLevelMenuName");

            // Example: a non-list menu whose styleType is not codeSeven gets pageSize 20. A list
            // menu or a codeSeven menu keeps 12.
            if (!menu.isList() && !TypeCodes.codeSeven.equals(menu.getStyleType()))
                pageSize = 20;

            pageNo = getArguments().getInt("pageNo", 1);
        }
    }

    public void notifyLoadComplete(String returnCode) {
        if (loadCompleteListener != null)
            loadCompleteListener.onLoadComplete(returnCode);
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        loadCompleteListener = listener;
    }

    /**
     * Builds a fresh list-mode bean for a tutorial category. The URL path carries the category id,
     * with styleType "8", isFolder "0" and the category name, and the bean is opened in
     * ListActivity.
     */
    public void openCategory(TutorialsSortBean.ListBean tutorialsSort) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        menusBean.setNewUrl("/mobile/getSubCategory?categoryId=" + tutorialsSort.getId());
        menusBean.setStyleType("8");
        menusBean.setIsFolder("0");
        menusBean.setList(true);
        menusBean.setName(tutorialsSort.getName());

        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }
}
