/*
 * Binds chat conversation rows of three view types: text messages, image messages and system
 * notices. Text and image messages share one binding path that sets the avatar, pendant, timestamp
 * and content. System notices only get a line of text. Image loads run through Glide into a
 * SimpleTarget stored in a view tag, so a recycled row can cancel its old load before starting a
 * new one. The touchX/touchY fields are updated by touch listeners on message views, and the
 * owning screen can read them.
 */
package com.sysalor.drawshow.adapters;

import com.sysalor.drawshow.config.StorageUtils;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class ChatDetailAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public ChatDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // The view type comes straight from each entity's getItemType. Type 0 uses the text
        // layout, type 1 the image layout and type 2 the system layout.
        setMultiTypeDelegate(new MultiTypeDelegate<MultiItemEntity>() {
            @Override
            protected int getItemType(MultiItemEntity entity) {
                return entity.getItemType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_char_detail_text)
                .registerItemType(1, R.layout.item_char_detail_img)
                .registerItemType(2, R.layout.item_char_detail_system);
    }

    /**
     * Public so the owning screen can read the last press position when a long-click arrives.
     */
    public int touchX, touchY;

    /**
     * Returns false, so the touch is never consumed and click and long-click handling still run
     * after the position is recorded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void recordTouchPosition(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();//手指按下时记录按下的位置

                touchY = (int) event.getRawY();
            }
            return false;
        });
    }

    /**
     * Keeps the current image target in the image view's tag under its own id. Any earlier target
     * is cleared through Glide first. Passing null cancels the old load without starting a new
     * one.
     */
    private void bindImageTarget(BaseViewHolder helper, @Nullable SimpleTarget<Bitmap> target) {
        View imageView = helper.getView(R.id.chat_detail_content_img);
        // Layouts without this view, such as the text layout, skip target handling.
        if (imageView == null) {
            return;
        }
        Object previous = imageView.getTag(R.id.chat_detail_content_img);
        if (previous instanceof SimpleTarget) {
            Glide.with(mContext).clear((SimpleTarget<?>) previous);
        }
        imageView.setTag(R.id.chat_detail_content_img, target);
    }

    /**
     * Shared binding for text and image messages. It loads avatar and pendant, decides on the
     * timestamp, defaults a missing content type to text, then fills either the text or the image
     * branch.
     */
    private void convertChatMessage(BaseViewHolder helper, ChatDetailMsgBean item) {
        DecorationHeadView headView = helper.getView(R.id.iv_head);
        headView.loadHeadWithPlaceholder(UrlHelper.buildUserAvatarUrl(item.getFromUserImage()), R.drawable.default_cover);
        headView.loadDecoration(UrlHelper.buildWorkImageUrl(item.getFromUserPendant()));
        // A time of 0 or a message younger than 3,600,000 ms (one hour) hides the timestamp.
        // INVISIBLE keeps its space, so row heights stay the same.
        if (item.getChatCreateTime().getTime() != 0
                && (System.currentTimeMillis() - item.getChatCreateTime().getTime()) >= 1 * 60 * 60 * 1000) {
            helper.setGone(R.id.chat_layout_time, true);
            helper.setText(R.id.chat_layout_time, DateUtils.formatChatTime(item.getChatCreateTime().getTime()));
        } else {
            helper.getView(R.id.chat_layout_time).setVisibility(View.INVISIBLE);
        }
        if (item.getContentType() == null) {
            // Writes the default back into the bean, so later binds of the same item also see "1".
            item.setContentType("1");
        }
        switch (item.getContentType()) {
            case "1": {
                helper.setGone(R.id.chat_detail_content_txt, true);
                helper.setText(R.id.chat_detail_content_txt, EmoticonTextBuilder.buildEmoticonText(mContext, (int) mContext.getResources().getDimension(R.dimen.px_45), item.getChatContent()));
                helper.setGone(R.id.chat_detail_content_img, false);
                // The reminder view exists only in some layouts, so it is looked up before being
                // toggled.
                if (helper.getView(R.id.iv_vip_reminder) != null) {
                    helper.setGone(R.id.iv_vip_reminder, false);
                }
                break;
            }
            case "2": {
                helper.setGone(R.id.chat_detail_content_txt, false);
                helper.setGone(R.id.chat_detail_content_img, true);
                if (helper.getView(R.id.iv_vip_reminder) != null) {
                    helper.setGone(R.id.iv_vip_reminder, item.isShowVipReminder());
                }
                String thumnailUrl = item.getMidFileName();
                String width = item.getWidth();
                String height = item.getHeight();
                // If the mid-size name ends in "null", the full file name is used instead. A
                // mid-size name that is not an existing local file is turned into a remote
                // work-image URL. A local file path is loaded as it is.
                if(thumnailUrl.endsWith("null")) {
                    thumnailUrl = item.getFileName();
                    thumnailUrl = UrlHelper.buildWorkImageUrl(thumnailUrl);
                }else if(!StorageUtils.fileExists(thumnailUrl)){
                    thumnailUrl = UrlHelper.buildWorkImageUrl(thumnailUrl);
                }
                // Chat state 3 shows the failure image. It clears any pending target first, so a
                // late load cannot replace the failure icon. The image is still made clickable
                // here.
                if(item.getChatState() == 3){
                    bindImageTarget(helper, null);
                    helper.setImageResource(R.id.chat_detail_content_img, R.drawable.work_action_img_fail_btn);
                    helper.addOnClickListener(R.id.chat_detail_content_img);
                    helper.addOnLongClickListener(R.id.chat_detail_content_img);
                    recordTouchPosition(helper.getView(R.id.chat_detail_content_img));
                }else {
                    RequestBuilder<Bitmap> requestBuilder;
                    SimpleTarget<Bitmap> target;
                    //如果宽高数据缺失，就不指定宽高
                    if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)
                            || !NumberUtils.isNumeric(width) || !NumberUtils.isNumeric(height)
                            || Integer.valueOf(width) <= 0 || Integer.valueOf(height) <= 0) {
                        requestBuilder = GlideHelper.with(mContext).asBitmap().load(thumnailUrl)
                                .placeholder(R.drawable.ps_image_placeholder)
                                .error(R.drawable.ps_image_placeholder);
                        target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                helper.setImageDrawable(R.id.chat_detail_content_img, errorDrawable);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                helper.setImageDrawable(R.id.chat_detail_content_img, placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                helper.setImageBitmap(R.id.chat_detail_content_img, resource);
                                // Click and long-click on the image are only enabled once the
                                // bitmap has arrived, apart from the failure case above.
                                helper.addOnClickListener(R.id.chat_detail_content_img);
                                helper.addOnLongClickListener(R.id.chat_detail_content_img);
                                recordTouchPosition(helper.getView(R.id.chat_detail_content_img));
                            }
                        };
                    }else {
                        int imgWidth;
                        int imgHeight;
                        //宽度超过最大宽度时按比例缩小
                        if (Integer.valueOf(width) > mContext.getResources().getDimensionPixelOffset(R.dimen.chat_img_max_width)) {
                            imgWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.chat_img_max_width);
                            imgHeight = Integer.valueOf(height) * imgWidth / Integer.valueOf(width);
                        } else {
                            imgWidth = Integer.valueOf(width);
                            imgHeight = Integer.valueOf(height);
                        }
                        requestBuilder = GlideHelper.with(mContext).asBitmap().load(thumnailUrl)
                                .override(imgWidth, imgHeight)
                                .fitCenter()
                                .placeholder(R.drawable.ps_image_placeholder)
                                .error(R.drawable.ps_image_placeholder);
                        target = new SimpleTarget<Bitmap>() {

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                helper.setImageDrawable(R.id.chat_detail_content_img, errorDrawable);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                helper.setImageDrawable(R.id.chat_detail_content_img, placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                helper.setImageBitmap(R.id.chat_detail_content_img, resource);
                                helper.addOnClickListener(R.id.chat_detail_content_img);
                                helper.addOnLongClickListener(R.id.chat_detail_content_img);
                                recordTouchPosition(helper.getView(R.id.chat_detail_content_img));
                            }
                        };
                    }
                    // The target is bound before the load starts, so the previous row's request is
                    // cancelled and its bitmap cannot land in this recycled view.
                    bindImageTarget(helper, target);
                    requestBuilder.into(target);
                }
                break;
            }
        }
        // Text long-press and touch recording are set on every text or image row. The image row's
        // layout may lack the text view.
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnLongClickListener(R.id.chat_detail_content_txt);
        helper.addOnClickListener(R.id.iv_vip_reminder);
        recordTouchPosition(helper.getView(R.id.chat_detail_content_txt));
    }

    /**
     * Item types 0 and 1 are cast to ChatDetailMsgBean and share convertChatMessage. Type 2 only
     * sets the system notice text.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ChatDetailMsgBean chatDetailBean = (ChatDetailMsgBean) item;
        switch (item.getItemType()) {
            case 0:
            case 1: {
                convertChatMessage(helper, chatDetailBean);
                if (item.getItemType() == 0) {
                    // The retry icon exists only in the text layout. It shows when the message's
                    // chat type equals ChatDetailMsgBean.ERROR.
                    helper.setGone(R.id.chat_detail_item_retry_icon, chatDetailBean.getChatType() == ChatDetailMsgBean.ERROR);
                    helper.addOnClickListener(R.id.chat_detail_item_retry_icon);
                }
                break;
            }
            case 2: {
                // The notice wording depends on whether the sender is the logged-in user. If so, a
                // fixed string is used; otherwise the sender's name is formatted into the other
                // string.
                helper.setText(R.id.chatdetail_item_system_txt, App.getInstance().getsUser().getCustInfo().getId().equals(chatDetailBean.getFromUserId()) ? mContext.getString(R.string.tip_system_tip_other_already_tank) : mContext.getString(R.string.tip_system_tip_already_tank_other, chatDetailBean.getFromUserName()));
                break;
            }
        }
    }
}
