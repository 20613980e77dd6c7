/*
 * Fetches categories for a CatListener. It calls onStart before the request, then onEnd with the
 * success flag, the reply's status and message, and the list parsed from the reply's data array.
 */
package com.synero.asyncTask;

import com.synero.interfaces.CatListener;
import com.synero.item.ItemCat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadCat extends JSONTask {

    private final CatListener listener;
    private final ArrayList<ItemCat> arrayList = new ArrayList<>();

    public LoadCat(CatListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    void readData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing or non-array "data" leaves the list empty.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject objCat = jsonArray.getJSONObject(i);
            // id and name are required. A missing one throws and ends the task with "0", but
            // entries parsed before it stay in the list that onEnd receives. image becomes empty
            // when absent.
            arrayList.add(new ItemCat(objCat.getString("id"), objCat.getString("name"), objCat.optString("image")));
        }
    }

    // The reply's status goes on as the verify status.
    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, arrayList);
    }
}
