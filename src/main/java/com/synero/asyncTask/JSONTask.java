/*
 * Subclasses are started with execute(url). They implement onPreExecute and onPostExecute, while
 * doInBackground here posts the body, fills status and message, and calls readData for the rest of
 * the reply. onPostExecute then hands the results to their listener on the main thread.
 */
package com.synero.asyncTask;

import android.os.AsyncTask;

import com.synero.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * The loaders' common part: sends the request off the main thread and reads the reply's status,
 * message and data. Success is "1" when the reply was read, "0" when the request or reading failed.
 */
abstract class JSONTask extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    /**
     * Read by subclasses in onPostExecute. status stays "0" when the request fails before a reply
     * is read, and message is empty when the reply has none.
     */
    String status = "0", message = "";

    JSONTask(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    abstract void readData(JSONObject jsonObject) throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = Methods.postJSON(strings[0], requestBody);
            // A reply without "status" throws here, and the task ends with "0".
            status = jsonObject.getString("status");
            message = jsonObject.optString("message");
            // readData runs after status is set, so if it throws, status keeps the reply's value
            // while success is "0".
            readData(jsonObject);
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
