/*
 * Callbacks for LoadSubscriptionPlan: onStart, then onEnd with the reply status as isSubscribed,
 * plus the plans.
 */
package com.synero.interfaces;

import com.synero.item.ItemSubscriptionPlan;

import java.util.ArrayList;

public interface SubscriptionPlanListener {
    void onStart();

    void onEnd(String success, String isSubscribed, String message, ArrayList<ItemSubscriptionPlan> arrayListPlan);
}
