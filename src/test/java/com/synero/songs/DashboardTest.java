/*
 * Checks MainActivity's navigation. The dashboard in R.id.fragment holds the current tab in its
 * own child manager under R.id.fragment_dash, while sections chosen from the library sheet are
 * pushed over the dashboard onto the activity's back stack. The static helpers are also used by
 * CategoriesTest and ProfileTest to open the sheet, read the tab manager and check the up arrow.
 */
package com.synero.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.synero.fragment.FragmentDashBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTest {

    static boolean upShown(MainActivity activity) {
        // True when the action bar shows the up arrow, read from the DISPLAY_HOME_AS_UP bit of its
        // display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** The dashboard's own manager, which holds its tab. */
    static FragmentManager tabs(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager();
    }

    static String screenIn(MainActivity activity, int container) {
        // R.id.fragment_dash is looked up in the dashboard's child manager and any other container
        // in the activity's manager; a container with no fragment throws a NullPointerException.
        return (container == R.id.fragment_dash ? tabs(activity) : activity.getSupportFragmentManager()).findFragmentById(container).getClass().getSimpleName();
    }

    static Dialog openSheet(MainActivity activity) {
        // The library button opens the sheet as a dialog, and idling lets it show before
        // Robolectric's latest dialog is returned.
        activity.findViewById(R.id.fab_home_library).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsHomeInTheDashboard() throws Exception {
        MainActivity activity = startApp();
        assertEquals("FragmentDashBoard", screenIn(activity, R.id.fragment));
        assertEquals("FragmentHome", screenIn(activity, R.id.fragment_dash));
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void tabsReplaceTheContentAndTheTitle() throws Exception {
        MainActivity activity = startApp();
        int[] tabs = {R.id.nav_bottom_latest, R.id.nav_bottom_profile, R.id.nav_bottom_setting, R.id.nav_bottom_home};
        String[] titles = {"Latest", "Profile", "Settings", "Home"};
        String[] screens = {"FragmentLatest", "FragmentProfile", "FragmentSetting", "FragmentHome"};
        for (int i = 0; i < tabs.length; i++) {
            // FragmentDashBoard keeps the bottom navigation in a static field, so the test can
            // select a tab directly.
            FragmentDashBoard.bottomNavigationView.setSelectedItemId(tabs[i]);
            idle();
            assertEquals(screens[i], screenIn(activity, R.id.fragment_dash));
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            // Tabs are swapped inside the dashboard, not pushed: the activity's back stack stays
            // empty and the tab manager holds one fragment at a time.
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
            assertEquals(1, tabs(activity).getFragments().size());
        }
    }

    @Test
    public void sheetPushesSectionsOverTheDashboard() throws Exception {
        MainActivity activity = startApp();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int[] options = {R.id.tv_option_artist, R.id.tv_option_albums, R.id.tv_option_playlist, R.id.tv_option_cat};
        String[] titles = {"Artists", "Albums", "Playlists", "Categories"};
        String[] screens = {"FragmentArtist", "FragmentAlbums", "FragmentServerPlaylist", "FragmentCategories"};
        for (int i = 0; i < options.length; i++) {
            Dialog sheet = openSheet(activity);
            sheet.findViewById(options[i]).performClick();
            idle();
            assertFalse(sheet.isShowing());
            assertEquals(screens[i], screenIn(activity, R.id.fragment));
            // The first fragment the activity's manager added is the dashboard, and a section
            // hides it rather than removing it.
            assertTrue(fragmentManager.getFragments().get(0).isHidden());
            assertEquals(1, fragmentManager.getBackStackEntryCount());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            assertTrue(upShown(activity));
            // Popping restores the dashboard before the next option is tried, so each check starts
            // from a single back-stack entry.
            fragmentManager.popBackStackImmediate();
        }

        openSheet(activity).findViewById(R.id.tv_option_music_lib).performClick();
        // The music library option starts an activity instead of pushing a fragment.
        assertEquals(OfflineMusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Dialog sheet = openSheet(activity);
        sheet.findViewById(R.id.fab_options_close).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void upReturnsToTheDashboardWithItsTabTitle() throws Exception {
        MainActivity activity = startApp();
        FragmentDashBoard.bottomNavigationView.setSelectedItemId(R.id.nav_bottom_latest);
        idle();
        openSheet(activity).findViewById(R.id.tv_option_albums).performClick();
        idle();

        // Going up pops the section and shows the dashboard again with the title of the tab chosen
        // before, here Latest.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        Fragment dashboard = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertFalse(dashboard.isHidden());
        assertEquals("Latest", activity.getSupportActionBar().getTitle());
        assertFalse(upShown(activity));
    }
}
