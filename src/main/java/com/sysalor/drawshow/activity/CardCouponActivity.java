/*
 * Hosts two coupon fragments, a current list and a history list, in one container, and switches
 * between them by hiding and showing rather than replacing. switchFragment builds a transaction
 * without committing it but updates currentFragment at once, so callers must commit what it
 * returns. onCreate recovers both fragments by their class-name tags after recreation. The back
 * key returns from the history list to the current list before it leaves the activity.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.fragments.CardCounponHistoryFragment;
import com.sysalor.drawshow.fragments.CardCounponNowFragmrnt;
import com.sysalor.drawshow.fragments.TutorialBaseFragment;

public class CardCouponActivity extends BaseAppCompatActivity {

    public TutorialBaseFragment nowFragment;
    public TutorialBaseFragment historyFragment;
    /**
     * The fragment currently shown; switchFragment sets it before its transaction is committed.
     */
    private TutorialBaseFragment currentFragment;

    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, CardCouponActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    /**
     * The first call for a fragment adds it with its class name as the tag, which is the tag
     * onCreate looks up. Later calls only toggle visibility.
     */
    public FragmentTransaction switchFragment(TutorialBaseFragment to_fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to_fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.content, to_fragment, to_fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment);
            transaction.show(to_fragment);
        }
        currentFragment = to_fragment;
        return transaction;
    }


    @Override
    public void onBackPressed() {
        // From the history list, back goes to the current list; from anywhere else it closes the
        // activity.
        if (currentFragment instanceof CardCounponHistoryFragment) {
            switchFragment(nowFragment).commit();
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_fragment_container);
        ButterKnife.bind(this);

        pageName = getString(R.string.card_coupon_page);
        showDrawer = false;

        // Fragments restored after recreation are reused; new instances are made only when absent.
        nowFragment = (TutorialBaseFragment) getSupportFragmentManager().findFragmentByTag(CardCounponNowFragmrnt.class.getName());
        historyFragment = (TutorialBaseFragment) getSupportFragmentManager().findFragmentByTag(CardCounponHistoryFragment.class.getName());
        if (nowFragment == null) nowFragment = new CardCounponNowFragmrnt();
        if (historyFragment == null) historyFragment = new CardCounponHistoryFragment();
        // A restored history fragment that is still visible stays current. Otherwise a restored
        // current-list fragment is used, and on a fresh start the current-list fragment is added
        // and committed.
        if (historyFragment.isAdded() && !historyFragment.isHidden()) currentFragment = historyFragment;
        else if (nowFragment.isAdded()) currentFragment = nowFragment;
        else switchFragment(nowFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
