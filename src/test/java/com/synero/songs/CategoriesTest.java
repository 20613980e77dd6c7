/*
 * Drives the categories grid through MainActivity: opening it from the library sheet, paging as it
 * scrolls, ad slots between categories, taps that open songs, search, error screens with retry,
 * the home-collection mode and an unauthorized reply. Each test puts its JSON replies in the base
 * class's map before the app starts, then waits for the adapter or a message to appear while the
 * server answers.
 */
package com.synero.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synero.adapter.AdapterCat;
import com.synero.fragment.FragmentCategories;
import com.synero.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;

public class CategoriesTest extends AppTest {

    /**
     * Builds a successful reply whose data holds count categories numbered from 'from': cats(11,
     * 10) lists ids 11 to 20 named "Cat 11" to "Cat 20", and a count of 0 gives an empty data
     * array.
     */
    static String cats(int from, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            data.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"Cat ").append(i).append("\"}");
        }
        return "{\"status\":\"1\",\"message\":\"\",\"data\":[" + data + "]}";
    }

    /**
     * Executing the pending transactions puts the pushed fragment in R.id.fragment before it is
     * read back.
     */
    private FragmentCategories openCategories() throws Exception {
        startApp();
        DashboardTest.openSheet(activity).findViewById(R.id.tv_option_cat).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (FragmentCategories) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static RecyclerView grid(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv_cat);
    }

    private static AdapterCat adapter(Fragment fragment) {
        return (AdapterCat) grid(fragment).getAdapter();
    }

    /**
     * Jumping to the top before the bottom makes each call move the grid, even when it already
     * sits at the end, so the grid can ask for the next page again. It always returns true so it
     * can lead a waitFor condition.
     */
    private static boolean scrolledToEnd(RecyclerView grid) {
        grid.scrollToPosition(0);
        idle();
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle();
        return true;
    }

    private static String message(View emptyView) {
        return ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).getText().toString();
    }

    @Test
    public void gridShowsTheFirstPageInThreeColumnsWithASpinnerMeanwhile() throws Exception {
        replies.put("category/1", cats(1, 10));
        FragmentCategories fragment = openCategories();
        View spinner = fragment.getView().findViewById(R.id.pb_cat);
        // The spinner is checked before the first reply has been handled.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        waitFor(() -> adapter(fragment) != null);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, grid(fragment).getVisibility());
        assertEquals(3, ((GridLayoutManager) grid(fragment).getLayoutManager()).getSpanCount());
        assertEquals("Cat 1", adapter(fragment).getItem(0).getName());
        // The first call asks for page 1, not 0.
        assertTrue(requests.get(0).startsWith("category page=1"));
    }

    @Test
    public void scrollingAppendsPagesUntilAnEmptyPageHidesTheFooter() throws Exception {
        replies.put("category/1", cats(1, 10));
        replies.put("category/2", cats(11, 10));
        replies.put("category/3", cats(21, 0));
        FragmentCategories fragment = openCategories();
        waitFor(() -> adapter(fragment) != null);
        // Three pages are served with 10, 10 and 0 categories. The target of 24 items is twenty
        // categories plus the four ad slots at positions 4, 9, 14 and 19.
        waitFor(() -> scrolledToEnd(grid(fragment)) && adapter(fragment).getItemCount() == 24);

        assertNull(adapter(fragment).getItem(14));
        assertNull(adapter(fragment).getItem(19));
        assertEquals("Cat 20", adapter(fragment).getItem(23).getName());
        // Exactly three requests show that the empty page stops further paging.
        assertEquals(3, requests.size());
        assertTrue(requests.get(2).startsWith("category page=3"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.pb_cat).getVisibility());
    }

    @Test
    public void adSlotsFollowEveryFourCategoriesAndShowTheLoadedAds() throws Exception {
        replies.put("category/1", cats(1, 10));
        FragmentCategories fragment = openCategories();
        waitFor(() -> adapter(fragment) != null);

        // Ten categories give Cat 1 to 4, a slot, Cat 5 to 8, a slot, then Cat 9 and Cat 10. That
        // puts slots at positions 4 and 9 and Cat 10 at position 11.
        assertNull(adapter(fragment).getItem(4));
        assertNull(adapter(fragment).getItem(9));
        assertEquals("Cat 10", adapter(fragment).getItem(11).getName());
        TextView slot = grid(fragment).getLayoutManager().findViewByPosition(4).findViewById(R.id.tv_cat);
        assertEquals("Ad", slot.getText().toString());
    }

    @Test
    public void tapOpensTheSongsOfTheCategoryAndAnAdSlotOpensNothing() throws Exception {
        replies.put("category/1", cats(1, 10));
        replies.put("song_by_cat", "{\"status\":\"1\",\"data\":[{\"title\":\"Song A\"},{\"title\":\"Song B\"}]}");
        FragmentCategories fragment = openCategories();
        waitFor(() -> adapter(fragment) != null);
        // Position 4 is an ad slot, so no screen may start.
        tap(grid(fragment), 4);
        assertNull(nextScreen());

        // Position 2 holds Cat 3, so the intent carries id 3 and the songs screen shows that
        // category's name as its title.
        tap(grid(fragment), 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Categories", intent.getStringExtra("type"));
        assertEquals("3", intent.getStringExtra("id"));
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, intent).setup().get();
        // The songs screen's content root holds the ListView as its first child.
        ListView list = (ListView) ((ViewGroup) songs.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Cat 3", songs.getTitle());
        assertEquals("Song B", list.getAdapter().getItem(1));
        assertTrue(requests.contains("song_by_cat page=0&type=Categories&id=3"));
    }

    @Test
    public void searchPushesTheMatchingCategoriesOverTheHiddenGrid() throws Exception {
        replies.put("category/1", cats(1, 10));
        replies.put("search_category", cats(7, 1));
        FragmentCategories fragment = openCategories();
        waitFor(() -> adapter(fragment) != null);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Search", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        View view = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        // The search field is found by its id first, then its parents are walked up to the
        // SearchView that holds it.
        while (!(view instanceof SearchView)) {
            view = (View) view.getParent();
        }
        ((SearchView) view).setQuery("rock pop", true);
        idle();

        // The space in the query is stored as %20, which is how it travels in the request checked
        // below.
        assertEquals("rock%20pop", Constant.search_item);
        // Search pushes its own fragment into R.id.fragment and hides the categories fragment
        // under it.
        assertTrue(fragment.isHidden());
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> adapter(search) != null);
        assertTrue(requests.contains("search_category search_text=rock%20pop&page=0"));
        assertEquals("Cat 7", adapter(search).getItem(0).getName());
        tap(grid(search), 0);
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void failedEmptyAndOfflineLoadsShowTheirErrorsWhoseRetryLoadsAgain() throws Exception {
        FragmentCategories fragment = openCategories();
        View empty = fragment.getView().findViewById(R.id.fl_empty);
        // With no replies stored, every call gets a 500, which shows the server error message with
        // links to downloads and the offline library.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Server error, please try again", message(empty));
        empty.findViewById(R.id.btn_empty_downloads).performClick();
        assertEquals(".DownloadActivity", nextScreen());
        empty.findViewById(R.id.btn_empty_music_lib).performClick();
        assertEquals(".OfflineMusicActivity", nextScreen());

        replies.put("category/1", cats(1, 0));
        empty.findViewById(R.id.btn_empty_try).performClick();
        waitFor(() -> message(empty).equals("No categories found"));
        ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Clearing the active network makes the retry fail at once with no request, as the
        // unchanged count of two shows.
        connectivity.setActiveNetworkInfo(null);
        empty.findViewById(R.id.btn_empty_try).performClick();
        assertEquals("No internet connection", message(empty));
        assertEquals(2, requests.size());

        connectivity.setActiveNetworkInfo(network);
        replies.put("category/1", cats(1, 10));
        replies.put("category/2", cats(11, 10));
        empty.findViewById(R.id.btn_empty_try).performClick();
        waitFor(() -> adapter(fragment) != null);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, grid(fragment).getVisibility());
        // Scrolling must still fetch page two after a successful retry.
        waitFor(() -> scrolledToEnd(grid(fragment)) && adapter(fragment).getItemCount() > 13);
    }

    @Test
    public void homeCollectionLoadsOnceByItsIdWithoutPaging() throws Exception {
        replies.put("home_collections", cats(1, 10));
        startApp();
        // Giving the fragment an "id" argument switches it to the home_collections endpoint.
        FragmentCategories fragment = new FragmentCategories();
        Bundle arguments = new Bundle();
        arguments.putString("id", "2");
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        waitFor(() -> adapter(fragment) != null);
        scrolledToEnd(grid(fragment));
        // The real pause gives any extra page request time to reach the server before the count is
        // checked.
        Thread.sleep(300);
        idle();

        assertEquals(1, requests.size());
        assertEquals("home_collections page=1&id=2", requests.get(0));
    }

    @Test
    public void unauthorizedReplyShowsTheVerifyDialogAndKeepsListAndPage() throws Exception {
        replies.put("category/1", cats(1, 10));
        replies.put("category/2", "{\"status\":\"-1\",\"message\":\"Renew your app\"}");
        FragmentCategories fragment = openCategories();
        // Page two answers status -1, which opens the dialog with the server's message.
        waitFor(() -> scrolledToEnd(grid(fragment)) && ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Unauthorized access", dialog.getTitle());
        assertEquals("Renew your app", dialog.getMessage());
        // The count stays as it was after page one, and a later scroll asks for page two again
        // rather than skipping it.
        assertEquals(13, adapter(fragment).getItemCount());

        replies.put("category/2", cats(11, 10));
        waitFor(() -> scrolledToEnd(grid(fragment)) && adapter(fragment).getItemCount() > 13);
        assertEquals("Cat 11", adapter(fragment).getItem(12).getName());
    }
}
