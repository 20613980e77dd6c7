/*
 * Builds the profile tab: it shows the signed-in user's name, email, picture and subscription
 * plan, and the entry points to playlists, favourites, downloads, recent songs and account
 * actions. onCreateView binds the views and wires each click to a private handler. It then calls
 * updateLoginViews, which decides what is visible from the stored login state. When signed in, it
 * also starts a network profile load; a successful reply writes the user details into SharedPref
 * and calls setVariables, which refreshes the views and may check the subscription plan. onResume
 * repeats parts of this when login state or the shared Constant.isUpdate flag changed while the
 * screen was away.
 */
package com.synero.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.synero.asyncTask.LoadDeleteAccount;
import com.synero.asyncTask.LoadProfile;
import com.synero.asyncTask.LoadSubscriptionPlan;
import com.synero.interfaces.ProfileListener;
import com.synero.interfaces.SubscriptionPlanListener;
import com.synero.interfaces.SuccessListener;
import com.synero.item.ItemSubscriptionPlan;
import com.synero.songs.LoggedDevicesActivity;
import com.synero.songs.MainActivity;
import com.synero.songs.ProfileEditActivity;
import com.synero.songs.R;
import com.synero.songs.SubscriptionActivity;
import com.synero.songs.SuggestionActivity;
import com.synero.songs.TransactionActivity;
import com.synero.utils.Constant;
import com.synero.utils.Methods;
import com.synero.utils.SharedPref;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment that reads and writes user state through SharedPref and reaches the server through
 * Methods and the asyncTask loaders, so every screen refresh depends on what those stores hold at
 * that moment.
 */
public class FragmentProfile extends Fragment {

    /**
     * Icons paired with the text rows below; most are shown or hidden together with their row so a
     * label never appears without its icon.
     */
    ImageView img_profile, img_edit, img_delete_ac, img_suggest, img_fav, img_subs_plan, img_transaction, img_logged_device;
    TextView tv_name, tv_email, tv_current_plan, tv_expires_on, tv_MyPlaylist, tv_Fav, tv_suggest_song, tv_logout, tv_delete_ac, tv_downloads, tv_recent,
            tv_subs_plan, tv_transaction, tv_logged_device;

    /**
     * Helper for network checks, permission checks, API request building and logout; created per
     * view in onCreateView.
     */
    Methods methods;
    /**
     * Persistent user and subscription store; read for every visibility decision and written by
     * the profile and plan replies.
     */
    SharedPref sharedPref;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Both helpers must exist before updateLoginViews runs at the end of this method, since it
        // reads sharedPref and may call methods through loadProfile.
        sharedPref = new SharedPref(getActivity());
        methods = new Methods(getActivity());

        img_profile = rootView.findViewById(R.id.iv_profile);
        img_edit = rootView.findViewById(R.id.iv_prof_edit);
        tv_name = rootView.findViewById(R.id.tv_prof_fname);
        tv_email = rootView.findViewById(R.id.tv_prof_email);
        tv_current_plan = rootView.findViewById(R.id.tv_prof_current_subs_plan);
        tv_expires_on = rootView.findViewById(R.id.tv_prof_expires_on);
        tv_MyPlaylist = rootView.findViewById(R.id.tv_prof_myplaylist);
        tv_Fav = rootView.findViewById(R.id.tv_prof_fav);
        tv_suggest_song = rootView.findViewById(R.id.tv_prof_suggest_song);
        tv_logout = rootView.findViewById(R.id.tv_prof_logout);
        tv_delete_ac = rootView.findViewById(R.id.tv_prof_delete_ac);
        tv_downloads = rootView.findViewById(R.id.tv_prof_downloads);

        tv_subs_plan = rootView.findViewById(R.id.tv_prof_subs_plan);
        img_subs_plan = rootView.findViewById(R.id.iv_prof_subs_plan);
        tv_transaction = rootView.findViewById(R.id.tv_prof_transaction);
        img_transaction = rootView.findViewById(R.id.iv_prof_transaction);
        tv_logged_device = rootView.findViewById(R.id.tv_prof_logged_device);
        img_logged_device = rootView.findViewById(R.id.iv_prof_logged_device);

        img_delete_ac = rootView.findViewById(R.id.iv_prof_delete_ac);
        img_suggest = rootView.findViewById(R.id.iv_prof_suggest);
        img_fav = rootView.findViewById(R.id.iv_prof_fav);
        tv_recent = rootView.findViewById(R.id.tv_prof_recent);

