/*
 * Sets up app-wide state when the process starts: the shared-preferences and Utils singletons get
 * the application context, then the push library is initialized and a message listener registered.
 * Incoming pushes without a "json" extra are handed to the library's default notification builder.
 * Pushes with a "json" extra are parsed, their "data" field is turned into a URI, and a
 * notification that opens it with ACTION_VIEW is posted. mNotificationId is never changed in this
 * class, so a newer custom notification replaces an older one still on screen.
 */
package com.torsalio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.groboot.pushapps.PushAppsMessageInterface;
import com.groboot.pushapps.PushManager;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    private static final String GOOGLE_API_PROJECT_ID = "YOUR_GOOGLE_API_PROJECT_ID";
    /**
     * Passed with the project id to PushManager.init in onCreate.
     */
    private static final String PUSHAPPS_APP_TOKEN = "YOUR_PUSHAPPS_APP_TOKEN";

    /**
     * Id used for every notification posted from this class.
     */
    int mNotificationId = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity, so the singletons are ready before the
        // menu calls getInstance().
        SharedPreferencesInstance.getInstance().initialize(getApplicationContext());
        Utils.getInstance().init(getApplicationContext());

        //init PushApps library
        PushManager.init(getBaseContext(), GOOGLE_API_PROJECT_ID, PUSHAPPS_APP_TOKEN);

        PushManager.getInstance(getApplicationContext()).registerForMessagesEvents(new PushAppsMessageInterface() {
            @Override
            public void onMessage(Context context, Intent intent) {
                Log.d("testing", "Notification received");
                Bundle extras = intent.getExtras();

                // A push with no extras is ignored.
                if (extras != null) {
                    try {
                        String message = extras.getString("json");

                        // No custom JSON payload: the library builds the notification from the
                        // extras.
                        if (message == null) {
                            //No custom JSON payload, just show a simple notification
                            PushManager.buildNotification(extras, context, MyApplication.this.mNotificationId);
                        } else {
                            JSONObject customData = new JSONObject(message);
                            // getString throws JSONException if "data" is absent, as does the
                            // constructor for malformed text; either way no notification is shown.
                            String mRemoteUri = customData.getString("data"); //Here we are getting "data" variable from the JSON

                            //Notification opens the URI from the payload
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(mRemoteUri));

                            MyApplication.this.buildNotification(context, extras, i);

                            Log.d("testing", "Notification created");
                        }
                    } catch (JSONException e) {
                        // JSON errors are only printed; the message is dropped.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void buildNotification(Context context, Bundle extras, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras instead of creating another one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Title and text come from the push extras under the library's keys; auto-cancel removes
        // the notification once tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(extras.getString(PushManager.NOTIFICATION_TITLE_KEY))
                .setContentText(extras.getString(PushManager.NOTIFICATION_MESSAGE_KEY))
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notif = mBuilder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notif.defaults= Notification.DEFAULT_ALL;
        mNotifyMgr.notify(mNotificationId, notif);
    }
}
