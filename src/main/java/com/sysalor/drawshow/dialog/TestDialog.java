/*
 * Shows a debug dialog for picking the server and viewing build details. show builds a
 * MaterialDialog from dialog_test and fills text views with the current server, the SVN string and
 * a fixed time label. It adds Debug or Release with screen width, height and dpi, and pre-checks
 * the radio button matching GlobalsUtil.SERVER. Picking JP or US rewrites GlobalsUtil.SERVER and
 * JP_SERVER at once. OK calls Storage.setServerConfig before dismissing.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Storage;

public class TestDialog {
    private Context mContext;
    private MaterialDialog mDialog ;
    private RadioButton jpRadioBtn;
    private RadioButton usRadioBtn;
    private RadioButton sitRadioBtn;

    public TestDialog(Context context) {
        mContext = context;
    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_test,false)
                .title("服务器地址选择")
                .positiveText(R.string.Ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Persists the choice; the radio listener has already changed the globals,
                        // so closing without OK still leaves them changed for this run.
                        Storage.setServerConfig();
                        mDialog.dismiss();
                    }
        }).show();

        // All later widgets are looked up inside the custom dialog_test layout.
        View rootView = mDialog.getCustomView();

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        jpRadioBtn = (RadioButton)rootView.findViewById(R.id.jpRadioBtn);
        usRadioBtn = (RadioButton)rootView.findViewById(R.id.usRadioBtn);
        sitRadioBtn = (RadioButton)rootView.findViewById(R.id.testRadioBtn);

        TextView serverTextView = (TextView)rootView.findViewById(R.id.serverTextView);
        serverTextView.setText("Server:    " + GlobalsUtil.SERVER.toString());

        TextView svnTextView = (TextView)rootView.findViewById(R.id.svnTextView);
        svnTextView.setText("SVN:    " + GlobalsUtil.SVN_STR);

        TextView timeTextView = (TextView) rootView.findViewById(R.id.timeTextView);
        timeTextView.setText("Time:    2016.12.12 11:00");

        int dpi = DeviceUtil.getdensityDpi(null);
        String resolution = DeviceUtil.getScreenWidth(null) + " - " + DeviceUtil.getScreenHeight(null)+ " (" + dpi +")";
        TextView debugTextView = (TextView) rootView.findViewById(R.id.debugTextView);
        debugTextView.setText(GlobalsUtil.DEBUG ? "Debug " + resolution : "Release " + resolution);

        // When SERVER matches neither release server, no button is checked, and the test button is
        // never pre-checked.
        if (GlobalsUtil.SERVER.equals(GlobalsUtil.RELEASE_SERVER_JP))
            radioGroup.check(jpRadioBtn.getId());
        else if (GlobalsUtil.SERVER.equals(GlobalsUtil.RELEASE_SERVER_US))
            radioGroup.check(usRadioBtn.getId());

        // Only the JP and US buttons change anything; choosing the test button keeps the previous
        // server.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == jpRadioBtn.getId()) {
                    // JP_SERVER is updated together with SERVER, so both follow the selection.
                    GlobalsUtil.SERVER = GlobalsUtil.RELEASE_SERVER_JP;
                    GlobalsUtil.JP_SERVER = GlobalsUtil.RELEASE_SERVER_JP;
                }
                else if (checkedId == usRadioBtn.getId()){
                    GlobalsUtil.SERVER = GlobalsUtil.RELEASE_SERVER_US;
                    GlobalsUtil.JP_SERVER = GlobalsUtil.RELEASE_SERVER_US;
                }
            }
        });
    }
}
