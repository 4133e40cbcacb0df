// Stand-in for the uCrop 2.2 library (com.yalantis.ucrop, not served): instead of a crop screen,
// this activity decodes the source image, writes it unchanged in size to the destination Uri in
// the requested compression format and quality (JPEG, 90 by default), and finishes with
// RESULT_OK and the destination Uri (UCrop.getOutput), or with UCrop.RESULT_ERROR and the
// failure (UCrop.getError). Must be declared in the manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        final Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String formatName = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME);
        final Bitmap.CompressFormat format = formatName == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        final int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
        new Thread(() -> {
            Throwable error = null;
            try {
                copy(input, output, format, quality);
            } catch (Exception e) {
                error = e;
            }
            final Throwable failure = error;
            runOnUiThread(() -> {
                Intent result = new Intent();
                if (failure == null) {
                    result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                    setResult(RESULT_OK, result);
                } else {
                    result.putExtra(UCrop.EXTRA_ERROR, failure);
                    setResult(UCrop.RESULT_ERROR, result);
                }
                finish();
            });
        }).start();
    }

    private void copy(Uri input, Uri output, Bitmap.CompressFormat format, int quality) throws IOException {
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be given");
        }
        Bitmap bitmap;
        try (InputStream in = open(input)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + input);
        }
        try (OutputStream out = create(output)) {
            if (out == null || !bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot write image " + output);
            }
        } finally {
            bitmap.recycle();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream create(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContentResolver().openOutputStream(uri);
    }
}
