// Stand-in for the interstitial ad SDK: no registry serves it. No ad is shown; every request
// reports straight back to its caller.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        INTERSTITIAL, DIRECT_TO_MARKET
    }

    public static void init(Activity activity, String hash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
        callback.onConfirmation(CallbackResponse.TYPE.NO_AD_SHOWN);
    }
}
