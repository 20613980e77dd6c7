/*
 * Callbacks for LoadCat: onStart before the request, onEnd with the parsed categories.
 */
package com.synero.interfaces;

import com.synero.item.ItemCat;

import java.util.ArrayList;

public interface CatListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList);
}
