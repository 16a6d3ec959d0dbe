// Stand-in for the ad network's install tracker: no registry serves it. Nothing is sent.
package com.appnext.appnextsdk;

import android.content.Context;

public class AppnextTrack {

    public static void track(Context context) {
    }
}
