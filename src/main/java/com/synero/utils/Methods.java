package com.synero.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.synero.interfaces.InterAdListener;
import com.synero.songs.LoginActivity;
import com.synero.songs.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Methods {

    /**
     * One client is shared by every request, so connections and threads are pooled rather than
     * created per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    /**
     * Set only by the two-argument constructor, and showInterAd needs it.
     */
    private InterAdListener interAdListener;

    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    // No interstitial ad network exists here: the tap goes straight on to the listener.
    public void showInterAd(int position, String type) {
        interAdListener.onClick(position, type);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Native ads are on in Constant, and no stored plan turns them off.
    public boolean canLoadNativeAds(Context context) {
        SharedPref sharedPref = new SharedPref(context);
        // It reads the context passed in, not the field. Example: a user who is not subscribed
        // gets the Constant flag alone. A subscribed user whose stored plan has ads off gets
        // false.
        return Constant.isNativeAd && (!sharedPref.getIsSubscribed() || sharedPref.getIsAdsOn());
    }

    public void getVerifyDialog(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public void getInvalidUserDialog(String message) {
        // The dialog is not cancelable, so OK, which logs out, is the only way to close it.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> loadLogout(new SharedPref(context))).show();
    }

    public boolean checkPerAudio(int requestCode) {
        // From Android 13 (API 33) reading audio needs READ_MEDIA_AUDIO; earlier versions use the
        // storage permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The context must be an Activity here. The answer arrives later in that activity's
        // onRequestPermissionsResult with requestCode, so false means the caller must act on that
        // callback instead.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        return false;
    }

    // Logged out, opens the login screen; logged in, the logout sheet.
    public void clickLogin() {
        SharedPref sharedPref = new SharedPref(context);
        if (!sharedPref.isLogged()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(View.inflate(context, R.layout.layout_bottom_logout, null));
        sheetDialog.show();
        sheetDialog.findViewById(R.id.btn_bottom_cancel).setOnClickListener(v -> sheetDialog.dismiss());
        sheetDialog.findViewById(R.id.btn_bottom_logout).setOnClickListener(v -> {
            sheetDialog.dismiss();
            loadLogout(sharedPref);
        });
    }

    // Forgets the user and the plan, then opens the login screen in place of every screen.
    public void loadLogout(SharedPref sharedPref) {
        sharedPref.setLogout();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start it. CLEAR_TASK removes every
        // screen beneath, which is why the extra tells LoginActivity to open MainActivity itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(LoginActivity.EXTRA_FROM_LOGOUT, true);
        context.startActivity(intent);
    }

    // The POST form: the page and every non-empty field.
    public RequestBody getAPIRequest(String method, int page, String songID, String artistID, String type,
                                     String name, String id, String email, String password, String mobile,
                                     String rate, String playlistName, String playlistID, String reportTitle,
                                     String reportMessage, String userID, String deviceID, File file) {
        // keys and values are matched by index, so both arrays must keep the same order and
        // length.
        String[] keys = {"song_id", "artist_id", "type", "name", "id", "email", "password", "mobile", "rate",
                "playlist_name", "playlist_id", "report_title", "report_message", "user_id", "device_id"};
        String[] values = {songID, artistID, type, name, id, email, password, mobile, rate, playlistName,
                playlistID, reportTitle, reportMessage, userID, deviceID};
        FormBody.Builder builder = new FormBody.Builder().add("page", String.valueOf(page));
        for (int i = 0; i < keys.length; i++) {
            // Null and empty values are left out rather than sent blank. Login, for example, sends
            // just page=0, email and password.
            if (values[i] != null && !values[i].isEmpty()) {
                builder.add(keys[i], values[i]);
            }
        }
        return builder.build();
    }

    // The one place that sends requests. The setting songs.server (a system property naming a
    // server, see README), when set, replaces the scheme, host and port of every URL.
    public static JSONObject postJSON(String url, RequestBody requestBody) throws IOException, JSONException {
        // A malformed URL throws IllegalArgumentException, which is not a declared exception; the
        // callers catch Exception.
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("songs.server", "");
        if (!server.isEmpty()) {
            HttpUrl serverUrl = HttpUrl.get(server);
            httpUrl = httpUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
        }
        // execute blocks until the reply arrives, so this must not run on the main thread. The
        // body is parsed whatever the HTTP status, and a body that is not JSON throws
        // JSONException. try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(httpUrl).post(requestBody).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
