/*
 * Shows a rank medal from the "lvRank" and "custId" arguments. When the rank progress equals 1, it
 * shows the details block, loads the level's icon and name, and records the rank on the server. A
 * success code of "000" stores the reply and fills in user, order and date. Otherwise only the
 * level-0 icon is shown. The share button dismisses the dialog and opens MedalShareActivity with
 * the rank item and the stored reply.
 */
package com.sysalor.drawshow.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MedalShareActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.bean.PutCustRankBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.UserHelper;

public class MedalDialog extends BaseDialog {
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvRankName)
    TextView tvRankName;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    Unbinder unbinder;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    private LvStandardItemBean rankItem;

    private String custId;
    /**
     * Starts as an empty bean, so the share intent has a value to carry even before a successful
     * reply.
     */
    private PutCustRankBean custRank = new PutCustRankBean();

    private void loadRankInfo() {

        // The level number is the lv string without its "lv" prefix, so "lv3" gives 3 for the icon
        // while getRankName uses array index 2.
        GlideHelper.with(this)
                .load(RankBadgeHelper.getRankIconResId(rankItem.getId(), Integer.parseInt(rankItem.getLv().replace("lv", ""))))
                .into(ivIcon);
        tvRankName.setText(getRankName(rankItem.getId(), rankItem.getLv()));
        // The reply can arrive after the dialog's views are unbound; custRank is stored first,
        // then the null check skips the view updates.
        ServerApi.getInstance().putCustRank((BaseAppCompatActivity) getActivity(), custId, rankItem.getId(), rankItem.getLv(), new ApiSubscriber<PutCustRankBean>() {
            @Override
            public void onNext(PutCustRankBean putCustRankBean) {
                if ("000".equals(putCustRankBean.getSuccess())) {
                    custRank = putCustRankBean;
                    if (tvUserName == null) {
                        return;
                    }
                    tvUserName.setText(rankItem.getUserName());
                    // Sharing is offered only when the medal belongs to the current user.
                    btnShare.setVisibility(UserHelper.isCurrentUser(custId) ? View.VISIBLE : View.GONE);
                    tvRank.setText(getString(2131820902, putCustRankBean.getCustRank().getOrderId()));
                    // Only the date part of the creation time is shown.
                    tvTime.setText(DateUtils.convertDatePattern(putCustRankBean.getCustRank().getCreateTime()
                            , "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131558624;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2131886288);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        rankItem = getArguments().getParcelable("lvRank");
        custId = getArguments().getString("custId");

        // Only a rank progress of exactly 1 shows details and calls the server; any other value
        // shows the level-0 icon.
        if (rankItem.getRankProgress() == 1) {
            constraintLayout.setVisibility(View.VISIBLE);
            loadRankInfo();
        } else {
            constraintLayout.setVisibility(View.GONE);
            GlideHelper.with(this)
                    .load(RankBadgeHelper.getRankIconResId(rankItem.getId(), 0))
                    .into(ivIcon);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Dismisses before launching the share screen; prePageName is added only when the dialog is
     * still attached to an activity.
     */
    @OnClick(R.id.btnShare)
    public void onViewClicked() {
        dismiss();
        Intent intent = new Intent(getContext(), MedalShareActivity.class);
        BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
        if (activity != null) {
            intent.putExtra("prePageName", ((BaseAppCompatActivity) getActivity()).pageName);
        }

        intent.putExtra("LvStandardBean", rankItem);
        intent.putExtra("putCustRank", custRank);
        startActivity(intent);
    }

    /**
     * Maps rank id 1, 2 or 3 to a string array and takes the entry at level minus one, so "lv1" is
     * index 0. Other ids return null. A non-numeric lv throws NumberFormatException, and a level
     * past the array's end throws ArrayIndexOutOfBoundsException.
     */
    public String getRankName(int rankId, String lv) {
        String rankName = null;
        int lvPos = Integer.parseInt(lv.replace("lv", "")) - 1;
        switch (rankId) {
            case 1:
                rankName = getContext().getResources().getStringArray(2130903045)[lvPos];
                break;
            case 2:
                rankName = getContext().getResources().getStringArray(2130903041)[lvPos];
                break;
            case 3:
                rankName = getContext().getResources().getStringArray(2130903043)[lvPos];
                break;
        }
        return rankName;
    }
}
