/*
 * Hosts the main screen: a bottom navigation bar swaps Home, Profile, Settings and Latest into its
 * own fragment_dash container through the child fragment manager, and a floating button opens a
 * bottom sheet of further sections. Sheet choices close the sheet, then either start
 * OfflineMusicActivity or add a section fragment to the parent manager's R.id.fragment container
 * on the back stack, setting the action bar title and up arrow. onCreateView must run before
 * loadFrag, since it sets fragmentManager, and it loads Home each time the view is created. The
 * bar is published through a static field that onDestroyView clears.
 */
package com.synero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synero.songs.MainActivity;
import com.synero.songs.OfflineMusicActivity;
import com.synero.songs.R;
import com.synero.utils.Methods;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class FragmentDashBoard extends Fragment {

    /**
     * Static, so it is reachable without an instance. It holds the view from the latest
     * onCreateView until onDestroyView.
     */
    public static BottomNavigationView bottomNavigationView;
    FloatingActionButton fabHomeLibrary;
    /**
     * The child fragment manager; null until onCreateView sets it, so loadFrag depends on that
     * order.
     */
    private FragmentManager fragmentManager;
    Methods utils;

    private void showOptionsSheet() {

        View viewDialog = getLayoutInflater().inflate(R.layout.layout_bottomsheet_main, null);

        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        sheetDialog.setContentView(viewDialog);
        // Makes the dialog's sheet container transparent, so only the inflated layout's own
        // background is drawn.
        sheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        sheetDialog.show();

        // Each ID must exist in the sheet layout, since the results get listeners below without
        // null checks.
        TextView tvOptionArtist = sheetDialog.findViewById(R.id.tv_option_artist);
        TextView tvOptionAlbums = sheetDialog.findViewById(R.id.tv_option_albums);
        TextView tvOptionPlayLists = sheetDialog.findViewById(R.id.tv_option_playlist);
        TextView tvOptionCategories = sheetDialog.findViewById(R.id.tv_option_cat);
        TextView tvOptionMusicLibrary = sheetDialog.findViewById(R.id.tv_option_music_lib);
        FloatingActionButton fabOptionsClose = sheetDialog.findViewById(R.id.fab_options_close);

        tvOptionArtist.setOnClickListener(v -> openArtists(sheetDialog, v));
        tvOptionAlbums.setOnClickListener(v -> openAlbums(sheetDialog, v));
        tvOptionPlayLists.setOnClickListener(v -> openPlaylists(sheetDialog, v));
        tvOptionCategories.setOnClickListener(v -> openCategories(sheetDialog, v));
        tvOptionMusicLibrary.setOnClickListener(v -> openOfflineMusic(sheetDialog, v));
        fabOptionsClose.setOnClickListener(view -> closeSheet(sheetDialog, view));
    }

    /**
     * Always returns true, so the tapped item becomes selected even for an ID not matched here,
     * which loads nothing.
     */
    private boolean onNavItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_bottom_home) {
            loadFrag(new FragmentHome(), getString(R.string.home));
        } else if (id == R.id.nav_bottom_profile) {
            loadFrag(new FragmentProfile(), getString(R.string.profile));
        } else if (id == R.id.nav_bottom_setting) {
            loadFrag(new FragmentSetting(), getString(R.string.settings));
        } else if (id == R.id.nav_bottom_latest) {
            loadFrag(new FragmentLatest(), getString(R.string.latest));
        }
        return true;
    }

    private void openArtists(BottomSheetDialog sheetDialog, View view) {
        // Dismissed before the transaction, so the sheet does not stay over the new section.
        sheetDialog.dismiss();
        FragmentArtist artist = new FragmentArtist();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Hides the parent manager's fragment at the index equal to the back-stack count and adds
        // the section over it; the back-stack entry, tagged with the section name, lets Back
        // remove it and show the hidden one again.
        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, artist, getString(R.string.artist));
        transaction.addToBackStack(getString(R.string.artist));
        transaction.commit();

        // The cast requires the host activity to be MainActivity; title and up arrow are set right
        // after the commit is scheduled.
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setTitle(getString(R.string.artist));
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openAlbums(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
        FragmentAlbums albums = new FragmentAlbums();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, albums, getString(R.string.albums));
        transaction.addToBackStack(getString(R.string.albums));
        transaction.commit();

        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openPlaylists(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
        FragmentServerPlaylist playlists = new FragmentServerPlaylist();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, playlists, getString(R.string.playlist));
        transaction.addToBackStack(getString(R.string.playlist));
        transaction.commit();

        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setTitle(getString(R.string.playlist));
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openCategories(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
        FragmentCategories categories = new FragmentCategories();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, categories, getString(R.string.categories));
        transaction.addToBackStack(getString(R.string.categories));
        transaction.commit();

        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openOfflineMusic(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
        // Opens an activity instead of a fragment, so nothing is added to the back stack.
        startActivity(new Intent(requireActivity(), OfflineMusicActivity.class));
    }

    private static void closeSheet(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
    }

    public void loadFrag(Fragment fragment, String name) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // A search is layered over the hidden current child and can be popped; every other name
        // replaces the child container's content with no back-stack entry, so Back does not return
        // to the previous tab.
        if (name.equals(getString(R.string.search))) {
            ft.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
            ft.add(R.id.fragment_dash, fragment, name);
            ft.addToBackStack(name);
        } else {
            ft.replace(R.id.fragment_dash, fragment, name);
        }
        ft.commit();
        // The action bar title is the name passed in, for both branches.
        Objects.requireNonNull((MainActivity) requireActivity()).getSupportActionBar().setTitle(name);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        setHasOptionsMenu(true);
        fragmentManager = getChildFragmentManager();
        utils = new Methods(getActivity());
        bottomNavigationView = rootView.findViewById(R.id.bottomNavigationView);
        fabHomeLibrary = rootView.findViewById(R.id.fab_home_library);

        // Home is loaded on every view creation, after fragmentManager has been set above.
        loadFrag(new FragmentHome(), getString(R.string.home));

        bottomNavigationView.setOnItemSelectedListener(item -> onNavItemSelected(item));
        fabHomeLibrary.setOnClickListener(v -> onFabClicked());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the static field does not keep the destroyed view; code reading it must allow
        // for null.
        bottomNavigationView = null;
    }

    private void onFabClicked() {
        showOptionsSheet();
    }
}
