// Stand-in for AppsFlyerLVL of AppsFlyer's optional licence-verification module (com.appsflyer.lvl),
// which Maven Central does not serve. The AppsFlyer SDK's classes name it, and a JVM host cannot load
// them without it. Google Play's licensing service is absent here, so every check reports failure.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    /** Receives the outcome of a licence check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {}

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("Google Play licensing is not available"));
    }
}
