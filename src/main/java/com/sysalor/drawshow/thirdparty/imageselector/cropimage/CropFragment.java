/*
 * Shows a picture decoded with a 1080 by 1080 limit. On cropImage it cuts the centred square out
 * of that picture, writes the square as a PNG to a new file in the temp folder and passes the
 * file's path to the host. The host activity becomes the listener only if it implements
 * OnCropListener. onCreateView must run before cropImage, because it decodes the source bitmap
 * that cropImage reads.
 */
package com.sysalor.drawshow.thirdparty.imageselector.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture and cuts out its middle square (a picture for a head icon). cropImage saves
 * the square as a PNG in the temp folder and hands its path to the host's OnCropListener.
 */
public class CropFragment extends Fragment {
    public static final String TAG = CropFragment.class.getSimpleName();
    /**
     * Width and height limits passed to the sampled decode of the source.
     */
    private static final int MAX_SIZE = 1080;

    public interface OnCropListener {
        /**
         * The argument is the saved PNG's absolute path.
         */
        void onCropFinished(String bitmap);
    }

    private OnCropListener listener;
    private Bitmap source;

    public static CropFragment newInstance(String imagePath) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an activity that implements OnCropListener is taken; otherwise the listener stays
        // null and cropImage does nothing.
        if (context instanceof OnCropListener) {
            listener = (OnCropListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        String path = getArguments() == null ? null : getArguments().getString("imagePath");
        // A missing path or file leaves source null, so the ImageView shows nothing and cropImage
        // returns at once.
        if (path != null && new File(path).exists()) {
            source = BitmapUtils.decodeSampledFile(path, MAX_SIZE, MAX_SIZE);
        }
        ((ImageView) root.findViewById(R.id.iv_crop_source)).setImageBitmap(source);
        return root;
    }

    public void cropImage() {
        if (source == null || listener == null) {
            return;
        }
        // The side is the shorter edge and the offsets centre the square: a 1080x720 source gives
        // side 720 at offset (180, 0).
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // The millisecond time in the name gives each crop its own file.
        File out = new File(StorageUtils.getTempDir(), "crop_" + System.currentTimeMillis() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            // If writing fails, the listener is not called.
            return;
        }
        listener.onCropFinished(out.getAbsolutePath());
    }
}
