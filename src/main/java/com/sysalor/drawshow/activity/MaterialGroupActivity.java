/*
 * Shows one material group on its own screen. It reads a MaterialLibraryBean.ListBean from the
 * launching intent's "MaterialBean" extra, uses its name as the toolbar title, and adds a
 * MaterialLibraryItemFragment for that bean into R.id.content. onCreate sets the layout and binds
 * views before loadMaterialFragment, which needs the bound toolbar.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.fragments.MaterialLibraryItemFragment;

public class MaterialGroupActivity extends BaseAppCompatActivity {

    @BindView(R.id.tl)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_materail_group);
        ButterKnife.bind(this);
        showDrawer = false;
        prePageName = getString(R.string.analytics_name_main);
        loadMaterialFragment();
    }

    private void loadMaterialFragment() {

        Intent intent = getIntent();
        // The extra must be present; if it is missing, materialBean is null and the getName call
        // below throws.
        MaterialLibraryBean.ListBean materialBean = (MaterialLibraryBean.ListBean) intent.getSerializableExtra("MaterialBean");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(materialBean.getName());

        // The toolbar's navigation icon closes this screen rather than going back through any
        // fragment stack.
        mToolbar.setNavigationOnClickListener(v -> finish());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content, MaterialLibraryItemFragment.newInstance(materialBean));
        fragmentTransaction.commit();
    }
}
