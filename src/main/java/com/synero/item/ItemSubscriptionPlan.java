/*
 * An immutable subscription plan as LoadSubscriptionPlan reads it from the server. Amount, expiry
 * and device limit are kept as the server's strings and are empty when absent. The ads and
 * download flags are false when the reply leaves them out.
 */
package com.synero.item;

public class ItemSubscriptionPlan {

    private final String id, title, amount, expireOn, deviceLimit;
    private final boolean isAdsOn, isDownloadOn;

    public ItemSubscriptionPlan(String id, String title, String amount, String expireOn, String deviceLimit,
                                boolean isAdsOn, boolean isDownloadOn) {
        this.id = id;
        this.title = title;
        this.amount = amount;
        this.expireOn = expireOn;
        this.deviceLimit = deviceLimit;
        this.isAdsOn = isAdsOn;
        this.isDownloadOn = isDownloadOn;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpireOn() {
        return expireOn;
    }

    public String getDeviceLimit() {
        return deviceLimit;
    }

    public boolean isAdsOn() {
        return isAdsOn;
    }

    public boolean isDownloadOn() {
        return isDownloadOn;
    }
}
