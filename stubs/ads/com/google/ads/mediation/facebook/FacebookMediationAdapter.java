// Stand-in for the Facebook mediation adapter, which no registry here serves: only its class is named.
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
