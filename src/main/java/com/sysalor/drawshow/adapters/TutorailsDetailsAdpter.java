/*
 * Binds one comment row of a load-more list, pairing each review item with its like-state item.
 * The avatar comes from a remote photo through Glide, or from six bundled default heads when the
 * review has no image. Taps are handled in the row itself: the avatar opens a profile, the report
 * icon shows a dialog, and the like icon updates the row at once and then posts to the server.
 * Reply and text taps go to the ReplyInterface set through setOnReplyClickListener. mSize and
 * mFlag, fixed at construction, decide whether liking works and which server and report kinds are
 * used.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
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

public class TutorailsDetailsAdpter extends LoadMoreAdapter<ReviewInfoBean.ListBean, ReviewIsPraisedBean.LikesBean> {

    private Context mContext;
    /**
     * A nonzero value turns on like taps and the liked/unliked icon swap in convert.
     */
    private int mSize = 0;
    private List<Drawable> icons = new ArrayList<Drawable>();
    /**
     * True picks the tutorial like call and category report, false picks the private-works like
     * call and detail report; the shorter constructors leave it false.
     */
    private boolean mFlag;

    /**
     * Leaves mSize at 0, so like taps are ignored and the like icon keeps its layout image.
     */
    public TutorailsDetailsAdpter(Context context, int layoutId) {
        this(context, layoutId, 0);
    }

    public TutorailsDetailsAdpter(Context context, int layoutId, int size) {
        super(context, layoutId);
        // Loaded in order headicon101 to headicon106, so until the first shuffle index 0 is
        // headicon101.
        icons.add(context.getResources().getDrawable(R.mipmap.headicon101));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon102));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon103));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon104));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon105));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon106));
        mContext = context;
        mSize = size;
    }

    public TutorailsDetailsAdpter(Context context, int layoutId, int size, boolean flag) {
        this(context, layoutId, size);
        mContext = context;
        mFlag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReviewInfoBean.ListBean item1, final ReviewIsPraisedBean.LikesBean item2, final int indexOfData) {
        helper.setIsRecyclable(false);
        // Rows 0 to 4 keep the layout's content background, and from row 5 on it is transparent,
        // e.g. indexOfData 5 clears it.
        if (indexOfData >= 5) {
            ((TextView) helper.getView(R.id.content)).setBackgroundColor(Color.parseColor("#00000000"));
        }

        if (TextUtils.isEmpty(item1.getImage())) {
            // Picks a default head by position, e.g. index 0 takes slot 1 and index 5 takes slot
            // 0, but the slots follow the list's current order, which any earlier shuffle has
            // changed.
            Drawable res = icons.get((indexOfData + 1) % 6);
            ((ImageView) helper.getView(R.id.head_icon)).setImageDrawable(res);
            helper.getView(R.id.head_icon).setTag(indexOfData);
        } else {
            // Shuffling makes icons.get(0) a random default head, used both while the photo loads
            // and if it fails.
            Collections.shuffle(icons);
            Glide.with(App.getInstance().mContext).load(GlobalsUtil.getProfilePhotoUrl(item1.getCustId(), item1.getImage(), "")).error(icons.get(0)).fitCenter().
                    placeholder(icons.get(0)).dontAnimate().into((ImageView) helper.getView(R.id.head_icon));
        }

        ((ImageView) helper.getView(R.id.head_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String custId = UserInfo.getUserInfo().getId();
                // An empty current-user id always counts as someone else, so the others' profile
                // opens.
                if(!TextUtils.isEmpty(custId) && custId.equals(item1.getCustId())) {
                    Intent broadCast = new Intent();
                    // The broadcast goes out before the new profile screen starts.
                    broadCast.setAction("repeated_UserCenterActivity");
                    mContext.sendBroadcast(broadCast);
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("custId", custId);
                    mContext.startActivity(intent);
                } else {
                    Intent broadCast = new Intent();
                    broadCast.setAction("repeated_OtherUserCenterActivity");
                    mContext.sendBroadcast(broadCast);
                    Intent intent = new Intent(mContext, OthersCenterActivity.class);
                    intent.putExtra("custId", item1.getCustId());
                    mContext.startActivity(intent);
                }
            }
        });
        ((TextView) helper.getView(R.id.userNickName)).setText(item1.getCustName());
        ((TextView) helper.getView(R.id.time)).setText(TimeUtil.TimeFormating(item1.getCreateTime()));
        ((TextView) helper.getView(R.id.content)).setText(item1.getContent());
        ((ImageView) helper.getView(R.id.reviewReport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review id is passed as text; mFlag chooses a category report or a detail
                // report.
                ReportDialog reportDialog = mFlag ? new ReportDialog().withReportCategory("" + item1.getId()) : new ReportDialog().withReportDetail("" + item1.getId());
                // mContext must be a FragmentActivity here, or the cast throws.
                reportDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "report");
            }
        });
        ((ImageView) helper.getView(R.id.zanIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic like: the row shows liked and the count goes up by one (e.g. 3
                // becomes 4) before the server call. The current user id must be numeric text, or
                // parseInt throws after the row has already changed.
                if (mSize != 0) {
                    item2.setIsLiked("true");
                    int praiseNum = item1.getLikeCnt() + 1;
                    item1.setLikeCnt(praiseNum);
                    notifyDataSetChanged();
                    if (mFlag) {
                        DsApi.getInstance().countTutorialReviewsLike(item1.getId(), Integer.parseInt(UserInfo.getUserInfo().getId()), GlobalsUtil.APP_TYPE, mFlag,
                                indexOfData, item1, item2);
                    } else {
                        DsApi.getInstance().countPraviteWorksReviewsLike(item1.getId(), Integer.parseInt(UserInfo.getUserInfo().getId()), GlobalsUtil.APP_TYPE, mFlag,
                                indexOfData, item1, item2);
                    }
                }
            }
        });
        if (mSize != 0) {
            // Compares the string "true", so a null like state counts as not liked; a liked icon
            // is disabled so it can't be liked twice.
            if ("true".equals(item2.getIsLiked())) {
                ((ImageView) helper.getView(R.id.zanIcon)).setImageResource(R.mipmap.icon_review_s_praise);
                ((ImageView) helper.getView(R.id.zanIcon)).setEnabled(false);
            } else {
                ((ImageView) helper.getView(R.id.zanIcon)).setImageResource(R.mipmap.icon_review_praise);
                ((ImageView) helper.getView(R.id.zanIcon)).setEnabled(true);
            }
        }
        ((TextView) helper.getView(R.id.zanCount)).setText(item1.getLikeCnt() + "");
        TextView replyCount = (TextView) helper.getView(R.id.reply_count);
        replyCount.setText(item1.getRepayCommentCount() + "");
        ImageView iconView = (ImageView) helper.getView(R.id.replyIcon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is false for an icon tap and true for a tap on the text.
                if (mReplyInterface != null) {
                    mReplyInterface.reply(item1, item2, indexOfData, false);
                }
            }
        });
        TextView tv = (TextView) helper.getView(R.id.content);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReplyInterface != null) {
                    mReplyInterface.reply(item1, item2, indexOfData, true);
                }
            }
        });
    }

    /**
     * Stays null until setOnReplyClickListener is called, and then reply taps do nothing.
     */
    private ReplyInterface mReplyInterface;

    public void setOnReplyClickListener(ReplyInterface replyInterface) {
        mReplyInterface = replyInterface;
    }

    /**
     * position is the row's data index, and content tells whether the text (true) or the reply
     * icon (false) was tapped.
     */
    public interface ReplyInterface {
        void reply(ReviewInfoBean.ListBean item1, ReviewIsPraisedBean.LikesBean item2, int position, boolean content);
    }
}
