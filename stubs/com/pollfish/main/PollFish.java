// Stand-in for the survey SDK: no registry serves it and no survey service is here, so init
// tells the activity that no survey is available, and show and hide change nothing.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

public class PollFish {

    public static void init(Activity activity, String apiKey, Position position, int padding) {
        if (activity instanceof PollfishSurveyNotAvailableListener) {
            ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
        }
    }

    public static void show() {
    }

    public static void hide() {
    }
}
