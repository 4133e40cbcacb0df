/*
 * Applies popup settings to a PopupWindow: content view, size, outside touch and focus,
 * host-window dimming and animation. PopupParams collects the values a builder sets, and apply
 * pushes them into a PopupContorller bound to one PopupWindow. The controller keeps the installed
 * content in popupWindowView, which QuickPopupWindow reads for measuring and for finding child
 * views. Dimming changes the alpha of the hosting Activity's window, so the context must be an
 * Activity.
 */
package com.sysalor.drawshow.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.AnimRes;
import androidx.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupContorller {
    private  Context context;
    private  int layoutsId;
    /**
     * Current content of the popup. It is package-visible so that apply and QuickPopupWindow can
     * reach it, and it stays null until a setView call runs.
     */
    View popupWindowView;
    private PopupWindow mPopupWindow;
    private Window window;
    private  View views;


    /**
     * Plain holder for builder values, where a zero value means unset. A zero size falls back to
     * wrap content, and a layoutsId of 0 means no layout was given.
     */
    static class PopupParams {
        public  Context context;
        public  int layoutsId;
        public  View views;
        public  int width;
        public  int height;
        public  boolean isTouchable = true;
        public  boolean isShowbg;
        public  float bgLevel;
        public  int animationStyle;
        public  boolean isShowAnim;

        public PopupParams(Context context) {
            this.context = context;
        }

        /**
         * The content is installed first because the attach listener below needs popupWindowView.
         * A given view takes precedence over a layout id, and with neither, apply throws.
         */
        public void apply(PopupContorller contorller) {
            if (views != null) {
              contorller.setView(views);
            } else {
                if(layoutsId == 0){
                    throw new IllegalArgumentException("PopupView' s contentView is null");
                }

                contorller.setView(layoutsId);
            }

            contorller.setWidthAndHeight(width,height);

            contorller.setOutsideTouchable(isTouchable);

            if (isShowbg) {
                // The host is dimmed each time the content is attached, that is on every show.
                contorller.popupWindowView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        contorller.setBackGround(bgLevel);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }

            if(isShowAnim) {
                contorller.setAnimationStyle(animationStyle);
            }
        }
    }

    public PopupContorller(Context context, PopupWindow mPopupWindow) {
        this.context =  context;
        this.mPopupWindow = mPopupWindow;
    }


    public void setAnimationStyle(@AnimRes int animationStyle) {
        this.mPopupWindow.setAnimationStyle(animationStyle);
    }
    /**
     * 处理背景事项
     * @param level
     */
    public void setBackGround(float level) {
        // The alpha applies to the whole activity window. QuickPopupWindow.dismiss sets it back to
        // 1.0.
        window = ((Activity)context).getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        params.alpha = level;
        window.setAttributes(params);
    }

    /**
     * One flag controls both outside touches and focusability, so a touchable popup is also
     * focusable.
     */
    public void setOutsideTouchable(boolean outsideTouchable) {
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        mPopupWindow.setFocusable(outsideTouchable);
    }

    /**
     * Each setView overload clears the other content source, so installContent uses the one just
     * given.
     */
    public void setView(@LayoutRes int layoutResID) {
        this.views = null;
        this.layoutsId = layoutResID;
        installContent();
    }

    public void setView(View view) {
        this.layoutsId = 0;
        this.views = view;
        installContent();
    }

    /**
     * If either size is 0, both become wrap content. For example, (MATCH_PARENT, 0) wraps both,
     * because MATCH_PARENT is -1 and not 0.
     */
    public void setWidthAndHeight(int width, int height) {
        if(width == 0 || height == 0) {
            this.mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            this.mPopupWindow.setWidth(width);
            this.mPopupWindow.setHeight(height);
        }
    }

    /**
     * A layout id is inflated into a new view, with no parent, on every call.
     */
    private void installContent() {
        if (layoutsId != 0) {
            popupWindowView = LayoutInflater.from(context).inflate(layoutsId, null);
        } else if(views != null) {
            popupWindowView = views;
        }

        mPopupWindow.setContentView(popupWindowView);
    }
}
