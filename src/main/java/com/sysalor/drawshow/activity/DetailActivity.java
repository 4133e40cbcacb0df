/*
 * Hosts one detail fragment, for a submission or a tutorial, chosen by the IsSubmit intent extra.
 * onCreate sets the layout first, then hands the matching fragment its arguments: the submission
 * id with the openReply flag, or the serialized tutorial bean. The fragment replaces whatever is
 * in the LinearLayout container.
 */
package com.sysalor.drawshow.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.fragments.SubmitDetailFragment;
import com.sysalor.drawshow.fragments.TutorialDetailFragment;

public class DetailActivity extends BaseActivity {


    /**
     * Set only on the submission path and read by jumpToSubmitDetail.
     */
    private String submitId;
    private WorkBean.ListBean mTutorialBean;

    private void jumpToSubmitDetail(){
        SubmitDetailFragment fragment = new SubmitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("submitId", submitId);
        bundle.putBoolean("openReply", getIntent().getBooleanExtra("openReply", false));
        fragment.setArguments(bundle);

        // commitNowAllowingStateLoss runs the transaction at once, so the fragment is attached
        // before onCreate returns, and it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.LinearLayout,fragment).commitNowAllowingStateLoss();
    }

    private void jumpToTutorialDetail(){
        TutorialDetailFragment fragment = new TutorialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TutorialBean", mTutorialBean);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.LinearLayout,fragment).commitNowAllowingStateLoss();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigation();
        setContentView(R.layout.activity_submit_detail);
        mHasDrawer = false;

        // A missing IsSubmit flag means a tutorial.
        if (getIntent().getBooleanExtra("IsSubmit", false)) {
            submitId = getIntent().getStringExtra("submitId");
            jumpToSubmitDetail();
        } else {
            mTutorialBean = (WorkBean.ListBean) getIntent().getSerializableExtra("TutorialBean");
            jumpToTutorialDetail();
        }
    }
}
