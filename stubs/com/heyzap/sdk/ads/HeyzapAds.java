// Stand-in for the rewarded-video SDK: no registry serves it. It keeps the result listener that
// IncentivizedAd reports to.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {

    public interface OnIncentiveResultListener {
        void onComplete();

        void onIncomplete();
    }

    static OnIncentiveResultListener incentiveResultListener;

    public static void start(Activity activity) {
    }

    public static void setOnIncentiveResultListener(OnIncentiveResultListener listener) {
        incentiveResultListener = listener;
    }
}
