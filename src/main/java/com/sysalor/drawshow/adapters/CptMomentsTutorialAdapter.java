/*
 * Binds tutorial entries for a feed. convert fills the time, name, counts, like and favorite icons
 * and the tutorial image, registers child click listeners, and passes the comma-separated labels
 * to addTags. addTags rebuilds the tag row with up to six colored tags, each background tinted
 * through createTagBackground. Tapping a tag reports the keyword, logs analytics and opens
 * SearchResultActivity with it. The tag click casts the constructor's context to both
 * SubscriptionHost and BaseAppCompatActivity, so that context must be an activity of both types.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.FlowLayout;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.ArrayList;
import java.util.List;

public class CptMomentsTutorialAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    /**
     * Held only for the tag click handler; every other call here uses mContext.
     */
    private Context context;

    public CptMomentsTutorialAdapter(int layoutResId, List<ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Returns the tag background tinted with the given color, or null if the drawable cannot be
     * loaded. mutate() gives each tag its own drawable state, so tinting one tag does not recolor
     * others that share the resource. Before Lollipop the solid fill color is set instead of a
     * tint.
     */
    private Drawable createTagBackground(int color) {
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(
                mContext, R.drawable.bg_tutorial_tag);
        if (shape != null) {
            shape = (GradientDrawable) shape.mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shape.setTint(color);
            } else {
                shape.setColor(color);
            }
        }
        return shape;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ListBean item) {
        // here set holder and data for show
        helper.setText(R.id.tv_createtime, item.getIntervalTime())
                .setText(R.id.tv_content, item.getName())
                .setImageResource(R.id.like, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like)
                .setImageResource(R.id.collect, item.isFavorited() ? R.drawable.ic_collected : R.drawable.ic_collect)
                .setGone(R.id.ll_more, false)
                .setText(R.id.tv_download, NumberFormatUtil.formatCount(item.getDownloadCnt()))
                .setImageResource(R.id.iv_download, R.drawable.ic_download)
                .addOnClickListener(R.id.btn_edit)
                .addOnClickListener(R.id.like)
                .addOnClickListener(R.id.collect)
                .addOnClickListener(R.id.ll_editmore);

        ImageView imageView = helper.getView(R.id.iv_tutorial);
        // Only the resolved height is applied to the view; the width stays as the layout defines
        // it.
        double[] size = BitmapUtils.resolveSizeFallback(item.getWidth(), item.getHeight());
        imageView.getLayoutParams().height = (int) size[1];
        NoCrashImageView iv_download = helper.getView(R.id.iv_download);

        // The download icon gets a fixed size from dimension resources on every bind.
        iv_download.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.length_103);
        iv_download.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.length_145);

        // 作品图片
        GlideUtils.loadImageSized(helper.getView(R.id.iv_tutorial), new int[]{(int) item.getWidth(), (int) item.getHeight()}, UrlHelper.buildLessonThumbnailUrl(item.getFileName()));

        FlowLayout layout = (FlowLayout) helper.getView(R.id.auto_flow_layout);

        // Labels are split on commas without trimming, so "cat,dog" gives two tags. An empty or
        // null label string clears the row instead, because a recycled row may still hold tags
        // from another item.
        if (!TextUtils.isEmpty(item.getLabels())) {
            List<String> tagDatas = new ArrayList<String>();
            String[] split = item.getLabels().split(",");
            for (String str : split) {
                tagDatas.add(str);
            }
            addTags(layout, tagDatas, true, item, helper.getLayoutPosition());

        } else {
            layout.removeAllViews();
        }

        helper.addOnClickListener(R.id.auto_flow_layout);
    }

    /**
     * 添加标签
     */
    public void addTags(FlowLayout layout, List<String> tagDatas, boolean isSingleLine, final ListBean itemBean, final int pos) {
        // Old tag views are removed first so that rebinding a row does not add its tags twice.
        layout.removeAllViews();
        // At most six tags are shown; any later labels are dropped.
        for (int index = 0; index < tagDatas.size() && index < 6; index++) {
            final String tag = tagDatas.get(index);
            final View tagLayout =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_tutorial_tag, null);
            TextView tagText = (TextView) tagLayout.findViewById(R.id.text);
            tagText.setText(tag);
            tagText.setTextSize(10f);

            // A new random pair is picked on every bind, so a tag's colors can change when its row
            // is rebound. The first entry is the background color and the second is the text
            // color.
            String[] colorPair = ColorPalette.getRandomColorPair();

            Drawable tagBackground = createTagBackground(Color.parseColor(colorPair[0]));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tagText.setBackground(tagBackground);
            } else {
                tagText.setBackgroundDrawable(tagBackground);
            }

            tagText.setTextColor(Color.parseColor(colorPair[1]));

            // The click toggles the activated state and reports the trimmed tag text through
            // ServerApi with the fixed values 999 and 0L. It then logs the one-based row position
            // and opens the search results for that tag.
            tagText.setOnClickListener(v -> {
                        tagText.setActivated(!tagText.isActivated());
                        String tag1 = tagText.getText().toString().trim();

                        ServerApi.getInstance().reportPageTime((SubscriptionHost) context, tag1, 999, 0L);
                        AnalyticsLogger.getInstance().logFollowTags(itemBean.getId(), itemBean.getName(), pos + 1 + "");

                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        intent.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                        intent.putExtra("searchKeyWords", tag1);
                        intent.putExtra("prePageName", ((BaseAppCompatActivity) context).pageName);
                        mContext.startActivity(intent);
                    }
            );
            layout.addView(tagLayout);
        }
    }
}
