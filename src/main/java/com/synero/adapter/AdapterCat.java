/*
 * Binds a category grid. Each non-null ItemCat shows its name and, when it has one, its image
 * loaded by Picasso. A null entry is an ad slot that shows an ad label once addAds has supplied
 * any ads. The list is the caller's own and is read by position. While isProgressShow is true, one
 * extra position past its end holds a spinner footer. getItem lets click handlers map a position
 * back to a category, and gives null where there is none.
 */
package com.synero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synero.item.ItemCat;
import com.synero.songs.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// Category cells; a null item is a native ad slot. A load-more footer (view type -2) ends the list until hideHeader.
public class AdapterCat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder separates only VIEW_PROG, so ad slots use the same row layout as
     * categories.
     */
    public static final int VIEW_ITEM = 0, VIEW_AD = 1, VIEW_PROG = -2;

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, and positions index straight into it.
     */
    private final ArrayList<ItemCat> arrayList;
    /**
     * Only whether this list is empty is read when binding; the ads themselves are not drawn.
     */
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Starts true, so a new adapter shows the footer until hideHeader is called.
     */
    private boolean isProgressShow = true;

    public AdapterCat(Context context, ArrayList<ItemCat> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_cat);
            textView = view.findViewById(R.id.tv_cat);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            // ViewHolder is abstract, hence the empty anonymous subclass that wraps a bare
            // ProgressBar.
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_cat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (!(holder instanceof MyViewHolder)) {
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ItemCat itemCat = arrayList.get(position);
        // A recycled row could still hold the previous category's image; clearing it first avoids
        // that while Picasso loads or when the new item has no image.
        myViewHolder.imageView.setImageDrawable(null);
        if (itemCat != null) {
            myViewHolder.textView.setText(itemCat.getName());
            myViewHolder.imageView.setBackgroundResource(R.color.colorCell);
            // LoadCat gives an empty string when the server sent no image, and then nothing is
            // loaded.
            if (!itemCat.getImage().isEmpty()) {
                Picasso.get().load(itemCat.getImage()).into(myViewHolder.imageView);
            }
        } else {
            // An ad slot shows a loaded ad, or stays a plain placeholder until the ads arrive.
            boolean hasAd = !nativeAds.isEmpty();
            myViewHolder.textView.setText(hasAd ? context.getString(R.string.ad) : "");
            myViewHolder.imageView.setBackgroundResource(hasAd ? R.color.colorAd : R.color.colorCell);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 categories with the footer shown give 11 rows, and the footer sits at
        // position 10.
        return arrayList.size() + (isProgressShow ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_PROG;
        }
        return arrayList.get(position) == null ? VIEW_AD : VIEW_ITEM;
    }

    // True at the load-more footer's position.
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    // Null for an ad slot and for the footer.
    public ItemCat getItem(int position) {
        return position < arrayList.size() ? arrayList.get(position) : null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void hideHeader() {
        isProgressShow = false;
        // The row count changes when the footer goes, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAds(ArrayList<NativeAd> ads) {
        // Ads accumulate across calls, and the refresh rebinds every ad slot with the new state.
        nativeAds.addAll(ads);
        notifyDataSetChanged();
    }
}
