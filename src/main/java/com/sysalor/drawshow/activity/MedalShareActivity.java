package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.config.StorageUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseShareActivity;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.bean.PutCustRankBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.view.SizedColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share page for one level standard and the user's rank. Both models come from intent extras, and
 * the view built here is what savePicture captures.
 */
public class MedalShareActivity extends BaseShareActivity {

    private LvStandardItemBean standardItem;
    private PutCustRankBean rankBean;
    private BaseViewHolder holder;
    private Bitmap bitmap;
    Pattern digitPattern = Pattern.compile("\\d+");


    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(context).inflate(R.layout.share_medal, null);
        // If either extra is missing, the layout is returned unfilled and holder is never
        // assigned.
        if (standardItem == null || rankBean == null) {
            return content;
        }
        holder = new BaseViewHolder(content);
        holder.setImageResource(R.id.iv_badge, standardItem.getIconIds())
                .setText(R.id.tv_rank_name, standardItem.getStandardName())
                .setText(R.id.tv_rank_desc, standardItem.getStandardDesc())
                .setImageResource(R.id.iv_gender, App.isMale ? R.drawable.icon_boy : R.drawable.icon_girl)
                .setText(R.id.tv_user_name, App.getInstance().getsUser().getCustInfo().getUserName());
        // An empty order id is shown as "N", which gives the digit pattern nothing to match from
        // the rank itself.
        String rank = TextUtils.isEmpty(rankBean.getCustRank().getOrderId()) ? "N" : rankBean.getCustRank().getOrderId();
        String string = getString(R.string.rank_str, rank);
        Matcher matcher = digitPattern.matcher(string);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        if (matcher.find()) {
            builder.setSpan(new SizedColorSpan(context, 36), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_red)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Insert after the digits first, so matcher.start() still points at the same
            // character. Example: digits at 5..7 get spaces at 7, then at 5, and the span moves to
            // 7..9. EXCLUSIVE_EXCLUSIVE keeps the spaces outside the span.
            builder.insert(matcher.end(), "  ").insert(matcher.start(), "  ");
        }
        holder.setText(R.id.tv_rank, builder);

        String remainingStr = getString(R.string.user_remaining, rankBean.getCustTotal());
        matcher = digitPattern.matcher(remainingStr);
        builder = new SpannableStringBuilder(remainingStr);
        if (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_red)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the first run of digits is coloured, then replaced by the percent text computed
            // from the order id and the total.
            String d = NumberFormatUtil.getRemainingPercentStr(rankBean.getCustRank().getOrderId(), rankBean.getCustTotal());
            builder.replace(matcher.start(), matcher.end(), d);
        }
        holder.setText(R.id.tv_user_remaining, builder);
        GlideHelper.with(context).load(UrlHelper.buildUserAvatarUrl(App.getInstance().getsUser().getCustInfo().getImage()))
                .circleCrop().into((ImageView) holder.getView(R.id.iv_avatar));
        return content;
    }

    @Override
    protected void submitShare(String shareType) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the fields are already set if the base onCreate builds the
        // content view.
        standardItem = getIntent().getParcelableExtra("LvStandardBean");
        rankBean = getIntent().getParcelableExtra("putCustRank");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void savePicture(final CenterShareActivity.ShareCallback callback) {
        // Captures the scroll view as currently rendered. The file name is name + id + level +
        // ".png", so saving the same medal again reuses that name.
        if (holder == null) {
            return;
        }
        bitmap = BitmapUtils.viewToBitmap(holder.getView(R.id.scrollView));
        String fileName = standardItem.getStandardName() + standardItem.getId() + standardItem.getLv();
        fileName = fileName + ".png";

        Uri uri = MediaStoreUtils.saveBitmapToDirectory(this, bitmap, MediaStoreUtils.dcimDirectory, fileName);
        String path = StorageUtils.getPathFromUri(this, uri);
        if (callback != null) {
            callback.onLocalSave(path);
        }
    }
}
