/*
 * Builds medal icons for three rank kinds (1 submit, 2 follow, 3 like), either as small inflated
 * views added to a container or as ImageSpans inside text. It also appends a VIP icon after a user
 * name. Every medal lookup goes through getRankIcon, which maps kind and level to a drawable
 * resource id from a typed-array resource. The size field only affects spans built by parseMedal.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.CustInfoBean;

public class MedalUtil {

    /**
     * Edge length in pixels, used for both the width and the height of getDrawable's bounds. The
     * no-argument constructor leaves it at 0, which gives empty bounds.
     */
    private float size;

    public MedalUtil() {};

    public MedalUtil(float size){
        this.size = size;
    };

    /**
     * Reads through the application context held by App rather than a caller's context. It sets
     * bounds because an ImageSpan draws using them.
     */
    private Drawable getDrawable(@DrawableRes int id){
        Resources resources = App.getInstance().mContext.getResources();
        Drawable drawable = resources.getDrawable(id);
        drawable.setBounds(0, 0, (int) size, (int) size);
        return drawable;
    }

    /**
     * 获取等级图标
     * @param type 1 上传进取等级图标，2，关注，3点赞
     * @param level 等级
     */
    public static int getRankIcon(int type, int level){
        // Starts at 0, so an unknown type returns 0 without opening any array.
        int id = 0;
        TypedArray highArray = null;

        switch (type) {
            case 1:
                highArray = App.getInstance().mContext.getResources().obtainTypedArray(R.array.lv_medal_submit);
                // level is the index into the array; getResourceId returns the default 0 when that
                // slot holds no resource.
                id = highArray.getResourceId(level, 0);
                break;
            case 2:
                highArray = App.getInstance().mContext.getResources().obtainTypedArray(R.array.lv_medal_follow);
                id = highArray.getResourceId(level, 0);
                break;
            case 3:
                highArray = App.getInstance().mContext.getResources().obtainTypedArray(R.array.lv_medal_like);
                id = highArray.getResourceId(level, 0);
                break;
        }

        if (highArray != null) {
            // Recycled after the id is read; the returned int id stays usable.
            highArray.recycle();
        }

        return id;
    }

    public View medalView(Context context, int type, String rank){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_medal_icon, null);
        ImageView ivMedal = inflate.findViewById(R.id.iv_medal);
        // rank is expected in a form like "lv3": removing "lv" leaves "3", so the icon comes from
        // index 3. A remainder that is not an integer makes parseInt throw NumberFormatException.
        int rankIcon = getRankIcon(type, Integer.parseInt(rank.replace("lv", "")));
        ivMedal.setImageResource(rankIcon);
        return inflate;
    }

    public void medalView(Context context, LinearLayout container, CustInfoBean custInfo){
        // Cleared first so repeated calls replace the medals instead of stacking them. Icons are
        // then added in submit, follow, like order, and an empty or null rank is skipped.
        container.removeAllViews();
        // 勋章 -> 进取
        if (!TextUtils.isEmpty(custInfo.getUploadRank())){
            View upLoadRank = medalView(context, 1, custInfo.getUploadRank());
            container.addView(upLoadRank);
        }
        // 勋章 -> 高粉
        if (!TextUtils.isEmpty(custInfo.getFollowRank())){
            View followRank = medalView(context, 2, custInfo.getFollowRank());
            container.addView(followRank);
        }
        // 勋章 -> 拥护
        if (!TextUtils.isEmpty(custInfo.getLikeRank())){
            View likeRank = medalView(context, 3, custInfo.getLikeRank());
            container.addView(likeRank);
        }
    }

    public CharSequence parseMedal(int type, int level) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int drawableId = getRankIcon(type, level);
        Drawable drawable = getDrawable(drawableId);
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);// 底部对齐

        // The placeholder text only gives the span characters to cover. The span covers all of it,
        // so the icon is drawn in place of "[icon]".
        builder.append("[icon]");
        builder.setSpan(imageSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public CharSequence parseUserNameAndVipIcon(Context context, CustInfoBean custInfo){

        SpannableStringBuilder builder = new SpannableStringBuilder(custInfo.getUserName());

        if (custInfo.isVip()) {

            int size;
            // Tablets get the x10 dimension and other devices get x15, converted to whole pixels.
            if (DensityUtils.isTablet(context)) {
                size = (int) context.getResources().getDimension(R.dimen.x10);
            }else {
                size = (int) context.getResources().getDimension(R.dimen.x15);
            }

            Drawable drawable = context.getResources().getDrawable(R.mipmap.vip);
            drawable.setBounds(0, 0, size, size);

            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);

            builder.append("  ");
            // start is taken after the two spaces, so the span covers only "[icon]" and the spaces
            // stay as a visible gap after the name.
            int start = builder.length();

            builder.append("[icon]");
            builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
