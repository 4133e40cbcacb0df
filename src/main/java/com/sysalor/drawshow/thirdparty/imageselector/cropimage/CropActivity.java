/*
 * Hosts the crop fragment and hands its result back to the caller. On first launch it builds
 * CropFragment from the "imageInfo" intent extra; after recreation it finds the existing fragment
 * by tag. The complete button asks the fragment to crop. When the fragment reports through
 * onCropFinished, the string is returned under "cropResult" with RESULT_OK and the activity
 * finishes.
 */
package com.sysalor.drawshow.thirdparty.imageselector.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.thirdparty.imageselector.base.BaseActivity;

public class CropActivity extends BaseActivity implements CropFragment.OnCropListener {

    private CropFragment cropFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_selector_crop);

        if(savedInstanceState == null){
            cropFragment = CropFragment.newInstance(getIntent().getStringExtra("imageInfo"));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.crop_fragment_container, cropFragment, CropFragment.TAG);
            transaction.commit();
        } else {
            cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag(CropFragment.TAG);
        }

        findViewById(R.id.tv_crop_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cropFragment != null){
                    cropFragment.cropImage();
                }
            }
        });
    }

    @Override
    public void onCropFinished(String bitmap) {
        Intent intent = new Intent();
        intent.putExtra("cropResult",bitmap);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
