/*
 * Collects a report: a reason radio, a message, a contact email and an optional image, which it
 * sends to the server through shareImage. Picking an image starts a document picker. The result is
 * decoded, scaled and compressed to a temp file on a background observable, and the attached image
 * is held in imageSubject. The with- setters must be called before the views are bound, since the
 * report fields and initial image are read later. Whenever the dialog is dismissed or cancelled,
 * the current image Uri, or null, goes to the dismiss listener.
 */
package com.sysalor.drawshow.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.interfaces.UriCallback;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;

import java.io.File;

import rx.Observable;

public class ReportDialog extends BaseDialog {
    @BindView(R.id.rb_1)
    RadioButton mRb1;
    @BindView(R.id.rb_2)
    RadioButton mRb2;
    @BindView(R.id.rb_3)
    RadioButton mRb3;
    @BindView(R.id.rb_4)
    RadioButton mRb4;
    @BindView(R.id.rb_5)
    RadioButton mRb5;
    @BindView(R.id.rb_6)
    RadioButton mRb6;
    @BindView(R.id.rb_7)
    RadioButton mRb7;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.mMail)
    EditText mMail;
    @BindView(R.id.mMessage)
    EditText mMessage;
    @BindView(R.id.ivAddImage)
    ImageView mAddImageView;
    @BindView(R.id.ivRemove)
    ImageView mIvRemove;
    @BindView(R.id.ivReportImage)
    ImageView mIvReportImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSend)
    TextView tvSend;
    Unbinder unbinder;

    private Uri initialImageUri;
    /**
     * When non-null, a send tap logs an analytics event chosen by reportMode; the shown code only
     * reads this field.
     */
    private WorkBean.ListBean selectedWork;
    /**
     * True from picking an image until the image is displayed. Send taps are ignored while it is
     * set.
     */
    private boolean uploading;
    /**
     * Zero until a radio button is checked. Only rb_7 changes how the text watcher behaves.
     */
    private int checkedRadioId;
    /**
     * The checked radio's trimmed label plus two spaces, placed before the message text.
     */
    private String reasonPrefix;
    private int reportTargetId;
    /**
     * 0, 1 or 2 selects the follow, detail-click or detail-large report event; other values log
     * nothing.
     */
    private int reportMode;
    private UriCallback dismissListener;

    private String reportSubject;
    private String reportDetail;
    private String reportCategory;
    private String reportSource;
    private String reportExtra;
    /**
     * The raw length of the message text, so the radio listener can decide about send without
     * reading the field.
     */
    private int textLength;
    private LoadDialog loadDialog;
    /**
     * The attached image, or null when there is none. It is what the dismiss listener receives.
     */
    private MutableLiveData<Uri> imageSubject = new MutableLiveData<>();

    private void submitReport() {
        // Analytics are logged on every send tap, before any validation below can return early.
        if (selectedWork != null) {
            switch (reportMode) {
                case 0:
                    AnalyticsLogger.getInstance().logFollowReport(selectedWork.getId(), selectedWork.getName(), reportTargetId + "");
                    break;
                case 1:
                    AnalyticsLogger.getInstance().logDetailClickReport(selectedWork.getId(), selectedWork.getName());
                    break;
                case 2:
                    AnalyticsLogger.getInstance().logDetailLargeReport(selectedWork.getId(), selectedWork.getName());
                    break;
            }
        }

        // For example, a prefix of "Spam  " and the message " hi " give "Spam  hi".
        String reportMessage = reasonPrefix + mMessage.getText().toString().trim();
        if (reportMessage.length() <= 0) {
            return;
        }

        // Sending while the picked image is still being compressed would upload no image or an old
        // one.
        if (uploading) {
            return;
        }

        String reportMail = mMail.getText().toString().trim();
        if (TextUtils.isEmpty(reportMail) || TextUtils.isEmpty(reportMessage)) {
            // A missing email shows the first string and a missing message the second. Only one
            // toast appears even when both are missing.
            int stringId = TextUtils.isEmpty(reportMail) ? 2131821031 : 2131821032;
            CustomToast.makeTextRes(stringId).show();
            return;
        }

        // The server receives a file path rather than a Uri. After compression the Uri points to a
        // local temp file.
        String path = imageSubject.getValue() != null ? imageSubject.getValue().getPath() : null;

        ServerApi.getInstance().shareImage(path, reportCategory, reportSubject, reportSource, reportDetail,
                reportExtra, reportMail, reportMessage, new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response != null) {
                            // Only the success code "000" shows the success string; any other
                            // non-null response shows the failure string.
                            int stringId = "000".equals(response.getSuccess()) ?
                                    2131821034 : 2131821190;
                            CustomToast.makeTextRes(stringId).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // The image is cleared before dismiss, so after a successful send the
                        // dismiss listener receives null.
                        imageSubject.setValue(null);
                        ReportDialog.this.dismiss();
                    }

                    // On failure the dialog stays open, but the image is still cleared and must be
                    // picked again.
                    @Override
                    public void onError(Throwable e) {
                        CustomToast.makeTextRes(2131821190).show();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        imageSubject.setValue(null);
                    }
                });
        // The loading dialog opens after the request starts. The callbacks dismiss it through the
        // loadDialog field that this call sets.
        showLoadingDialog();
    }

    private void setSendEnabled(boolean flag) {
        // The color resource and the enabled state change together, so a disabled send also looks
        // disabled.
        tvSend.setTextColor(ContextCompat.getColor(getContext(), flag ? 2131099801 : 2131099802));
        tvSend.setEnabled(flag);
    }

    private void showImage(Uri uri) {
        // The image is loaded at a square size taken from a dimension resource, in pixels.
        int SIZE = (int) getResources().getDimension(2131165721);
        RequestOptions options = new RequestOptions().override(SIZE, SIZE);
        Glide.with(mIvReportImage.getContext())
                .load(uri)
                .apply(options)
                .into(mIvReportImage);
        progressBar.setVisibility(View.GONE);
        mIvRemove.setVisibility(View.VISIBLE);
        // Clearing uploading here lets a send tap through again once the image is shown.
        uploading = false;
    }

    private void showLoadingDialog() {
        LoadDialog loadDialog = new LoadDialog();
        loadDialog.setTitle(getString(2131820737));
        this.loadDialog = loadDialog;
        loadDialog.show(getFragmentManager(), "load");
    }

    /**
     * The with- setters return this so they can be chained. Their values are read only at send
     * time.
     */
    public ReportDialog withReportExtra(String reportExtra) {
        this.reportExtra = reportExtra;
        return this;
    }

    public ReportDialog withReportSource(String reportSource) {
        this.reportSource = reportSource;
        return this;
    }

    public ReportDialog withReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
        return this;
    }

    public ReportDialog withReportSubject(String reportSubject) {
        this.reportSubject = reportSubject;
        return this;
    }

    public ReportDialog withReportCategory(String reportCategory) {
        this.reportCategory = reportCategory;
        return this;
    }

    public void setDismissListener(UriCallback listener) {
        this.dismissListener = listener;
    }

    /**
     * Read in bindViewsAndLoadAd, so it must be set before the dialog is shown.
     */
    public ReportDialog withInitialImage(Uri uri) {
        this.initialImageUri = uri;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onUri(imageSubject.getValue());
        }
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);

        UserBean user = App.getInstance().getsUser();
        // Teacher accounts get the email prefilled from the stored user; other users type it in.
        if (UserHelper.isTeacherAccount()) {
            mMail.setText(user.getCustInfo().getEmail());
        }
        mRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            ReportDialog.this.checkedRadioId = checkedId;

            // Send is disabled only when rb_7 is checked and no text has been typed. For example,
            // rb_3 with empty text enables it, while rb_7 with empty text disables it.
            if (checkedId != R.id.rb_7 || textLength != 0) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }

            switch (checkedId) {
                case R.id.rb_1:
                    reasonPrefix = mRb1.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_2:
                    reasonPrefix = mRb2.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_3:
                    reasonPrefix = mRb3.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_4:
                    reasonPrefix = mRb4.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_5:
                    reasonPrefix = mRb5.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_6:
                    reasonPrefix = mRb6.getText().toString().trim() + "  ";
                    break;
                case R.id.rb_7:
                    reasonPrefix = mRb7.getText().toString().trim() + "  ";
                    break;
                default:
                    break;
            }
        });

        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                textLength = charSequence.length();
                // Only rb_7 makes send depend on the text; for the other reasons the radio
                // listener decides.
                if (checkedRadioId != R.id.rb_7) {
                    return;
                }
                // Whitespace-only text counts as empty here because of the trim.
                if (charSequence.toString().trim().length() > 0) {
                    setSendEnabled(true);
                } else {
                    setSendEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // An initial image is shown straight away, and the flipper moves from the add page to the
        // image page.
        if (initialImageUri != null) {
            imageSubject.setValue(initialImageUri);
            showImage(initialImageUri);
            viewFlipper.showNext();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131558543;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Request code 1 matches the picker started in onViewClicked.
            if (requestCode == 1) {
                mAddImageView.setEnabled(false);
                Uri uri;
                // With multiple selection the picker may return ClipData, and only its first item
                // is used.
                if (Build.VERSION.SDK_INT >= 16 && data.getClipData() != null) {
                    uri = data.getClipData().getItemAt(0).getUri();
                } else {
                    uri = data.getData();
                }

                // Flips to the image page while uploading blocks sending until showImage runs.
                viewFlipper.showNext();
                uploading = true;

                // The timestamp gives each compressed copy its own temp file name.
                String name = "photo" + System.currentTimeMillis() + ".jpg";
                Uri finalUri = uri;
                // Scale and compress the picked image off the main thread
                Observable<File> fileObservable = Observable.create(t -> {
                    File file = null;
                    try {
                        String path = StorageUtils.getPathFromUri(getContext(), finalUri);
                        // The bitmap is decoded with sampling bounded by 1920 by 1080, then
                        // compressed to the temp path with the limit 3000.
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(path, 1920, 1080);
                        String destFilePath = StorageUtils.getTempDir() + name;
                        file = BitmapUtils.compressToFile(bitmap, destFilePath, 3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An exception above is caught, so onNext is called even when file is still
                    // null.
                    t.onNext(file);
                });
                RxUtil.subscribeManaged(this, fileObservable, new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        Uri uri = Uri.fromFile(file);
                        imageSubject.setValue(uri);
                        showImage(uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the original picked Uri is attached instead of a compressed
                        // copy.
                        imageSubject.setValue(finalUri);
                        showImage(finalUri);
                    }
                });
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onUri(imageSubject.getValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2131886319);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tvSend, R.id.tvCancel, R.id.ivAddImage, R.id.ivRemove})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvSend:
                submitReport();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.ivAddImage:
                // On KitKat and later an open-document request is used, with multiple selection
                // allowed, though only the first item is taken.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.ivRemove:
                // Removing clears the image, returns the flipper to the add page and enables
                // picking again.
                imageSubject.setValue(null);
                viewFlipper.showPrevious();
                mAddImageView.setEnabled(true);
                break;
        }
    }
}
