/*
 * onCreate puts the caller's AlbumConfig into the shared ImageSelector, then connects the grid
 * fragment to a new AlbumPresenterImpl that uses the shared AlbumFolderLoader and this activity's
 * LoaderManager. The fragment and presenter call back through updateToolbar, which controls
 * whether the "done" item is shown. The picked paths live in the loader until the activity really
 * finishes, so they survive a configuration change but not leaving the picker.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.thirdparty.imageselector.AlbumConfig;
import com.sysalor.drawshow.thirdparty.imageselector.ImageSelector;
import com.sysalor.drawshow.thirdparty.imageselector.base.BaseActivity;
import com.sysalor.drawshow.thirdparty.imageselector.loader.AlbumFolderLoader;

import java.util.ArrayList;

/**
 * The album picker (started by ImageSelector.startAlbum): the picture grid, a preview over it,
 * and "done" in the title bar once something is picked. The result is the list of picked files
 * under "selected_result".
 */
public class AlbumActivity extends BaseActivity {
    private static final int MENU_DONE = 1;

    private AlbumFragment albumFragment;
    private boolean canFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(getString(R.string.album_title));

        // An intent without a config leaves ImageSelector's current config in use.
        AlbumConfig config = getIntent().getParcelableExtra("albumConfig");
        if (config != null) {
            ImageSelector.getInstance().setAlbumConfig(config);
        }
        // After recreation, the fragment manager has already restored the fragment under its tag,
        // so it is reused here rather than a second one being added.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(AlbumFragment.TAG);
        albumFragment = existing instanceof AlbumFragment ? (AlbumFragment) existing : AlbumFragment.newInstance();
        // A new presenter is built on every onCreate. Its constructor registers itself with the
        // fragment, so a restored fragment gets a presenter too.
        new AlbumPresenterImpl(albumFragment, AlbumFolderLoader.getInstance(this), LoaderManager.getInstance(this),
                ImageSelector.getInstance().getAlbumConfig());
        if (existing == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, albumFragment, AlbumFragment.TAG)
                    .commit();
        }
    }

    /**
     * There is no action bar until setSupportActionBar has run, so the title is set only when one
     * exists.
     */
    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the title and whether "done" can be pressed.
     */
    public void updateToolbar(String title, boolean canFinish) {
        setToolbarTitle(title);
        // The flag has to be stored before invalidateOptionsMenu, because the rebuilt menu reads
        // it in onPrepareOptionsMenu.
        this.canFinish = canFinish;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is always added; onPrepareOptionsMenu decides whether it shows.
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, android.R.string.ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem done = menu.findItem(MENU_DONE);
        if (done != null) {
            done.setVisible(canFinish);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            // The selected paths are copied, so the result does not share the loader's collection
            // that clearAll empties. false matches the flag the presenter uses when the result
            // holds no camera photo.
            albumFragment.finishWithResult(new ArrayList<>(AlbumFolderLoader.getInstance(this).getSelectedPaths()), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving the preview shows the grid again
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The preview is removed at once so the grid can be shown right after it; the show
            // call makes the grid visible in case it was hidden.
            getSupportFragmentManager().popBackStackImmediate();
            getSupportFragmentManager().beginTransaction().show(albumFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This forwarding is needed because the grid's permission request goes through this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Asked for by the grid through this activity
        albumFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false on a configuration change, so the selection is cleared only when
        // the picker is really closed, and the next picker starts with nothing picked.
        if (isFinishing()) {
            AlbumFolderLoader.getInstance(this).clearAll();
        }
        super.onDestroy();
    }
}
