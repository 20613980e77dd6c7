/*
 * Reads the reply's user object and passes its fields one by one to a ProfileListener after
 * onStart.
 */
package com.synero.asyncTask;

import com.synero.interfaces.ProfileListener;

import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * A request whose reply holds a user: profile, login, profile update. The status goes on as the
 * response.
 */
public class LoadProfile extends JSONTask {

    private final ProfileListener listener;
    /**
     * Starts empty, so each field reads as an empty string when the reply has no data object.
     */
    private JSONObject user = new JSONObject();

    public LoadProfile(ProfileListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    void readData(JSONObject jsonObject) {
        // A data value that is not an object leaves the empty user in place.
        if (jsonObject.optJSONObject("data") != null) {
            user = jsonObject.optJSONObject("data");
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, user.optString("user_id"), user.optString("name"),
                user.optString("email"), user.optString("mobile"), user.optString("image"));
    }
}
