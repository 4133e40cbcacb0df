/*
 * Collects a text review for a tutorial and submits it to the server. show builds a MaterialDialog
 * with a multi-line input capped at 500 characters. Its submit button is enabled only while the
 * trimmed text has at least five characters, and the text watcher keeps the latest trimmed text in
 * mReviewContent. Submitting sends a GET request with the user id, tutorial id and review text,
 * then shows a shared loading dialog. Both dialogs close on error or response, and a response also
 * posts a CommentInfo event.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.GlobalsUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDialog {

    private Context mContext;
    private String mTutorialId;
    /**
     * Latest trimmed input, replaced on every text change; null until the user types.
     */
    private String mReviewContent;
    private LoadingDialog mLoadingDialog;

    private MaterialDialog mDialog;
    /**
     * Assigned after the text watcher is attached, which works because the text only changes once
     * the dialog is visible.
     */
    private View positiveAction;

    public ReviewDialog(Context mContext, String mTutorialId) {
        this.mContext = mContext;
        this.mTutorialId = mTutorialId;
    }

    public void show() {
        MaterialDialog.Builder bd = new MaterialDialog.Builder(mContext)
                .title(R.string.comment)
                .content("Description")
                .input(R.string.comment_hint, 0, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                .positiveText(R.string.submit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onPosClick();
                    }
                });
        mDialog = bd.build();
        EditText input = mDialog.getInputEditText();
        input.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(500)
        });
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "  abcd " trims to four characters and keeps submit disabled, while
                // "abcde" enables it.
                positiveAction.setEnabled(s.toString().trim().length() >= 5);
                mReviewContent = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        positiveAction = mDialog.getActionButton(DialogAction.POSITIVE);
        positiveAction.setEnabled(false);
        mDialog.show();

    }

    private void onPosClick() {

        // Applies the five-character rule again before sending.
        if (mReviewContent == null || mReviewContent.length() < 5) {
            return;
        }

        OkHttpClientManager.getAsyn(GlobalsUtil.getSendReviewOfTutorailUrl(UserInfo.getUserInfo().getId(), mTutorialId, mReviewContent), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {


                Toast.makeText(mContext, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                getDialog(mContext).dismiss();
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                try {
                    // Starts as failure, so a missing "success" key or an unparseable body counts
                    // as not sent; only 0 means success.
                    int isSuccess = 1;
                    if (jsonObj != null && jsonObj.has("success")) {
                        isSuccess = jsonObj.getInt("success");
                    }
                    // Subscribers learn whether the comment was accepted.
                    EventBus.getDefault().post(new Events.CommentInfo(isSuccess == 0 ? true : false));

                    Toast.makeText(mContext, isSuccess == 0 ? R.string.send_success : R.string.send_fail, Toast.LENGTH_SHORT)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both dialogs close whether or not reading the result succeeded.
                    getDialog(mContext).dismiss();
                    mDialog.dismiss();
                }
            }
        });

        // The loading dialog appears once the request is queued, and the callbacks dismiss it.
        getDialog(mContext).show();
    }




    /**
     * Creates the loading dialog once and reuses it, so show and the callbacks' dismiss calls act
     * on the same instance.
     */
    private LoadingDialog getDialog(Context context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        return mLoadingDialog;
    }

}
