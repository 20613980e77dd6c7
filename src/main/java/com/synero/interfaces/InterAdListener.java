package com.synero.interfaces;

/**
 * Receives a tap's position and type once Methods.showInterAd passes it on.
 */
public interface InterAdListener {
    void onClick(int position, String type);
}
