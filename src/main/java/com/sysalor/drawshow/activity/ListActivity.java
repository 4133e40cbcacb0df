/*
 * Hosts one list fragment chosen from a menu entry passed in the launching Intent. onCreate
 * inflates the layout, binds the toolbar and makes it the action bar. loadContentFragment then
 * reads the menu bean, page number and menu ids and names from the Intent, normalises the bean's
 * style type and folder flag, and passes them to FragmentFactory. The chosen fragment gets the
 * same values as arguments and replaces whatever is in fl_container.
 */
package com.sysalor.drawshow.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.fragments.BaseMenuFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.util.TypeCodes;
import com.sysalor.drawshow.util.LogUtil;

/**
 * 列表页(教程列表，教程分类列表，作品列表)
 */

public class ListActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Stays null when the Intent carries no menu bean, because the loader returns before creating
     * a fragment.
     */
    public BaseMenuFragment contentFragment = null;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void loadContentFragment() {
        // Empties Glide's in-memory image cache before the new list starts loading images.
        Glide.get(this).clearMemory();

        Bundle bundle = new Bundle();
        // 菜单Bean
        MenusConfigBean.MenusBean menusBean = (MenusConfigBean.MenusBean) getIntent().getSerializableExtra("menusBean");
        int pageNo = getIntent().getIntExtra("pageNo", 1);
        // Without a bean there is nothing to show: no title is set and the container stays empty.
        if (menusBean == null) {
            return;
        }

        if (TextUtils.isEmpty(menusBean.getStyleType())) {
            menusBean.setStyleType(TypeCodes.codeSix);
        }
        getSupportActionBar().setTitle(menusBean.getName());
        // pageNo defaults to 1 but is forced to 2 for the codeSeven style, tested before the style
        // type is rewritten below.
        if (TypeCodes.codeSeven.equals(menusBean.getStyleType())) {
            pageNo = 2;
        }

        // Example: an empty style type defaulted to codeSix with isFolder "4" lands here and
        // becomes codeEight, keeping isFolder "4"; the display value is then ignored.
        if ((TypeCodes.codeSeven.equals(menusBean.getStyleType())
                || TypeCodes.codeSix.equals(menusBean.getStyleType())
                || TypeCodes.codeFive.equals(menusBean.getStyleType())
                || TypeCodes.codeFour.equals(menusBean.getStyleType()))
                && "4".equals(menusBean.getIsFolder())) {
            menusBean.setStyleType(TypeCodes.codeEight);
            menusBean.setIsFolder("4");
        } else {
            // A missing display value falls back to codeSix, so the style type copied from it
            // below is never empty.
            if (TextUtils.isEmpty(menusBean.getDisplay())) {
                menusBean.setDisplay(TypeCodes.codeSix);
            }

            if (!TypeCodes.codeTen.equals(menusBean.getStyleType())) {
                menusBean.setStyleType(menusBean.getDisplay());
            }

            // For the codeTen display, folder flag "0" is remapped to "4" and "2" to "1"; other
            // values, or null, pass unchanged.
            if (TypeCodes.codeTen.equals(menusBean.getDisplay())) {
                if (menusBean.getIsFolder() != null) {
                    switch (menusBean.getIsFolder()) {
                        case "0":
                            menusBean.setIsFolder("4");
                            break;

                        case "2":
                            menusBean.setIsFolder("1");
                            break;
                    }
                }
            }
            menusBean.setStyleType(menusBean.getDisplay());//将配置的display覆盖原始的styleType,只继承文件夹逻辑
        }

        bundle.putSerializable("menusBean", menusBean);
        bundle.putInt("pageNo", pageNo);

        // Both values must be numeric strings; a null or non-numeric style type or folder flag
        // makes parseInt throw NumberFormatException.
        int[] type = new int[2];
        type[0] = Integer.parseInt(menusBean.getStyleType());
        type[1] = Integer.parseInt(menusBean.getIsFolder());
        int isFolder = Integer.valueOf(menusBean.getIsFolder());

        // Only flags 0, 1 and 2 name the page; any other value, such as 4, leaves currentPageName
        // as it was.
        if (isFolder == 0) {
            currentPageName = "教程列表页面";
        } else if (isFolder == 1) {
            currentPageName = "教程分类列表页面";
        } else if (isFolder == 2) {
            currentPageName = "作品列表页面";
        }

        String firstLevelMenuId = getIntent().getStringExtra("firstLevelMenuId");
        String secondLevelMenuId = getIntent().getStringExtra("secondLevelMenuId");
        String firstLevelMenuName = getIntent().getStringExtra("firstLevelMenuName");
        String secondLevelMenuName = getIntent().getStringExtra("secondLevelMenuName");

        bundle.putSerializable("menusBean", menusBean);
        bundle.putString("firstLevelMenuId", firstLevelMenuId);
        bundle.putString("firstLevelMenuName", firstLevelMenuName);
        bundle.putString("secondLevelMenuId", secondLevelMenuId);
        bundle.putString("secondLevelMenuName", secondLevelMenuName);
        LogUtil.logVerbose("统计事件", firstLevelMenuId);
        // The factory picks the fragment from the style-type and folder pair; its arguments repeat
        // the same values in the Bundle.
        contentFragment = FragmentFactory.createFragment(type, menusBean, firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName);
        contentFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, contentFragment);
        transaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_list);
        // Binding must follow setContentView so the toolbar field can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        autoTrackPage = false;

        // Must run before loadContentFragment, which sets the title through getSupportActionBar
        // and would get null otherwise.
        setupToolbar();
        loadContentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
