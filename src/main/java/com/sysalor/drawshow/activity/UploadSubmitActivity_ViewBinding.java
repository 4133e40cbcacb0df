/*
 * Binds the upload form's views from a root view into the upload activity's fields and wires three
 * kinds of callback to it: clicks on six views go to onViewClicked, edits in the introduction box
 * go to onTextChanged, and focus changes on the content source box go to onFocusChange. Every
 * lookup is required, so the layout must contain each id or construction throws. Each view that
 * gets a listener is also stored here, because unbind nulls the activity's fields first and then
 * removes each listener with the remover that matches how it was added. unbind is single-use, and
 * a second call throws.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class UploadSubmitActivity_ViewBinding<T extends UploadSubmitActivity> implements Unbinder {
    protected T target;

    /**
     * Held because removeTextChangedListener needs the very instance that was added; a new watcher
     * would not match and the old one would stay attached.
     */
    private TextWatcher introductionTextWatcher;

    /**
     * Raw views, one per callback, used only by unbind to detach listeners.
     */
    private View submitView;
    private View introductionView;
    private View typeLabelsView;
    private View copyrightView;
    private View copyrightIconView;
    private View contentSourceView;
    private View pactView;
    private View cbPactView;

    @UiThread
    public UploadSubmitActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.grSource = Utils.findRequiredViewAsType(source, R.id.gr_source, "field 'grSource'", Group.class);
        target.mContentSourceText = Utils.findRequiredViewAsType(source, R.id.tv_contentSource_text, "field 'mContentSourceText'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_submit, "field 'mSubmitImg' and method 'onViewClicked'");
        target.mSubmitImg = Utils.castView(view, R.id.iv_submit, "field 'mSubmitImg'", NoCrashImageView.class);
        submitView = view;
        // Like the other clickable views, the submit image reports to onViewClicked; the
        // debouncing listener drops a second tap that arrives before the main thread has run again
        // after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_introduction, "field 'mIntroduction' and method 'onTextChanged'");
        target.mIntroduction = Utils.castView(view, R.id.et_introduction, "field 'mIntroduction'", EditText.class);
        introductionView = view;

        // Forwards only the mid-change hook, so the activity sees no before or after events.
        introductionTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text,int start,int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence text,int start,int before,int count) {
                // Arguments pass through unchanged: typing one character at the end of "ab" gives
                // start 2, before 0, count 1, and text already reads "abc".
                target.onTextChanged(text,start,before,count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(introductionTextWatcher);
        target.mIntroductionCount = Utils.findRequiredViewAsType(source, R.id.tv_introduction_count, "field 'mIntroductionCount'", TextView.class);
        target.mLabelsText = Utils.findRequiredViewAsType(source, R.id.et_labels_text, "field 'mLabelsText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_type_labels, "field 'mIvTypeLabels' and method 'onViewClicked'");
        target.mIvTypeLabels = Utils.castView(view, R.id.iv_type_labels, "field 'mIvTypeLabels'", ImageView.class);
        typeLabelsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mActivitylabelsRecyclerview = Utils.findRequiredViewAsType(source, R.id.rl_activitylabels_recyclerview, "field 'mActivitylabelsRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_copyright, "field 'mCopyright' and method 'onViewClicked'");
        target.mCopyright = Utils.castView(view, R.id.tv_copyright, "field 'mCopyright'", TextView.class);
        copyrightView =  view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_copyright, "field 'mIvCopyright' and method 'onViewClicked'");
        target.mIvCopyright = Utils.castView(view, R.id.iv_copyright, "field 'mIvCopyright'", ImageView.class);
        copyrightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mIvCopyRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_copyright_icon, "field 'mIvCopyRightIcon'", ImageView.class);
        // The content source box reacts to focus rather than clicks, so no debouncing applies
        // here.
        view = Utils.findRequiredView(source, R.id.et_contentSource, "field 'mContentSource' and method 'onFocusChange'");
        target.mContentSource = Utils.castView(view, R.id.et_contentSource, "field 'mContentSource'", EditText.class);
        contentSourceView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focused,boolean hasFocus) {
                // hasFocus is true when the box gains focus and false when it loses it, so the
                // activity is called on both edges.
                target.onFocusChange(focused,hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pact, "field 'mPact' and method 'onViewClicked'");
        target.mPact = Utils.castView(view, R.id.tv_pact, "field 'mPact'", TextView.class);
        pactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_pact, "field 'mCbPact' and method 'onViewClicked'");
        // For this CheckBox the click listener runs after the box toggles, so onViewClicked
        // already sees the new checked state.
        target.mCbPact = Utils.castView(view, R.id.cb_pact, "field 'mCbPact'", CheckBox.class);
        cbPactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound last and with no listener, so unbind only nulls it.
        target.mLlActivitylabels = Utils.findRequiredViewAsType(source, R.id.ll_activitylabels, "field 'mLlActivitylabels'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so calling twice throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled before listeners are removed; the removals below use this class's own
        // view references, not these fields.
        target.grSource = null;
        target.mContentSourceText = null;
        target.line2 = null;
        target.mToolbar = null;
        target.mSubmitImg = null;
        target.mTitle = null;
        target.mIntroduction = null;
        target.mIntroductionCount = null;
        target.mLabelsText = null;
        target.mIvTypeLabels = null;
        target.mActivitylabelsRecyclerview = null;
        target.mCopyright = null;
        target.mIvCopyright = null;
        target.mIvCopyRightIcon = null;
        target.mContentSource = null;
        target.mPact = null;
        target.mCbPact = null;
        target.mLlActivitylabels = null;

        submitView.setOnClickListener(null);
        submitView = null;

        ((TextView) introductionView).removeTextChangedListener(introductionTextWatcher);
        // Nulled only after the removal above, which has to match the registered instance.
        introductionTextWatcher = null;
        introductionView = null;

        typeLabelsView.setOnClickListener(null);
        typeLabelsView = null;

        copyrightView.setOnClickListener(null);
        copyrightView = null;

        copyrightIconView.setOnClickListener(null);
        copyrightIconView = null;

        // The focus listener needs its own setter; clearing a click listener would leave it
        // attached.
        contentSourceView.setOnFocusChangeListener(null);
        contentSourceView = null;

        pactView.setOnClickListener(null);
        pactView = null;

        cbPactView.setOnClickListener(null);
        cbPactView = null;
        // Clearing target last marks the binding as spent for the guard at the top.
        this.target = null;
    }
}
