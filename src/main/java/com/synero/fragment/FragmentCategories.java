/*
 * Shows a three-column grid of categories fetched from the server, with a spinner, error panels
 * and a search box. onCreateView reads the optional "id" argument. Without it, the list is paged
 * from the category endpoint and an endless-scroll listener calls loadCategories for each next
 * page; with it, a single home-collections request is made. Each loaded batch is appended to
 * items, which the adapter shares, with null slots inserted every Constant.nativeAdShow
 * categories. showAdapter builds the adapter once and starts native ad loading, later pages only
 * notify it, setEmpty switches between the grid and an error layout chosen from errorMessage, and
 * submitting a search opens FragmentSearchCategories on top.
 */
package com.synero.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synero.adapter.AdapterCat;
import com.synero.asyncTask.LoadCat;
import com.synero.interfaces.CatListener;
import com.synero.interfaces.InterAdListener;
import com.synero.item.ItemCat;
import com.synero.songs.DownloadActivity;
import com.synero.songs.OfflineMusicActivity;
import com.synero.songs.R;
import com.synero.songs.SongByCatActivity;
import com.synero.utils.Constant;
import com.synero.utils.EndlessRecyclerViewScrollListener;
import com.synero.utils.Methods;
import com.synero.utils.RecyclerItemClickListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class FragmentCategories extends Fragment {

    /**
     * Next page to request, starting at 1; raised only after a page returns at least one category,
     * so an empty or failed page is requested again with the same number.
     */
    private int pageNumber = 1;
    private String categoryId = "", errorMessage = "";
    /**
     * loadingMore blocks overlapping page requests until onEnd resets it; reachedEnd stops paging
     * after an empty or failed page; listShown tells showAdapter to notify rather than rebuild and
     * becomes true only from the scroll listener; hasCategoryId picks the endpoint.
     */
    private Boolean loadingMore = false, reachedEnd = false, listShown = false, hasCategoryId = false;
    /**
     * The same list instance the adapter is built on, so appending here and notifying is how new
     * pages appear; null entries are native-ad slots.
     */
    private ArrayList<ItemCat> items;
    private RecyclerView recyclerView;
    private FrameLayout emptyView;
    private CircularProgressBar progressBar;
    private AdapterCat adapter;
    private GridLayoutManager layoutManager;
    SearchView.OnQueryTextListener searchListener;

    private Methods methods;
    private AdLoader adLoader;
    /**
     * Collects ads as the loader delivers them; the list is handed to the adapter once the batch
     * finishes.
     */
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public FragmentCategories() {

        this.searchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                // Spaces are escaped as %20 before the query is stored in the shared Constant
                // field, where the search fragment can read it.
                Constant.search_item = str.replace(" ", "%20");

                FragmentSearchCategories fragSearchCat = new FragmentSearchCategories();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                // Hides the parent manager's fragment whose list index equals the back-stack
                // count, so the search fragment is layered over it and popping the back stack
                // shows it again.
                transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fragSearchCat, getString(R.string.search_categories));
                transaction.addToBackStack(getString(R.string.search_categories));
                transaction.commit();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        methods = new Methods(getActivity(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                // Passed to Methods as its callback; when called with a position it opens
                // SongByCatActivity for that category. The null check skips positions holding no
                // category, such as the null ad slots added in loadCategories.
                if (adapter.getItem(position) != null) {
                    Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                    intent.putExtra("type", getString(R.string.categories));
                    intent.putExtra("id", adapter.getItem(position).getId());
                    intent.putExtra("name", adapter.getItem(position).getName());
                    startActivity(intent);
                }
            }
        });

        try {
            // Without arguments, getArguments() is null and the resulting exception leaves
            // hasCategoryId false; with arguments but no "id" key, hasCategoryId is still true and
            // categoryId is null.
            categoryId = getArguments().getString("id");
            hasCategoryId = true;
        } catch (Exception e) {
            categoryId = "";
            hasCategoryId = false;
            e.printStackTrace();
        }

        items = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyView = rootView.findViewById(R.id.fl_empty);
        recyclerView = rootView.findViewById(R.id.rv_cat);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // Load-more footer and headers span the full row
                return adapter.getItemViewType(position) != AdapterCat.VIEW_PROG ? (adapter.isHeader(position) ? layoutManager.getSpanCount() : 1) : layoutManager.getSpanCount();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps go through methods.showInterAd with the tapped position rather than opening
                // the category directly.
                methods.showInterAd(position, "");
            }
        }));

        // Only the paged category list loads more on scroll; the home-collections request is a
        // single load.
        if (!hasCategoryId) {
            recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!reachedEnd) {
                        if (!loadingMore) {
                            // Set before posting, so further scroll callbacks during the delay are
                            // ignored; onEnd clears it.
                            loadingMore = true;
                            // A zero delay still defers the load to a later main-thread turn,
                            // outside the scroll callback.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Marks later loads as appends, so showAdapter notifies the
                                    // existing adapter instead of replacing it.
                                    listShown = true;
                                    loadCategories();
                                }
                            }, 0);
                        }
                    } else {
                        // Once the end is reached, the load-more footer is removed instead of
                        // requesting again.
                        adapter.hideHeader();
                    }
                }
            });
        }

        loadCategories();

        setHasOptionsMenu(true);
        return rootView;
    }

    private void loadCategories() {
        if (methods.isNetworkAvailable()) {

            String url;
            String method;

            if (!hasCategoryId) {
                // The page number goes in the query string for the paged list; the second value is
                // what getAPIRequest receives as its method.
                url = "https://api.example/api/v1/category".concat("?page=").concat(String.valueOf(pageNumber));
                method = "https://api.example/api/v1/category";
            } else {
                url = "https://api.example/api/v1/home_collections";
                method = "https://api.example/api/v1/home_collections";
            }

            @SuppressLint("StaticFieldLeak") LoadCat loadCat = new LoadCat(new CatListener() {
                @Override
                public void onStart() {
                    // The spinner shows only on a first load; while paging, the grid stays
                    // visible.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList) {
                    // Nothing is touched once the fragment has no activity, since getString and
                    // the views need it.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                // An empty batch ends paging; setEmpty still shows the grid if
                                // earlier pages filled items.
                                if (arrayList.size() == 0) {
                                    reachedEnd = true;
                                    errorMessage = getString(R.string.err_no_cat_found);
                                    setEmpty();
                                } else {
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        items.add(arrayList.get(i));
                                        if (methods.canLoadNativeAds(getActivity())) {
                                            // Ad slots: count categories since the last null
                                            // (lastIndexOf gives -1 when there is none) and add a
                                            // null when that count is a multiple of
                                            // Constant.nativeAdShow, except after the batch's
                                            // final item. With nativeAdShow 6 and a 10-item first
                                            // batch, a null goes at index 6 and four categories
                                            // follow; the next batch's second item brings the
                                            // count to 6 again and gets a null after it.
                                            int last = items.lastIndexOf(null);
                                            if ((items.size() - (last + 1)) % Constant.nativeAdShow == 0) {
                                                if ((arrayList.size() - 1) != i) {
                                                    items.add(null);
                                                }
                                            }
                                        }
                                    }
                                    // Advanced only here, so the next scroll asks for the
                                    // following page.
                                    pageNumber = pageNumber + 1;
                                    showAdapter();
                                }
                            } else {
                                // A verifyStatus of -1 shows the unauthorized-access dialog with
                                // the server message; items and paging state stay as they are.
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // The adapter is still null if the first page fails, so hideHeader is
                            // guarded.
                            try {
                                reachedEnd = true;
                                adapter.hideHeader();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            errorMessage = getString(R.string.err_server);
                            setEmpty();
                        }
                        // Reached by every branch inside the activity check, so the spinner hides
                        // and paging is unlocked whatever the result.
                        progressBar.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }
            }, methods.getAPIRequest(method, pageNumber, "", "", "", "", categoryId, "", "", "", "", "", "", "", "", "", "", null));
            loadCat.execute(url);
        } else {
            // No request is made offline; pageNumber and reachedEnd are unchanged, so the retry
            // button asks for the same page.
            errorMessage = getString(R.string.err_internet_not_conn);
            setEmpty();
        }
    }

    private void loadNativeAds() {
        if (methods.canLoadNativeAds(getActivity())) {

            // Wortise and StartApp types skip this loader; the size threshold counts the null ad
            // slots too.
            if (!Constant.nativeAdType.equals("Wortise") && !Constant.nativeAdType.equals("StartApp")) {
                if (items.size() >= 10) {
                    AdLoader.Builder builder = new AdLoader.Builder(getActivity(), Constant.nativeAdID);

                    Bundle extras = new Bundle();
                    AdRequest adRequest;

                    // Both branches pass an empty extras bundle; the non-Admob branch registers it
                    // with the Facebook mediation adapter as well.
                    if (Constant.interstitialAdType.equals("Admob")) {
                        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    } else {
                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, new Bundle())
                                .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras).build();
                    }

                    adLoader = builder.forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    try {
                                        // While the loader still reports isLoading, ads are only
                                        // collected; an ad delivered once it reports false hands
                                        // the whole list to the adapter. Exceptions, such as from
                                        // the adapter call, are printed and dropped.
                                        if (adLoader.isLoading()) {
                                            nativeAds.add(nativeAd);
                                        } else {
                                            nativeAds.add(nativeAd);
                                            adapter.addAds(nativeAds);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).build();
                    // Requests up to five ads in one batch.
                    adLoader.loadAds(adRequest, 5);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showAdapter() {
        // The first successful page builds the adapter over items and starts ad loading once;
        // later pages only notify, since the adapter already shares items.
        if (!listShown) {
            adapter = new AdapterCat(getActivity(), items);
            recyclerView.setAdapter(adapter);
            setEmpty();
            loadNativeAds();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first leaves the search item as the only entry this fragment contributes to the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(searchListener);
    }

    public void setEmpty() {
        // Callers set errorMessage to one of the three error strings before items can be empty, so
        // one of the layouts below is inflated; showAdapter calls this only after items were
        // added.
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Removing old children keeps repeated calls from stacking error panels.
            emptyView.removeAllViews();

            // The three layouts share the message, retry, downloads and music-library view IDs, so
            // the wiring below works for whichever one is inflated.
            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = null;
            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                // Inflated with no parent, so the layout's root params are dropped and addView
                // gives it default FrameLayout params.
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                rootView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                rootView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView textView = rootView.findViewById(R.id.tv_empty_msg);
            textView.setText(errorMessage);

            rootView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the current pageNumber and listShown, so a first-page retry
                    // builds a fresh adapter, and lets paging go on after it.
                    reachedEnd = false;
                    loadCategories();
                }
            });

            rootView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            rootView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyView.addView(rootView);
        }
    }
}
