/*
 * Sends a request whose reply is read only for status and message, and passes them with the
 * success flag to a SuccessListener.
 */
package com.synero.asyncTask;

import com.synero.interfaces.SuccessListener;

import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadDeleteAccount extends JSONTask {

    private final SuccessListener listener;

    public LoadDeleteAccount(SuccessListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    void readData(JSONObject jsonObject) {
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message);
    }
}
