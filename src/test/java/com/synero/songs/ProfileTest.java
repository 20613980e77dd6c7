/*
 * Covers the Profile tab and the screens it opens: the logged-out and logged-in layouts, login,
 * the profile and plan fetches, logout, account deletion, editing, and the rows that push sections
 * or start activities. Login state is seeded by writing the same preferences file through
 * SharedPref before the app starts, then read back to see what the app stored or cleared. Reply
 * JSON goes in the base class's map, and waitFor lets the server answer.
 */
package com.synero.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.synero.fragment.FragmentDashBoard;
import com.synero.utils.Constant;
import com.synero.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * A successful user reply whose name and email differ from those loggedIn caches, so a test
     * can tell cached values from fetched ones.
     */
    private static final String USER = "{\"status\":\"1\",\"message\":\"\",\"data\":{\"user_id\":\"1\",\"name\":\"Ann Lee\","
            + "\"email\":\"ann@example.com\",\"mobile\":\"5550101\",\"image\":\"\"}}";
    /**
     * Built on the test application, it shares the app's preferences file, so writes here are what
     * the app reads at start.
     */
    private final SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());

    private void loggedIn() {
        // Seeds user id 1 as logged in, with values that differ from USER.
        sharedPref.setLoginDetails("1", "Ann", "ann@cached", "555", "");
    }

    /** Starts the app and opens the Profile tab; its first request is sent, no reply is read yet. */
    private void openProfile() {
        startApp();
        FragmentDashBoard.bottomNavigationView.setSelectedItemId(R.id.nav_bottom_profile);
        DashboardTest.tabs(activity).executePendingTransactions();
    }

    private void click(int id) {
        // Idling after the click lets a started dialog, fragment or request callback run before
        // the next check.
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void confirmDelete() {
        click(R.id.tv_prof_delete_ac);
        // The delete sheet reuses the logout button's id for its Delete action.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
    }

    @Test
    public void loggedOutShowsLoginAndHidesTheMemberRows() {
        openProfile();
        assertEquals("Login", text(R.id.tv_prof_logout));
        for (int id : new int[]{R.id.iv_prof_edit, R.id.tv_prof_email, R.id.tv_prof_current_subs_plan, R.id.tv_prof_delete_ac,
                R.id.tv_prof_suggest_song, R.id.tv_prof_fav, R.id.tv_prof_subs_plan, R.id.tv_prof_transaction, R.id.tv_prof_logged_device}) {
            // Every member-only row must be gone while no user is stored.
            assertEquals(View.GONE, visibility(id));
        }
        click(R.id.tv_prof_logout);
        assertEquals(".LoginActivity", nextScreen());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPasswordThenStoresTheUserForTheResumedProfile() throws Exception {
        replies.put("login", "{\"status\":\"0\",\"message\":\"Wrong password\"}");
        openProfile();
        click(R.id.tv_prof_logout);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView password = login.findViewById(R.id.et_login_password);
        ((TextView) login.findViewById(R.id.et_login_email)).setText("ann@example.com");
        // With the password empty, the app refuses before sending anything, so the request list is
        // still empty.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        password.setText("guess");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0 shows the server's message as a toast and keeps the login screen open with
        // nothing stored.
        assertFalse(login.isFinishing() || sharedPref.isLogged());

        replies.put("login", USER);
        password.setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The form is URL-encoded, so the '@' of the email appears as %40.
        assertTrue(requests.contains("login page=0&email=ann%40example.com&password=secret"));

        // Pausing and resuming the main activity makes the profile redraw from what the login
        // stored.
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.tv_prof_email));
        assertEquals("Ann Lee", text(R.id.tv_prof_fname));
    }

    @Test
    public void profileShowsTheCachedUserThenTheServersWithItsImage() throws Exception {
        // The provider gives Picasso a context so the profile image can be fetched.
        Robolectric.setupContentProvider(PicassoProvider.class);
        loggedIn();
        // The image URL points at this server's img endpoint, which has no reply. The load fails,
        // but the request "img " is still recorded, which shows a load was tried.
        replies.put("profile", USER.replace("\"image\":\"\"", "\"image\":\"" + System.getProperty("songs.server") + "/api/v1/img\""));
        openProfile();
        // Before the looper runs, the fields show the cached values.
        assertEquals("Ann", text(R.id.tv_prof_fname));
        assertEquals("ann@cached", text(R.id.tv_prof_email));

        waitFor(() -> text(R.id.tv_prof_fname).equals("Ann Lee") && requests.contains("img "));
        assertEquals("ann@example.com", text(R.id.tv_prof_email));
        // The fetched mobile is written back into the preferences.
        assertEquals("5550101", sharedPref.getUserMobile());
        assertEquals("profile page=0&user_id=1", requests.get(0));
    }

    @Test
    public void profileReplyMinusTwoShowsTheInvalidUserDialogOtherRepliesLogOutFailuresShowAToast() throws Exception {
        loggedIn();
        replies.put("profile", "{\"status\":\"-2\",\"message\":\"No such user\"}");
        openProfile();
        // Status -2 shows a dialog with the server's message, and its positive button logs out and
        // opens login.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No such user", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sharedPref.isLogged());
        assertEquals(".LoginActivity", nextScreen());

        loggedIn();
        // Status 0 logs out and opens login without a dialog.
        replies.put("profile", "{\"status\":\"0\"}");
        openProfile();
        waitFor(() -> !sharedPref.isLogged());
        assertEquals(".LoginActivity", nextScreen());

        loggedIn();
        replies.remove("profile");
        openProfile();
        // A 500 and the offline case show toasts, and the login survives both, as the last check
        // shows.
        waitFor(() -> "Server error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openProfile();
        // Offline, the toast is already there when openProfile returns, with no looper wait.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(sharedPref.isLogged());
    }

    @Test
    public void planIsAskedForUntilStoredAndItsRowsNeedTheFlag() throws Exception {
        loggedIn();
        replies.put("profile", USER);
        replies.put("check_user_plan", "{\"status\":\"1\",\"data\":[{\"id\":\"3\",\"title\":\"Gold\",\"expire_on\":\"2027-01-31\"}]}");
        openProfile();
        // The plan title is shown with a trailing space, and the row's text is compared exactly.
        waitFor(() -> text(R.id.tv_prof_current_subs_plan).equals("Gold "));
        assertEquals("Expires on 2027-01-31", text(R.id.tv_prof_expires_on));
        assertTrue(sharedPref.getIsSubscribed());
        assertTrue(requests.contains("check_user_plan page=0&user_id=1"));
        for (int id : new int[]{R.id.tv_prof_subs_plan, R.id.tv_prof_transaction, R.id.tv_prof_logged_device}) {
            assertEquals(View.VISIBLE, visibility(id));
        }

        requests.clear();
        openProfile();
        // A second start asks for the profile alone: with the plan stored, check_user_plan is not
        // sent again. The real pause gives any extra request time to arrive.
        waitFor(() -> requests.size() == 1 && text(R.id.tv_prof_current_subs_plan).equals("Gold "));
        Thread.sleep(100);
        idle();
        assertEquals(1, requests.size());

        // Constant.isSubscriptionEnabled is static, so it is set back in finally even when an
        // assertion fails.
        Constant.isSubscriptionEnabled = false;
        try {
            openProfile();
            for (int id : new int[]{R.id.tv_prof_subs_plan, R.id.tv_prof_transaction, R.id.tv_prof_logged_device}) {
                assertEquals(View.GONE, visibility(id));
            }
        } finally {
            Constant.isSubscriptionEnabled = true;
        }
    }

    @Test
    public void logoutSheetCancelsOrLogsOut() {
        loggedIn();
        openProfile();
        click(R.id.tv_prof_logout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancel closes the sheet and keeps the login.
        sheet.findViewById(R.id.btn_bottom_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(sharedPref.isLogged());

        click(R.id.tv_prof_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
        assertFalse(sharedPref.isLogged());
        assertEquals(".LoginActivity", nextScreen());
    }

    @Test
    public void deleteAccountShowsTheServersMessageOrAnErrorUntilAConfirmedDeleteLogsOut() throws Exception {
        loggedIn();
        replies.put("account_delete", "{\"status\":\"0\",\"message\":\"Try later\"}");
        openProfile();
        click(R.id.tv_prof_delete_ac);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Delete Account", ((TextView) sheet.findViewById(R.id.tv1)).getText().toString());
        assertEquals("Delete", ((TextView) sheet.findViewById(R.id.btn_bottom_logout)).getText().toString());
        sheet.findViewById(R.id.btn_bottom_logout).performClick();
        // A confirmed delete shows a progress dialog while the request is out, and it is dismissed
        // once the reply arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        replies.remove("account_delete");
        confirmDelete();
        // A 500 shows a fixed "Server error" toast rather than a server message.
        waitFor(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        confirmDelete();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(sharedPref.isLogged());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        replies.put("account_delete", "{\"status\":\"1\",\"message\":\"Deleted\"}");
        confirmDelete();
        waitFor(() -> !sharedPref.isLogged());
        // On success the toast is the app's own text, not the "Deleted" message from the reply.
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.contains("account_delete page=0&user_id=1"));
        assertEquals(".LoginActivity", nextScreen());
    }

    @Test
    public void editedProfileIsSentStoredAndRedrawnOnResume() throws Exception {
        loggedIn();
        replies.put("profile_update", USER.replace("Ann Lee", "Ann Park"));
        openProfile();
        click(R.id.iv_prof_edit);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = edit.findViewById(R.id.et_profedit_name);
        // The edit screen opens filled with the cached name.
        assertEquals("Ann", name.getText().toString());
        name.setText("Ann Park");
        edit.findViewById(R.id.btn_profedit_update).performClick();
        waitFor(edit::isFinishing);
        // The update sends every field with the user id, URL-encoded, so the unchanged cached
        // email and mobile go along with the new name.
        assertTrue(requests.contains("profile_update page=0&name=Ann%20Park&email=ann%40cached&mobile=555&user_id=1"));

        controller.pause().resume();
        assertEquals("Ann Park", text(R.id.tv_prof_fname));
        // Resuming redraws the new name, and Constant.isUpdate is false afterwards.
        assertFalse(Constant.isUpdate);
    }

    @Test
    public void rowsPushTheirSectionsOrOpenTheirScreensAndDownloadsWaitsForThePermission() {
        loggedIn();
        openProfile();
        click(R.id.tv_prof_downloads);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Without the audio permission, the Downloads row asks for it with the request code
        // REQ_AUDIO_DOWNLOAD_PAGE and pushes nothing.
        assertEquals(Constant.REQ_AUDIO_DOWNLOAD_PAGE, shadowOf(activity).getLastRequestedPermission().requestCode);

        // After the grant, Downloads opens its section like the other rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        int[] rows = {R.id.tv_prof_myplaylist, R.id.tv_prof_fav, R.id.tv_prof_recent, R.id.tv_prof_downloads};
        String[] titles = {"My Playlist", "Favourites", "Recently Played", "Downloads"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            assertTrue(DashboardTest.upShown(activity));
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            // Going up pops the section, so the next row starts from an empty back stack.
            activity.onSupportNavigateUp();
            idle();
        }
        int[] links = {R.id.tv_prof_suggest_song, R.id.tv_prof_subs_plan, R.id.tv_prof_transaction, R.id.tv_prof_logged_device};
        String[] screens = {".SuggestionActivity", ".SubscriptionActivity", ".TransactionActivity", ".LoggedDevicesActivity"};
        Intent intent = null;
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getShortClassName());
        }
        // Only the last intent, for the logged devices screen, is checked for the isFromApp flag.
        assertTrue(intent.getBooleanExtra("isFromApp", false));
    }
}
