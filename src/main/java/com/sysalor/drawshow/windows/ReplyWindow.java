/*
 * Builds a full-width, focusable popup for typing a reply. It inflates window_reply and wires the
 * send button to a caller's listener. It requests the soft keyboard, turns the send icon red once
 * the text reaches five characters and caps input at 500 characters. A long press shows a paste
 * bubble that appends clipboard text. Callers show the popup through showLocation, clear it with
 * resetEditText and use the public view fields to read the text or swap listeners.
 */
package com.sysalor.drawshow.windows;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.cardview.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

public class ReplyWindow extends PopupWindow {
    private Context mContext;

    public CardView mLlpaste;
    public TextView mPaste;
    private View mView;
    public ImageView mSend;
    public EditText mReview;

    public ReplyWindow(Context context) {
        super(context);
        this.mContext = context;
        // Passing null leaves the send button without a click listener until setOnClickListener is
        // called.
        init(null);
    }


    public ReplyWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        init(listener);
    }

    public View getRootView() {
        return mView;
    }

    /**
     * Both constructors call this method. The views must be looked up before showKeyBoard and the
     * listeners use them. Calling it again inflates a new layout and replaces every view field.
     */
    public void init(View.OnClickListener listener) {

        mView = LayoutInflater.from(mContext).inflate(R.layout.window_reply, null);
        mPaste = mView.findViewById(R.id.tv_copy);
        mLlpaste = mView.findViewById(R.id.paste);
        mReview = mView.findViewById(R.id.review);
        mSend = mView.findViewById(R.id.send);

        mSend.setOnClickListener(listener);

        // The focus and keyboard request is posted to mReview's queue, so it runs later rather
        // than during construction.
        showKeyBoard();

        mReview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Editor actions raised by an Enter key event are consumed. IME-button actions
                // arrive with a null event and return false, which keeps their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        mReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, "abcd" keeps the grey icon and "abcde" switches it to red.
                if (s.length() >= 5) {
                    mSend.setImageResource(R.mipmap.icon_send_red);
                } else {
                    mSend.setImageResource(R.mipmap.icon_send_grey);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change hides the paste bubble, including the setText from the paste
                // click. INVISIBLE keeps the bubble's space in the layout.
                mLlpaste.setVisibility(View.INVISIBLE);
            }
        });

        //最长输入字数为500个字
        mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        mPaste.setText(mContext.getString(R.string.paste));
        ((LinearLayout.LayoutParams) mLlpaste.getLayoutParams()).setMargins((int) mContext.getResources().getDimension(R.dimen.x10), 0, 0, (int) mContext.getResources().getDimension(R.dimen.y10));
        mReview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLlpaste.setVisibility(View.VISIBLE);
                return true;
            }
        });
        mLlpaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clipboard text is appended to the end of the current text, not inserted at the
                // cursor. setText still passes through the 500-character filter, so longer results
                // are cut. With no primary clip nothing happens and the bubble stays visible.
                String tempString = "";
                ClipboardManager clipboard = (ClipboardManager) App.getInstance().mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.hasPrimaryClip()) {
                    tempString = mReview.getText().toString();
                    tempString += clipboard.getText();
                    mReview.setText(tempString);
                    mLlpaste.setVisibility(View.GONE);

                }
            }
        });

        // Lets replies wrap over several lines instead of scrolling sideways.
        mReview.setSingleLine(false);
        mReview.setHorizontallyScrolling(false);

        // Keeps the popup laid out together with the keyboard, and the resize mode lets the window
        // shrink to stay above it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(mView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup must be focusable for the EditText inside it to receive keyboard input.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
    }


    public void resetEditText() {
        // Clearing the text also fires the watcher, which greys the send icon and hides the paste
        // bubble.
        mReview.setText("");
    }


    public void setOnClickListener(View.OnClickListener l) {
        // Replaces any listener given to the constructor.
        mSend.setOnClickListener(l);
    }


    public void showKeyBoard() {
        mReview.post(new Runnable() {
            @Override
            public void run() {
                mReview.setFocusable(true);
                mReview.setFocusableInTouchMode(true);
                mReview.requestFocus();

                InputMethodManager imm = (InputMethodManager) mReview.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(mReview, 0);

            }
        });
    }

    /**
     * Posting to the anchor delays showing until the anchor's queue runs. `gravity` is passed
     * through as is.
     */
    public void showLocation(View view, int gravity, int x, int y) {
        view.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(view, gravity, x, y);
            }
        });
    }
}
