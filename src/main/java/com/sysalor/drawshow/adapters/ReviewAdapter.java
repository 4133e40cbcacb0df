/*
 * Binds review entries into item_review rows, giving each row an avatar, a nickname, the review
 * text and a local time. The adapter keeps its entries in the list that the base adapter owns.
 * setItems refills that same list in place and hands it back, while addItems appends through the
 * base adapter. Times arrive as GMT strings and are shown in the device's zone as a lower-cased
 * 12-hour clock.
 */
package com.sysalor.drawshow.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ReviewInfo;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReviewAdapter extends BaseQuickAdapter<ReviewInfo,BaseViewHolder> {

    private List<ReviewInfo> mItems;
    private Context mContext;
    private Activity mActivity;
    public ReviewAdapter(Context context){
        super(R.layout.item_review,new ArrayList<ReviewInfo>());
        mContext = context;
        // Keeps the list returned by getData, so clearing or filling mItems changes the adapter's
        // own data rather than a copy.
        mItems = getData();
    }

    public void setItems(final List<ReviewInfo> itemList){
        // Clears first so that a null argument leaves an empty list instead of the old entries.
        mItems.clear();
        if (itemList != null){
            mItems.addAll(itemList);
        }
        setNewData(mItems);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addItems(List<ReviewInfo> itemList){
        addData(itemList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReviewInfo reviewInfo) {

        // An icon value equal to the bare folder path counts as no uploaded picture, so the
        // bundled default head is used without a network load.
        if ("teacher/userimages/".equals(reviewInfo.getUserIcon())) {
            baseViewHolder.setImageResource(R.id.imgview_headicon,R.drawable.head_icon);
        } else {
            // Otherwise loads the photo built from user id and icon, showing the default head
            // while loading and when the load fails.
            Glide.with(mContext)
                    .load(GlobalsUtil.getProfilePhotoUrl(reviewInfo.getUserId(),reviewInfo.getUserIcon()))
                    .error(R.drawable.head_icon).fitCenter()
                    .placeholder(R.drawable.head_icon).dontAnimate()
                    .into((ImageView)baseViewHolder.getView(R.id.imgview_headicon));
        }
        baseViewHolder.setText(R.id.textview_nickname,reviewInfo.getUserName());
        baseViewHolder.setText(R.id.textview_review_content,reviewInfo.getContent());
        baseViewHolder.setText(R.id.textview_time,TimeFormating(reviewInfo.getCreateTime()));
    }

    /**
     * Parses Time as MM-dd-yyyy HH:mm:ss in GMT and reformats it as hh:mm a in the default zone; a
     * clock part of 14:30:00 in a GMT+9 zone with an English locale becomes 11:30 pm.
     */
    public String TimeFormating(String Time){

        SimpleDateFormat format_before = new  SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        SimpleDateFormat format_to_Convert = new  SimpleDateFormat("hh:mm a",Locale.getDefault());

        format_before.setTimeZone(TimeZone.getTimeZone("GMT"));
        format_to_Convert.setTimeZone(TimeZone.getDefault());

        Date time = null;

        try {
            time = format_before.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves time null, so the row shows no time rather than failing.
        if (time == null) {
            return "";
        }
        // Lower-casing turns the AM/PM marker into am/pm.
        return     format_to_Convert.format(time).toLowerCase(Locale.getDefault());
    }
}
