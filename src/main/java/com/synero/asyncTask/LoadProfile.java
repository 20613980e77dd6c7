package com.synero.asyncTask;

import android.os.AsyncTask;

import com.synero.interfaces.ProfileListener;
import com.synero.utils.Methods;

import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadProfile extends AsyncTask<String, String, String> {

    private final ProfileListener listener;
    private final RequestBody requestBody;
    private String responseStr = "0", message = "";
    private JSONObject user = new JSONObject();

    public LoadProfile(ProfileListener listener, RequestBody requestBody) {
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
            responseStr = jsonObject.getString("status");
            message = jsonObject.optString("message");
            if (jsonObject.optJSONObject("data") != null) {
                user = jsonObject.getJSONObject("data");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, responseStr, message, user.optString("user_id"), user.optString("name"),
                user.optString("email"), user.optString("mobile"), user.optString("image"));
    }
}
