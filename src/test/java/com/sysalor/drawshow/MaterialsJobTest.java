/*
 * Each test builds the library with the isFromDraw extra, drives it through the group screen to a
 * picked material, and then checks what the library does with it. The two screens are built
 * separately, so pickGreen hands the group's result back to the library by hand. The third test
 * follows the tracing warning's checkbox and checks that a ticked box keeps the dialog from coming
 * back.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.MaterialGroupActivity;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.bean.MaterialLibraryBean;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The material library: a material picked from a group goes back to the canvas that
 * opened the library (or opens a new canvas with it), and tracing a photo is warned about once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MaterialsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tests show what the flag does: true makes the library finish with the material as its
     * result, and false makes it start a DrawActivity.
     */
    private MaterialibraryActivity openLibrary(boolean fromDraw) {
        Intent intent = new Intent(app, MaterialibraryActivity.class);
        intent.putExtra("isFromDraw", fromDraw);
        return Robolectric.buildActivity(MaterialibraryActivity.class, intent).setup().get();
    }

    /** The grid of the library's first tab, once the groups are in. */
    private static RecyclerView groups(MaterialibraryActivity library) {
        // A one-element array lets the polling lambda hand out the view it found, since a local
        // that a lambda captures must be effectively final.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor("material groups", () -> {
            grid[0] = library.findViewById(R.id.vp_material_group);
            // Waits until at least two rows are laid out, not just until the adapter is set.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getChildCount() > 1;
        });
        return grid[0];
    }

    /** Taps group "Shapes", then its material "Green"; the library gets the group screen's answer. */
    private void pickGreen(MaterialibraryActivity library) {
        RecyclerView grid = groups(library);
        // Row 0 is the group named Shapes, as the extra checked below confirms.
        TestBackend.tapRow(grid, grid.getChildAt(0));
        Intent groupIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MaterialGroupActivity.class.getName(), groupIntent.getComponent().getClassName());
        assertEquals("Shapes", ((MaterialLibraryBean.ListBean) groupIntent.getSerializableExtra("MaterialBean")).getName());
        MaterialGroupActivity group = Robolectric.buildActivity(MaterialGroupActivity.class, groupIntent).setup().get();
        RecyclerView materials = group.findViewById(R.id.vp_material_group);
        waitFor("the group's materials", () -> materials.getChildCount() == 2);
        // Row 1 of the two is the material the javadoc calls Green, and the group screen answers
        // by finishing with RESULT_OK.
        TestBackend.tapRow(materials, materials.getChildAt(1));
        waitFor("the material picked", group::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        // Nothing forwards a result between activities built this way, so the group's result
        // intent goes to the library under the same request intent. The idle then runs whatever
        // the library posts in reply.
        shadowOf(library).receiveResult(groupIntent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMaterialPickedInTheLibraryGoesBackToTheCanvas() {
        MaterialibraryActivity library = openLibrary(true);
        pickGreen(library);

        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        Intent result = shadowOf(library).getResultIntent();
        assertEquals(3, result.getIntExtra("MaterialType", 0));
        assertEquals("102", result.getStringExtra("copyMaterialId"));
        assertEquals("Green", result.getStringExtra("referWorksName"));
        // The result carries a local file path, so the picture must already be stored on the
        // device when the library answers.
        assertTrue("the picture is on the device", new File(result.getData().getPath()).isFile());
    }

    @Test
    public void fromElsewhereTheMaterialOpensANewCanvas() {
        MaterialibraryActivity library = openLibrary(false);
        pickGreen(library);

        // Opened without isFromDraw, the library starts the canvas itself instead of returning a
        // result.
        Intent canvas = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), canvas.getComponent().getClassName());
        assertEquals("102", canvas.getStringExtra("copyMaterialId"));
        assertEquals(3, canvas.getIntExtra("MaterialType", 0));
        assertNotNull(canvas.getData());
    }

    @Test
    public void tracingAPhotoIsWarnedAboutUntilTheUserSaysEnough() {
        MaterialibraryActivity library = openLibrary(true);
        shadowOf(library).clickMenuItem(R.id.ll_graffiti);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = (DialogFragment) library.getSupportFragmentManager().findFragmentByTag("trace");
        assertNotNull("the tracing warning", warning);
        // While the warning is up, no activity has been started.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((CheckBox) warning.getView().findViewById(R.id.ckeckBox)).setChecked(true);
        // The box is ticked before OK, and the second tap below checks that the warning then stays
        // away.
        warning.getView().findViewById(R.id.tv_ok).performClick();
        waitFor("the photo picker", () -> {
            Intent picker = shadowOf(library).peekNextStartedActivityForResult() == null
                    ? null : shadowOf(library).peekNextStartedActivityForResult().intent;
            return picker != null && "image/*".equals(picker.getType());
        });
        // Taking the request off the queue makes the next peek see only a new start.
        shadowOf(library).getNextStartedActivityForResult();

        // The second tap must reach the picker without adding any fragment tagged trace.
        shadowOf(library).clickMenuItem(R.id.ll_graffiti);
        waitFor("the photo picker, without the warning", () -> shadowOf(library).peekNextStartedActivityForResult() != null);
        assertNull(library.getSupportFragmentManager().findFragmentByTag("trace"));
    }
}
