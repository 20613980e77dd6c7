// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: it only carries the
// members FragmentCategories calls. No ad network is asked.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores the extras the library would send.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
