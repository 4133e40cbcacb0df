/*
 * Offers five export sizes. ButterKnife binds the five option views and two buttons, each option
 * is labelled from SIZES, and the remembered index is highlighted. onViewClicked moves the
 * highlight when an option is tapped; OK dismisses and reports the width and height at the
 * selected index. selected indexes both SIZES and options(), so the two must keep the same length
 * and order.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;

/**
 * Lets the user choose the size of the exported picture. The five options are 2:3 paper sizes in
 * pixels; OK hands the chosen one to the listener and closes the dialog.
 */
public class SizeOptionSelectDialog extends BaseDialog {
    /**
     * Each pair is width then height at 2:3; for example, index 2 gives 1000 by 1500.
     */
    private static final int[][] SIZES = {{400, 600}, {650, 975}, {1000, 1500}, {1300, 1950}, {2000, 3000}};

    TextView tvOption1;
    TextView tvOption2;
    TextView tvOption3;
    TextView tvOption4;
    TextView tvOption5;
    Button tvOk;
    Button tvCancel;
    private Unbinder unbinder;
    private OnSizeOptionSelectedListener listener;
    /** 650 x 975 unless the user picks another. */
    private int selected = 1;

    public interface OnSizeOptionSelectedListener {
        void onSizeOptionSelected(int width, int height);
    }

    public void setOnSizeOptionSelectedListener(OnSizeOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_size_option_select;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        TextView[] options = options();
        for (int i = 0; i < options.length; i++) {
            // size_option_format receives width then height; for example, index 0 shows 400 and
            // 600.
            options[i].setText(getString(R.string.size_option_format, SIZES[i][0], SIZES[i][1]));
        }
        // Reapplies the stored index, so the same instance shown again highlights the last choice
        // instead of returning to index 1.
        select(selected);
    }

    private TextView[] options() {
        return new TextView[]{tvOption1, tvOption2, tvOption3, tvOption4, tvOption5};
    }

    private void select(int index) {
        selected = index;
        TextView[] options = options();
        for (int i = 0; i < options.length; i++) {
            // Exactly one option ends up selected, because index here is always 0 to 4.
            options[i].setSelected(i == index);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            // The dialog dismisses before the callback, so the listener runs while the dialog is
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onSizeOptionSelected(SIZES[selected][0], SIZES[selected][1]);
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else {
            TextView[] options = options();
            for (int i = 0; i < options.length; i++) {
                // Options are matched by identity against the bound views; a click from any other
                // view changes nothing.
                if (options[i] == view) {
                    select(i);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView being called without an earlier bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
