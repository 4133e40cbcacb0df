/*
 * Shows a medal card with the medal icon, name and description, the user's name and round avatar,
 * a rank line and a surpass line, each with its first number highlighted. savePicture renders the
 * card layout to a bitmap, writes it as a PNG and passes the path to the listener synchronously;
 * medal shares send no analytics.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.BitmapUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.ShareBaseActivity;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.bean.PutCustRankBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.CustomVerticalCenterSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareMedalActivity extends ShareBaseActivity {
    private LvStandardItemBean bean;//勋章bean
    private BaseViewHolder holder;
    private Bitmap saveBitmap;
    private PutCustRankBean putCustRankBean;
    private String shareImagePath;
    /**
     * Matches a run of digits; each use calls find() once, so only the first number in a formatted
     * string is styled.
     */
    Pattern pattern=Pattern.compile("\\d+");

    @Override
    protected View contentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_share_medal, null);
        holder = new BaseViewHolder(view);
        holder
                .setImageResource(R.id.iv_icon,bean.getIconIds())
                .setText(R.id.tv_medalName,bean.getStandardName())
                .setText(R.id.tv_medalDesc,bean.getStandardDesc())
                .setImageResource(R.id.iv_mask,App.inChina?R.mipmap.share_water_mask_cn:R.mipmap.share_water_mask_gp)
                .setText(R.id.tv_userName, App.getInstance().getsUser().getCustInfo().getUserName());
        String text=getString(R.string.medal_no,putCustRankBean.getCustRank().getOrderId());
        //获取数字
        Matcher m=pattern.matcher(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The digits get a CustomVerticalCenterSpan with 36 and the main colour, then two spaces
        // are padded on each side. The end is padded first so m.start() still points at the
        // digits: for "Rank 12" the digits span 5 to 7, giving "Rank   12  ". The exclusive spans
        // leave the padding unstyled.
        if(m.find()){
            builder.setSpan(new CustomVerticalCenterSpan(mContext,36),m.start(),m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)),m.start(),m.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder
                    .insert(m.end(),"  ")
                    .insert(m.start(),"  ")
            ;
        }
        holder
                .setText(R.id.tv_medal_rank,builder);
        // The formatted total only serves to find where the number sits: its first digit run is
        // coloured and then replaced with NumberUtil.surpass of the rank and total.
        text=getString(R.string.surpass_users,putCustRankBean.getCustTotal());
        m=pattern.matcher(text);
        builder=new SpannableStringBuilder(text);
        if(m.find()) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)),m.start(),m.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.replace(m.start(),m.end(), NumberUtil.surpass(putCustRankBean.getCustRank().getOrderId(),putCustRankBean.getCustTotal()));
        }
        holder.setText(R.id.tv_medal_surpass,builder);
        //加载用户头像
        GlideHelper.with(mContext).load(UrlUtil.getUserImage(App.getInstance().getsUser().getCustInfo().getImage()))
                .circleCrop()
                .into((ImageView) holder.getView(R.id.headView));
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so base-class setup run from there can use
        // them; they are required, since contentView dereferences them without null checks.
        bean=getIntent().getParcelableExtra("LvStandardBean");
        putCustRankBean=getIntent().getParcelableExtra("putCustRank");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void shareAnalysis(String path) {

    }

    @Override
    protected void savePicture(ShareCenterActivity.OnGetSavePathListener listener) {
        saveBitmap=BitmapUtils.viewToBitmap(holder.getView(R.id.constraintLayout));
        // The file name joins the medal's name, id and level, so the same medal and level map to
        // the same path.
        shareImagePath = StorageUtils.drawShowDir+bean.getStandardName()+bean.getId()+bean.getLv();
        LogUtil.logError("Path",shareImagePath);
        BitmapUtils.saveBitmapAsPng(shareImagePath, saveBitmap);
        if(listener!=null){
            listener.getPath(shareImagePath);
        }
    }
}
