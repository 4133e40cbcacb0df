/*
 * Lets the user place a picked image as a sticker over a base image and save the combined picture
 * to the base image's path. The base path arrives as the "iamgePath" extra; Glide loads it into
 * sivBackground and keeps it in sourceBitmap. A gallery pick is downscaled, compressed to a temp
 * JPEG, shown as a thumbnail and added to svSticker. Saving passes an account check and a VIP
 * check before saveWatermarkImage runs. That method maps the background view matrix into image
 * space and draws every sticker at half alpha onto a copy of the bitmap. needsSave switches the
 * menu between a spinning refresh icon and the save check.
 */
package com.sysalor.drawshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.popup.TipPopupWindow;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.sticker.ImageMatrixTools;
import com.sysalor.drawshow.view.sticker.StickerLayer;
import com.sysalor.drawshow.view.sticker.StickerView;
import com.sysalor.drawshow.view.sticker.ZoomStickerImageView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.UUID;

import rx.Observable;

public class ImageWatermarkEditActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_image_select)
    NoCrashImageView ivImageSelect;
    @BindView(R.id.iv_image_preview)
    NoCrashImageView ivImagePreview;
    @BindView(R.id.iv_image_remove)
    NoCrashImageView ivImageRemove;
    @BindView(R.id.vf_image_select)
    ViewFlipper vfImageSelect;
    @BindView(R.id.fl_console)
    ConstraintLayout flConsole;
    @BindView(R.id.sv_sticker)
    StickerView svSticker;
    @BindView(R.id.sticker_image)
    ZoomStickerImageView sivBackground;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;

    /**
     * The tip popup is created on the first window focus and dismissed in onPause.
     */
    private TipPopupWindow watermarkPopup;
    /**
     * Counts how many times the tip popup has been shown. It stays 0 until the posted show runs,
     * and later focus changes skip the popup once it is non-zero.
     */
    int popupShowCount;


    /**
     * Null until Glide delivers the base image. saveWatermarkImage copies it, so the result is
     * only valid after loading finishes.
     */
    private Bitmap sourceBitmap;
    private String imagePath;
    /**
     * loadImage sets alpha 128 on this paint, so every sticker is drawn half-transparent into the
     * saved image.
     */
    private Paint paint = new Paint();
    /**
     * Starts true so only the refresh spinner shows until the base image arrives.
     */
    private boolean needsSave = true;


    /**
     * Only the translate (indices 2, 5) and scale (indices 0, 4) entries of the image-space matrix
     * are used, so skew entries are dropped. Offsets are truncated to int. Example: values
     * translate (-120.7, 40.2) and scale 2.5 give translate(-120, 40) then scale(2.5). A sticker
     * point at (100, 100) then lands at (-120 + 250, 40 + 250) = (130, 290) in bitmap pixels.
     */
    private void saveWatermarkImage() {
        Matrix imageMatrix = sivBackground.getImageViewMatrix();
        // The copy is mutable ARGB_8888 so a Canvas can draw on it, leaving sourceBitmap
        // unchanged.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        float[] values = new float[9];
        imageMatrix.getValues(values);

        ImageMatrixTools imageMatrixTools = new ImageMatrixTools(values);
        imageMatrixTools = imageMatrixTools.toImageSpace();

        Matrix matrix = new Matrix();
        matrix.setValues(imageMatrixTools.getValues());

        float[] imageSpaceValues = new float[9];
        matrix.getValues(imageSpaceValues);

        int xOffset = (int)imageSpaceValues[2];
        int yOffset = (int)imageSpaceValues[5];
        float xScale = imageSpaceValues[0];
        float yScale = imageSpaceValues[4];

        canvas.save();
        canvas.translate(xOffset, yOffset);
        canvas.scale(xScale, yScale);

        // LinkedHashMap iterates in insertion order, so later stickers are drawn over earlier
        // ones.
        LinkedHashMap<Integer, StickerLayer> stickerLayers = svSticker.getBank();
        for (Integer key : stickerLayers.keySet()) {
            StickerLayer layer = stickerLayers.get(key);
            canvas.drawBitmap(layer.bitmap, layer.matrix, paint);
        }
        canvas.restore();

        // The result is written to imagePath, the same path the base image was loaded from.
        BitmapUtils.saveBitmapAsPng(imagePath, bitmap);
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void loadImage() {
        // Alpha is set here, before any save can run.
        paint.setAlpha(128);
        imagePath = getIntent().getStringExtra("iamgePath");
        // A random UUID signature makes each load a new cache key. Glide therefore reloads the
        // file at imagePath instead of reusing a cached bitmap, even with DiskCacheStrategy.ALL.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(UUID.randomUUID().toString()));
        GlideHelper.with(this)
                .asBitmap()
                .apply(options)
                .load(imagePath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        sourceBitmap = resource;
                        sivBackground.setImageBitmap(resource);
                        // Clearing needsSave and invalidating the menu swaps the refresh spinner
                        // for the save item.
                        needsSave = false;
                        supportInvalidateOptionsMenu();
                    }
                });
    }

    /**
     * Select opens the picker for request code 1000, which onActivityResult matches. Remove flips
     * the ViewFlipper back, re-enables selection and clears all stickers.
     */
    @OnClick({R.id.iv_image_select, R.id.iv_image_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image_select:
                ivImagePreview.setImageResource(0);
                Intent intent;
                // On KITKAT and later, multiple selection is allowed, but onActivityResult uses
                // only the first item.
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
                // 唤起图库
                startActivityForResult(intent, 1000);
                break;
            case R.id.iv_image_remove:
                vfImageSelect.showPrevious();
                ivImageSelect.setEnabled(true);
                svSticker.clearStickers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1000) {// 导入图片回调
                // Selection stays disabled until the remove button re-enables it.
                ivImageSelect.setEnabled(false);
                Uri uri;
                // 选择多张图片时取第一张，否则取单张图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.getClipData() != null) {
                    uri = data.getClipData().getItemAt(0).getUri();
                } else {
                    uri = data.getData();
                }
                progressBar.setVisibility(View.VISIBLE);
                ivImageRemove.setVisibility(View.GONE);
                vfImageSelect.showNext();
                // The millisecond timestamp keeps the temp file name distinct for each pick.
                final String fileName = "watermark" + System.currentTimeMillis() + ".jpg";
                final Uri sourceUri = uri;
                // 压缩到指定大小，先进行系统调整比例调整大小再压缩
                RxUtil.subscribeManaged(this, Observable.create(emitter -> {
                    File resultFile = null;
                    try {
                        String path = StorageUtils.getPathFromUri(this, sourceUri);
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(path, 1080, 1920);
                        resultFile = BitmapUtils.compressToFile(bitmap, StorageUtils.getTempDir() + fileName, 60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(resultFile);
                }), new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        Uri uri = Uri.fromFile(file);
                        showPreview(uri);
                        svSticker.addSticker(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the original URI is previewed instead and no sticker is added.
                        showPreview(sourceUri);
                    }
                });
            }
        }
    }

    /**
     * Loads a square thumbnail at preview_thumb_size and ends the loading state started in
     * onActivityResult.
     */
    private void showPreview(Uri uri) {
        int size = (int)getResources().getDimension(R.dimen.preview_thumb_size);
        RequestOptions options = new RequestOptions()
                .override(size, size);
        Glide.with(this)
                .load(uri)
                .apply(options)
                .into(ivImagePreview);
        progressBar.setVisibility(View.GONE);
        ivImageRemove.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The confirmation appears only when stickers exist. The negative button finishes only for
        // non-VIP users; the positive button always finishes. Neither button saves.
        if (svSticker.hasStickers()) {
            NewCheckDialog dialog = new NewCheckDialog();
            dialog.setMessage(getString(R.string.content_for_save));
            dialog.setNegativeListener(v1 -> {
                dialog.dismiss();
                if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                    finish();
                }
            });
            dialog.setPositiveListener(v -> {
                    dialog.dismiss();
                    finish();
            });
            dialog.show(getSupportFragmentManager(), "exit");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hideSystemUi is called before super.onCreate here. loadImage runs before initToolbar;
        // its callback only invalidates the menu later.
        hideSystemUi();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_watermark_edit);
        ButterKnife.bind(this);
        showDrawer = false;
        pageName = getString(R.string.pn_batch_watermark);
        loadImage();
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pic_edit, menu);
        // The icon is mutated before tinting so the tint does not change the shared drawable
        // state. An IllegalStateException during tinting is ignored. The icon is then cast to
        // Animatable and started, so it must be an animatable drawable.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        Drawable refreshDrawable = refreshItem.getIcon();
        if (refreshDrawable != null) {
            try {
                refreshDrawable.mutate();
                refreshDrawable.setColorFilter(ContextCompat.getColor(this, R.color.color_cccccc), PorterDuff.Mode.SRC_ATOP);
                refreshItem.setIcon(refreshDrawable);
            } catch (IllegalStateException ignore) {
            }
            Animatable animatable = (Animatable)refreshItem.getIcon();
            animatable.start();
        }

        MenuItem saveItem = menu.findItem(R.id.action_save);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.menu_check);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.color_cccccc), PorterDuff.Mode.SRC_ATOP);
            saveItem.setIcon(drawable);
        }
        return true;
    }

    /**
     * Any menu item goes through these gates. A non-teacher account gets a toast and
     * LoginActivity. A user with no VipInfo gets a dialog leading to VipPurchaseActivity2.
     * Otherwise the spinner is shown, the image is saved, result code 10001 is set and the
     * activity finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //制定菜单逻辑
        if (!UserHelper.isTeacherAccount()) {
            CustomToast.makeTextRes(R.string.only_teacher_can_use_this).show();
            LoginActivity.start(this);
            return false;
        } else if (App.getInstance().getsUser().getVipInfo() == null) {
            NewCheckDialog dialog = new NewCheckDialog();
            dialog.setTitleText(getString(R.string.only_used_in_collection_export));
            dialog.setMessage(getString(R.string.not_vip_prompt));
            dialog.setPositiveListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(this, VipPurchaseActivity2.class);
                intent.putExtra("toHome", false);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
            });
            dialog.show(getSupportFragmentManager(), "vip");
            return false;
        } else {
            needsSave = true;
            supportInvalidateOptionsMenu();
            RxUtil.subscribeManaged(this, Observable.create(emitter -> {
                saveWatermarkImage();
                emitter.onNext("");
            }), new ApiSubscriber<Object>() {
                @Override
                public void onNext(Object file) {
                    needsSave = false;
                    supportInvalidateOptionsMenu();
                    setResult(10001);
                    finish();
                }
            });
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed on pause only while it is showing and the activity is not
        // finishing.
        if (watermarkPopup != null && watermarkPopup.isShowing() && !ImageWatermarkEditActivity.this.isFinishing())
            watermarkPopup.dismiss();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // needsSave keeps exactly one of save and refresh visible.
        menu.findItem(R.id.action_save).setVisible(!needsSave);
        menu.findItem(R.id.action_refresh).setVisible(needsSave);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The show is posted so ivImageSelect has been measured. The negative y offset places the
        // popup above the view: a height of 96 and content height of 60 give offY = -156, with an
        // x offset of 5.
        if (hasFocus && popupShowCount == 0) {
            watermarkPopup = new TipPopupWindow(this, R.layout.view_watermark_tip_popup, getResources().getString(R.string.add_watermark_tip));
            ivImageSelect.post(() -> {
                int offY = -ivImageSelect.getMeasuredHeight() - watermarkPopup.getContentHeight();
                watermarkPopup.showAt(ivImageSelect, 5, offY);
                popupShowCount++;
            });
        }
    }
}
