/*
 * Fetches subscription plans for a SubscriptionPlanListener. It calls onStart before the request,
 * then onEnd with the success flag, the reply status, the message and the plans parsed from the
 * data array. doWork is the entry point that takes the URL.
 */
package com.synero.asyncTask;

import com.synero.interfaces.SubscriptionPlanListener;
import com.synero.item.ItemSubscriptionPlan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadSubscriptionPlan extends JSONTask {

    private final SubscriptionPlanListener listener;
    private final ArrayList<ItemSubscriptionPlan> arrayList = new ArrayList<>();

    public LoadSubscriptionPlan(SubscriptionPlanListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    /**
     * The URL becomes the execute argument that JSONTask posts to. An AsyncTask runs only once, so
     * each load needs a new instance.
     */
    public void doWork(String url) {
        execute(url);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    void readData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing or non-array "data" gives no plans.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject objPlan = jsonArray.getJSONObject(i);
            // id and title are required, and a missing one ends the task with "0" while keeping
            // the plans read so far. The other strings are empty when absent, and the two flags
            // are false.
            arrayList.add(new ItemSubscriptionPlan(objPlan.getString("id"), objPlan.getString("title"),
                    objPlan.optString("amount"), objPlan.optString("expire_on"), objPlan.optString("device_limit"),
                    objPlan.optBoolean("ads_on"), objPlan.optBoolean("download_on")));
        }
    }

    // The reply's status goes on as isSubscribed.
    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, arrayList);
    }
}
