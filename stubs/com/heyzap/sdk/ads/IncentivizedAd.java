// Stand-in for the rewarded-video SDK's video: no registry serves it. fetch readies one video;
// display plays none, uses the ready one up and reports it watched to the result listener.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {

    private static boolean available;

    public static void fetch() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        available = false;
        if (HeyzapAds.incentiveResultListener != null) {
            HeyzapAds.incentiveResultListener.onComplete();
        }
    }
}
