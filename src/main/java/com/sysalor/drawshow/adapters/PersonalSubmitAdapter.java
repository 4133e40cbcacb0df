/*
 * Renders the user's submitted works as cards with counters, like and favourite icons, a scaled
 * cover image and up to six tag chips. convert fills the card, and addLabels builds the chips,
 * each tinted through createTintDrawable and opening a search screen when tapped. Tag analytics on
 * chip taps depend on the public logEnabled flag.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalSubmitAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {
    private Context context;

    /**
     * Read at each chip tap, not at bind, so changing it also affects chips already on screen; it
     * starts false.
     */
    public boolean logEnabled;//是否可以上传品类Log

    /**
     * context must be an activity that is both SubscriptionHost and BaseAppCompatActivity, because
     * chip clicks cast it to each.
     */
    public PersonalSubmitAdapter(int layoutResId, List<WorkBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * mutate() keeps this tint from spreading to other drawables loaded from the same resource.
     * API 21 and up tint, and older versions set the fill colour; the method returns null if the
     * resource does not load.
     */
    private Drawable createTintDrawable(int color) {
        GradientDrawable mDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.rectangle_submit_tags);
        if (mDrawable != null) {
            mDrawable = (GradientDrawable) mDrawable.mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDrawable.setTint(color);
            } else {
                mDrawable.setColor(color);
            }
        }
        return mDrawable;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean work) {

        // setGone(id, true) shows the view, so the description appears only for a non-empty brief.
        helper
                .setText(2131362801, work.getIntervalTime())
                .setText(R.id.tvWorkName, work.getName())
                .setImageResource(R.id.ivLike, work.isLiked() ? R.mipmap.icon_like_pressed : R.mipmap.icon_like)
                .setImageResource(R.id.ivStar, work.isFavorited() ? R.mipmap.icon_star_pressed : R.mipmap.icon_share_star)
                .setGone(R.id.tvWorksDescription, !TextUtils.isEmpty(work.getWorksBrief()))
                .setText(R.id.tvWorksDescription, work.getWorksBrief())
                .setText(R.id.tvScan, NumberFormatUtil.formatCount(work.getClickCnt()))
                .addOnClickListener(R.id.ivMore)
                .addOnClickListener(R.id.ivLike)
                .addOnClickListener(R.id.ivStar)
                .addOnClickListener(2131362272);
        ImageView image = helper.getView(R.id.ivImage);
        // The mid-size file is preferred, with a fallback to the min-size file name.
        String imgName = TextUtils.isEmpty(work.getMidFileName()) ? work.getMinFileName() : work.getMidFileName();
        // The height is the min image's aspect ratio times works_width; for example, a 1.5 ratio
        // with 300px gives a 450px-tall view.
        double scale = work.getMinHeight() / work.getMinWidth();
        image.getLayoutParams().height = (int) (scale * mContext.getResources().getDimension(R.dimen.works_width));
        GlideUtils.loadImageSized(image, new int[]{(int) work.getMidWidth(), (int) work.getMidHeight()}, UrlHelper.buildWorkImageUrl(imgName));
        FlowLayout labelLayout = helper.getView(R.id.layoutLabel);
        String labels = work.getLabels();
        List<String> labelList = new ArrayList<>();
        if (!TextUtils.isEmpty(labels)) {
            // split keeps inner empty pieces, so "a,,b" gives three labels, one of them empty, but
            // drops trailing empty ones.
            for (String label : work.getLabels().split(",")) {
                labelList.add(label);
            }
            // Random chip colours apply only when getIsVip() equals "1".
            boolean isVip = "1".equals(work.getIsVip());
            LogUtil.logDebug("isvip", "" + isVip);
            addLabels(labelLayout, labelList, isVip, work, helper.getLayoutPosition());
        } else {
            // This clears chips left from a recycled row when the work has no labels.
            labelLayout.removeAllViews();
        }
        // Chips handle their own taps, so this listener covers taps on the label area outside
        // them.
        helper
                .addOnClickListener(R.id.layoutLabel);


    }

    /**
     * Clears the layout, then inflates at most six chips. isHasBg picks a random colour pair per
     * chip, and otherwise the chips use a color_f0 background. pos is logged 1-based.
     */
    public void addLabels(FlowLayout layoutFlow, List<String> labels, boolean isHasBg, WorkBean.ListBean tutoial, int pos) {
        layoutFlow.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            if (i >= 6) break;
            View mLabelView = LayoutInflater.from(mContext).inflate(R.layout.layout_tutorial_label_textview, null);
            final TextView labelText = mLabelView.findViewById(R.id.text);
            labelText.setText(labels.get(i));
            labelText.setTextSize(10f);
            // A new pair is drawn for each chip on each bind, so colours change when the row
            // rebinds.
            String[] colorPair = ColorPalette.getRandomColorPair();
            if (isHasBg) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    labelText.setBackground(createTintDrawable(Color.parseColor(colorPair[0])));
                } else {
                    labelText.setBackgroundDrawable(createTintDrawable(Color.parseColor(colorPair[0])));
                }
                labelText.setTextColor(Color.parseColor(colorPair[1]));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    labelText.setBackground(createTintDrawable(ContextCompat.getColor(mContext, R.color.color_f0)));
                } else {
                    labelText.setBackgroundDrawable(createTintDrawable(ContextCompat.getColor(mContext, R.color.color_f0)));
                }
            }
            // A tap toggles activation and reports the trimmed text. It logs the tag only when
            // logEnabled is set, then opens the submission search for that keyword.
            labelText.setOnClickListener(view -> {
                labelText.setActivated(!labelText.isActivated());
                String keywords = labelText.getText().toString().trim();
                ServerApi.getInstance().reportPageTime((SubscriptionHost) context, keywords, 999, 0L);
                if (this.logEnabled) {
                    AnalyticsLogger.getInstance().logFollowTags(tutoial.getId(), tutoial.getName(), (pos + 1) + "");
                }
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                intent.putExtra("searchKeyWords", keywords);
                intent.putExtra("prePageName", ((BaseAppCompatActivity) context).pageName);
                mContext.startActivity(intent);
            });
            layoutFlow.addView(mLabelView);
        }
    }
}
