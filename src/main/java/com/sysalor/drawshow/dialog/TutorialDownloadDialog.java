/*
 * Shows a download dialog that a touch outside does not cancel. Callers drive its progress bar,
 * status text and OK/Cancel buttons through updateProgress, and its ad slot is filled from a
 * cached ad or a fresh load. bindViewsAndLoadAd binds the views with ButterKnife and then loads
 * the ad. onDestroyView unbinds, which nulls the bound fields, so updateProgress checks them and
 * does nothing once the view is gone. Clicks on both buttons go to the single DownloadListener.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.interfaces.AdListenerAdapter;

import java.util.List;

public class TutorialDownloadDialog extends BaseDialog {

    @BindView(R.id.ll_ad_container)
    LinearLayout llAdContainer;
    @BindView(R.id.tv_state_download)
    TextView tvStateDownload;
    @BindView(R.id.pb_download_process)
    ProgressBar pbDownload;
    @BindView(R.id.tv_process_text)
    TextView tvProgressText;
    @BindView(R.id.tv_download_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_download_ok)
    TextView tvOk;

    Unbinder unbinder;
    /**
     * This field is public and is also set through setOnEnterClickListener. Clicks are dropped
     * while it is null.
     */
    public DownloadListener listener;

    @Override
    protected int getLayoutId() {
        return 2131558549;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes a key. Back returns false, so the dialog's default back handling
        // still runs. Menu is swallowed, and every other key passes through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else
                    return keyCode == KeyEvent.KEYCODE_MENU;
            }
        });
        // Binding must happen before the progress bar is configured and before loadAd, because
        // both read the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // The bar stays indeterminate until updateProgress reports a value above 0. A max of 100
        // matches the percent scale that updateProgress uses.
        pbDownload.setIndeterminate(true);
        pbDownload.setMax(100);
        loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The binding throws if it is unbound twice, which
        // matches the one bind per view creation.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart, when the dialog window is available. Only the width is changed,
        // to wrap the content.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @OnClick({R.id.tv_download_cancel, R.id.tv_download_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_download_ok:
                if (listener != null) {
                    listener.onOk();
                }
                break;
        }
    }

    /**
     * Every call first disables OK, so OK becomes usable only after a call with exactly 100. For
     * example, 0 keeps the bar indeterminate, and 40 makes it determinate and shows 40%. 100
     * switches the status to a different string and enables and recolors both buttons. A value
     * above 100 matches none of the state branches but still sets the text and the progress.
     */
    public void updateProgress(int process) {
        if (tvOk != null) {
            tvOk.setEnabled(false);
            tvOk.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099787));
        }
        //下载未进行
        if (process <= 0 && pbDownload != null && tvStateDownload != null) {
            pbDownload.setIndeterminate(true);
            tvStateDownload.setText(getContext().getResources().getString(2131821168));
        }
        if (process > 0 && process < 100 && pbDownload != null && tvStateDownload != null) {
            pbDownload.setIndeterminate(false);
            tvStateDownload.setText(getContext().getResources().getString(2131821168));
        }
        if (process == 100 && pbDownload != null && tvStateDownload != null && tvOk != null && tvCancel != null) {
            pbDownload.setIndeterminate(false);
            tvStateDownload.setText(getContext().getResources().getString(2131821167));
            tvOk.setEnabled(true);
            tvCancel.setEnabled(true);
            tvOk.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099719));
            tvCancel.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099719));
        }

        // The label and progress are set for every value, after the state branches above.
        if (tvProgressText != null && pbDownload != null) {
            tvProgressText.setText(process + "%");
            pbDownload.setProgress(process);
        }
    }

    public interface DownloadListener {
        void onCancel();

        void onOk();
    }

    public void setOnEnterClickListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * An ad already cached under dsAd_dowload_tutorial is preferred. A fresh load from the "2"
     * configs happens only when nothing is stored under that key.
     */
    private void loadAd() {
        DsAdBean bean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsAd_dowload_tutorial");
        if(bean != null){
            Object ad = AdManager.getInstance().getCache(bean);
            if(ad != null){
                Object view = AdManager.getInstance().getAdView(ad, bean);
                if(view != null && llAdContainer != null){
                    // Ad objects that are not Views are ignored. The container is cleared first so
                    // it holds at most one ad, which is given a fixed dimension as its width and
                    // the container's full height.
                    if (view instanceof View) {
                        llAdContainer.removeAllViews();
                        View v = (View) view;
                        int width =(int) getResources().getDimension(2131165656);
                        v.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
                        llAdContainer.addView(v);
                    }
                }
            }
        }else{
            List<DsAdBean> list = AdManager.getInstance().getConfigs("2");
            AdManager.getInstance().load(list, new AdListenerAdapter(){
                @Override
                public void onSuccess(Object ad, DsAdBean adBean) {
                    // This callback can arrive after unbind has nulled llAdContainer. The null
                    // check below then skips adding the view.
                    if (ad == null || adBean == null) {
                        return;
                    }
                    Object view = AdManager.getInstance().getAdView(ad, adBean);
                    if (view != null && llAdContainer != null) {
                        if (view instanceof View) {
                            llAdContainer.removeAllViews();
                            View v = (View) view;
                            int width =(int) getResources().getDimension(2131165656);
                            v.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
                            llAdContainer.addView(v);
                        }
                    }
                }
            });

        }
        // This runs in both branches and hands the host activity the same configs and the same
        // cache key that the first branch reads. The cast requires the host to be a
        // BaseAppCompatActivity.
        if(getActivity()!=null){
            List<DsAdBean> configs = AdManager.getInstance().getConfigs("2");
            ((BaseAppCompatActivity)getActivity()).loadAdAndStore(configs,"dsAd_dowload_tutorial");
        }

    }
}