        // Each listener forwards to a named private method; the View argument is passed along but
        // none of the handlers read it.
        img_edit.setOnClickListener(v -> openProfileEdit(v));
        tv_MyPlaylist.setOnClickListener(v -> openMyPlaylist(v));
        tv_Fav.setOnClickListener(v -> openFavourites(v));
        tv_downloads.setOnClickListener(v -> openDownloads(v));
        tv_recent.setOnClickListener(v -> openRecentSongs(v));
        tv_suggest_song.setOnClickListener(v -> openSuggestion(v));
        tv_subs_plan.setOnClickListener(v -> openSubscription(v));
        tv_transaction.setOnClickListener(v -> openTransactions(v));
        tv_logout.setOnClickListener(v -> logout(v));
        tv_delete_ac.setOnClickListener(v -> onDeleteAccountClick(v));
        tv_logged_device.setOnClickListener(v -> openLoggedDevices(v));

        // Applies the logged-in or logged-out layout on first creation; onResume only calls it
        // again in the narrower case of a later login.
        updateLoginViews();

        return rootView;
    }

    /**
     * Switches the screen between two layouts. A user counts as signed out when the login flag is
     * false or the stored user ID is empty. Signed out, the logout row is relabelled as login and
     * all account-only rows are hidden. Signed in, those rows are shown, the cached name and email
     * are displayed at once, and a fresh profile fetch is started.
     */
    private void updateLoginViews() {
        if (!sharedPref.isLogged() || sharedPref.getUserID().equals("")) {
            tv_logout.setText(getString(R.string.login));
            img_edit.setVisibility(View.GONE);
            tv_email.setVisibility(View.GONE);
            tv_current_plan.setVisibility(View.GONE);
            tv_expires_on.setVisibility(View.GONE);
            tv_delete_ac.setVisibility(View.GONE);
            img_delete_ac.setVisibility(View.GONE);
            tv_suggest_song.setVisibility(View.GONE);
            img_suggest.setVisibility(View.GONE);
            tv_Fav.setVisibility(View.GONE);
            img_fav.setVisibility(View.GONE);
            tv_subs_plan.setVisibility(View.GONE);
            img_subs_plan.setVisibility(View.GONE);
            tv_transaction.setVisibility(View.GONE);
            img_transaction.setVisibility(View.GONE);
            tv_logged_device.setVisibility(View.GONE);
            img_logged_device.setVisibility(View.GONE);
        } else {
            tv_logout.setText(getString(R.string.logout));
            img_edit.setVisibility(View.VISIBLE);
            tv_email.setVisibility(View.VISIBLE);
            tv_current_plan.setVisibility(View.VISIBLE);
            tv_expires_on.setVisibility(View.VISIBLE);
            tv_delete_ac.setVisibility(View.VISIBLE);
            img_delete_ac.setVisibility(View.VISIBLE);
            tv_suggest_song.setVisibility(View.VISIBLE);
            img_suggest.setVisibility(View.VISIBLE);
            tv_Fav.setVisibility(View.VISIBLE);
            img_fav.setVisibility(View.VISIBLE);

            // Plan, transaction and logged-device rows depend on a global switch; with
            // subscriptions off they stay hidden even for a signed-in user.
            if (Constant.isSubscriptionEnabled) {
                tv_subs_plan.setVisibility(View.VISIBLE);
                img_subs_plan.setVisibility(View.VISIBLE);
                tv_transaction.setVisibility(View.VISIBLE);
                img_transaction.setVisibility(View.VISIBLE);
                tv_logged_device.setVisibility(View.VISIBLE);
                img_logged_device.setVisibility(View.VISIBLE);
            } else {
                tv_subs_plan.setVisibility(View.GONE);
                img_subs_plan.setVisibility(View.GONE);
                tv_transaction.setVisibility(View.GONE);
                img_transaction.setVisibility(View.GONE);
                tv_logged_device.setVisibility(View.GONE);
                img_logged_device.setVisibility(View.GONE);
            }

            // Cached values fill the header immediately so it is not blank while loadProfile waits
            // on the network; the reply may overwrite them.
            tv_name.setText(sharedPref.getUserName());
            tv_email.setText(sharedPref.getUserEmail());
            // Runs on every signed-in layout pass, so each call to updateLoginViews can issue one
            // more profile request.
            loadProfile();
        }
    }

    /**
     * Opens the editor only for a signed-in user with a non-empty ID, matching the test in
     * updateLoginViews; otherwise a short toast explains the user is not logged in.
     */
    private void openProfileEdit(View view) {
        if (sharedPref != null && sharedPref.isLogged() && !sharedPref.getUserID().equals("")) {
            startActivity(new Intent(getActivity(), ProfileEditActivity.class));
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_log), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes the playlist screen over the current one inside the activity's R.id.fragment
     * container, with the same tag and back-stack name so back navigation returns here.
     */
    private void openMyPlaylist(View view) {
        FragmentMyPlaylist fragment_MyPlaylist = new FragmentMyPlaylist();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Hides the fragment at the index equal to the current back-stack depth; with an empty
        // stack that is index 0. The new screen is added rather than replaced, so the hidden one
        // keeps its state.
        fragmentTransaction.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment_MyPlaylist, requireActivity().getString(R.string.myplaylist));
        fragmentTransaction.addToBackStack(requireActivity().getString(R.string.myplaylist));
        fragmentTransaction.commit();
        // The cast assumes the host activity is MainActivity; the title and up arrow are set here
        // because the new fragment is added on top of the existing toolbar.
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.myplaylist));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
    /**
     * The "isFromApp" extra is set to true so the device list screen can tell this entry point
     * apart from others.
     */
    private void openLoggedDevices(View view) {
        Intent intent = new Intent(getActivity(), LoggedDevicesActivity.class);
        intent.putExtra("isFromApp", true);
        startActivity(intent);
    }

    /**
     * Same push pattern as openMyPlaylist, tagged and titled with the favourites string.
     */
    private void openFavourites(View view) {
        FragmentFav fragment_Fav = new FragmentFav();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment_Fav, requireActivity().getString(R.string.favourite));
        fragmentTransaction.addToBackStack(requireActivity().getString(R.string.favourite));
        fragmentTransaction.commit();
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.favourite));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Continues only when checkPerAudio returns true for the download-page request code; when it
     * returns false nothing further happens here.
     */
    private void openDownloads(View view) {
        if (methods.checkPerAudio(Constant.REQ_AUDIO_DOWNLOAD_PAGE)) {
            FragmentDownloads fragment_Downloads = new FragmentDownloads();
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.fragment, fragment_Downloads, requireActivity().getString(R.string.downloads));
            fragmentTransaction.addToBackStack(requireActivity().getString(R.string.downloads));
            fragmentTransaction.commit();
            Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.downloads));
            Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Same push pattern again, for the recently played list.
     */
    private void openRecentSongs(View view) {
        FragmentRecentSongs fragment_RecentSongs = new FragmentRecentSongs();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment_RecentSongs, requireActivity().getString(R.string.recently_played));
        fragmentTransaction.addToBackStack(requireActivity().getString(R.string.recently_played));
        fragmentTransaction.commit();
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.recently_played));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Suggestion, subscription and transaction screens are separate activities, so no back-stack
     * or toolbar changes are made for them.
     */
    private void openSuggestion(View view) {
        startActivity(new Intent(getActivity(), SuggestionActivity.class));
    }

    private void openSubscription(View view) {
        startActivity(new Intent(getActivity(), SubscriptionActivity.class));
    }

    private void openTransactions(View view) {
        startActivity(new Intent(getActivity(), TransactionActivity.class));
    }

    /**
     * Runs on every return to this screen. It refreshes only in two cases: the user signed in
     * elsewhere while the account rows were still hidden, or Constant.isUpdate was raised.
     */
    @Override
    public void onResume() {
        if (sharedPref != null && sharedPref.isLogged()) {
            // A hidden email row while signed in means the logged-out layout is still showing, so
            // the full layout pass is repeated; tv_email is null-checked in case the view was
            // never built.
            if (tv_email != null && tv_email.getVisibility() == View.GONE) {
                updateLoginViews();
            }
        }

        if (Constant.isUpdate) {
            // The flag is cleared before refreshing so one update request causes exactly one
            // setVariables call here.
            Constant.isUpdate = false;
            setVariables();
        }
        super.onResume();
    }

    /**
     * Copies stored user details into the header and decides the plan display. With subscriptions
     * enabled, a subscribed user sees plan name and expiry. Otherwise the plan lines are hidden
     * and a server check runs. With subscriptions disabled the plan-related rows are hidden again.
     * It is public and reads the views directly, so it must not run before onCreateView has bound
     * them.
     */
    public void setVariables() {
        tv_name.setText(sharedPref.getUserName());
        tv_email.setText(sharedPref.getUserEmail());
        // An empty stored image string skips Picasso, so the profile picture keeps whatever it
        // already shows.
        if (!sharedPref.getUserImage().equals("")) {
            Picasso.get()
                    .load(sharedPref.getUserImage())
                    .into(img_profile);
        }

        if (Constant.isSubscriptionEnabled) {
            if (sharedPref.getIsSubscribed()) {
                tv_current_plan.setText(sharedPref.getSubscriptionPlanName().concat(" "));
                // Shows "<expires_on text> <date>", joining the localized prefix and the stored
                // expiry with one space, for example prefix "Expires on" and date "2030-01-01"
                // give "Expires on 2030-01-01".
                tv_expires_on.setText(getString(R.string.expires_on).concat(" ").concat(sharedPref.getSubscriptionPlanExpireOn()));
                tv_current_plan.setVisibility(View.VISIBLE);
                tv_expires_on.setVisibility(View.VISIBLE);
            } else {
                tv_current_plan.setVisibility(View.GONE);
                tv_expires_on.setVisibility(View.GONE);
                loadSubscriptionPlan();
            }
        } else {
            tv_subs_plan.setVisibility(View.GONE);
            img_subs_plan.setVisibility(View.GONE);
            tv_transaction.setVisibility(View.GONE);
            img_transaction.setVisibility(View.GONE);
            tv_logged_device.setVisibility(View.GONE);
            img_logged_device.setVisibility(View.GONE);
        }
    }

    /**
     * The same row is labelled login or logout by updateLoginViews; both cases go to clickLogin,
     * which decides what to do.
     */
    private void logout(View view) {
        methods.clickLogin();
    }

    /**
     * Deletion is never started directly from the row; the user must confirm in the bottom sheet
     * first.
     */
    private void onDeleteAccountClick(View view) {
        showDeleteAccountSheet();
    }

    /**
     * Asks the server for the user's current plan, but only when the network is up; offline it
     * returns silently. On a reply with success "1" and isSubscribed "1", it stores the first plan
     * in the list as the active subscription, then shows its name and expiry. Any other reply
     * leaves stored state and views untouched.
     */
    private void loadSubscriptionPlan() {
        if (methods.isNetworkAvailable()) {
            LoadSubscriptionPlan loadSubscriptionPlan = new LoadSubscriptionPlan(new SubscriptionPlanListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String isSubscribed, String message, ArrayList<ItemSubscriptionPlan> arrayListPlan) {
                    // Both flags must be "1"; the list is then read at index 0 only, so any
                    // further plans in the reply are ignored.
                    if (success.equals("1") && isSubscribed.equals("1")) {
                        sharedPref.setSubscriptionDetails(true, arrayListPlan.get(0).getId(), arrayListPlan.get(0).getTitle(),
                                arrayListPlan.get(0).getAmount(), arrayListPlan.get(0).getExpireOn(), arrayListPlan.get(0).getDeviceLimit(),
                                arrayListPlan.get(0).isAdsOn(), arrayListPlan.get(0).isDownloadOn());

                        // Re-reads the stored flag just written above to choose the display, the
                        // same way setVariables does.
                        if (sharedPref.getIsSubscribed()) {
                            tv_current_plan.setText(sharedPref.getSubscriptionPlanName().concat(" "));
                            tv_expires_on.setText(getString(R.string.expires_on).concat(" ").concat(sharedPref.getSubscriptionPlanExpireOn()));
                            tv_current_plan.setVisibility(View.VISIBLE);
                            tv_expires_on.setVisibility(View.VISIBLE);
                        } else {
                            tv_current_plan.setVisibility(View.GONE);
                            tv_expires_on.setVisibility(View.GONE);
                            loadSubscriptionPlan();
                        }
                    }
                }
            }, methods.getAPIRequest("https://app.example/api/v1/check_user_plan", 0, "", "", "", "", "", "",
                    "", "", "", "", "", "", "", sharedPref.getUserID(), "", null));
            loadSubscriptionPlan.doWork("https://app.example/api/v1/check_user_plan");
        }
    }

    /**
     * Asks the server to delete the account behind the stored user ID. A non-cancellable progress
     * dialog blocks the screen until the reply arrives. Success "1" with response "1" shows a
     * confirmation and logs out locally. Success "1" with another response shows the server's
     * message. Any other success value shows a generic server error. Offline, only a toast is
     * shown and nothing is sent.
     */
    private void deleteAccount() {
        if (methods.isNetworkAvailable()) {
            ProgressDialog progressDialog = new ProgressDialog(requireContext());
            progressDialog.setMessage(getResources().getString(R.string.deleting));
            progressDialog.setCancelable(false);
            progressDialog.show();

            LoadDeleteAccount loadDeleteAccount = new LoadDeleteAccount(new SuccessListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String responseStr, String msg) {
                    // The dialog is closed first in every outcome, since it cannot be cancelled by
                    // the user.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (success.equals("1")) {
                        if (responseStr.equals("1")) {
                            Toast.makeText(requireContext(), getString(R.string.account_del_succ), Toast.LENGTH_SHORT).show();
                            // Local logout follows only a confirmed deletion, so a failed request
                            // keeps the user signed in.
                            methods.loadLogout(sharedPref);
                        } else {
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }, methods.getAPIRequest("https://app.example/api/v1/account_delete", 0, "", "", "", "",
                    "", "", "", "", "", "", "", "", "", sharedPref.getUserID(), "", null));
            loadDeleteAccount.execute("https://app.example/api/v1/account_delete");
        } else {
            Toast.makeText(requireContext(), getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the latest profile for the stored user ID and, on a good reply, saves name, email,
     * mobile and image into SharedPref before calling setVariables to redraw from those stored
     * values.
     */
    private void loadProfile() {
        if (methods.isNetworkAvailable()) {
            LoadProfile loadProfile = new LoadProfile(new ProfileListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String responseStr, String message, String user_id, String name, String email, String mobile,
                                  String image) {
                    // The reply can arrive after the fragment has left its activity; the null
                    // check skips all handling then, since toasts, dialogs and string lookups need
                    // an attached activity.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // Response "1" means a valid profile, "-2" shows the invalid-user
                            // dialog with the server message, and any other value logs the user
                            // out locally.
                            if (responseStr.equals("1")) {
                                sharedPref.setUserName(name);
                                sharedPref.setUserEmail(email);
                                sharedPref.setUserMobile(mobile);
                                sharedPref.setUserImage(image);
                                setVariables();
                            } else if (responseStr.equals("-2")) {
                                methods.getInvalidUserDialog(message);
                            } else {
                                methods.loadLogout(sharedPref);
                            }
                        } else {
                            // A top-level success of "-2" is handled the same way as response
                            // "-2"; every other failure only shows a server-error toast.
                            if (success.equals("-2")) {
                                methods.getInvalidUserDialog(message);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }, methods.getAPIRequest("https://app.example/api/v1/profile", 0, "", "", "", "",
                    "", "", "", "", "", "", "",
                    "", "", sharedPref.getUserID(), "", null));
            loadProfile.execute("https://app.example/api/v1/profile");
        } else {
            Toast.makeText(getActivity(), getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a confirmation bottom sheet by reusing the logout layout and rewriting its title,
     * body and confirm button text for account deletion. The window's built-in sheet background is
     * made transparent so only the inflated layout's own styling shows. Confirm leads to
     * deleteAccount; cancel only closes the sheet.
     */
    private void showDeleteAccountSheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_logout, null);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(requireContext());
        mBottomSheetDialog.setContentView(sheetView);

        mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        mBottomSheetDialog.show();

        MaterialButton btn_Confirm = mBottomSheetDialog.findViewById(R.id.btn_bottom_logout);
        MaterialButton btn_Cancel = mBottomSheetDialog.findViewById(R.id.btn_bottom_cancel);
        TextView tv1 = mBottomSheetDialog.findViewById(R.id.tv1);
        TextView tv2 = mBottomSheetDialog.findViewById(R.id.tv2);

        tv1.setText(getString(R.string.delete_ac));
        tv2.setText(getString(R.string.sure_delete_ac));

        btn_Confirm.setText(getString(R.string.delete));

        btn_Confirm.setOnClickListener(v -> confirmDeleteAccount(mBottomSheetDialog, v));
        btn_Cancel.setOnClickListener(v -> dismissDialog(mBottomSheetDialog, v));
    }

    /**
     * The sheet is dismissed before the request starts, so only the progress dialog from
     * deleteAccount remains on screen.
     */
    private void confirmDeleteAccount(BottomSheetDialog mBottomSheetDialog, View v) {
        mBottomSheetDialog.dismiss();
        deleteAccount();
    }

    /**
     * Static because it touches only the sheet passed in, not any fragment state.
     */
    private static void dismissDialog(BottomSheetDialog mBottomSheetDialog, View v) {
        mBottomSheetDialog.dismiss();
    }
}
