// Stand-in for Google Mobile Ads' NativeAd, which no registry here serves: a blank ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
