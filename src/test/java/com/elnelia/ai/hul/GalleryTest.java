/*
 * Checks the gallery screen and the photo viewer it opens. setUp fills the app's files folder with
 * six empty files whose names carry their owner and status. The gallery must list only the current
 * user's five, each labelled by its suffix or its uploaded_ prefix. Cells are matched to files
 * through the intent a cell starts when tapped: its GetPhoto position and PhotoArray paths name
 * the file. The viewer tests start PhotoAcitivity directly with such an intent.
 */
package com.elnelia.ai.hul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String EMAIL = "staff@example.com";
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The host creates Picasso's provider when the app first reaches it.
        context.getContentResolver().acquireContentProviderClient("com.elnelia.ai.hul.com.squareup.picasso").close();
        // Names carry _error, _dark or _blurry for poor pictures and an uploaded_ prefix for
        // uploaded ones; the last belongs to another user and must not appear for EMAIL.
        for (String name : new String[] {
                EMAIL + "_t1_1_2_3_4_error.png", EMAIL + "_t2_1_2_3_4_dark.png", EMAIL + "_t3_1_2_3_4_blurry.png",
                "uploaded_" + EMAIL + "_t4_1_2_3_4.png", EMAIL + "_t5_1_2_3_4.png", "other@example.com_t6_1_2_3_4.png"}) {
            assertTrue(new File(context.getFilesDir(), name).createNewFile());
        }
    }

    private static MainActivity openGallery() {
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 200 ms lets the grid lay out its cells before a test reads them.
        AppDriver.pass(200);
        return gallery;
    }

    /** The status text of each cell, by the name of its file. */
    private static Map<String, TextView> cells(RecyclerView grid) {
        Map<String, TextView> cells = new HashMap<>();
        // Only cells the grid has laid out as children are read.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            int position = grid.getChildAdapterPosition(cell);
            // A tap is how a cell gives away its file: the viewer intent it starts carries the
            // cell's position and the whole list of paths.
            cell.findViewById(R.id.main_imageView).performClick();
            Intent viewer = AppDriver.nextStarted();
            // The viewer must open at the tapped cell's adapter position.
            assertEquals(position, viewer.getIntExtra("GetPhoto", -1));
            String path = viewer.getStringArrayListExtra("PhotoArray").get(position);
            cells.put(new File(path).getName(), (TextView) cell.findViewById(R.id.imgDescTextView));
        }
        return cells;
    }

    private static int iconOf(TextView status) {
        // The indicator icon shares a parent with the status text; the resource id of its drawable
        // tells which icon is shown.
        ImageView icon = ((View) status.getParent()).findViewById(R.id.indicatorImageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheUsersPhotosWithTheirStatus() {
        context.getSharedPreferences("login", 0).edit().putString("Email_Id", EMAIL).apply();
        RecyclerView grid = openGallery().findViewById(R.id.recyclerView);
        // Five of the six files: the other user's file is left out and the uploaded_ one is kept.
        assertEquals(5, grid.getAdapter().getItemCount());
        Map<String, TextView> cells = cells(grid);
        // Each suffix has its own label: _error gives Blurry and Dark, _dark gives Dark Image and
        // _blurry gives Blurry Image.
        assertEquals("Blurry and Dark", cells.get(EMAIL + "_t1_1_2_3_4_error.png").getText().toString());
        assertEquals("Dark Image", cells.get(EMAIL + "_t2_1_2_3_4_dark.png").getText().toString());
        assertEquals("Blurry Image", cells.get(EMAIL + "_t3_1_2_3_4_blurry.png").getText().toString());
        TextView uploaded = cells.get("uploaded_" + EMAIL + "_t4_1_2_3_4.png");
        assertEquals("Uploaded", uploaded.getText().toString());
        assertEquals(R.drawable.ic_check_circle_24px, iconOf(uploaded));
        // A plain name with no suffix and no uploaded_ prefix counts as a failed upload and gets
        // the remove icon.
        TextView failed = cells.get(EMAIL + "_t5_1_2_3_4.png");
        assertEquals("Upload Failed", failed.getText().toString());
        assertEquals(R.drawable.ic_remove_circle_24px, iconOf(failed));
    }

    @Test
    public void usesTheSessionEmailWithoutSavedLogin() {
        context.getSharedPreferences("no_login_save", 0).edit().putString("emailId", "other@example.com").apply();
        RecyclerView grid = openGallery().findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void scrollingHidesAndShowsTheButtonWhichGoesBack() {
        context.getSharedPreferences("login", 0).edit().putString("Email_Id", EMAIL).apply();
        MainActivity gallery = openGallery();
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        FloatingActionButton button = gallery.findViewById(R.id.fab_main);
        // Scrolling down 100 px hides the button and scrolling back shows it, each checked after
        // 500 ms.
        grid.scrollBy(0, 100);
        AppDriver.pass(500);
        assertEquals(View.GONE, button.getVisibility());
        grid.scrollBy(0, -100);
        AppDriver.pass(500);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The button finishes the gallery, returning to the screen that opened it.
        assertTrue(gallery.isFinishing());
    }

    private android.support.v4.view.ViewPager openViewer() {
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            photos.add(new File(context.getFilesDir(), name).getPath());
        }
        // GetPhoto 1 asks the viewer to open on the second of the three paths.
        Intent intent = new Intent(context, PhotoAcitivity.class).putExtra("GetPhoto", 1).putExtra("PhotoArray", photos);
        PhotoAcitivity viewer = Robolectric.buildActivity(PhotoAcitivity.class, intent).setup().get();
        return viewer.findViewById(R.id.view_pager);
    }

    private static ImageView.ScaleType pageScaleType(android.support.v4.view.ViewPager pager) {
        // Reads the scale type of the pager's first child page; the orientation set with @Config
        // decides it.
        return ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView_photoView)).getScaleType();
    }

    @Test
    public void viewerPagesFromTheTappedPhoto() {
        android.support.v4.view.ViewPager pager = openViewer();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Portrait pages use FIT_CENTER, and setCurrentItem(2) moves the pager to the last page.
        assertEquals(ImageView.ScaleType.FIT_CENTER, pageScaleType(pager));
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "land")
    public void viewerUsesLandscapePagesInLandscape() {
        // In landscape the pages use CENTER_INSIDE instead.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, pageScaleType(openViewer()));
    }
}
