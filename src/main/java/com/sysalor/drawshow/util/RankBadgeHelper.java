/*
 * Builds the rank badges and VIP name shown for a customer: each non-empty rank string such as
 * "lv3" becomes an index into one of three icon arrays and is inflated as a badge view, and a VIP
 * user's name gets a trailing icon span. Both constructors are empty and the class has no instance
 * fields, so every instance behaves the same.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.CustInfoBean;

/**
 * 排名徽章帮助类
 * 1、创建排名徽章view
 * 2、获取排名徽章view
 */

public class RankBadgeHelper {
    // 上传作品排名、关注数排名、喜欢按排名
    private static final int TYPE_WORK_RANK = 1;
    private static final int TYPE_FOLLOW_RANK = 2;
    private static final int TYPE_LIKE_RANK = 3;

    public RankBadgeHelper(float screenDensity) {
    }

    public RankBadgeHelper() {
    }

    /**
     * type picks the array (1 uploads, 2 follows, 3 likes) and rank is used directly as the index;
     * 0 is returned when that entry holds no resource.
     */
    public static int getRankIconResId(int type, int rank) {
        TypedArray icons = null;
        switch (type) {
            case TYPE_WORK_RANK:
                icons = App.getContext().getResources().obtainTypedArray(R.array.topworktopic_progressbar);
                break;
            case TYPE_FOLLOW_RANK:
                icons = App.getContext().getResources().obtainTypedArray(R.array.follow_progressbar);
                break;
            case TYPE_LIKE_RANK:
                icons = App.getContext().getResources().obtainTypedArray(R.array.like_progressbar);
                break;
        }
        int iconResId = icons.getResourceId(rank, 0);
        // The id is read before recycling, since the TypedArray can't be used afterwards.
        icons.recycle();
        return iconResId;
    }

    public View createRankBadge(Context context, int type, String rank) {
        View badgeView = LayoutInflater.from(context).inflate(R.layout.item_rank_badge, null);
        ImageView icon = badgeView.findViewById(R.id.icon);
        // The "lv" prefix is stripped and the rest parsed, so "lv3" maps to index 3; text that
        // isn't a number after stripping throws NumberFormatException.
        icon.setImageResource(getRankIconResId(type, Integer.parseInt(rank.replace("lv", ""))));
        return badgeView;
    }


    public void showRankBadges(Context context, LinearLayout container, CustInfoBean custInfo) {
        // Clearing first keeps repeated calls from stacking badges; badges are then added in
        // upload, follow, like order, skipping null or empty ranks.
        container.removeAllViews();

        if (!TextUtils.isEmpty(custInfo.getUploadRank())) {
            container.addView(createRankBadge(context, TYPE_WORK_RANK, custInfo.getUploadRank()));
        }

        if (!TextUtils.isEmpty(custInfo.getFollowRank())) {
            container.addView(createRankBadge(context, TYPE_FOLLOW_RANK, custInfo.getFollowRank()));
        }

        if (!TextUtils.isEmpty(custInfo.getLikeRank())) {
            container.addView(createRankBadge(context, TYPE_LIKE_RANK, custInfo.getLikeRank()));
        }
    }

    public CharSequence buildVipName(Context context, CustInfoBean custInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder(custInfo.getUserName());
        if (custInfo.isVip()) {
            // The icon is square, its side the x64 dimension on tablets and x36 otherwise.
            int size = (int) context.getResources().getDimension(DensityUtils.isTablet(context) ? R.dimen.x64 : R.dimen.x36);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.vip);
            icon.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
            // Two spaces separate name and icon, and the ImageSpan is drawn in place of the
            // "[icon]" placeholder text, so those six characters show as the icon.
            sb.append("  ");
            int imageStartIndex = sb.length();
            String image = "[icon]";
            sb.append(image);
            sb.setSpan(span, imageStartIndex, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
