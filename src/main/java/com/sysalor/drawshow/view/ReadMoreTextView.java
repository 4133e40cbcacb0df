/*
 * Keeps the caller's text in fullText. After layout it replaces what is displayed with a trimmed
 * or an expanded copy, followed by a clickable action. The view's own writes set updating, so the
 * setText override does not take them for new text and reset fullText. Trimming is posted so the
 * view has a width by then; it runs again on new text, on a width change and after each tap.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.sysalor.drawshow.R;

/**
 * A text that shows its first three lines with "Read more" after them when it is longer; a tap
 * on "Read more" shows all of it with "Less" at the end, which folds it again. getText gives the
 * text as shown.
 */
public class ReadMoreTextView extends AppCompatTextView {
    private static final int TRIM_LINES = 3;

    private CharSequence fullText = "";
    private boolean expanded;
    /**
     * True only around the view's own super.setText calls.
     */
    private boolean updating;

    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!updating) {
            fullText = text == null ? "" : text;
            // New text always starts folded.
            expanded = false;
        }
        super.setText(text, type);
        if (!updating) {
            post(this::applyTrim);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::applyTrim);
        }
    }

    private void applyTrim() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is zero and the posted call does nothing; onSizeChanged posts
        // another call once a width exists.
        if (width <= 0 || fullText.length() == 0) {
            return;
        }
        CharSequence shown;
        if (expanded) {
            shown = withAction(fullText, getContext().getString(R.string.read_less));
        } else {
            // Lays out the whole text at the current width only to count its lines and find where
            // the third line ends.
            StaticLayout full = StaticLayout.Builder.obtain(fullText, 0, fullText.length(), getPaint(), width).build();
            // A short text keeps the plain text set by setText, with no action added.
            if (full.getLineCount() <= TRIM_LINES) {
                return;
            }
            String more = getContext().getString(R.string.read_more);
            // Room is made on the last shown line for the ellipsis and the action
            int end = full.getLineEnd(TRIM_LINES - 1) - more.length() - 2;
            // end drops the action's length plus two characters, for the space and the ellipsis.
            // Example: the third line ends at 180 and the action is 9 characters, so end = 169.
            // Math.max keeps a very short text from giving a negative index.
            shown = withAction(fullText.subSequence(0, Math.max(0, end)) + "\u2026", more);
        }
        updating = true;
        // LinkMovementMethod is what lets a tap reach the ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(shown, BufferType.SPANNABLE);
        updating = false;
    }

    private CharSequence withAction(CharSequence text, String action) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(' ');
        int start = builder.length();
        builder.append(action);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                updating = true;
                // The full text is put back first, so the next trim lays out from it and not from
                // the trimmed copy.
                ReadMoreTextView.super.setText(fullText, BufferType.NORMAL);
                updating = false;
                post(ReadMoreTextView.this::applyTrim);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
