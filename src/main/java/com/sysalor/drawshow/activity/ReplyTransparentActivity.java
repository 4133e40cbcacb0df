package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.fragments.EmoticonMainFragment;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.EmoticonInputHelper;
import com.sysalor.drawshow.util.UserHelper;

/**
 * Translucent composer for a comment or a reply, laid over the screen that opened it. The draft
 * comes in and goes back under "REPLY_DATA": RESULT_OK when it is to be sent, RESULT_CANCELED
 * (with the text as a draft) when the composer is left.
 */
public class ReplyTransparentActivity extends BaseAppCompatActivity {

    private EditText mReview;
    private ImageView mIvEmoji;
    private View mFlEmoticon;

    public static void startForResult(BaseAppCompatActivity activity, String reply, int requestCode) {
        Intent intent = new Intent(activity, ReplyTransparentActivity.class);
        intent.putExtra("REPLY_DATA", reply);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDrawer = false;
        fullScreenOnFocus = false;
        setContentView(R.layout.activity_reply_transparent);
        mReview = findViewById(R.id.review);
        mIvEmoji = findViewById(R.id.ivEmoji);
        mFlEmoticon = findViewById(R.id.fl_emoticon);
        findViewById(R.id.send).setOnClickListener(this::onViewClicked);
        mIvEmoji.setOnClickListener(this::onViewClicked);
        findViewById(R.id.root).setOnClickListener(this::onViewClicked);

        // Comments are cut at 255 characters, like the older reply boxes.
        mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        String draft = getIntent().getStringExtra("REPLY_DATA");
        if (!TextUtils.isEmpty(draft)) {
            mReview.setText(draft);
            mReview.setSelection(mReview.getText().length());
        }
        mReview.requestFocus();

        EmoticonInputHelper.getInstance(this).setEditText(mReview);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_emoticon, EmoticonMainFragment.newInstance())
                .commit();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                // As in the older reply boxes: a guest is sent to log in, and a comment needs at
                // least 5 characters.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.s8_bi_login_require).show();
                    LoginActivity.start(this);
                    return;
                }
                String text = mReview.getText().toString().trim();
                if (TextUtils.isEmpty(text) || text.length() < 5) {
                    CustomToast.makeTextRes(R.string.comment_hint).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("REPLY_DATA", text);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.ivEmoji:
                boolean show = mFlEmoticon.getVisibility() != View.VISIBLE;
                mFlEmoticon.setVisibility(show ? View.VISIBLE : View.GONE);
                mIvEmoji.setImageResource(show ? R.mipmap.icon_keyborad : R.mipmap.icon_emoji);
                if (show) {
                    hideKeyboard();
                }
                break;
            case R.id.root:
                leaveWithDraft();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        leaveWithDraft();
    }

    /**
     * The typed text goes back as a draft, so the next opening shows it again.
     */
    private void leaveWithDraft() {
        Intent data = new Intent();
        data.putExtra("REPLY_DATA", mReview.getText().toString());
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
