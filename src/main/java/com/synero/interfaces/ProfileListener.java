package com.synero.interfaces;

/**
 * Callbacks for LoadProfile: onStart, then onEnd with status, message and user fields.
 */
public interface ProfileListener {
    void onStart();

    void onEnd(String success, String responseStr, String message, String user_id, String name, String email,
               String mobile, String image);
}
