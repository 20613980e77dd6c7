package com.synero.songs;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.synero.utils.Methods;

import org.json.JSONArray;

import java.util.ArrayList;

import okhttp3.RequestBody;

// One category's name as the title and its songs' titles from the server.
public class SongByCatActivity extends AppCompatActivity {

    private static final String URL = "https://api.example/api/v1/song_by_cat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setTitle(getIntent().getStringExtra("name"));

        RequestBody requestBody = new Methods(this).getAPIRequest(URL, 0, "", "", getIntent().getStringExtra("type"), "",
                getIntent().getStringExtra("id"), "", "", "", "", "", "", "", "", "", "", null);
        new Thread(() -> {
            ArrayList<String> titles = new ArrayList<>();
            try {
                // A missing data array or title throws, and the titles read before it are kept.
                JSONArray songs = Methods.postJSON(URL, requestBody).getJSONArray("data");
                for (int i = 0; i < songs.length(); i++) {
                    titles.add(songs.getJSONObject(i).getString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a failure, so the list may then be empty or partial. Views may
            // only be touched on the main thread.
            runOnUiThread(() -> listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles)));
        }).start();
    }
}
