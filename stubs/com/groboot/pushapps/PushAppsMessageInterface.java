// Stand-in for the push service's message listener: no registry serves it.
package com.groboot.pushapps;

import android.content.Context;
import android.content.Intent;

public interface PushAppsMessageInterface {
    void onMessage(Context context, Intent intent);
}
