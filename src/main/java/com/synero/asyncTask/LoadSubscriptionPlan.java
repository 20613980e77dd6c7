package com.synero.asyncTask;

import android.os.AsyncTask;

import com.synero.interfaces.SubscriptionPlanListener;
import com.synero.item.ItemSubscriptionPlan;
import com.synero.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadSubscriptionPlan extends AsyncTask<String, String, String> {

    private final SubscriptionPlanListener listener;
    private final RequestBody requestBody;
    private final ArrayList<ItemSubscriptionPlan> arrayList = new ArrayList<>();
    private String isSubscribed = "0", message = "";

    public LoadSubscriptionPlan(SubscriptionPlanListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    public void doWork(String url) {
        execute(url);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = Methods.postJSON(strings[0], requestBody);
            isSubscribed = jsonObject.getString("status");
            message = jsonObject.optString("message");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject objPlan = jsonArray.getJSONObject(i);
                arrayList.add(new ItemSubscriptionPlan(objPlan.getString("id"), objPlan.getString("title"),
                        objPlan.optString("amount"), objPlan.optString("expire_on"), objPlan.optString("device_limit"),
                        objPlan.optBoolean("ads_on"), objPlan.optBoolean("download_on")));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, isSubscribed, message, arrayList);
    }
}
