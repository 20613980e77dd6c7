/*
 * Persists the session and plan state in one private preferences file, so every instance built
 * from any Context reads and writes the same values. setLoginDetails marks the user logged in with
 * all profile fields, the single-field setters change one value after an edit, and setLogout wipes
 * the file. Every write uses apply(), which updates the in-memory values at once and saves to disk
 * in the background.
 */
package com.synero.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the active subscription plan, kept in the app's SharedPreferences.
 */
public class SharedPref {

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("songs", Context.MODE_PRIVATE);
    }

    public void setLoginDetails(String id, String name, String email, String mobile, String image) {
        sharedPreferences.edit().putBoolean("logged", true).putString("user_id", id).putString("name", name)
                .putString("email", email).putString("mobile", mobile).putString("image", image).apply();
    }

    public void setLogout() {
        // Clearing also removes the subscription keys, so after logout getIsSubscribed is false
        // and getIsAdsOn falls back to true.
        sharedPreferences.edit().clear().apply();
    }

    public boolean isLogged() {
        return sharedPreferences.getBoolean("logged", false);
    }

    public String getUserID() {
        // Returns an empty string rather than null when no user is stored, and the other string
        // getters do the same.
        return sharedPreferences.getString("user_id", "");
    }

    public String getUserName() {
        return sharedPreferences.getString("name", "");
    }

    public void setUserName(String name) {
        sharedPreferences.edit().putString("name", name).apply();
    }

    public String getUserEmail() {
        return sharedPreferences.getString("email", "");
    }

    public void setUserEmail(String email) {
        sharedPreferences.edit().putString("email", email).apply();
    }

    public String getUserMobile() {
        return sharedPreferences.getString("mobile", "");
    }

    public void setUserMobile(String mobile) {
        sharedPreferences.edit().putString("mobile", mobile).apply();
    }

    public String getUserImage() {
        return sharedPreferences.getString("image", "");
    }

    public void setUserImage(String image) {
        sharedPreferences.edit().putString("image", image).apply();
    }

    public void setSubscriptionDetails(boolean isSubscribed, String planID, String planName, String planAmount,
                                       String expireOn, String deviceLimit, boolean isAdsOn, boolean isDownloadOn) {
        sharedPreferences.edit().putBoolean("subscribed", isSubscribed).putString("plan_name", planName)
                .putString("plan_expire", expireOn).putBoolean("plan_ads", isAdsOn).apply();
    }

    public boolean getIsSubscribed() {
        return sharedPreferences.getBoolean("subscribed", false);
    }

    public String getSubscriptionPlanName() {
        return sharedPreferences.getString("plan_name", "");
    }

    public String getSubscriptionPlanExpireOn() {
        return sharedPreferences.getString("plan_expire", "");
    }

    public boolean getIsAdsOn() {
        // Defaults to true, so ads stay on until a plan that turns them off has been saved.
        return sharedPreferences.getBoolean("plan_ads", true);
    }
}
