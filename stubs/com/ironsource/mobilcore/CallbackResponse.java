// Stand-in for the interstitial ad SDK's callback: no registry serves it.
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE {
        NO_AD_SHOWN
    }

    void onConfirmation(TYPE type);
}
