/*
 * Shows the device's images in a grid with a slide-out folder list, and acts as the view half of a
 * presenter pair. Taps from the adapters go through the two listener fields to the presenter, and
 * the presenter calls back into the AlbumView methods to update the grid, toolbar and navigation.
 * The presenter arrives through onResult and must be set before onResume, since loading starts
 * there once read-storage access is granted. Camera capture, cropping and preview run as child
 * screens, and their results return through onActivityResult to the presenter together with the
 * camera file. The picked paths leave the screen as a string list in the activity result.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.GlideRequestManager;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.thirdparty.imageselector.AlbumConfig;
import com.sysalor.drawshow.thirdparty.imageselector.ImageSelector;
import com.sysalor.drawshow.thirdparty.imageselector.album.adapter.ImageAdapter;
import com.sysalor.drawshow.thirdparty.imageselector.album.adapter.FolderAdapter;
import com.sysalor.drawshow.thirdparty.imageselector.album.preview.PreviewFragment;
import com.sysalor.drawshow.thirdparty.imageselector.album.preview.PreviewPresenter;
import com.sysalor.drawshow.thirdparty.imageselector.album.widget.GridSpacingItemDecoration;
import com.sysalor.drawshow.thirdparty.imageselector.loader.AlbumFolderLoader;
import com.sysalor.drawshow.thirdparty.imageselector.base.BaseFragment;
import com.sysalor.drawshow.thirdparty.imageselector.cropimage.CropActivity;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;
import com.sysalor.drawshow.util.AndroidVersion;
import com.sysalor.drawshow.util.ValidationUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.konifar.fab_transformation.FabTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView, View.OnClickListener{

    public static final String TAG = AlbumFragment.class.getSimpleName();

    private RecyclerView imageRecycler;
    private RecyclerView folderRecycler;

    public FloatingActionButton fab;
    private View fabTransformView;
    private View emptyView;

    private AlbumPresenter presenter;
    /**
     * Set by openCamera and passed to the presenter on every activity result, so it is null there
     * until a photo has been requested.
     */
    private File cameraFile;
    private AlbumConfig albumConfig;

    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;

    /**
     * Holds the whole list last given to showImages, not only checked images; showPreview hands it
     * to the preview.
     */
    private ArrayList<ImageInfo> selectedImages;

    /**
     * Guards onResume so the read-storage request is made at most once for this fragment instance.
     */
    private boolean storagePermissionRequested;

    private RequestManager glideRequests;

    /**
     * Routes adapter events to the presenter; presenter stays null until onResult, so events
     * before that would throw.
     */
    AlbumFragment.OnImageActionListener imageListener = new AlbumFragment.OnImageActionListener() {
        @Override public void onImageClick(ImageInfo image, int position) {
            presenter.handleImageClick(image, position);
        }

        @Override public void onCameraClick() {
            requestCameraPermission();
        }

        @Override public void onImageAction(int adapterPosition, ImageInfo imageInfo, int actionType) {
            // Any actionType other than 1 or 0 is ignored.
            if (actionType == 1) {
                presenter.openPreview(adapterPosition); // Preview
            } else if (actionType == 0) {// Delete
                presenter.removeImage(imageInfo);
            }
        }

        @Override public void onImageChecked(ImageInfo image, int position, int checkState) {
            presenter.handleImageCheck(image, position, checkState);
        }

    };

    AlbumFragment.OnFolderSelectListener folderListener = new AlbumFragment.OnFolderSelectListener() {
        @Override public void onFolderClick(AlbumFolder albumFolder) {
            presenter.openFolder(albumFolder);
        }
    };

    public AlbumFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved config is written back into the singleton, so code reading
        // ImageSelector sees the same settings as this fragment.
        if (savedInstanceState != null) { // Restored from a saved state
            albumConfig = savedInstanceState.getParcelable("albumConfig");
            ImageSelector.getInstance().setAlbumConfig(albumConfig);
        } else {
            albumConfig = ImageSelector.getInstance().getAlbumConfig();
        }
        // Glide requests are tied to the application object rather than this fragment; the cast
        // below requires GlideHelper to return a GlideRequestManager.
        glideRequests = GlideHelper.with(App.getInstance());
        // Adapters are built here, before onCreateView, because bindViews attaches them to the
        // recyclers.
        imageAdapter = new ImageAdapter(
                (GlideRequestManager) glideRequests, albumConfig,imageListener);
        folderAdapter = new FolderAdapter(glideRequests,folderListener);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void setupRecyclerViews() {

        folderRecycler.setHasFixedSize(true);
        folderRecycler.setLayoutManager(new DsLinearLayoutManager(getActivity()));
        folderRecycler.setAdapter(folderAdapter);

        // Grid width comes from the config; for example a column count of 4 lays out four
        // thumbnails per row.
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), albumConfig.getColumnCount()));
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(getActivity()));
        imageRecycler.setAdapter(imageAdapter);
    }

    private void bindViews(View rootView) {
        imageRecycler = rootView.findViewById(R.id.recycler);
        folderRecycler = rootView.findViewById(R.id.folderListView);
        fab = rootView.findViewById(R.id.fab);
        fabTransformView = rootView.findViewById(R.id.fab_transform_view);
        emptyView = rootView.findViewById(R.id.emptyView);


        setupRecyclerViews();
        fab.setOnClickListener(this);
        fabTransformView.setOnClickListener(this);
    }


    /**
     * Request camera permission before taking a picture
     */
    private void requestCameraPermission() {
        // Uses request code 8900, which onRequestPermissionsResult maps back to takePhoto; with
        // the permission already held the photo flow starts at once.
        if (ContextCompat.checkSelfPermission(albumActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 8900);
        } else {
            presenter.takePhoto();
        }
    }

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override public void onResume() {
        super.onResume();

        // Read-storage access is checked only from API 16 on; below that the presenter starts
        // loading directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ContextCompat.checkSelfPermission((getContext()), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // Request code 101 is handled in onRequestPermissionsResult. Asked once per fragment.
            if (!storagePermissionRequested) {
                // Set before asking because the permission dialog pauses and resumes the fragment;
                // without it each return to onResume would ask again.
                storagePermissionRequested = true;
                albumActivity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.dsHintPermissionExternalRead),
                        101);
            }

        } else {
            // Runs on every resume while access is held, so loading restarts each time the screen
            // comes back.
            presenter.start();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8900:
                // An empty result array, as when the request is interrupted, does nothing for the
                // camera.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        presenter.takePhoto();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        // Permission denied and the system will not ask again
                        AndroidVersion.openAppSettings(getActivity(),1043);
                    }
                }
                break;

            case 101:
                // An empty array counts as a denial here and leaves the empty view showing the
                // reason.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.start();
                } else { // Permission Denied
                    showEmptyMessage(getString(R.string.dsHintPermissionExternalWriteReason));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override public void updateSelectedItem(int position) {
        // The snackbar text carries the pick limit from the config, and the cell at position is
        // redrawn to match the presenter's state.
        showSnackbar(getString(R.string.dsHintMaxSelectedImage, albumConfig.getPickLimit()));
        imageAdapter.notifyItemChanged(position);
    }

    @Override public void showSelectedCount(int count) {
        String title;
        boolean canFinish;
        // For example, count 2 with a pick limit of 9 puts both numbers into the title and enables
        // finishing; 0 restores the plain title and disables it.
        if (count > 0) {
            title = getString(R.string.dsLabelImageSelectedInfo, count,
                    albumConfig.getPickLimit());

            canFinish = true;
        }
        else {
            title = getString(R.string.dsTitleImages);
            canFinish = false;
        }
        albumActivity.updateToolbar(title, canFinish);
    }

    @Override
    public void openCrop(String filePublic)
    {
        // The chosen path goes in extra imageInfo, and the crop result comes back through
        // onActivityResult with REQUEST_CROP.
        Intent intent = new Intent(albumActivity, CropActivity.class);
        intent.putExtra("imageInfo", filePublic);
        startActivityForResult(intent, AlbumPresenterImpl.REQUEST_CROP);
    }

    @Override public void showImages(List<ImageInfo> data) {
        ValidationUtil.checkNotNull(data);

        // The cast requires the presenter to pass an ArrayList; any other List type throws
        // ClassCastException here.
        selectedImages = (ArrayList<ImageInfo>) data;
        imageAdapter.setData(data);
        emptyView.setVisibility(View.GONE);
    }

    @Override public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, and then only a snackbar
        // is shown.
        if (intent.resolveActivity(albumActivity.getPackageManager()) != null) {
            // The capture target is a fixed name joined to the directory path, so each capture
            // writes to the same file.
            cameraFile = new File(StorageUtils.getTeacherDir()+"header");
            // The authority must match a FileProvider declared as the package name plus
            // .fileprovider, or getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(albumActivity,
                    albumActivity.getPackageName() + ".fileprovider",
                    cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, AlbumPresenterImpl.REQUEST_CAMERA);
        } else {
            showSnackbar(getString(R.string.dsHintNoCameraApp));
        }
    }

    @Override public void showPreview(int position) {
        PreviewFragment previewFragment = (PreviewFragment) albumActivity.getSupportFragmentManager().findFragmentByTag(PreviewFragment.TAG);

        // A preview already found by tag is reused; only a new one is created, wired to a
        // PreviewPresenter and put on the back stack so Back removes it.
        if (previewFragment == null) {
            previewFragment = PreviewFragment.newInstance(selectedImages, position);

            AlbumFolderLoader albumFolderLoader = AlbumFolderLoader.getInstance(albumActivity);

            new PreviewPresenter(albumFolderLoader, previewFragment, this);

            // Add the preview fragment
            FragmentTransaction transaction = albumActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, previewFragment, PreviewFragment.TAG);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        // Hide this fragment and show the Preview fragment
        FragmentTransaction transaction = albumActivity.getSupportFragmentManager().beginTransaction();
        // This second transaction runs in both cases, so a reused preview that was hidden becomes
        // visible again.
        transaction.hide(AlbumFragment.this);
        transaction.show(previewFragment);
        transaction.commit();
    }

    @Override public void refreshItem(int position) {
        // Presenter indexes are one lower than adapter rows when the camera is enabled, so index 3
        // refreshes row 4; without the camera they match.
        if (albumConfig.isCameraEnabled()) {
            position ++;
        }

        imageAdapter.notifyItemChanged(position);
    }

    @Override public void showEmptyMessage(CharSequence msg) {
        // A null or empty message keeps the text already in the view, but the view is still made
        // visible.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView)emptyView.findViewById(R.id.tvEmptyMsg)).setText(msg);
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithResult(List<String> resultData,boolean deleteTemp) {
        ValidationUtil.checkNotNull(resultData);
        Intent result = new Intent();
        // The cast requires an ArrayList; the caller reads the paths under the key
        // selected_result.
        result.putStringArrayListExtra("selected_result", (ArrayList<String>)resultData);

        if(deleteTemp)
        {
            // Asks the media scanner to scan the camera file; cameraFile is set only after
            // openCamera, so this relies on a photo having been taken.
            Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile));
            albumActivity.sendBroadcast(intent);
        }

        albumActivity.setResult(Activity.RESULT_OK, result);
        albumActivity.finish();
    }

    @Override public void showFolders(List<AlbumFolder> folderList) {
        folderAdapter.setData(folderList);
    }

    @Override
    public void expandFab() {
        // FabTransformation morphs the folder list back into the fab, hiding it; a click on the
        // overlay leads here.
        FabTransformation.Builder fabTransformation = FabTransformation.with(fab);
        fabTransformation.setOverlay(fabTransformView);
        fabTransformation.transformFrom(folderRecycler);
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the presenter with the current camera
        // file, which may be null.
        presenter.handleActivityResult(requestCode, resultCode, data, cameraFile);
    }

    public void collapseFab() {
        // Morphs the fab into the folder list with the overlay behind it; a fab click leads here.
        FabTransformation.Builder fabTransformation = FabTransformation.with(fab);
        fabTransformation.setOverlay(fabTransformView);
        fabTransformation.transformTo(folderRecycler);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            collapseFab();
        } else if (v.getId() == R.id.fab_transform_view) {
            expandFab();
        }
    }

    public void showSnackbar(CharSequence text) {
        // getView() is non-null only between onCreateView and onDestroyView, so calls outside that
        // span fail.
        Snackbar.make(getView(), text, Snackbar.LENGTH_SHORT).show();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Runs when the fragment becomes visible again, such as after showPreview hid it, and
            // resets the toolbar title from a string resource.
            albumActivity.setToolbarTitle(getString(2131820592));
        }
    }

    @Override public void onResult(AlbumPresenter result) {
        ValidationUtil.checkNotNull(result);

        // Stores the presenter that every listener and lifecycle call above depends on.
        presenter = result;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Saves the config under the same key that onCreate restores it from.
        outState.putParcelable("albumConfig", albumConfig);
    }




    public interface OnFolderSelectListener {
        void onFolderClick(AlbumFolder albumFolder);
    }

    public interface OnImageActionListener {
        void onImageClick(ImageInfo imageInfo, int position);

        void onCameraClick();

        void onImageAction(int adapterPosition, ImageInfo imageInfo, int actionType);

        void onImageChecked(ImageInfo imageInfo, int position, int checkState);
    }


}
