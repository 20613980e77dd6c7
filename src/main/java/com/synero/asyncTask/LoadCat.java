package com.synero.asyncTask;

import android.os.AsyncTask;

import com.synero.interfaces.CatListener;
import com.synero.item.ItemCat;
import com.synero.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadCat extends AsyncTask<String, String, String> {

    private final CatListener listener;
    private final RequestBody requestBody;
    private final ArrayList<ItemCat> arrayList = new ArrayList<>();
    private String verifyStatus = "0", message = "";

    public LoadCat(CatListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = Methods.postJSON(strings[0], requestBody);
            verifyStatus = jsonObject.getString("status");
            message = jsonObject.optString("message");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject objCat = jsonArray.getJSONObject(i);
                arrayList.add(new ItemCat(objCat.getString("id"), objCat.getString("name"), objCat.optString("image")));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, verifyStatus, message, arrayList);
    }
}
