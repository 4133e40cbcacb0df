/*
 * Renders a mixed feed of submitted works and native ad slots. A MultiTypeDelegate maps each
 * entity's own item type to a layout, and convert branches the same way. Type 0 fills a work card
 * with counters, like and favourite icons, a scaled cover image, up to six tag chips, a follow
 * icon and a decorated avatar. Type 1 places a cached ad view. Tag chips are built by addLabels,
 * which tints a background through createTintDrawable and opens a search screen on tap; the ad map
 * comes from the caller through the three-argument constructor.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NewMomentSubmitAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * This must be the hosting activity, because chip clicks cast it to SubscriptionHost and to
     * BaseAppCompatActivity.
     */
    private Context context;

    public NewMomentSubmitAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        this.context = context;
        // The delegate returns the entity's own type, so each MultiItemEntity chooses its layout;
        // only types 0 and 1 are registered.
        this.setMultiTypeDelegate(new MultiTypeDelegate<MultiItemEntity>() {
            @Override
            protected int getItemType(MultiItemEntity entity) {
                return entity.getItemType();
            }
        });

        // 0: work item, 1: native ad item
        this.getMultiTypeDelegate().registerItemType(0, R.layout.layout_moments_submit)
                .registerItemType(1, R.layout.layout_ad_native_item);
    }

    /**
     * Keys are the ad slot numbers computed in convert, and values are read as Object[] pairs of
     * DsAdBean and ad object. Only the three-argument constructor sets this; the two-argument one
     * leaves it null.
     */
    private Map<Integer, Object> adCache;

    /**
     * Chaining to the two-argument constructor registers the item types before the cache is
     * stored.
     */
    public NewMomentSubmitAdapter(List<MultiItemEntity> data, Context context, Map<Integer, Object> adCache) {
        this(data, context);
        this.adCache = adCache;
    }

    /**
     * mutate() gives this drawable its own state, so tinting one chip does not recolour every
     * drawable loaded from rectangle_submit_tags. API 21 and up use setTint and older versions
     * fill the shape with setColor. The method returns null if the resource does not load.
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
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                // Type 0 entities must be WorkBean.ListBean for this cast.
                WorkBean.ListBean work = (WorkBean.ListBean) item;
                // In this library setGone(id, true) makes a view visible, so the description shows
                // only when the brief is non-empty. setVisible hides vTutorial as INVISIBLE, so it
                // keeps its space.
                helper
                        .setText(2131362801, work.getIntervalTime())
                        .setText(R.id.tvWorkName, work.getName())
                        .setImageResource(R.id.ivLike, work.isLiked() ? R.mipmap.icon_like_pressed : R.mipmap.icon_like)
                        .setImageResource(R.id.ivStar, work.isFavorited() ? R.mipmap.icon_star_pressed : R.mipmap.icon_share_star)
                        .setGone(R.id.tvWorksDescription, !TextUtils.isEmpty(work.getWorksBrief()))
                        .setVisible(R.id.vTutorial, work.hasTutorial())
                        .setText(R.id.tvWorksDescription, work.getWorksBrief())
                        .setText(R.id.tvScan, NumberFormatUtil.formatCount(work.getClickCnt()))
                        .addOnClickListener(R.id.ivMore)
                        .addOnClickListener(R.id.ivLike)
                        .addOnClickListener(R.id.ivStar)
                        .addOnClickListener(2131362272)
                        .addOnClickListener(R.id.layoutLabel)
                        .setText(R.id.tvAuthor, work.getUserName())
                        .setImageResource(R.id.ivFollow, work.isFollow() ? R.mipmap.icon_follow_me : R.mipmap.icon_follow_others)
                        .setGone(R.id.ivVip, work.isVip())
                        .setTextColor(R.id.tvAuthor, ContextCompat.getColor(mContext, work.isVip() ? R.color.recommend_text : R.color.color_3))
                        .addOnClickListener(R.id.ivHead)
                        .addOnClickListener(R.id.ivFollow);
                ImageView image = helper.getView(R.id.ivImage);
                // The mid-size file is preferred, with a fallback to the min-size file when the
                // mid name is empty.
                String imgName = TextUtils.isEmpty(work.getMidFileName()) ? work.getMinFileName() : work.getMidFileName();
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // The view height is the min image's height-to-width ratio times works_width; for
                // example, a ratio of 1.5 with works_width at 300px gives 450px.
                double scale = work.getMinHeight() / work.getMinWidth();
                params.height = (int) (scale * mContext.getResources().getDimension(R.dimen.works_width));
                // Glide is asked for the mid dimensions, while the view height comes from the min
                // ratio.
                GlideUtils.loadImageSized(image, new int[]{(int) work.getMidWidth(), (int) work.getMidHeight()}, UrlHelper.buildWorkImageUrl(imgName));
                FlowLayout labelLayout = helper.getView(R.id.layoutLabel);
                String labels = work.getLabels();
                List<String> labelList = new ArrayList<>();
                // With no labels, chips left over from a recycled row are cleared.
                if (!TextUtils.isEmpty(labels)) {
                    Collections.addAll(labelList, work.getLabels().split(","));
                    // Chips get random colour pairs only when getIsVip() is exactly "1"; the
                    // isVip() call above is a separate check.
                    boolean isVip = "1".equals(work.getIsVip());
                    addLabels(labelLayout, labelList, isVip, work, helper.getLayoutPosition());
                } else {
                    labelLayout.removeAllViews();
                }
                // The follow icon shows only on other users' works whose author is not yet
                // followed; own works and followed authors hide it. This needs a loaded current
                // user with custInfo.
                if (!App.getInstance().getsUser().getCustInfo().getId().equals(work.getCreateCustId()) && !work.isFollow()) {
                    helper.setGone(R.id.ivFollow, true);
                } else {
                    helper.setGone(R.id.ivFollow, false);
                }

                DecorationHeadView headView = helper.getView(R.id.ivHead);
                headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(work.getImage()), UrlHelper.buildWorkImageUrl(work.getPendant()));
                break;
            case 1:
                // one ad slot per 12 items
                int pos = helper.getLayoutPosition() / 12 + 1;
                if (adCache.containsKey(pos)) {
                    Object obj = adCache.get(pos);
                    // The pair holds DsAdBean at index 0 and the raw ad at index 1. AdManager
                    // turns them into a view, and a result that is not a View leaves the container
                    // as it was.
                    if (obj != null && obj instanceof Object[]) {
                        Object[] objects = (Object[]) obj;
                        obj = AdManager.getInstance().getAdView(objects[1], (DsAdBean) objects[0]);
                        if (obj != null && obj instanceof View) {
                            LinearLayout adLayout = helper.getView(R.id.layoutAdContent);
                            View maskView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_workflow_ad_mask, adLayout, false);
                            // The old content is removed first so a recycled holder does not stack
                            // ads; the ad goes in at index 0 and the mask at index 1.
                            adLayout.removeAllViews();
                            adLayout.addView((View) obj, 0);
                            adLayout.addView(maskView, 1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the flow layout, then builds at most six chips; labels after the sixth are dropped.
     * With isHasBg the chips get a random background and text colour pair, and otherwise a
     * color_f0 background with the layout's own text colour. pos is the adapter position and is
     * logged 1-based.
     */
    public void addLabels(FlowLayout layoutFlow, List<String> labels, boolean isHasBg, WorkBean.ListBean tutoial, int pos) {
        layoutFlow.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            if (i >= 6) break;
            View mLabelView = LayoutInflater.from(mContext).inflate(R.layout.layout_tutorial_label_textview, null);
            final TextView labelText = mLabelView.findViewById(R.id.text);
            labelText.setText(labels.get(i));
            labelText.setTextSize(10f);
            // A fresh pair is drawn for every chip on every bind, so chip colours change whenever
            // the row rebinds.
            String[] colorPair = ColorPalette.getRandomColorPair();
            if (isHasBg) {
                // setBackground needs API 16, so older versions use setBackgroundDrawable.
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
            // A tap toggles the activated state, reports the trimmed chip text and logs the tag
            // with the work and its position. It then opens SearchResultActivity with the
            // submission flag, the keyword and the calling page's name. The work and position are
            // the ones captured at bind time.
            labelText.setOnClickListener(view -> {
                labelText.setActivated(!labelText.isActivated());
                String keywords = labelText.getText().toString().trim();
                ServerApi.getInstance().reportPageTime((SubscriptionHost) context, keywords, 999, 0L);

                AnalyticsLogger.getInstance().logFollowTags(tutoial.getId(), tutoial.getName(), (pos + 1) + "");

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
