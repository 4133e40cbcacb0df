/*
 * Binds each review row from a review entry and its like-state entry: it picks a head icon (a
 * built-in drawable or a profile photo loaded through Glide), fills name, formatted time and text,
 * and wires a report button and a like button. Liking updates the local like flag and count first,
 * rebinds all rows, then sends the praise request. Like handling only runs when the adapter was
 * built with a nonzero size. The six built-in icons sit in one list shared by every row, and it is
 * reshuffled whenever a row with a photo is bound.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.BaseViewHolder;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.LoadMoreAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TutorailInfoAdpter extends LoadMoreAdapter<ReviewInfoBean.ListBean, ReviewIsPraisedBean.LikesBean> {

    /**
     * Gates all like behaviour: zero (the two-argument constructor's value) disables the like
     * click and leaves the like icon as the layout sets it.
     */
    private int mSize=0;
    private Context mContext;
    private List<Drawable> icons = new ArrayList<>();

    /**
     * Ignores the given layoutResId, always uses the review item layout, and passes size 0, so
     * likes are off.
     */
    public TutorailInfoAdpter(Context context, int layoutResId) {
        this(context, R.layout.activity_lseninfo_pl_item, 0);
    }

    public TutorailInfoAdpter(Context context, int layoutResId, int size) {
        super(context, layoutResId);

        // Insertion order decides which icon an index picks until the first shuffle reorders the
        // list.
        icons.add(context.getResources().getDrawable(R.mipmap.headicon101));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon102));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon103));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon104));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon105));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon106));
        mContext = context;
        mSize = size;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final ReviewInfoBean.ListBean item1, final ReviewIsPraisedBean.LikesBean item2, int indexOfData) {

        // Non-recyclable holders are never reused for another position, so state set here stays
        // with this row.
        holder.setIsRecyclable(false);
        // Rows from index 5 on get a transparent content background; earlier rows keep the
        // layout's background.
        if (indexOfData >= 5) {
            ((TextView) holder.getView(R.id.content)).setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Without a profile photo, fall back to one of the built-in head icons
        if (TextUtils.isEmpty(item1.getImage())) {
            // Index 0 picks icons[1], index 5 wraps to icons[0]; any earlier shuffle changes which
            // drawable sits at each slot.
            Drawable drawable = icons.get((indexOfData+1) % 6);
            ((ImageView) holder.getView(R.id.head_icon)).setImageDrawable(drawable);
            holder.getView(R.id.head_icon).setTag(indexOfData);
        } else {
            // Shuffling makes icons[0], used as placeholder and error image, a random built-in
            // icon.
            Collections.shuffle(icons);
            Glide.with(App.getInstance().mContext)
                    .load(GlobalsUtil.getProfilePhotoUrl(item1.getCustId(), item1.getImage()))
                    .error(icons.get(0))
                    .fitCenter()
                    .placeholder(icons.get(0))
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.head_icon));
        }

        ((TextView) holder.getView(R.id.userNickName)).setText(item1.getCustName());
        ((TextView) holder.getView(R.id.time)).setText(TimeUtil.TimeFormating(item1.getCreateTime()));
        ((TextView) holder.getView(R.id.content)).setText(item1.getContent());

        ((ImageView) holder.getView(R.id.reviewReport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must be a FragmentActivity or this cast
                // throws; the review id becomes the report category.
                new ReportDialog().withReportCategory(item1.getId() + "").show(((FragmentActivity) TutorailInfoAdpter.this.mContext).getSupportFragmentManager(), "report");
            }
        });

        ((ImageView) holder.getView(R.id.zanIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the like flag and count before the request, and notifyDataSetChanged
                // rebinds rows so this icon turns praised and disabled.
                if(TutorailInfoAdpter.this.mSize!=0){
                    item2.setIsLiked("true");
                    item1.setPraiseCnt(item1.getPraiseCnt() + 1);
                    notifyDataSetChanged();
                    DsApi.getInstance().praiseCountReview(item1.getId(), Integer.parseInt(UserInfo.getUserInfo().getUserId()), GlobalsUtil.APP_TYPE);
                }
            }
        });
        // With size zero the icon and enabled state are left untouched, though the count below is
        // still shown.
        if(mSize!=0){
        if ("true".equals(item2.getIsLiked())) {
            ((ImageView) holder.getView(R.id.zanIcon)).setImageResource(R.mipmap.icon_review_s_praise);
            ((ImageView) holder.getView(R.id.zanIcon)).setEnabled(false);
        } else {
            ((ImageView) holder.getView(R.id.zanIcon)).setImageResource(R.mipmap.icon_review_praise);
            ((ImageView) holder.getView(R.id.zanIcon)).setEnabled(true);
        }
        }

        ((TextView) holder.getView(R.id.zanCount)).setText(item1.getPraiseCnt() + "");

    }


}
