/*
 * Callbacks for requests that report only success, the reply status and a message.
 */
package com.synero.interfaces;

public interface SuccessListener {
    void onStart();

    void onEnd(String success, String responseStr, String msg);
}
