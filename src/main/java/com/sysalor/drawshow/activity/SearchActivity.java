package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LabelsAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.util.CustomToast;

/**
 * The search screen opened from the main toolbar: a search box, one row per kind of result
 * (works, tutorials, users) that opens the results on that tab, and the recommended labels behind
 * a switch; a label searches the works carrying it.
 */
public class SearchActivity extends BaseAppCompatActivity {

    Toolbar mToolbar;
    EditText mEtSearch;
    LinearLayout mLlUser;
    LinearLayout mLlTutorial;
    LinearLayout mLlSubmission;
    RecyclerView mRecyclerView;
    ImageView mSwitchTag;

    private LabelsAdapter labelsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDrawer = false;
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        currentPageName = getString(R.string.search_menu);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(AppConstant.SEARCHRESULT_FLAG_SUBMISSION, mEtSearch.getText().toString());
                return true;
            }
            return false;
        });

        mRecyclerView.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        labelsAdapter = new LabelsAdapter(R.layout.view_label, null);
        labelsAdapter.bindToRecyclerView(mRecyclerView);
        labelsAdapter.setOnItemClickListener((adapter, view, position) -> {
            LabelBean label = (LabelBean) adapter.getItem(position);
            if (label != null) {
                search(AppConstant.SEARCHRESULT_FLAG_SUBMISSION, label.getName());
            }
        });
        ServerApi.getInstance().loadLabels(this, new ApiSubscriber<LabelsBean>() {
            @Override
            public void onNext(LabelsBean labelsBean) {
                if (labelsBean != null && "000".equals(labelsBean.getSuccess())) {
                    labelsAdapter.setNewData(labelsBean.getRecomLabels());
                }
            }
        });
    }

    public void onViewClicked(View view) {
        String keyWord = mEtSearch.getText().toString();
        switch (view.getId()) {
            case R.id.ll_user:
                search(AppConstant.SEARCHRESULT_FLAG_USER, keyWord);
                break;
            case R.id.ll_tutorial:
                search(AppConstant.SEARCHRESULT_FLAG_TUTORIAL, keyWord);
                break;
            case R.id.ll_submission:
                search(AppConstant.SEARCHRESULT_FLAG_SUBMISSION, keyWord);
                break;
            case R.id.switch_tag:
                boolean show = mRecyclerView.getVisibility() != View.VISIBLE;
                mRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
                mSwitchTag.setActivated(show);
                break;
        }
    }

    /**
     * Opens the results on the tab of pageFlag; this screen closes, and the results screen reopens
     * it for a new search.
     */
    private void search(String pageFlag, String keyWord) {
        keyWord = keyWord.trim();
        if (TextUtils.isEmpty(keyWord)) {
            CustomToast.makeTextRes(R.string.h16_search_empty).show();
            return;
        }
        hideKeyboard();
        AnalyticsLogger.getInstance().logSubmitSearchKeyword(keyWord, pageFlag);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(AppConstant.SEARCHRESUTLPAGEFLAG, pageFlag);
        intent.putExtra(AppConstant.SEARCHKEYWORDS, keyWord);
        intent.putExtra("prePageName", currentPageName);
        startActivity(intent);
        finish();
    }
}
