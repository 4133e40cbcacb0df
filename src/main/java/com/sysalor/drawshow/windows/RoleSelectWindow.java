/*
 * Shows a full-screen role chooser with student and teacher buttons and opens DrawActivity for the
 * chosen role. The popup is built once in the constructor. show displays it centered over the
 * activity's decor view, and a button tap dismisses it and starts the editor. Both roles send
 * createNew 1 and the current page name.
 */
package com.sysalor.drawshow.windows;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.config.StorageUtils;

public class RoleSelectWindow implements View.OnClickListener{
    private BaseActivity activity;
    private final QuickPopupWindow window;

    public RoleSelectWindow(BaseActivity activity) {
        this.activity = activity;

        window = new QuickPopupWindow.Builder(activity)
                .setView(R.layout.window_role_select)
                .setAnimationStyle(R.style.photo_anim_gallery)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(true)
                .create();

        // Replaces the background drawable that the builder set with the parsed color.
        // setFocusable(false) then overrides the focus that setOutsideTouchable(true) turned on.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#95000000")));
        window.setFocusable(false);

        Button bt_teacher ,bt_student;
        // getContentView returns the view the builder inflated, so both buttons come from
        // window_role_select.
        View contentView = window.getContentView();
        bt_teacher = contentView.findViewById(R.id.teacher);
        bt_student = contentView.findViewById(R.id.student);
        bt_student.setOnClickListener(this);
        bt_teacher.setOnClickListener(this);

    }

    public void dismiss(){
        if(!activity.isFinishing() && window != null && window.isShowing()){
            window.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the new activity starts.
        dismiss();
        Intent intent = null;
        // Any other view id leaves intent null, and nothing starts.
        switch (v.getId()){
            case R.id.student:
                // Student: action type 1, with no folder or recording extras.
                intent = new Intent(activity, DrawActivity.class);
                intent.putExtra("mActionSelectType", 1);
                break;

            case R.id.teacher:
                // Teacher: action type 2, with a folder from createTimestampedDir() and
                // recording on.
                intent = new Intent(activity, DrawActivity.class);
                intent.putExtra("mActionSelectType", 2);
                intent.putExtra("workingFolder", StorageUtils.createTimestampedDir());
                intent.putExtra("canRecord", true);
                break;
        }
        if(intent != null) {
            intent.putExtra("createNew",1);
            intent.putExtra("prePageName",activity.pageName);
            activity.startActivity(intent);
        }

    }

    public void show(){
        // Skipped when the popup is already showing or the activity is finishing.
        if(!activity.isFinishing() && window != null && !window.isShowing()){
            final View decorView = activity.getWindow().getDecorView();
            // Posting to the decor view delays showAtLocation until after the current UI work.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    window.showAtLocation(decorView, Gravity.CENTER, 0,0);
                }
            });
        }
    }
}
