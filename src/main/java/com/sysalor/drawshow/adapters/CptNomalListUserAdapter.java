/*
 * Binds user entries: avatar with its decoration, rank badges, a name built and colored by VIP
 * status, the signature, and a follow button whose image reflects the follow state. Taps on the
 * follow button and the badge container go to the adapter's child click listener.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class CptNomalListUserAdapter extends BaseQuickAdapter<CustInfoBean, BaseViewHolder> {
    /**
     * Set once in the constructor. The Boolean argument is unboxed, so passing null throws
     * NullPointerException.
     */
    private boolean showFollowButton;
    
    public CptNomalListUserAdapter(int layoutResId, List<CustInfoBean> data, Boolean showFollowButton) {
        super(layoutResId, data);
        this.showFollowButton = showFollowButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustInfoBean item) {
        // here set holder and data for show
        DecorationHeadView avatar = helper.getView(R.id.img_photo);
        avatar.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(item.getImage()), 
                UrlHelper.buildWorkImageUrl(item.getPendant()));
        // Visibility is reset to visible first because holders are recycled. Otherwise a row that
        // hid the button for one user would keep it hidden for the next.
        helper.getView(R.id.follow).setVisibility(View.VISIBLE);
        // The row for the signed-in user hides its own follow button. INVISIBLE keeps the button's
        // space, so the row layout does not shift.
        if(App.getInstance().getsUser().getCustInfo().getId().equals(item.getId())) {
            //自己的
            helper.getView(R.id.follow).setVisibility(View.INVISIBLE);
        }
        // When the adapter is built without the follow option, the button is hidden on every row,
        // whatever the user.
        if(!showFollowButton){
            helper.getView(R.id.follow).setVisibility(View.INVISIBLE);
        }
        // A new helper is created on each bind; it fills the badge container and builds the
        // displayed name.
        RankBadgeHelper rankBadgeHelper = new RankBadgeHelper();
        LinearLayout ll_badgeContainer = helper.getView(R.id.ll_badge_container);
        rankBadgeHelper.showRankBadges(mContext, ll_badgeContainer, item);

        // A missing signature shows as empty text. VIP users get the VIP color and everyone else
        // gets black.
        helper.setText(R.id.txt_username, rankBadgeHelper.buildVipName(mContext, item))
                .setText(R.id.sub_title, TextUtils.isEmpty(item.getSignture()) ? "" : item.getSignture())
                .setTextColor(R.id.txt_username, ContextCompat.getColor(mContext, item.isVip() ? R.color.vipHeaderRightHintTextColor : android.R.color.black))
                .addOnClickListener(R.id.follow)
                .addOnClickListener(R.id.ll_badge_container)
                .setImageResource(R.id.follow, item.isFollow() ? R.drawable.ic_followed : R.drawable.ic_follow);
    }
}
