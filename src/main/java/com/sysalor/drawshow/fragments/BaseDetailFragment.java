/*
 * Helpers shared by detail fragments: hiding the keyboard, setting up a header row that opens a
 * list screen, filling a flow layout with at most six tappable labels that open search, and
 * starting the detail and reply screens. Every screen started here gets the inherited pageName as
 * "prePageName". mSubmitBean is only stored through its setter.
 */
package com.sysalor.drawshow.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DetailActivity;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.ReplyDetailAcvtivity;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ColorUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.view.FlowLayout;

import java.util.List;

public class BaseDetailFragment extends BaseFragment {
    /**
     * Does nothing when the fragment is detached or the input service is unavailable;
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
     */
    public void hideSoftKeyboard(View view) {
        //隐藏软键盘
        if (getActivity() == null)
            return;
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private WorkBean.ListBean mSubmitBean;

    protected void initHead(View llHead, MenusConfigBean.MenusBean mMenusBean) {
        // The head row is always shown; the title, tap handler and icon are set only when the menu
        // is not already a list and its folder value is not "3".
        llHead.findViewById(R.id.ll_head).setVisibility(View.VISIBLE);
        if (!mMenusBean.isList() && !"3".equals(mMenusBean.getIsFolder())) {
            ImageView icon = llHead.findViewById(R.id.icon);
            TextView title = llHead.findViewById(R.id.title);
            // Only a left padding of the x10 dimension is applied.
            title.setPadding((int) getContext().getResources().getDimension(R.dimen.x10), 0, 0, 0);
            title.setText(mMenusBean.getName());
            llHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), ListActivity.class);
                    // The list flag is set on an object parsed back from mMenusBean's JSON, not on
                    // mMenusBean itself; a null parse result makes the tap do nothing.
                    MenusConfigBean.MenusBean listMenu = JsonUtils.fromJson(JsonUtils.toJson(mMenusBean), MenusConfigBean.MenusBean.class);
                    if (listMenu == null)
                        return;
                    listMenu.setList(true);
                    i.putExtra("menusBean", listMenu);
                    i.putExtra("prePageName", pageName);
                    startActivity(i);
                }
            });
            // The icon is hidden only when the menu has no icon value; otherwise it is left as it
            // is.
            if (TextUtils.isEmpty(mMenusBean.getIco()))
                icon.setVisibility(View.GONE);
        }
    }

    public void initLayout(FlowLayout flow, List<String> labels, boolean isColor) {
        // Clears old labels first so that repeated calls replace them instead of adding more.
        flow.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            // Caps the labels at six: with eight labels, indices 0 to 5 are added and the loop
            // ends at 6; an empty list leaves the layout empty.
            if (i >= 6)
                return;
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_labels, null);
            final TextView text = v.findViewById(R.id.text);
            PressAnimationHelper.attachPressAnimation(text);
            text.setText(labels.get(i));
            // Each label takes its own pick: index 0 tints the background and index 1 sets the
            // text color. Color.parseColor throws on a string it cannot parse.
            String[] mRandomColor = ColorUtil.getRandomColor();
            if (isColor) {
                Drawable drawable = getResources().getDrawable(R.drawable.bg_labels);
                DrawableCompat.setTint(drawable, Color.parseColor(mRandomColor[0]));
                text.setBackgroundDrawable(drawable);
                text.setTextColor(Color.parseColor(mRandomColor[1]));
            } else if (getContext() != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.bg_labels);
                DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.detail_submit_labels_bg));
                text.setBackgroundDrawable(drawable);
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    text.setActivated(!text.isActivated());
                    // The label is read back from the view and trimmed; it is both logged and used
                    // as the search keyword.
                    String label = text.getText().toString().trim();
                    DsApi.getInstance().statisticsUserBehavior(BaseDetailFragment.this, label, 999, 0L);
                    Intent i = new Intent(getContext(), SearchResultActivity.class);
                    i.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                    i.putExtra("searchKeyWords", label);
                    i.putExtra("prePageName", pageName);
                    startActivity(i);
                }
            });
            flow.addView(v);
        }
    }

    public void jumpToSubmitDetialActivity(String id) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // "IsSubmit" opens DetailActivity for a submission identified by id.
        intent.putExtra("submitId", id);
        intent.putExtra("IsSubmit", true);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

    /**
     * The caller passes isSubmitHost, which the reply screen receives as "IsOnlyLook"; the whole
     * work bean goes as "tutorial" and its name as "submitName".
     */
    public void jumpToReplyDetailAcvtivity(WorkBean.ListBean bean, ReviewInfoBean.ListBean listBean, boolean isSubmitHost, int mPosition, boolean isReview) {
        Intent i = new Intent(getContext(), ReplyDetailAcvtivity.class);
        i.putExtra("ReviewInfoBean", listBean);
        i.putExtra("flag", isReview);
        i.putExtra("submitName", bean.getName());
        i.putExtra("tutorial", bean);
        i.putExtra("Position", mPosition);
        i.putExtra("IsOnlyLook", isSubmitHost);
        i.putExtra("prePageName", pageName);
        startActivity(i);
    }

    public void setSubmitBean(WorkBean.ListBean mSubmitBean) {
        this.mSubmitBean = mSubmitBean;
    }

}
