package com.synero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synero.adapter.AdapterCat;
import com.synero.asyncTask.LoadCat;
import com.synero.interfaces.CatListener;
import com.synero.item.ItemCat;
import com.synero.songs.R;
import com.synero.songs.SongByCatActivity;
import com.synero.utils.Constant;
import com.synero.utils.Methods;
import com.synero.utils.RecyclerItemClickListener;

import java.util.ArrayList;

// The categories whose names contain Constant.search_item, in the categories grid.
public class FragmentSearchCategories extends Fragment {

    private AdapterCat adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        View progressBar = rootView.findViewById(R.id.pb_cat);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_cat);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // adapter is assigned only when the load ends. getItem returns null for the footer and for
        // ad slots, so tapping those opens nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view, position) -> {
            ItemCat itemCat = adapter.getItem(position);
            if (itemCat != null) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.categories));
                intent.putExtra("id", itemCat.getId());
                intent.putExtra("name", itemCat.getName());
                startActivity(intent);
            }
        }));

        new LoadCat(new CatListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList) {
                // The fragment may be detached by the time the reply arrives, and then nothing is
                // touched. success and status are not checked, so after a failure the grid shows
                // the empty or partial list.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    adapter = new AdapterCat(getActivity(), arrayList);
                    // The search returns one page, so the load-more footer is removed at once. The
                    // list holds no nulls, so there are no ad slots either.
                    adapter.hideHeader();
                    recyclerView.setAdapter(adapter);
                }
            }
        }, new Methods(getActivity()).getAPIRequest("https://api.example/api/v1/search_category", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null))
                .execute("https://api.example/api/v1/search_category?search_text=" + Constant.search_item);
        return rootView;
    }
}
