// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): settings a sequence (or a caller) copies onto showcases with setConfig. Settings left
// unset keep the showcase's own value.
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

public class ShowcaseConfig {

    public static final int DEFAULT_MASK_COLOUR = Color.parseColor("#dd335075");

    private long mDelay = 0;
    private int mMaskColour = DEFAULT_MASK_COLOUR;
    private int mContentTextColor = Color.WHITE;
    private int mDismissTextColor = Color.WHITE;
    private Shape mShape;
    private Boolean mRenderOverNav;
    private Boolean mDismissOnTouch;
    private Boolean mHilitCanClick;

    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    public int getMaskColor() {
        return mMaskColour;
    }

    public void setMaskColor(int maskColor) {
        mMaskColour = maskColor;
    }

    public int getContentTextColor() {
        return mContentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        mContentTextColor = contentTextColor;
    }

    public int getDismissTextColor() {
        return mDismissTextColor;
    }

    public void setDismissTextColor(int dismissTextColor) {
        mDismissTextColor = dismissTextColor;
    }

    public Shape getShape() {
        return mShape;
    }

    public void setShape(Shape shape) {
        mShape = shape;
    }

    public Boolean getRenderOverNavigationBar() {
        return mRenderOverNav;
    }

    public void setRenderOverNavigationBar(boolean renderOverNav) {
        mRenderOverNav = renderOverNav;
    }

    public Boolean getDismissOnTouch() {
        return mDismissOnTouch;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        mDismissOnTouch = dismissOnTouch;
    }

    public Boolean getHilitCanClick() {
        return mHilitCanClick;
    }

    /** Fork-only: a click on the highlighted target clicks the target and closes the showcase. */
    public void setHilitCanClick(boolean hilitCanClick) {
        mHilitCanClick = hilitCanClick;
    }
}
